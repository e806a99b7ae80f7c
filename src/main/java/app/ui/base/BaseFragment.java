/*
 * Base for screens shown inside a BaseActivity: it keeps a weak reference to the host, forwards
 * most ViewCallbacks methods to it and runs three broadcast receivers. onAttach stores the
 * reference, onCreate builds the receivers and filters, onViewCreated calls initViews, onResume
 * registers the receivers, onPause unregisters them and onDestroy drops the references. The
 * connectivity receiver goes through the activity's registerReceiver, while the string and brand
 * receivers use LocalBroadcastManager. Subclasses supply initViews and onStringResourcesFetched
 * and may override the empty hooks.
 */
package app.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.ui.base.BaseActivity;

import app.data.manager.AppDataManager;
import app.data.model.branding.BrandingConfig;
import app.util2.CommonUtils;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment implements ViewCallbacks {
  /**
   * Weak so the fragment never keeps its activity alive; set only when the host is a BaseActivity,
   * otherwise it stays null and the guarded forwards do nothing.
   */
  public WeakReference<BaseActivity> activityRef;
  /**
   * Paired with networkFilter; built in onCreate and registered only while the fragment is
   * resumed.
   */
  public BroadcastReceiver networkReceiver;
  public IntentFilter networkFilter;
  /**
   * The string and brand receivers see only broadcasts sent through LocalBroadcastManager in this
   * process.
   */
  public BroadcastReceiver stringResourcesReceiver;
  public IntentFilter stringResourcesFilter;
  public BroadcastReceiver brandReceiver;
  public IntentFilter brandFilter;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof BaseActivity) {
      activityRef = new WeakReference<>((BaseActivity) context);
    }
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(false);
    initNetworkReceiver();
    networkFilter = new IntentFilter();
    // The filter matches both the platform connectivity action and an offline-mode action, and
    // either one triggers the same check.
    networkFilter.addAction("com.alrero.isac_platform_sdk.broadcast.WORK_OFFLINE_CHANGED");
    networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

    initStringResourcesReceiver();
    stringResourcesFilter = new IntentFilter();
    stringResourcesFilter.addAction("app.alrero.intent.action.STRING_RESOURCES_FETCHED");

    initBrandReceiver();
    brandFilter = new IntentFilter();
    brandFilter.addAction("INTENT_ACTION_APP_BRAND_UPDATED");
  }

  @Override
  public void onDestroy() {
    // Runs after onPause, by which point the receivers cleared here have been unregistered.
    activityRef = null;
    stringResourcesFilter = null;
    stringResourcesReceiver = null;
    brandFilter = null;
    brandReceiver = null;
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // Mirrors onResume: each receiver is unregistered through the same Context or
    // LocalBroadcastManager it was registered with, so the two methods must stay in step.
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().unregisterReceiver(networkReceiver);
      LocalBroadcastManager.getInstance(activityRef.get()).unregisterReceiver(stringResourcesReceiver);
      LocalBroadcastManager.getInstance(activityRef.get()).unregisterReceiver(brandReceiver);
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    // Registration happens after super.onResume, so the receivers are live only while the fragment
    // is resumed.
    super.onResume();
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().registerReceiver(networkReceiver, networkFilter);
      LocalBroadcastManager.getInstance(activityRef.get()).registerReceiver(stringResourcesReceiver, stringResourcesFilter);
      LocalBroadcastManager.getInstance(activityRef.get()).registerReceiver(brandReceiver, brandFilter);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Subclasses get the inflated view here, after super, to bind their widgets.
    initViews(view);
  }

  @Override
  public void showMessage(String message) {
    // Like the forwards below, this does nothing if no BaseActivity was attached or it has been
    // collected.
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().showMessage(message);
    }
  }

  public void refreshUi() {
    // Only hides the keyboard through the activity.
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().hideKeyboard();
    }
  }

  @Override
  public void showError(String message, String title, Throwable t) {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().showError(message, title, t);
    }
  }

  @Override
  public void showError(String tag, String errorName, String title, String message) {
    if (activityRef != null && activityRef.get() != null) {
      // The four-argument form goes to the activity's showErrorDialog, not its showError.
      activityRef.get().showErrorDialog(tag, errorName, title, message);
    }
  }

  @Override
  public void showProgress() {
    // showProgress and hideProgress are aliases of showLoading and hideLoading, which the activity
    // handles.
    showLoading();
  }

  @Override
  public void hideProgress() {
    hideLoading();
  }

  @Override
  public void showDialog(String source, String code, String title, String message) {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().showDialog(source, code, title, message);
    }
  }

  @Override
  public void onPoorNetwork() {
    // The key text itself goes to the activity's showToast as the message.
    showToast("POOR_NETWORK");
  }

  @Override
  public void onNetworkUnavailable() {
    showToast("NETWORK_UNAVAILABLE");
  }

  @Override
  public void onLoadingFinished() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().onLoadingFinished();
    }
  }

  @Override
  public void hideLoading() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().hideLoading();
    }
  }

  @Override
  public void dismissLoading() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().dismissLoading();
    }
  }

  /**
   * Does nothing by default, like onWarning and onFlagChanged.
   */
  @Override
  public void onIdle() {
  }

  @Override
  public void refreshScreen() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().refreshScreen();
    }
  }

  @Override
  public void onWarning(String info) {
  }

  @Override
  public void onDataLoaded() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().onDataLoaded();
    }
  }

  @Override
  public void onFlagChanged(Boolean showLabourServicesFlag) {
  }

  @Override
  public void onNetworkStatusChanged(boolean isReachable, boolean isHighLatency, String flag) {
    // Ignores flag and passes null to the activity together with the other two values.
    getBaseActivity().onNetworkStatusChanged(isReachable, isHighLatency, null);
  }

  public BaseActivity getBaseActivity() {
    // Returns null once the activity has been collected; activityRef is set in onAttach and
    // cleared in onDestroy.
    return activityRef.get();
  }

  /**
   * Final, so every subclass reaches the user through the activity's toast.
   */
  public final void showToast(String message) {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().showToast(message);
    }
  }

  public final void initNetworkReceiver() {
    networkReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Both matched actions lead here; the state is read afresh from CommonUtils instead of
        // from the intent, so true means connected now.
        onConnectivityChanged(CommonUtils.isNetworkConnected());
      }
    };
  }

  public final void initStringResourcesReceiver() {
    stringResourcesReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        onStringResourcesFetched();
      }
    };
  }

  public final void initBrandReceiver() {
    brandReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // The activity's brand is refreshed from AppDataManager before the hook runs, so
        // onBrandUpdated already sees the new brand through getThemeHelper.
        activityRef.get().setAppBrand(AppDataManager.getInstance().getAppBrand());
        onBrandUpdated();
      }
    };
  }

  /**
   * Does nothing by default; shouldEnable is the connection state from the network receiver.
   */
  public void onConnectivityChanged(boolean shouldEnable) {
  }

  /**
   * Called each time the string resources broadcast arrives while the fragment is resumed.
   */
  public abstract void onStringResourcesFetched();

  public void onBrandUpdated() {
  }

  /** Screens with their own progress layout show it here; the default is the activity's loading dialog. */
  public void showProgress(boolean show) {
    if (show) {
      showLoading();
    } else {
      hideLoading();
    }
  }

  /** Shows or hides an in-screen progress layout, its bar in the brand colour. */
  public void toggleProgress(View progressLayout, ProgressBar progressBar, boolean show) {
    if (activityRef != null && activityRef.get() != null) {
      // Tinting happens on every call, hiding included; GONE takes the layout out of measuring as
      // well as drawing.
      activityRef.get().tintProgressBar(progressBar);
    }
    progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * Called from onViewCreated with the fragment's inflated view.
   */
  public abstract void initViews(View view);

  public void setButtonEnabled(Button button, boolean enable) {
    if (activityRef != null && activityRef.get() != null) {
      // Styling for the enabled state is left to the activity.
      activityRef.get().setButtonEnabled(button, enable);
    }
  }

  public void resetButton(Button button) {
    if (activityRef != null && activityRef.get() != null) {
      // Applies the activity's primary button text to the button.
      activityRef.get().applyPrimaryButtonText(button);
    }
  }

  public void setImageButtonEnabled(ImageButton iconButton, boolean enable) {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().tintImageButton(iconButton, enable);
    }
  }

  public BrandingConfig getThemeHelper() {
    if (activityRef != null && activityRef.get() != null) {
      // Null without an attached activity, so callers must handle that case.
      return activityRef.get().getAppBrand();
    }
    return null;
  }

  public void setLayoutState(RelativeLayout internetStatusLayout, TextView internetStatusTextView, boolean check) {
    if (activityRef != null && activityRef.get() != null) {
      // check is passed straight to the activity's banner update along with the two banner views.
      activityRef.get().updateInternetStatusBanner(internetStatusLayout, internetStatusTextView, check);
    }
  }


  @Override
  public void showLoading() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().showLoading();
    }
  }

  @Override
  public void openLoginScreen() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().openLoginScreen();
    }
  }

  @Override
  public void showNetworkCheckProgress() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().showNetworkCheckProgress();
    }
  }

  @Override
  public void hideNetworkCheckProgress() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().hideNetworkCheckProgress();
    }
  }

  @Override
  public void onNetworkGood() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().onNetworkGood();
    }
  }

  @Override
  public void showPoorNetworkMessage() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().showPoorNetworkMessage();
    }
  }

  @Override
  public void showNoInternetMessage() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().showNoInternetMessage();
    }
  }

  @Override
  public void onApiError(String source, String code, String title, String message) {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().onApiError(source, code, title, message);
    }
  }

  @Override
  public void onDatabaseError(String source, String message, Throwable t) {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().onDatabaseError(source, message, t);
    }
  }

  @Override
  public void onTransactionDataSynced(Boolean synced) {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().onTransactionDataSynced(synced);
    }
  }

  @Override
  public void startSync(boolean needProgress, boolean doToken, String actUrl) {
    if (activityRef != null && activityRef.get() != null) {
      // Sync is started through the activity, which receives all three arguments unchanged.
      activityRef.get().startSync(needProgress, doToken, actUrl);
    }
  }

  @Override
  public void onMetadataDownloaded(String userName) {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().onMetadataDownloaded(userName);
    }
  }

  /**
   * showImage, updateToolbar, onContentUpdated and onViewRefreshed do nothing here; subclasses
   * override the ones they need.
   */
  @Override
  public void showImage(String image) {
  }

  @Override
  public void updateToolbar(String functionalLocation, String brandText, boolean pushProteusEnabled) {
  }

  @Override
  public void onContentUpdated() {
  }

  @Override
  public void onViewRefreshed() {
  }

}

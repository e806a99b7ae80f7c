/*
 * Binds an included connectivity-status layout: a RelativeLayout root holding one text view,
 * tv_internet_connectivity_status, which is exposed as statusText. Parent bindings pass the
 * included view to bind, which throws a NullPointerException naming that id if the text view is
 * absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class InternetLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind passes the one cast root for both parameters.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TextView statusText;

  public InternetLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout getRoot, @NonNull TextView tvInternetConnectivityStatus) {
    this.rootView = rootView;
    this.containerLayout = getRoot;
    this.statusText = tvInternetConnectivityStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternetLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      // Cast before the lookup, so a root of another type throws ClassCastException rather than
      // the missing-view error.
      RelativeLayout getRoot = (RelativeLayout) rootView;

      id = R.id.tv_internet_connectivity_status;
      TextView tvInternetConnectivityStatus = rootView.findViewById(id);
      if (tvInternetConnectivityStatus == null) {
        break missingId;
      }

      return new InternetLayoutBinding((RelativeLayout) rootView, getRoot,
          tvInternetConnectivityStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

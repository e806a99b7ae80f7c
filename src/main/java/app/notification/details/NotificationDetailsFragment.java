/*
 * Shows one notification's time, title and message, or a placeholder, and forwards the
 * notification's data payload to the host when its link button is pressed. The host context
 * supplies the click listener in onAttach. onCreateView inflates the binding, and initViews
 * creates the presenter, which supplies the localized button and placeholder texts. The host then
 * calls showNotification or showPlaceholder to switch which panel is visible. The stored
 * notification is what openNotificationLink later checks and forwards.
 */
package app.notification.details;

import timber.log.Timber;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.FragmentNotificationDetailsBinding;
import com.alrero.app.ui.activities.notification.NotificationActivity;
import app.ui.base.BaseFragment;
import app.ui.base.ViewCallbacks;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationDataPayload;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationModel;

import java.lang.ref.WeakReference;

public class NotificationDetailsFragment extends BaseFragment implements ViewCallbacks {

    /**
     * Set in onCreateView; every method that touches views assumes it is already inflated.
     */
    public FragmentNotificationDetailsBinding binding;
    /**
     * Created and attached in initViews and detached in onDestroy; here it is used only for
     * localized strings.
     */
    public NotificationDetailsPresenter<Object> presenter;
    /**
     * Last non-null model passed to showNotification; openNotificationLink reads it.
     */
    public NotificationModel notification;
    /**
     * Set in onAttach only when the host context implements NotificationClickListener; otherwise
     * it stays null and link presses are only logged.
     */
    public NotificationClickListener listener;

    public static NotificationDetailsFragment newInstance() {
        return new NotificationDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNotificationDetailsBinding.inflate(inflater, container, false);
        // initViews runs before the root is returned, so the presenter and button texts are ready
        // when the view is first shown.
        initViews(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The presenter is null if the view was never created.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
        listener = null;
        notification = null;
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NotificationActivity) {
            WeakReference<NotificationActivity> activityRef = new WeakReference<>((NotificationActivity) context);
        } else {
            Timber.e("%s: Context is not an instance of NotificationActivity.", "NotificationDetailsFragment");
        }

        if (context instanceof NotificationClickListener) {
            listener = (NotificationClickListener) context;
        }
    }

    /**
     * Implemented by the host; receives the data payload of the shown notification when its link
     * is opened.
     */
    public interface NotificationClickListener {
        void onNotificationClick(NotificationDataPayload notificationDataPayload);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the link button's enabled state and base styling each time the fragment
        // resumes.
        onBrandUpdated();
    }

    @Override
    public void initViews(View rootView) {
        // On tablet layouts the details panel is centred at 80% of the container width, with 16 dp
        // of end padding on the container.
        if (CommonUtils.isTabletByScreenLayout(getActivity())) {
            binding.container.setPadding(0, 0, (int) CommonUtils.dpToPx(getActivity(), 16), 0);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            params.matchConstraintPercentWidth = 0.8f;
            params.endToEnd = binding.container.getId();
            params.startToStart = binding.container.getId();
            binding.parentNotification.setLayoutParams(params);
        }
        // The presenter must exist before onStringResourcesFetched, which reads its strings
        // through it.
        presenter = new NotificationDetailsPresenterImpl<>();
        presenter.attachView(this);

        onStringResourcesFetched();

        // Both panels start hidden until the host calls showNotification or showPlaceholder.
        binding.rlNotificationDetails.setVisibility(View.GONE);
        binding.rlNoNotificationAvailable.setVisibility(View.GONE);

        binding.btnGoToLink.setOnClickListener(this::onGoToLinkClicked);

    }

    private void onGoToLinkClicked(View view) {
        openNotificationLink();
    }

    @Override
    public void onStringResourcesFetched() {
        binding.btnGoToLink.setText(presenter.getStringResource("goToLink"));
        binding.tvNoNotificationAvailable.setText(presenter.getStringResource("selectNotification"));
    }

    @Override
    public void onBrandUpdated() {
        setButtonEnabled(binding.btnGoToLink, true);
        resetButton(binding.btnGoToLink);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
    }

    public final void openNotificationLink() {
        // Nothing happens when CommonUtils.isClickAllowed() returns false; otherwise the payload
        // is forwarded only if a listener, a payload and a non-empty target id are all present.
        if (CommonUtils.isClickAllowed()) {
            if (listener != null) {
                if (notification != null && notification.getNotificationDataPayload() != null && !TextUtils.isEmpty(notification.getNotificationDataPayload().getTargetId())) {
                    listener.onNotificationClick(notification.getNotificationDataPayload());
                } else {
                    Timber.e("%s: Unable to go to the link as the NotificationModel is empty and / or the target id is either null or empty.", "NotificationDetailsFragment");
                }
            } else {
                Timber.e("%s: Unable to call onNotificationClick() method as the callback is null.", "NotificationDetailsFragment");
            }
        }
    }

    public void showNotification(NotificationModel notification) {
        if (notification != null) {
            this.notification = notification;
            binding.rlNoNotificationAvailable.setVisibility(View.GONE);
            binding.rlNotificationDetails.setVisibility(View.VISIBLE);
            binding.tvTime.setText(DateTimeUtils.formatDateTimeLocale(notification.getCreatedDate(), DateTimeUtils.getDeviceLocale()));
            binding.tvTitle.setText(notification.getTitle());
            binding.tvMessage.setText(notification.getMessage());
            // The button is shown only under the same payload and target-id condition that
            // openNotificationLink checks before forwarding.
            if (notification.getNotificationDataPayload() == null || TextUtils.isEmpty(notification.getNotificationDataPayload().getTargetId())) {
                binding.btnGoToLink.setVisibility(View.GONE);
            } else {
                binding.btnGoToLink.setVisibility(View.VISIBLE);
            }
        } else {
            // A null model leaves the previous notification and both panels unchanged.
            Timber.e("%s: Unable to set notification details as the NotificationModel is null.", "NotificationDetailsFragment");
        }
    }

    /**
     * Shows the no-selection message in place of the details; the stored notification is kept.
     */
    public void showPlaceholder() {
        binding.rlNotificationDetails.setVisibility(View.GONE);
        binding.rlNoNotificationAvailable.setVisibility(View.VISIBLE);
    }
}

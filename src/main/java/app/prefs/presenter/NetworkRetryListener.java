/*
 * Reacts to the network check started for a message the user tapped. NO_INTERNET and POOR go to
 * the fragment's onNetworkUnavailable. GOOD replaces any open retryDialog with a Retry/Delete
 * dialog. Its buttons go to RetryClickListener and DeleteClickListener, which read the fragment
 * and the message from this listener.
 */
package app.prefs.presenter;

import androidx.appcompat.app.AlertDialog;

import com.sendbird.android.BaseMessage;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.util2.CommonUtils;

import timber.log.Timber;

public class NetworkRetryListener implements CommonUtils.NetworkStatusListener {
    public final GroupChatFragment fragment;

    public final BaseMessage message;

    public NetworkRetryListener(GroupChatFragment fragment, BaseMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onNetworkStatus(NetworkStatusEnum status) {

        switch (status) {
            case NO_INTERNET:
                fragment.onNetworkUnavailable();
                break;
            case GOOD:
                try {
                    // The previous dialog is dismissed first so that only one retry dialog from
                    // this path stays open. Any exception while building or showing the dialog is
                    // logged.
                    if (fragment.retryDialog != null)
                        fragment.retryDialog.dismiss();

                    fragment.retryDialog = new AlertDialog.Builder(fragment.getActivity())
                            .setMessage("Retry?")
                            .setPositiveButton("Retry", new RetryClickListener(this))
                            .setNegativeButton("Delete", new DeleteClickListener(this))
                            .create();

                    fragment.retryDialog.show();
                } catch (Exception e) {
                    Timber.e("Exception : " + e.getMessage());
                }
                break;
            case POOR:
                fragment.onNetworkUnavailable();
                break;
            default:
                break;
        }
    }
}

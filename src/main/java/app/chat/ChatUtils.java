/*
 * Connects the app's chat session to SendBird. login registers the push handler and connects, then
 * starts the sync manager once the connected flag is stored. disconnectSendBird clears the sync
 * cache and unregisters push before it closes the connection. applyOrgConfig copies org feature
 * flags into AppDataManager and, when in-app messaging is on, enqueues InAppMessagingWorker.
 * getUserRoles supplies a fixed role list.
 */
package app.chat;

import android.text.TextUtils;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.sendbird.android.SendBirdException;
import com.sendbird.android.SendBirdPushHelper;
import com.sendbird.syncmanager.SendBirdSyncManager;
import com.alrero.app.app.ZApplication;
import com.alrero.app.data.models.UserRole;
import com.alrero.app.service.InAppMessagingWorker;
import com.alrero.isac_platform_sdk.data.network.response_models.org_config.OrgConfigResponse;

import app.data.manager.AppDataManager;
import app.sync.FcmMessagingService;
import app.util2.ConversionUtils;
import app.util2.AppLogger;

import java.util.ArrayList;

import timber.log.Timber;

public class ChatUtils {

    private static final String TAG = "ChatUtils";

    public static void login(String userId, String nickname) {

        // Both values are required; if either is empty, nothing is registered or connected.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(nickname)) {
            Timber.e("%s: ## Login to SendBird failed due to empty values", TAG);
            return;
        }

        // Register the push handler
        PushHelper.registerPushHandler(new FcmMessagingService());

        // Connect to SendBird
        ConnectionManager.connectUser(userId, (user, e) -> {
            if (e != null) {
                Timber.e("%s: ## Login to SendBird failed", TAG);
                return;
            }

            // This flag is stored before the check below because isMessagingEnabled reads this
            // same flag.
            AppDataManager.getInstance().setSendbirdConnected(true);

            // The sync manager also needs the stored chat user's ID, not only the ID passed in.
            if (ConnectionManager.isMessagingEnabled() && AppDataManager.getInstance().getChatUser().getUserId() != null) {
                SyncManagerUtil.setupSyncManager(ZApplication.getAppContext());
            }
        });
    }

    public static void disconnectSendBird() {
        // Any exception thrown in this block is only logged, and the connection is then left open.
        try {
            SendBirdSyncManager.getInstance().clearCache();

            // The connection is closed only from the completion callback, so after an
            // unregistration error it stays open.
            PushHelper.unregisterPushHandler(new SendBirdPushHelper.OnPushRequestCompleteHandler() {
                @Override
                public void onError(SendBirdException e) {
                    Timber.d("%s: ## Error while SendBird disconnection", TAG);
                }

                @Override
                public void onComplete(boolean isActive, String token) {
                    // Disconnect SendBird
                    ConnectionManager.disconnect(() -> Timber.d("%s: ## SendBird disconnected", TAG));
                }
            });
        }catch (Exception e){
            Timber.e("SendBird Not Configured : "+e);
        }
    }

    /**
     * A new list is built on each call, so callers may change it without affecting later calls.
     */
    public static ArrayList<UserRole> getUserRoles() {
        ArrayList<UserRole> listOfUserRoles = new ArrayList<>();
        listOfUserRoles.add(new UserRole("Mobile User", false, "mobile_user"));
        listOfUserRoles.add(new UserRole("Web Admin", false, "web_admin"));
        listOfUserRoles.add(new UserRole("Org Admin", false, "org_admin"));
        listOfUserRoles.add(new UserRole("Solution Developer", false, "solution_dev"));
        listOfUserRoles.add(new UserRole("Solution Admin", false, "solution_admin"));
        listOfUserRoles.add(new UserRole("Project Admin", false, "project_admin"));
        return listOfUserRoles;
    }

    public static void applyOrgConfig(OrgConfigResponse response) {
        // A null or empty response returns early and leaves the stored flags as they were.
        if (response == null || response.getData() == null || response.getData().isEmpty())
            return;
        // A flag missing from the response ends up false and overwrites the value stored earlier.
        boolean isSendBirdEnabled = false, isConfigurableTaskCard = false;
        for (int i = 0; i < response.getData().size(); i++) {
            try {
                String configKey = response.getData().get(i).getConfigkey();
                String configValue = response.getData().get(i).getConfigValue();
                String configScope = response.getData().get(i).getConfigScope();

                // Only the feature scope is read. A null scope or key makes the string switch
                // throw, and the catch logs it and moves on to the next entry.
                switch (configScope) {
                    case "feature":
                        switch (configKey) {
                            case "inAppMessagingEnabled":
                                // If a key appears more than once, the last entry wins.
                                isSendBirdEnabled = ConversionUtils.parseBoolean(configValue);
                                break;
                            case "isConfigurableTaskCard":
                                isConfigurableTaskCard = ConversionUtils.parseBoolean(configValue);
                                break;
                        }
                        break;
                }
            } catch (Exception e) {
                AppLogger.logError("Error while reading config values from response.", TAG, e);
            }
        }

        AppDataManager.getInstance().setSendbirdEnabled(isSendBirdEnabled);
        AppDataManager.getInstance().setConfigurableTaskCard(isConfigurableTaskCard);

        // SendBird is configured for the org, so enqueue InAppMessagingWorker
        if (isSendBirdEnabled) {
            // Each call with messaging enabled enqueues a new one-time request; nothing here
            // removes duplicates.
            OneTimeWorkRequest launcherWorkRequest =
                    new OneTimeWorkRequest.Builder(InAppMessagingWorker.class)
                            .build();
            WorkManager.getInstance(ZApplication.getAppContext()).enqueue(launcherWorkRequest);
        } else{
            Timber.d("%s: ## SendBird is not configured for this Org", TAG);
        }
    }
}

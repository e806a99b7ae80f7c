/*
 * Presenter for an in-app task screen that handles several jobs: chat availability and chat user
 * lookup, calendar event removal, cached file deletion, localized strings and task state for the
 * screen. fetchChatUsers builds a request for the chat button's user ids and sends it through the
 * AppDataManager singleton. On both success and error it answers the view with showChatUsers, with
 * an empty list on error. refreshList is static, so every instance of this presenter shares one
 * flag. The instance ids are held per presenter, and the instance data goes through the base
 * presenter's instance list.
 */
package app.ui.presenter.inapp;

import androidx.annotation.Nullable;

import com.alrero.app.app.ZApplication;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageUserDataModel;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageUserRequest;
import com.alrero.app.data.network.response_models.inappmessaging.ChatUserData;
import com.alrero.app.data.network.response_models.inappmessaging.InAppMessageUserResponse;
import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.models.PageHeaderChatButtonModel;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.crash.CrashlyticsLogger;
import app.data.manager.AppDataManager;
import app.util2.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alrero.isac_platform_sdk.data.network.response_models.task_list.InstanceListData;

import timber.log.Timber;

public class InAppPresenter<V extends InAppView> extends BasePresenter<V> implements InAppPresenterApi<V> {

    @Override
    public boolean isChatEnabled() {
        return AppDataManager.getInstance().isSendbirdEnabled();
    }

    @Override
    public void deleteCalendarEvents(String instanceId) {
        // Calendar events are deleted only while calendar permission is held; without it the call
        // does nothing.
        if (PermissionUtils.hasCalendarPermissions(ZApplication.getAppContext())) {
            getDataManager().deleteCalendarEvents(instanceId);
        }
    }

    @Override
    public void fetchChatUsers(PageHeaderChatButtonModel chatModel) {
        List<String> userIds = chatModel.getUserIds();
        InAppMessageUserRequest request = new InAppMessageUserRequest();
        List<InAppMessageUserDataModel> data = new ArrayList<>();
        InAppMessageUserDataModel model = new InAppMessageUserDataModel();
        // Every lookup sends the same fixed user type.
        model.setUserType("alrero");
        // The cast requires getUserIds to return an ArrayList; any other List type throws
        // ClassCastException here.
        model.setUsers((ArrayList<String>) userIds);
        // The request carries one data entry that holds all the user ids.
        data.add(model);
        request.setData(data);
        ApiModule.CustomCallback getUserIdCallback = new ApiModule.CustomCallback<InAppMessageUserResponse>() {
            @Override
            public void onSuccess(InAppMessageUserResponse object) {
                List<ChatUserData> chatUserResponseList = object.getData();
                List<String> chatUserIds = new ArrayList<>();
                // Each returned user adds its getSendBirdId value, in response order.
                for (ChatUserData user : chatUserResponseList) {
                    chatUserIds.add(user.getSendBirdId());
                }

                getMvpView().showChatUsers(chatModel, chatUserIds);
            }

            @Override
            public void onError(String serverErrorCode, String errorTitle, String errorMessage, @Nullable ISACException isacException) {
                Timber.d("InAppMessageUserResponse onError in app message:%s|%s|%s", serverErrorCode, errorTitle, errorMessage);
                CrashlyticsLogger.logException(errorMessage);
                // The error is logged first, and the view still gets its call, here with an empty
                // id list.
                List<String> chatUserIds = new ArrayList<>();
                getMvpView().showChatUsers(chatModel, chatUserIds);
            }
        };
        AppDataManager.getInstance().fetchInAppChatUsers(request, getUserIdCallback);
    }

    @Override
    public void deleteInstance(String taskId) {
        Timber.d("%s: Delete instance TaskPresenter %s", "TaskPresenter", taskId);
        // Only the cached file for this id is removed; the log tag reads TaskPresenter.
        getDataManager().removeCachedFile(taskId);
    }


    /** The task list reloads when the screen returns to it after a submission. */
    private static boolean refreshList;
    private String workflowInstanceId;
    private String parentInstanceId;

    @Override
    public String getStringResource(String key) {
        // Resolves the key through the base presenter's localized strings.
        return getLocalizedString(key);
    }

    /** The page data of the open task. */
    @Override
    public Map<String, Object> getDataContext() {
        // Returns the base presenter's params map.
        return getParams();
    }

    @Override
    public void setRefreshList(boolean refreshList) {
        // The flag is static, so a value set through one presenter is seen by all of them; only
        // true also sends the fetch-instances broadcast.
        InAppPresenter.refreshList = refreshList;
        if (refreshList) app.media.upload.SyncBroadcasts.requestFetchInstances(); // the home reloads its list when it is back in front
    }

    @Override
    public boolean isRefreshList() {
        return refreshList;
    }

    @Override
    public void setWorkflowInstanceId(String instanceId) {
        this.workflowInstanceId = instanceId;
    }

    @Override
    public void setParentInstanceId(String parentInstanceId) {
        this.parentInstanceId = parentInstanceId;
    }

    @Override
    public InstanceListData getInstanceData() {
        // Reads and writes go through the base presenter's instance list, not a field of this
        // class.
        return getInstanceList();
    }

    @Override
    public void setInstanceData(InstanceListData instanceListData) {
        setInstanceList(instanceListData);
    }

    @Override
    public boolean isUserRelogin() {
        // Relogin state comes from the manager2 AppDataManager singleton, not from the one used
        // for the chat calls.
        return app.data.manager2.AppDataManager.getInstance().isUserReLogin();
    }
}

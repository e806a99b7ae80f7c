/*
 * Contract for the in-app task presenter over an InAppView. It covers chat lookup and
 * availability, calendar and cached-file cleanup, localized strings, page data, the refresh flag,
 * the instance ids and the instance data.
 */
package app.ui.presenter.inapp;

import com.alrero.isac_platform_sdk.data.models.PageHeaderChatButtonModel;

import com.alrero.app.ui.base.MvpPresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.InstanceListData;

import java.util.Map;

public interface InAppPresenterApi<V extends InAppView> extends MvpPresenter<V> {

    boolean isChatEnabled();
    void deleteCalendarEvents(String instanceId);
    void fetchChatUsers(PageHeaderChatButtonModel chatModel);
    void deleteInstance(String instanceId);
    String getStringResource(String key);
    Map<String, Object> getDataContext();
    /**
     * In the implementation the flag is shared by all instances, and true also asks for the
     * instances to be fetched again.
     */
    void setRefreshList(boolean refreshList);
    boolean isRefreshList();
    void setWorkflowInstanceId(String instanceId);
    void setParentInstanceId(String parentInstanceId);
    InstanceListData getInstanceData();
    void setInstanceData(InstanceListData instanceListData);
    boolean isUserRelogin();
}

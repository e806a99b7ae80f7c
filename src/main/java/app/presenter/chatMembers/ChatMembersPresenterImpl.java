/*
 * Looks up app-side user records for a set of Sendbird chat members. showChatMembers puts every
 * member's user id into one request entry tagged with user type "sendbird". It sends that request
 * through the AppDataManager singleton, and on success passes the returned user data to the view's
 * showChatUsers. On error it logs the developer message at debug level and to Crashlytics, then
 * hides the view's loading indicator. Both callbacks read the view through getMvpView2 and skip it
 * when it is null.
 */
package app.presenter.chatMembers;

import androidx.annotation.Nullable;

import com.sendbird.android.Member;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageUserDataModel;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageUserRequest;
import com.alrero.app.data.network.response_models.inappmessaging.InAppMessageUserResponse;
import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.data.manager.AppDataManager;
import app.crash.CrashlyticsLogger;

import java.util.ArrayList;
import java.util.List;

import app.logging.TimberLogger;

public class ChatMembersPresenterImpl<V extends ChatUsersView> extends BasePresenter<V> implements ChatMembersPresenter<V> {

    @Override
    public void showChatMembers(List<Member> data) {
        InAppMessageUserRequest inAppMessageUserRequest = new InAppMessageUserRequest();
        List<InAppMessageUserDataModel> user = new ArrayList<>();
        ArrayList<String> userIds = new ArrayList<>();
        // A null or empty member list is not an error: the request still goes out, carrying an
        // empty id list.
        if(data != null && data.size() > 0){
            for (Member activeUser: data) {
                userIds.add(activeUser.getUserId());
            }
        }
        // Only one data entry is built. For example, members with ids a and b give a single entry
        // of type sendbird with users [a, b].
        InAppMessageUserDataModel sendbirdUser = new InAppMessageUserDataModel();
        sendbirdUser.setUserType("sendbird");
        sendbirdUser.setUsers(userIds);
        user.add(sendbirdUser);
        inAppMessageUserRequest.setData(user);
        ApiModule.CustomCallback<InAppMessageUserResponse> callback = new ApiModule.CustomCallback<InAppMessageUserResponse>() {
            @Override
            public void onSuccess(InAppMessageUserResponse inAppMessageUserResponse) {
                // Unlike onError, this does not hide loading.
                V view = getMvpView2();
                // The view may have gone by the time the reply arrives, so it is read again and
                // null-checked.
                if (view != null) {
                    view.showChatUsers(inAppMessageUserResponse.getData());
                }
            }

            @Override
            public void onError(String errorCode, String userMessage, String developerMessage, @Nullable ISACException e) {
                TimberLogger.debug("InAppMessageUserResponse onError in app message:%s|%s|%s", errorCode, userMessage, developerMessage);
                // Only the developer message goes to Crashlytics; the exception e may be null
                // here.
                CrashlyticsLogger.logException(developerMessage);
                V view = getMvpView2();
                if (view != null) {
                    view.hideLoading();
                }
            }
        };
        // Results reach the view only through the callback above; showChatMembers itself returns
        // nothing.
        AppDataManager.getInstance().fetchInAppChatUsers(inAppMessageUserRequest,callback);
    }
}

package shared.platform.sdk.data.db.entities;

/**
 * The signed-in user's details as stored at the start of a session (BasePresenter.initializeSession).
 */
public class UserDataModel {
    public String userName;
    public String userId;
    public String email;
    public String tenantId;
    public String loginType;
    public String loginTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}

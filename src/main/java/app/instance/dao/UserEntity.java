/*
 * Maps a user's login, token, name, picture, last-update text and organisation to a row of the
 * user table, and extends UserDataModel. The composite key login_id plus org_id lets one login
 * have a separate row per organisation. UserDao's insert replaces a stored row that matches both
 * key parts.
 */
package app.instance.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import shared.platform.sdk.data.db.entities.UserDataModel;

@Entity(tableName = "user", primaryKeys = {"login_id", "org_id"})
public class UserEntity extends UserDataModel {

    @ColumnInfo(name = "login_id")
    @NonNull
    public String loginId;

    @ColumnInfo(name = "user_token")
    @NonNull
    public String userToken;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "profile_pic")
    public String profilePic;

    // Kept as plain text; it is the value that UserDao.getLastUpdatedByLoginId reads back.
    @ColumnInfo(name = "last_updated")
    public String lastUpdated;

    // The second, non-null part of the key, and the column that UserDao.getOrgIds lists once per
    // distinct value.
    @ColumnInfo(name = "org_id")
    @NonNull
    public String orgId;

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getProfilePic() {
        return profilePic;
    }

    @NonNull
    public String getUserToken() {
        return userToken;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setUserToken(@NonNull String userToken) {
        this.userToken = userToken;
    }

    // Prints every field except userToken.
    @Override
    public String toString() {
        return "User{loginId='" + loginId + "', name='" + name + "', profilePic='" + profilePic + "', lastUpdated='"
                + lastUpdated + "', orgId='" + orgId + "'}";
    }
}

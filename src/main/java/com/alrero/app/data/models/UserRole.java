package com.alrero.app.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A user role offered as a chat user filter: its label, whether it is ticked and the id sent to the server. */
public class UserRole implements Parcelable {
    public String role;
    public boolean selected;
    public String roleId;

    public UserRole(String role, boolean selected, String roleId) {
        this.role = role;
        this.selected = selected;
        this.roleId = roleId;
    }

    protected UserRole(Parcel in) {
        this(in.readString(), in.readInt() == 1, in.readString());
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(role);
        dest.writeInt(selected ? 1 : 0);
        dest.writeString(roleId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserRole> CREATOR = new Creator<UserRole>() {
        @Override
        public UserRole createFromParcel(Parcel in) {
            return new UserRole(in);
        }

        @Override
        public UserRole[] newArray(int size) {
            return new UserRole[size];
        }
    };
}

/*
 * Gson model for a page header chat button: the channel's url and name, member user ids, public
 * and distinct flags, and a title with a list of ContextualChatModel messages. Every field has
 * @Expose and @SerializedName, so it is read and written even by a Gson that includes only exposed
 * fields. The getters and setters only read and assign; they do not validate or convert anything.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PageHeaderChatButtonModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Kept as text, not a boolean, so any value the JSON sends is preserved and interpreting it is
     * left to callers.
     */
    @Expose
    @SerializedName("enabled")
    private String enabled;

    @Expose
    @SerializedName("userIds")
    private List<String> userIds;

    @Expose
    @SerializedName("channelUrl")
    private String channelUrl;

    @Expose
    @SerializedName("channelName")
    private String channelName;

    @Expose
    @SerializedName("isPublic")
    private boolean isPublic;

    @Expose
    @SerializedName("isDistinct")
    private boolean isDistinct;

    @Expose
    @SerializedName("msgTitle")
    private String msgTitle;

    @Expose
    @SerializedName("message")
    private List<ContextualChatModel> message;



    public PageHeaderChatButtonModel() {
    }


    /**
     * List arguments are stored as the references passed in, not copied.
     */
    public PageHeaderChatButtonModel(String id, String enabled, List<String> userIds, String channelUrl, String channelName, boolean isPublic, boolean isDistinct, String msgTitle, List<ContextualChatModel> message) {
        this.id = id;
        this.enabled = enabled;
        this.userIds = userIds;
        this.channelUrl = channelUrl;
        this.channelName = channelName;
        this.isPublic = isPublic;
        this.isDistinct = isDistinct;
        this.msgTitle = msgTitle;
        this.message = message;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getChannelUrl() {
        return this.channelUrl;
    }

    public String getEnabled() {
        return this.enabled;
    }

    public String getId() {
        return this.id;
    }

    public List<ContextualChatModel> getMessage() {
        return this.message;
    }

    public String getMsgTitle() {
        return this.msgTitle;
    }

    public List<String> getUserIds() {
        return this.userIds;
    }

    public boolean isDistinct() {
        return this.isDistinct;
    }

    public boolean isPublic() {
        return this.isPublic;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    /**
     * The parameter name differs from the field, so the bare assignment sets the field without
     * needing this.
     */
    public void setDistinct(boolean distinct) {
        isDistinct = distinct;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(List<ContextualChatModel> message) {
        this.message = message;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    /**
     * Same pattern as setDistinct: the parameter aPublic does not shadow the isPublic field.
     */
    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

}

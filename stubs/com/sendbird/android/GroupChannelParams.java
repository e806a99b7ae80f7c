// Stand-in for the Sendbird Chat SDK v3 GroupChannelParams (com.sendbird.android); see SendBird.java.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public class GroupChannelParams {
    final List<String> userIds = new ArrayList<>();
    String channelUrl, name;
    boolean distinct, isPublic;

    public GroupChannelParams addUserIds(List<String> userIds) { this.userIds.addAll(userIds); return this; }
    public GroupChannelParams setChannelUrl(String channelUrl) { this.channelUrl = channelUrl; return this; }
    public GroupChannelParams setDistinct(boolean distinct) { this.distinct = distinct; return this; }
    public GroupChannelParams setName(String name) { this.name = name; return this; }
    public GroupChannelParams setPublic(boolean isPublic) { this.isPublic = isPublic; return this; }
}

/*
 * Derives display text for Sendbird group channels. A channel's title is its set name or, failing
 * that, the nicknames of members other than the current user, and mentions in message text are
 * matched against member nicknames. Both methods are static and keep no state.
 */
package app.chat;

import android.text.TextUtils;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelTitles {
    public static String getChannelName(GroupChannel channel) {
        // A null, empty or "Group Channel" name (in any letter case) counts as unset, so the title
        // falls back to member nicknames.
        if (channel.getName() != null && !TextUtils.isEmpty(channel.getName()) && !channel.getName().equalsIgnoreCase("Group Channel")) {
            return channel.getName();
        } else {
            List<Member> members = channel.getMembers();
            String currentUserId = SyncManagerUtil.getCurrentUserId();
            // With fewer than two members, or no known current user, the title is the fixed "No
            // Members" text.
            if (members.size() >= 2 && currentUserId != null) {
                Iterator<Member> iterator;
                User user;
                StringBuffer names;
                if (members.size() == 2) {
                    names = new StringBuffer();
                    iterator = members.iterator();

                    while(iterator.hasNext()) {
                        user = iterator.next();
                        if (!user.getUserId().equals(currentUserId)) {
                            names.append(", ");
                            names.append(user.getNickname());
                        }
                    }

                    // Each name is preceded by ", ", so deleting the first two characters strips
                    // the leading separator; for example, members A (current) and B build ", B",
                    // which becomes "B".
                    return names.delete(0, 2).toString();
                } else {
                    names = new StringBuffer();
                    int count = 0;
                    iterator = members.iterator();

                    // Lists at most ten members other than the current user
                    while(iterator.hasNext()) {
                        user = iterator.next();
                        if (user.getUserId().equals(currentUserId)) {
                            continue;
                        }

                        ++count;
                        names.append(", ");
                        names.append(user.getNickname());
                        if (count >= 10) {
                            break;
                        }
                    }

                    return names.delete(0, 2).toString();
                }
            } else {
                return "No Members";
            }
        }
    }

    public static ArrayList<String> findMentionedUsers(String text, List<Member> members) {
        // Only the text after each '@' is searched, and text without '@' yields an empty list. A
        // nickname is added once per part that contains it, so "@Ann hi @Ann" splits into "", "Ann
        // hi " and "Ann" and gives [Ann, Ann].
        String[] parts = text.split("@");
        ArrayList<String> mentioned = new ArrayList<>();

        for(int i = 1; i < parts.length; ++i) {
            Iterator<Member> iterator = members.iterator();

            while(iterator.hasNext()) {
                User user = iterator.next();
                if (parts[i].contains(user.getNickname())) {
                    mentioned.add(user.getNickname());
                }
            }
        }

        return mentioned;
    }
}

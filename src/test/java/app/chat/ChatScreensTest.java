package app.chat;

import static app.SignIn.await;
import static app.SignIn.follow;
import static app.SignIn.next;
import static app.SignIn.tap;
import static app.SignIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.chat.ChatUserFilter.FilterRollActivity;
import com.alrero.app.ui.activities.chat.CreateGroupChat.CreateGroupChannelActivity;
import com.alrero.app.ui.activities.chat.GroupChannelList.GroupChannelActivity;
import com.alrero.app.ui.activities.chat.InviteMember.InviteMemberActivity;
import com.alrero.app.ui.activities.chat.MemberList.MemberListActivity;
import com.alrero.app.ui.activities.chat.PhotoPreview.PhotoViewerActivity;
import com.alrero.app.ui.activities.chat.VideoPreview.MediaPlayerActivity;
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFilter;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.SignIn;
import app.prefs.presenter.GroupChatFragment;

/**
 * The chat screens as Ana reaches them: signed in, the home's chat button. The chat service stand-in
 * plays the other members (Ben, Cara, Dan): the channels they make and the messages they send.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    @Before
    public void startBackend() throws Exception {
        SignIn.startBackend();
    }

    @After
    public void stopBackend() throws Exception {
        SignIn.stopBackend();
    }

    /** Ana signs in and taps the home's chat button: the chat screen with its channel list. */
    private static GroupChannelActivity openChat() throws Exception {
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        tap(home.binding.chatImage);
        return (GroupChannelActivity) follow(next(home));
    }

    private static Fragment shown(Activity activity) {
        return ((GroupChannelActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container_group_channel);
    }

    /** The texts of one view of each row shown, top to bottom. */
    private static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getVisibility() == View.VISIBLE) out.add(t.getText().toString());
        }
        return out;
    }

    /** The row showing the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The view's top at or under the bottom of the one above it. */
    private static boolean below(View lower, View upper) {
        int[] a = new int[2], b = new int[2];
        lower.getLocationInWindow(a);
        upper.getLocationInWindow(b);
        return upper.getHeight() > 0 && a[1] >= b[1] + upper.getHeight();
    }

    /** The device's network lost or back, as the system reports it. */
    private static void network(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static GroupChatFragment openChannel(Activity screen, String title) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler_group_channel_list);
        assertTrue(await(() -> texts(list).contains(title)));
        tap(row(list, title).findViewById(R.id.item_container));
        assertTrue(await(() -> shown(screen) instanceof GroupChatFragment && ((GroupChatFragment) shown(screen)).channel != null));
        return (GroupChatFragment) shown(screen);
    }

    /**
     * The channels the others made with Ana, latest message first, titled by their names (a channel
     * with no name by the other member's); a message sent meanwhile moves its channel up; a tap opens
     * the chat.
     */
    @Test
    public void channelListShowsChannelsByLastMessageAndOpensOne() throws Exception {
        GroupChannel ben = SendBird.createChannelAs("u-ben", "", Collections.singletonList("u-ana"));
        GroupChannel crew = SendBird.createChannelAs("u-dan", "Depot crew", Arrays.asList("u-ana", "u-ben"));
        SendBird.sendUserMessageAs("u-ben", ben.getUrl(), "Gate code?", null);
        SendBird.sendUserMessageAs("u-dan", crew.getUrl(), "Truck at 9", null);
        GroupChannelActivity screen = openChat();
        RecyclerView list = screen.findViewById(R.id.recycler_group_channel_list);
        assertTrue(await(() -> rows(list, R.id.text_group_channel_list_topic).size() == 2));
        assertEquals(Arrays.asList("Depot crew", "Ben Okafor"), rows(list, R.id.text_group_channel_list_topic));
        assertEquals(Arrays.asList("Truck at 9", "Gate code?"), rows(list, R.id.text_group_channel_list_message));
        assertFalse(texts(screen).contains("No results found"));
        View toolbar = screen.findViewById(R.id.toolbar);
        int[] bar = new int[2], top = new int[2];
        toolbar.getLocationInWindow(bar);
        list.getChildAt(0).getLocationInWindow(top);
        assertTrue(toolbar.getHeight() > 0 && top[1] >= bar[1] + toolbar.getHeight()); // the first row below the toolbar
        assertEquals("Chat", ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());

        SendBird.sendUserMessageAs("u-ben", ben.getUrl(), "Still there?", null);
        assertTrue(await(() -> rows(list, R.id.text_group_channel_list_message).equals(Arrays.asList("Still there?", "Truck at 9"))));
        assertEquals(Arrays.asList("Ben Okafor", "Depot crew"), rows(list, R.id.text_group_channel_list_topic));
        GroupChatFragment chat = openChannel(screen, "Ben Okafor");
        assertEquals(ben.getUrl(), chat.channelUrl);
        assertEquals("Ben Okafor", chat.binding.toolbarTitle.getText().toString());
    }

    /** In the open chat, what Ben sends shows at once under his name. */
    @Test
    public void aSecondMembersMessageShowsInTheOpenChat() throws Exception {
        GroupChannel ben = SendBird.createChannelAs("u-ben", "Gate 2", Collections.singletonList("u-ana"));
        SendBird.sendUserMessageAs("u-ben", ben.getUrl(), "Morning", null);
        GroupChatFragment chat = openChannel(openChat(), "Gate 2");
        RecyclerView messages = chat.binding.messageList;
        assertTrue(await(() -> rows(messages, R.id.text_group_chat_message).contains("Morning")));

        SendBird.sendUserMessageAs("u-ben", ben.getUrl(), "The gate is open", null);
        assertTrue(await(() -> rows(messages, R.id.text_group_chat_message).equals(Arrays.asList("The gate is open", "Morning"))));
        assertTrue(rows(messages, R.id.text_group_chat_nickname).contains("Ben Okafor"));
    }

    /**
     * Create: the users come from the backend by name; the two picked make a channel whose chat opens,
     * and the first message, sent at once, is sent once and shows once.
     */
    @Test
    public void theFirstMessageOfANewChatIsSentOnceAndShowsOnce() throws Exception {
        GroupChannelActivity screen = openChat();
        tap(screen.findViewById(R.id.iv_create_chat));
        Intent intent = next(screen);
        CreateGroupChannelActivity create = (CreateGroupChannelActivity) follow(intent);
        RecyclerView users = create.findViewById(R.id.recycler_select_user);
        assertTrue(await(() -> rows(users, R.id.text_selectable_user_list_nickname).size() == 3));
        assertEquals(Arrays.asList("Ben Okafor", "Cara Ruiz", "Dan Weiss"), rows(users, R.id.text_selectable_user_list_nickname)); // Ana herself aside
        tap(row(users, "Ben Okafor"));
        tap(row(users, "Cara Ruiz"));
        tap(create.binding.toolbar.rightText);
        assertTrue(await(create::isFinishing));
        Intent result = shadowOf(create).getResultIntent();
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, result);
        SignIn.back(screen);
        assertTrue(await(() -> shown(screen) instanceof GroupChatFragment && ((GroupChatFragment) shown(screen)).channel != null));
        GroupChatFragment chat = (GroupChatFragment) shown(screen);
        GroupChannel made = chat.channel;
        assertEquals(result.getStringExtra("EXTRA_NEW_CHANNEL_URL"), made.getUrl());
        assertEquals(3, made.getMemberCount());
        assertEquals("Ben Okafor, Cara Ruiz", chat.binding.toolbarTitle.getText().toString());

        chat.binding.messageInput.setText("On my way");
        tap(chat.binding.sendButton);
        assertTrue(await(() -> made.getLastMessage() != null && chat.adapter.getItemCount() > 0
                && chat.adapter.getMessageAt(0).getSendingStatus() == BaseMessage.SendingStatus.SUCCEEDED));
        await(() -> false); // the chat settles: no resend, no second copy
        assertEquals(Collections.singletonList("On my way"), rows(chat.binding.messageList, R.id.text_group_chat_message));
        assertEquals(1, chat.adapter.getItemCount());
        List<String> stored = new ArrayList<>();
        made.getPreviousMessagesByTimestamp(Long.MAX_VALUE, true, 10, false, BaseChannel.MessageTypeFilter.ALL, null, null, false,
                (list, e) -> { for (BaseMessage m : list) stored.add(m.getMessage()); });
        assertTrue(await(() -> !stored.isEmpty()));
        assertEquals(Collections.singletonList("On my way"), stored);
    }

    /** The chat's menu: invite a user picked from the backend's list, then the member list shows the members' names. */
    @Test
    public void invitingAUserMakesHimAMemberShownInTheMemberList() throws Exception {
        GroupChannel crew = SendBird.createChannelAs("u-ben", "Crew", Collections.singletonList("u-ana"));
        SendBird.sendUserMessageAs("u-ben", crew.getUrl(), "Hi", null);
        GroupChannelActivity screen = openChat();
        openChannel(screen, "Crew");
        shadowOf(screen).clickMenuItem(R.id.action_group_channel_invite);
        InviteMemberActivity invite = (InviteMemberActivity) follow(next(screen));
        RecyclerView users = invite.findViewById(R.id.recycler_invite_member);
        assertTrue(await(() -> users.getAdapter().getItemCount() == 4 && texts(users).contains("Cara Ruiz"))); // the backend's users
        assertEquals("Invite members", invite.binding.toolbar.toolbarTitle.getText().toString());
        assertEquals("Invite", invite.binding.toolbar.rightText.getText().toString());
        assertTrue(below(users.getChildAt(0), invite.binding.tvContactSelected) && below(invite.binding.tvContactSelected, invite.binding.toolbar.toolbar));
        tap(row(users, "Cara Ruiz"));
        tap(invite.binding.toolbar.rightText);
        assertTrue(await(invite::isFinishing));
        assertEquals(3, crew.getMemberCount());
        SignIn.back(screen);
        shadowOf(screen).clickMenuItem(R.id.action_group_channel_view_members);
        MemberListActivity members = (MemberListActivity) follow(next(screen));
        RecyclerView list = members.findViewById(R.id.recycler_member_list);
        assertTrue(await(() -> rows(list, R.id.text_user_list_nickname).size() == 3));
        assertEquals(Arrays.asList("Ana Lopez", "Ben Okafor", "Cara Ruiz"), rows(list, R.id.text_user_list_nickname));
        assertEquals("Members", members.binding.toolbar.toolbarTitle.getText().toString());
        assertTrue(below(list.getChildAt(0), members.binding.toolbar.toolbar));
    }

    /** A photo and a video Ben sent: tapped, each is downloaded and opens in the photo viewer or the video player. */
    @Test
    public void aPhotoMessageOpensInTheViewer() throws Exception {
        GroupChannel ben = SendBird.createChannelAs("u-ben", "Site photos", Collections.singletonList("u-ana"));
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ben");
        dir.mkdirs();
        File photo = new File(dir, "site.png"), video = new File(dir, "walk.mp4");
        for (File f : new File[]{photo, video}) {
            try (FileOutputStream out = new FileOutputStream(f)) { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); }
        }
        SendBird.sendFileMessageAs("u-ben", ben.getUrl(), photo, "site.png", "image/png");
        SendBird.sendFileMessageAs("u-ben", ben.getUrl(), video, "walk.mp4", "video/mp4");
        GroupChannelActivity screen = openChat();
        GroupChatFragment chat = openChannel(screen, "Site photos");
        RecyclerView messages = chat.binding.messageList;
        assertTrue(await(() -> chat.adapter.getItemCount() == 2 && messages.getChildCount() == 2));
        tap(messages.getChildAt(1)); // the photo, the older one
        Intent viewer = next(screen);
        assertNotNull(viewer);
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        ImageView shown = follow(viewer).findViewById(R.id.photo_view);
        assertNotNull(shown.getDrawable());
        tap(messages.getChildAt(0));
        Intent player = next(screen);
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(new File(player.getStringExtra("videoUrl")).length() > 0);
    }

    /** A task's chat button: the task's channel doesn't exist yet, so it is made with the task's details as its first message, then opened. */
    @Test
    public void aTasksChatButtonMakesTheTaskChannelAndOpensIt() throws Exception {
        TaskActivity task = openTaskOffering("{id:'chat',enabled:'true',channelUrl:'task-i-101',channelName:'North depot',isPublic:true,msgTitle:'Task',"
                + "userIds:['u-ben'],message:[{colName:'Site',colValue:'North depot'}]}");
        tap(task.binding.toolbar.chatButton);
        Intent intent = next(task);
        assertEquals("task-i-101", intent.getStringExtra("channelUrl"));
        GroupChannelActivity screen = (GroupChannelActivity) follow(intent);
        assertTrue(await(() -> shown(screen) instanceof GroupChatFragment && ((GroupChatFragment) shown(screen)).channel != null));
        GroupChatFragment chat = (GroupChatFragment) shown(screen);
        assertTrue(await(() -> rows(chat.binding.messageList, R.id.text_group_chat_message).contains("Site : North depot")));
        assertEquals("North depot", chat.binding.toolbarTitle.getText().toString());
    }

    /** A task's private chat: made and opened on the first tap; back on the task, the chat button opens it again for its member. */
    @Test
    public void aTasksPrivateChatOpensAgainOnTheNextTap() throws Exception {
        TaskActivity task = openTaskOffering("{id:'chat',enabled:'true',channelUrl:'task-i-101',channelName:'North depot',isPublic:false,userIds:['u-ben']}");
        tap(task.binding.toolbar.chatButton);
        GroupChannelActivity screen = (GroupChannelActivity) follow(next(task));
        assertTrue(await(() -> shown(screen) instanceof GroupChatFragment && ((GroupChatFragment) shown(screen)).channel != null));
        screen.finish();
        SignIn.back(task);

        tap(task.binding.toolbar.chatButton);
        Intent again = next(task);
        assertNotNull("the chat opens again", again);
        assertEquals("task-i-101", again.getStringExtra("channelUrl"));
    }

    /** Ana signed in and the North depot task opened, its page offering that chat button. */
    private static TaskActivity openTaskOffering(String chatButton) throws Exception {
        for (JsonElement page : SignIn.server.store.data.getAsJsonArray("pages")) // the task's page offers its chat
            if (page.getAsJsonObject().get("id").getAsString().equals("pg-site"))
                page.getAsJsonObject().getAsJsonObject("pageDef").getAsJsonObject("header").add("chatButton", JsonParser.parseString(chatButton));
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        assertTrue(await(() -> texts(home).contains("North depot")));
        View row = home.getWindow().getDecorView();
        for (View v : row.getRootView().getTouchables()) if (texts(v).contains("North depot")) row = v;
        tap(row);
        TaskActivity task = (TaskActivity) follow(next(home));
        assertTrue(await(() -> task.binding.toolbar.chatButton.isShown())); // its page set it up (the layout's chat icon is hidden till then)
        return task;
    }

    /** The first row swiped left and its mute button tapped. */
    private static void swipeAndTapMute(RecyclerView list) throws Exception {
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(1));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        swipe.onChildDraw(new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888)), list, row, -row.itemView.getWidth(), 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        swipe.onSwiped(row, ItemTouchHelper.LEFT);
        float x = row.itemView.getRight() - 300, y = (row.itemView.getTop() + row.itemView.getBottom()) / 2f; // mute: the second 200 px button from the right
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first row's mute mark on screen. */
    private static boolean muteMarkShown(RecyclerView list) {
        View mark = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_mute);
        return mark.isShown() && mark.getWidth() > 0;
    }

    /** ChatSwipeHelper: a channel row swiped left shows its buttons; tapping mute turns the channel's push off and shows the row's mute mark, tapping it again undoes both. */
    @Test
    public void swipingAChannelAndTappingMuteTurnsItsPushOff() throws Exception {
        GroupChannel channel = SendBird.createChannelAs("u-ben", "Noisy", Collections.singletonList("u-ana"));
        SendBird.sendUserMessageAs("u-ben", channel.getUrl(), "hi", null);
        GroupChannelActivity screen = openChat();
        RecyclerView list = screen.findViewById(R.id.recycler_group_channel_list);
        assertTrue(await(() -> rows(list, R.id.text_group_channel_list_topic).size() == 1));
        assertFalse(muteMarkShown(list));
        swipeAndTapMute(list);
        assertTrue(await(() -> !channel.isPushEnabled() && muteMarkShown(list)));
        swipeAndTapMute(list);
        assertTrue(await(() -> channel.isPushEnabled() && !muteMarkShown(list)));
    }

    /** Android's Filter hands performFiltering the query as a String; Robolectric's hands it the field's own text. */
    @Implements(Filter.class)
    public static class FilterOnTheDevice extends ShadowFilter {
        @Override @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            super.filter(constraint == null ? null : constraint.toString(), listener);
        }
    }

    /**
     * The list's search by a member's name finds a chat of three members that has no name, titled by the others' names;
     * after Cancel, a new chat and a message each list every chat once, latest message first.
     */
    @Test
    @Config(shadows = FilterOnTheDevice.class)
    public void searchingTheListByAMembersNameFindsAChatWithoutAName() throws Exception {
        GroupChannel crew = SendBird.createChannelAs("u-ben", null, Arrays.asList("u-ana", "u-cara"));
        GroupChannel depot = SendBird.createChannelAs("u-dan", "Depot", Collections.singletonList("u-ana"));
        SendBird.sendUserMessageAs("u-ben", crew.getUrl(), "Hi all", null);
        SendBird.sendUserMessageAs("u-dan", depot.getUrl(), "Truck at 9", null);
        GroupChannelActivity screen = openChat();
        RecyclerView list = screen.findViewById(R.id.recycler_group_channel_list);
        assertTrue(await(() -> rows(list, R.id.text_group_channel_list_topic).size() == 2));
        tap(screen.findViewById(R.id.searchIcon));
        ((TextView) screen.findViewById(R.id.et_search_instance)).setText("cara");
        assertTrue(await(() -> rows(list, R.id.text_group_channel_list_topic).equals(Collections.singletonList("Ben Okafor, Cara Ruiz"))));
        tap(screen.findViewById(R.id.tv_cancel));
        assertTrue(await(() -> rows(list, R.id.text_group_channel_list_topic).equals(Arrays.asList("Depot", "Ben Okafor, Cara Ruiz"))));
        GroupChannel yard = SendBird.createChannelAs("u-cara", "Yard", Collections.singletonList("u-ana"));
        SendBird.sendUserMessageAs("u-cara", yard.getUrl(), "Forklift free", null);
        assertTrue(await(() -> rows(list, R.id.text_group_channel_list_topic).equals(Arrays.asList("Yard", "Depot", "Ben Okafor, Cara Ruiz"))));
        SendBird.sendUserMessageAs("u-ben", crew.getUrl(), "Done", null);
        assertTrue(await(() -> rows(list, R.id.text_group_channel_list_topic).equals(Arrays.asList("Ben Okafor, Cara Ruiz", "Yard", "Depot"))));
    }

    /** Create's filter: a role ticked under the header (Ben is the project admin) narrows the picker to that role's users. */
    @Test
    public void theRoleFilterNarrowsThePickerToTheRolesUsers() throws Exception {
        GroupChannelActivity screen = openChat();
        tap(screen.findViewById(R.id.iv_create_chat));
        CreateGroupChannelActivity create = (CreateGroupChannelActivity) follow(next(screen));
        RecyclerView users = create.findViewById(R.id.recycler_select_user);
        assertTrue(await(() -> rows(users, R.id.text_selectable_user_list_nickname).size() == 3));
        tap(create.findViewById(R.id.filter_container));
        Intent intent = next(create);
        FilterRollActivity filter = (FilterRollActivity) follow(intent);
        RecyclerView roles = filter.findViewById(R.id.filter_recyclerview);
        assertTrue(await(() -> roles.getChildCount() == 6));
        View header = filter.findViewById(R.id.tv_filter_by_role);
        assertTrue(below(roles.getChildAt(0), header) && below(header, filter.findViewById(R.id.toolbar)));
        tap(row(roles, "Project Admin").findViewById(R.id.checkbox_role));
        tap(filter.findViewById(R.id.tv_right_text)); // Apply
        assertTrue(filter.isFinishing());
        shadowOf(create).receiveResult(intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        SignIn.back(create);
        assertTrue(await(() -> rows(users, R.id.text_selectable_user_list_nickname).equals(Collections.singletonList("Ben Okafor"))));
        tap(create.findViewById(R.id.filter_container)); // reopened, it counts the role ticked
        FilterRollActivity again = (FilterRollActivity) follow(next(create));
        assertEquals("1 filters selected", ((TextView) again.findViewById(R.id.tv_filters_selected)).getText().toString());
    }

    /**
     * What Ben sends while Ana's device is offline shows in the channel list once the network is back, the chat not opened;
     * the list reopened meanwhile shows what the device holds.
     */
    @Test
    public void aMessageSentWhileOfflineShowsInTheChannelListOnceTheNetworkIsBack() throws Exception {
        GroupChannel ben = SendBird.createChannelAs("u-ben", "Gate 2", Collections.singletonList("u-ana"));
        SendBird.sendUserMessageAs("u-ben", ben.getUrl(), "Morning", null);
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        tap(home.binding.chatImage);
        Activity screen = follow(next(home));
        RecyclerView list = screen.findViewById(R.id.recycler_group_channel_list);
        assertTrue(await(() -> rows(list, R.id.text_group_channel_list_message).equals(Collections.singletonList("Morning"))));
        network(false);
        SendBird.sendUserMessageAs("u-ben", ben.getUrl(), "Gate locked", null);
        for (int i = 0; i < 10; i++) { // offline, nothing reaches the device
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(100);
        }
        assertEquals(Collections.singletonList("Morning"), rows(list, R.id.text_group_channel_list_message));
        screen.finish();
        SignIn.back(home);
        tap(home.binding.chatImage);
        RecyclerView again = follow(next(home)).findViewById(R.id.recycler_group_channel_list);
        assertTrue(await(() -> rows(again, R.id.text_group_channel_list_message).equals(Collections.singletonList("Morning"))));
        assertEquals(Collections.singletonList("1"), rows(again, R.id.text_group_channel_list_unread_count));
        network(true);
        assertTrue(await(() -> rows(again, R.id.text_group_channel_list_message).equals(Collections.singletonList("Gate locked"))));
    }

    /** A message Ana types while offline fails, and is resent once the connection is back: listed once, as the service holds it. */
    @Test
    public void aMessageSentOfflineIsListedOnceAfterTheConnectionIsBack() throws Exception {
        GroupChannel ben = SendBird.createChannelAs("u-ben", "Gate 2", Collections.singletonList("u-ana"));
        SendBird.sendUserMessageAs("u-ben", ben.getUrl(), "Morning", null);
        GroupChatFragment chat = openChannel(openChat(), "Gate 2");
        RecyclerView messages = chat.binding.messageList;
        assertTrue(await(() -> rows(messages, R.id.text_group_chat_message).contains("Morning")));
        network(false);
        chat.binding.messageInput.setText("Gate fixed");
        tap(chat.binding.sendButton);
        assertTrue(await(() -> chat.adapter.getItemCount() == 2 && chat.adapter.isPendingMessage(chat.adapter.getMessageAt(0))));
        network(true);
        assertTrue(await(() -> ben.getLastMessage().getMessage().equals("Gate fixed") && !chat.adapter.isPendingMessage(chat.adapter.getMessageAt(0))));
        await(() -> false); // the chat settles
        assertEquals(Arrays.asList("Gate fixed", "Morning"), rows(messages, R.id.text_group_chat_message));
        assertEquals(2, chat.adapter.getItemCount());
    }
}

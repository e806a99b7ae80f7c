package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.data.network.response_models.inappmessaging.ChatUserDetails;
import com.alrero.app.ui.activities.chat.CreateGroupChat.CreateGroupChannelActivity;
import com.alrero.app.ui.activities.chat.GroupChannelList.GroupChannelActivity;
import com.alrero.app.ui.activities.chat.InviteMember.InviteMemberActivity;
import com.alrero.app.ui.activities.chat.MemberList.MemberListActivity;
import com.alrero.app.ui.activities.chat.PhotoPreview.PhotoViewerActivity;
import com.alrero.app.ui.activities.chat.VideoPreview.MediaPlayerActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.isac_platform_sdk.data.models.PageHeaderChatButtonModel;
import com.alrero.stub.backend.PlatformServer;
import com.google.gson.Gson;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelParams;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessageParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.prefs.presenter.GroupChatFragment;
import app.util2.CommonUtils;

/** The chat screens as the app opens them, over the chat SDK stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private PlatformServer server;
    private String me;
    private final List<ActivityController<?>> started = new ArrayList<>();

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /**
     * Ana signed in to org acme as the sign-in leaves the data manager; a fresh chat user saved and
     * logged in as loadChatDetails does; then the wait for the sync manager's setup, which
     * ChatUtils.login starts without telling when it is done.
     */
    @Before
    public void logIn() throws Exception {
        server = PlatformServer.start();
        app.data.manager2.AppDataManager dm = app.data.manager2.AppDataManager.getInstance();
        dm.setDisplayName("acme");
        dm.setHeader("acme", server.url());
        dm.setLoginId("ana@acme.org");
        dm.setOrgName(server.store.open(server.store.user("acme", "ana@acme.org")).token);
        CommonUtils.lastClickTime = 0;
        me = "ana" + System.nanoTime();
        app.data.manager.AppDataManager.getInstance().saveChatUser(new Gson().fromJson(
                "{userId:'" + me + "',accessToken:'t',applicationId:'app',isActive:true}", ChatUserDetails.class));
        SendBird.init("app", RuntimeEnvironment.getApplication());
        ChatUtils.login(me, "Acme");
        await(() -> SendBird.getConnectionState() == SendBird.ConnectionState.OPEN);
        boolean[] synced = {false};
        SyncManagerUtil.initSyncManager(RuntimeEnvironment.getApplication(), me, e -> synced[0] = e == null);
        await(() -> synced[0]);
    }

    /** A tap the screens' 500 ms debounce lets through. */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Starts an activity as the system would; stop() ends it, so no screen outlives its test. */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void stop() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        ChatUtils.disconnectSendBird();
        CommonUtils.lastClickTime = 0;
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        app.data.manager2.AppDataManager.getInstance().clearPreferences();
    }

    private GroupChannel create(String name, String... userIds) throws Exception {
        GroupChannel[] out = new GroupChannel[1];
        GroupChannel.createChannel(new GroupChannelParams().addUserIds(Arrays.asList(userIds)).setName(name),
                (c, e) -> out[0] = c);
        await(() -> out[0] != null);
        return out[0];
    }

    private void say(GroupChannel channel, String text) throws Exception {
        boolean[] sent = {false};
        channel.sendUserMessage(new UserMessageParams(text), (m, e) -> sent[0] = e == null);
        await(() -> sent[0]);
    }

    private static Fragment shown(Activity activity) {
        return ((GroupChannelActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container_group_channel);
    }

    private static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The home's chat button opens the channel list: my channels, latest message first; a tap opens the chat. */
    @Test
    public void channelListShowsChannelsByLastMessageAndOpensOne() throws Exception {
        GroupChannel older = create("Older", "bob");
        GroupChannel newer = create("Newer", "carol");
        say(newer, "one");
        say(older, "two");
        say(newer, "three");
        Activity screen = launch(GroupChannelActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.recycler_group_channel_list);
        await(() -> texts(list, R.id.text_group_channel_list_topic).size() == 2);
        assertEquals(Arrays.asList("Newer", "Older"), texts(list, R.id.text_group_channel_list_topic));
        assertEquals(Arrays.asList("three", "two"), texts(list, R.id.text_group_channel_list_message));
        list.getChildAt(1).performClick();
        await(() -> shown(screen) instanceof GroupChatFragment);
        assertEquals(older.getUrl(), ((GroupChatFragment) shown(screen)).channelUrl);
    }

    /** Create: the users come from the backend; two picked ones make a channel whose chat the list opens. */
    @Test
    public void creatingAChannelWithTwoUsersOpensItsChat() throws Exception {
        Activity screen = launch(GroupChannelActivity.class, new Intent());
        tap(screen.findViewById(R.id.iv_create_chat));
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CreateGroupChannelActivity create = launch(CreateGroupChannelActivity.class, intent);
        RecyclerView users = create.findViewById(R.id.recycler_select_user);
        await(() -> texts(users, R.id.text_selectable_user_list_nickname).size() == 4);
        assertEquals(Arrays.asList("Ana Lopez", "Ben Okafor", "Cara Ruiz", "Dan Weiss"), texts(users, R.id.text_selectable_user_list_nickname));
        users.getChildAt(1).performClick();
        users.getChildAt(2).performClick();
        create.binding.toolbar.rightText.performClick();
        await(create::isFinishing);
        Intent result = shadowOf(create).getResultIntent();
        GroupChannel[] made = new GroupChannel[1];
        GroupChannel.getChannel(result.getStringExtra("EXTRA_NEW_CHANNEL_URL"), (c, e) -> made[0] = c);
        await(() -> made[0] != null);
        assertEquals(3, made[0].getMemberCount());
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, result);
        await(() -> shown(screen) instanceof GroupChatFragment);
        assertEquals(made[0].getUrl(), ((GroupChatFragment) shown(screen)).channelUrl);
    }

    /** A task's chat or a chat push opens the chat of a channel url; a text sent shows in it and reaches the channel. */
    @Test
    public void sendingATextShowsItInTheChat() throws Exception {
        GroupChannel channel = create("Task 7", "bob");
        Activity screen = launch(GroupChannelActivity.class, new Intent().putExtra("channelUrl", channel.getUrl()));
        GroupChatFragment chat = (GroupChatFragment) shown(screen);
        await(() -> chat.channel != null);
        chat.binding.messageInput.setText("hello");
        chat.binding.sendButton.performClick();
        await(() -> channel.getLastMessage() != null && chat.adapter.getItemCount() == 1
                && chat.adapter.getMessageAt(0).getSendingStatus() == BaseMessage.SendingStatus.SUCCEEDED);
        assertEquals("hello", channel.getLastMessage().getMessage());
        assertTrue(texts(chat.binding.messageList, R.id.text_group_chat_message).contains("hello"));
    }

    private Activity openChat(GroupChannel channel) throws Exception {
        Activity screen = launch(GroupChannelActivity.class, new Intent().putExtra("channelUrl", channel.getUrl()));
        await(() -> ((GroupChatFragment) shown(screen)).channel != null);
        return screen;
    }

    /** The chat's menu: invite a user picked from the backend's list, then the member list shows the members' names. */
    @Test
    public void invitingAUserMakesHimAMemberShownInTheMemberList() throws Exception {
        GroupChannel channel = create("Crew", "u-ben");
        Activity screen = openChat(channel);
        shadowOf(screen).clickMenuItem(R.id.action_group_channel_invite);
        InviteMemberActivity invite = launch(InviteMemberActivity.class, shadowOf(screen).getNextStartedActivity());
        RecyclerView users = invite.findViewById(R.id.recycler_invite_member);
        await(() -> texts(users, R.id.text_selectable_user_list_nickname).size() == 4);
        users.getChildAt(2).performClick();
        tap(invite.binding.toolbar.rightText);
        await(invite::isFinishing);
        assertEquals(3, channel.getMemberCount());
        shadowOf(screen).clickMenuItem(R.id.action_group_channel_view_members);
        MemberListActivity members = launch(MemberListActivity.class, shadowOf(screen).getNextStartedActivity());
        RecyclerView list = members.findViewById(R.id.recycler_member_list);
        await(() -> texts(list, R.id.text_user_list_nickname).size() == 2);
        assertEquals(Arrays.asList("Ben Okafor", "Cara Ruiz"), texts(list, R.id.text_user_list_nickname));
    }

    /** A tapped photo or video of the chat, once downloaded, opens in the photo viewer or the video player. */
    @Test
    public void tappedPhotoAndVideoOpenInTheirViewers() throws Exception {
        GroupChannel channel = create("Media", "u-ben");
        File media = new File(RuntimeEnvironment.getApplication().getFilesDir(), "zmedia");
        media.mkdirs();
        for (String name : new String[]{"site.png", "walk.mp4"}) {
            File file = new File(media, name);
            try (FileOutputStream out = new FileOutputStream(file)) { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); }
            boolean[] sent = {false};
            channel.sendFileMessage(file, name, name.endsWith("png") ? "image/png" : "video/mp4", 3, "", null, null, (m, e) -> sent[0] = e == null);
            await(() -> sent[0]);
        }
        Activity screen = openChat(channel);
        RecyclerView messages = ((GroupChatFragment) shown(screen)).binding.messageList;
        await(() -> texts(messages, R.id.text_group_chat_time).size() == 2);
        tap(messages.getChildAt(0));
        Intent first = shadowOf(screen).getNextStartedActivity();
        tap(messages.getChildAt(1));
        Intent second = shadowOf(screen).getNextStartedActivity();
        boolean photoFirst = first.getComponent().getClassName().equals(PhotoViewerActivity.class.getName());
        Intent photo = photoFirst ? first : second, video = photoFirst ? second : first;
        assertEquals(MediaPlayerActivity.class.getName(), video.getComponent().getClassName());
        ImageView shown = launch(PhotoViewerActivity.class, photo).findViewById(R.id.photo_view);
        assertTrue(shown.getDrawable() != null);
        assertEquals(new File(media, "walk.mp4").getPath(), video.getStringExtra("videoUrl"));
        launch(MediaPlayerActivity.class, video);
    }

    /** A task's chat button: the task's channel doesn't exist yet, so it is made with the task's details as its first message, then opened. */
    @Test
    public void aTasksChatButtonMakesTheTaskChannelAndOpensIt() throws Exception {
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).get();
        String url = "task-" + me;
        task.openChat(new Gson().fromJson("{channelUrl:'" + url + "',channelName:'Task 7',isPublic:true,msgTitle:'Task',"
                + "message:[{colName:'Site',colValue:'North'}]}", PageHeaderChatButtonModel.class));
        await(() -> shadowOf(task).peekNextStartedActivity() != null);
        Intent intent = shadowOf(task).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("channelUrl"));
        Activity screen = launch(GroupChannelActivity.class, intent);
        GroupChatFragment chat = (GroupChatFragment) shown(screen);
        await(() -> texts(chat.binding.messageList, R.id.text_group_chat_message).contains("Site : North"));
        assertEquals("Task 7", chat.channel.getName());
    }

    /** ChatSwipeHelper: a channel row swiped left shows its buttons; tapping mute turns the channel's push off. */
    @Test
    public void swipingAChannelAndTappingMuteTurnsItsPushOff() throws Exception {
        GroupChannel channel = create("Noisy", "u-ben");
        say(channel, "hi");
        Activity screen = launch(GroupChannelActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.recycler_group_channel_list);
        await(() -> texts(list, R.id.text_group_channel_list_topic).size() == 1);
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
        await(() -> !channel.isPushEnabled());
    }
}

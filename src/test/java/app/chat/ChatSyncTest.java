package app.chat;

import static app.SignIn.await;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.SignIn;
import app.channel.list.ChannelListCache;
import app.channel.list.ChannelManager;
import app.channel.list.MessageFilter;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelParams;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;
import com.sendbird.syncmanager.FailedMessageEventActionReason;
import com.sendbird.syncmanager.MessageCollection;
import com.sendbird.syncmanager.MessageEventAction;
import com.sendbird.syncmanager.PmManager;
import com.sendbird.syncmanager.SendBirdSyncManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sendbird.sync.callback.MessageEventHandler;
import sendbird.sync.callback.ResultHandler;

/**
 * The chat as the group chat and channel list screens drive it: SDK stand-in, sync manager,
 * collections. Ana signs in (the app connects the chat and sets the sync manager up); Ben made the
 * channel "team" with her.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSyncTest {
    private final List<String> events = new ArrayList<>();
    private MessageCollection collection;
    private GroupChannel channel;
    private String me;

    /** Ana signed in; the channel opened as the group chat does. */
    @Before
    public void logIn() throws Exception {
        SignIn.startBackend();
        SignIn.signIn("ana@acme.org", "Secret#123");
        assertTrue(await(() -> SendBird.getConnectionState() == SendBird.ConnectionState.OPEN
                && SendBirdSyncManager.instance != null && SendBirdSyncManager.getInstance().getUserId() != null));
        me = SendBird.getCurrentUser().getUserId();
        channel = SendBird.createChannelAs("u-ben", "team", Collections.singletonList(me));
        collection = new MessageCollection(channel, new MessageFilter(BaseChannel.MessageTypeFilter.ALL, null, null), Long.MAX_VALUE);
        collection.setListener(new MessageEventHandler() {
            public void onMessageEvent(MessageCollection c, List<BaseMessage> list, MessageEventAction action) { log("msg", list, action); }
            public void onFailedMessageEvent(MessageCollection c, List<BaseMessage> list, MessageEventAction action, FailedMessageEventActionReason reason) { log("failed " + reason, list, action); }
            public void onNewMessage(MessageCollection c, BaseMessage message) { log("updated", Collections.singletonList(message), MessageEventAction.UPDATE); }
            public void onPendingMessageEvent(MessageCollection c, List<BaseMessage> list, MessageEventAction action) { log("pending", list, action); }
            public void onSucceededMessageEvent(MessageCollection c, List<BaseMessage> list, MessageEventAction action) { log("sent", list, action); }
        });
        final boolean[] loaded = {false};
        collection.fetchMessages(MessageCollection.Direction.PREVIOUS, new ResultHandler() {
            public void onResult(boolean hasMore, SendBirdException e) { loaded[0] = e == null; }
        });
        assertTrue(await(() -> loaded[0]));
    }

    @After
    public void stop() throws Exception {
        collection.setListener(null);
        collection.remove();
        SignIn.stopBackend();
    }

    private GroupChannel create(String name, String... userIds) throws Exception {
        final GroupChannel[] out = new GroupChannel[1];
        GroupChannel.createChannel(new GroupChannelParams().addUserIds(Arrays.asList(userIds)).setName(name).setDistinct(false),
                new GroupChannel.GroupChannelCreateHandler() {
                    public void onResult(GroupChannel c, SendBirdException e) { out[0] = c; }
                });
        assertTrue(await(() -> out[0] != null));
        return out[0];
    }

    private synchronized void log(String kind, List<BaseMessage> list, MessageEventAction action) {
        for (BaseMessage m : list) events.add(kind + " " + action + " " + m.getMessage() + " " + m.getSendingStatus());
    }

    private synchronized boolean logged(String event) { return events.contains(event); }

    /** GroupChatFragment.sendUserMessage: send, append the pending message, hand the result back. */
    private UserMessage send(UserMessageParams params) {
        UserMessage pending = channel.sendUserMessage(params, new BaseChannel.SendUserMessageHandler() {
            public void onSent(UserMessage m, SendBirdException e) { collection.handleSendMessageResponse(m, e); }
        });
        collection.appendMessage(pending);
        return pending;
    }

    @Test
    public void sendsTextWithMentionAndFileThenEditsAndDeletes() throws Exception {
        send(new UserMessageParams("hi @Ben").setMentionedUserIds(Collections.singletonList("u-ben")));
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[]{1, 2, 3}); }
        FileMessage pendingFile = channel.sendFileMessage(file, "photo.png", "image/png", 3, "", null,
                Collections.singletonList(new FileMessage.ThumbnailSize(240, 240)), new BaseChannel.SendFileMessageHandler() {
                    public void onSent(FileMessage m, SendBirdException e) { collection.handleSendMessageResponse(m, e); }
                });
        collection.appendMessage(pendingFile);
        assertEquals(BaseMessage.SendingStatus.PENDING, pendingFile.getSendingStatus());
        assertTrue(events.toString(), await(() -> logged("sent INSERT hi @Ben SUCCEEDED") && collection.getAllMessages().size() == 2));
        assertTrue(events.toString(), logged("pending INSERT hi @Ben PENDING"));
        List<BaseMessage> all = collection.getAllMessages();
        assertEquals("hi @Ben", all.get(0).getMessage());
        assertEquals("u-ben", all.get(0).getMentionedUsers().get(0).getUserId());
        assertTrue(all.get(1) instanceof FileMessage);
        for (BaseMessage m : all) assertEquals(BaseMessage.SendingStatus.SUCCEEDED, m.getSendingStatus());

        final BaseMessage text = all.get(0);
        channel.updateUserMessage(text.getMessageId(), new UserMessageParams("edited"), new BaseChannel.UpdateUserMessageHandler() {
            public void onUpdated(UserMessage m, SendBirdException e) { collection.updateMessage(m); }
        });
        assertTrue(await(() -> "edited".equals(collection.getAllMessages().get(0).getMessage())));
        channel.deleteMessage(text, new BaseChannel.DeleteMessageHandler() {
            public void onResult(SendBirdException e) { collection.deleteMessage(text); }
        });
        assertTrue(await(() -> collection.getAllMessages().size() == 1));
        assertTrue(collection.getAllMessages().get(0) instanceof FileMessage);
    }

    @Test
    public void sendWhileDisconnectedFailsAndIsResent() throws Exception {
        SendBird.disconnect(null);
        send(new UserMessageParams("offline"));
        assertTrue(events.toString(), await(() -> logged("failed NONE INSERT offline FAILED")));
        SendBird.connect(me, "token", null);
        assertTrue(events.toString(), await(() -> collection.getAllMessages().size() == 1));
        assertEquals(BaseMessage.SendingStatus.SUCCEEDED, collection.getAllMessages().get(0).getSendingStatus());
    }

    /**
     * A message still on its way when a sync ends that found no message on the server (the sync
     * asked before the message got there) is not taken for failed and resent: it is sent once.
     */
    @Test
    public void aMessageOnItsWayWhenASyncEndsIsSentOnce() throws Exception {
        send(new UserMessageParams("first")); // the service answers on the main looper, which waits
        collection.notifyTimestampSynced(Long.MAX_VALUE, PmManager.SyncFinished.BOTH); // as the synchronizer tells an empty answer
        Thread.sleep(500); // the sync layer's threads work meanwhile
        assertTrue(events.toString(), await(() -> logged("sent INSERT first SUCCEEDED")));
        await(() -> false);
        assertFalse(events.toString(), events.toString().contains("failed"));
        List<String> stored = new ArrayList<>();
        channel.getPreviousMessagesByTimestamp(Long.MAX_VALUE, true, 10, false, BaseChannel.MessageTypeFilter.ALL, null, null, false,
                (list, e) -> { for (BaseMessage m : list) stored.add(m.getMessage()); });
        assertTrue(await(() -> !stored.isEmpty()));
        assertEquals(Collections.singletonList("first"), stored);
        assertEquals(1, collection.getAllMessages().size());
    }

    @Test
    public void channelListOrdersByLastMessageAndDropsALeftChannel() throws Exception {
        GroupChannel other = create("other", "u-cara");
        send(new UserMessageParams("first"));
        other.sendUserMessage(new UserMessageParams("second"), null);
        assertTrue(await(() -> other.getLastMessage() != null && channel.getLastMessage() != null));
        final ChannelListCache cache = new ChannelListCache(GroupChannel.createMyGroupChannelListQuery());
        final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
        cache.setListener((c, list, action) -> { for (GroupChannel g : list) actions.add(action + " " + g.getName()); });
        cache.fetch(null);
        assertTrue(await(() -> cache.channels.size() == 2));
        assertEquals(Arrays.asList("other", "team"), Arrays.asList(cache.channels.get(0).getName(), cache.channels.get(1).getName()));
        send(new UserMessageParams("third"));
        assertTrue(await(() -> cache.channels.get(0).getUrl().equals(channel.getUrl())));
        channel.leave(null);
        assertTrue(actions.toString(), await(() -> actions.contains("REMOVE team") && cache.channels.size() == 1));
    }

    /**
     * Ben writes into the oldest chat as the list loads (his message reaches the device with the
     * answer to the list's page query): that chat goes to the top and every other chat stays.
     */
    @Test
    public void aMessageToTheOldestChatWhileTheListLoadsKeepsEveryChat() throws Exception {
        List<String> names = Arrays.asList("silo", "yard", "gate", "dock", "mill", "barn");
        List<GroupChannel> chats = new ArrayList<>();
        for (String name : names) {
            chats.add(SendBird.createChannelAs("u-ben", name, Collections.singletonList(me)));
            SendBird.sendUserMessageAs("u-ben", chats.get(chats.size() - 1).getUrl(), "hi", null);
        }
        assertTrue(await(() -> ChannelManager.getInstance().getSession().getChannels().stream().filter(c -> c.getLastMessage() != null).count() == 6));
        SendBird.sendUserMessageAs("u-ben", chats.get(0).getUrl(), "late", null); // on the main looper, before the page query's answer
        final ChannelListCache cache = new ChannelListCache(GroupChannel.createMyGroupChannelListQuery());
        cache.fetch(null);
        for (int i = 0; i < 100 && cache.channels.size() < 6; i++) Thread.sleep(20); // the stored chats are in, the main looper still waits
        List<String> expected = Arrays.asList("silo", "barn", "mill", "dock", "gate", "yard");
        assertTrue(await(() -> expected.equals(names(cache))));
        Thread.sleep(500); // the sync layer's threads work meanwhile
        assertEquals(expected, names(cache));
    }

    private static List<String> names(ChannelListCache cache) {
        List<String> listed = new ArrayList<>();
        for (GroupChannel c : new ArrayList<>(cache.channels)) listed.add(c.getName());
        return listed;
    }

    /** ChannelEnterListener sets the sync manager up when getInstance fails with exactly this text. */
    @Test
    public void syncManagerBeforeSetupFailsWithTheTextTheChatScreenChecks() {
        SendBirdSyncManager instance = SendBirdSyncManager.instance;
        SendBirdSyncManager.instance = null;
        try {
            SendBirdSyncManager.getInstance();
            fail();
        } catch (RuntimeException e) {
            assertEquals("SendBirdSyncManager.setup() not called.", e.getMessage());
        } finally {
            SendBirdSyncManager.instance = instance;
        }
    }

    /**
     * The group chat left before its channel loaded, the sync manager not set up yet: ChannelEnterListener
     * sets it up with the gone screen's null context, which fails without a crash.
     */
    @Test
    public void syncManagerSetupWithoutAContextBeforeTheFirstSetupFailsWithoutACrash() {
        SendBirdSyncManager instance = SendBirdSyncManager.instance;
        SendBirdSyncManager.instance = null;
        try {
            SyncManagerUtil.setupSyncManager(null);
            shadowOf(Looper.getMainLooper()).idle(); // the setup's error is told on the main thread
            assertNull(SendBirdSyncManager.instance);
        } finally {
            SendBirdSyncManager.instance = instance;
        }
    }
}

/*
 * Feeds a RecyclerView with a group chat, putting the pendingMessages rows ahead of the confirmed
 * messages list, so adapter position p reads pendingMessages first and then messages at p minus
 * the pending count. getItemViewType picks one of eleven row kinds from the message's custom type,
 * its class, the lowercased MIME prefix and whether the sender id equals the current chat user's.
 * onCreateViewHolder inflates the layout for that kind. onBindViewHolder works out the
 * date-separator and same-sender grouping flags by looking at the next row, then passes them to
 * that holder's bind. Pending messages and their request-id keys in messageKeys change together
 * under a lock on pendingMessages, while confirmed messages are inserted, updated and removed
 * through SyncManagerUtil lookups. Row clicks go through static dispatch helpers that call the
 * listener only when CommonUtils.isClickAllowed() passes.
 */
package com.alrero.app.ui.adapters.chat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.ui.custom.chat.MessageStatusView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.data.manager.AppDataManager;
import app.chat.DateUtils;
import app.chat.ImageUtils;
import app.chat.SyncManagerUtil;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The numbers serve only as keys shared by getItemViewType, onCreateViewHolder and
   * onBindViewHolder: 10 to 13 are text and map rows, 20 to 25 file rows and 30 admin rows. Adding
   * a kind means adding a case in all three places.
   */
  private static final int VIEW_TYPE_MESSAGE_USER_ME = 10;
  private static final int VIEW_TYPE_MESSAGE_USER_OTHER = 11;
  private static final int VIEW_TYPE_MAP_USER_ME = 12;
  private static final int VIEW_TYPE_MAP_USER_OTHER = 13;
  private static final int VIEW_TYPE_MESSAGE_FILE_ME = 20;
  private static final int VIEW_TYPE_MESSAGE_FILE_OTHER = 21;
  private static final int VIEW_TYPE_MESSAGE_FILE_IMAGE_ME = 22;
  private static final int VIEW_TYPE_MESSAGE_FILE_IMAGE_OTHER = 23;
  private static final int VIEW_TYPE_MESSAGE_FILE_VIDEO_ME = 24;
  private static final int VIEW_TYPE_MESSAGE_FILE_VIDEO_OTHER = 25;
  private static final int VIEW_TYPE_ADMIN = 30;

  /**
   * Reached only through handleUserMessageClick and handleFileMessageClick, so every call has
   * already passed CommonUtils.isClickAllowed().
   */
  public interface MessageClickListener {
    void onUserMessageClick(UserMessage message);

    void onFileMessageClick(FileMessage message);
  }

  /**
   * User-message long clicks also pass the adapter position the row had when it was bound.
   * File-message long clicks pass only the message.
   */
  public interface MessageLongClickListener {
    void onUserMessageLongClick(UserMessage message, int pos);

    void onFileMessageLongClick(FileMessage message);
  }
  /**
   * Request-id keys of messages added through addPendingMessages. hasMessageKey reads the set, and
   * releaseMessageKeys and removePendingMessages take keys out of it. clear() does not empty it.
   */
  public Set<String> messageKeys;
  /**
   * Confirmed messages, shown after every pending row. Changes to this list are not made under the
   * pendingMessages lock.
   */
  public List<BaseMessage> messages;
  /**
   * Shown at the top of the adapter and kept sorted newest first by addPendingMessages. The list
   * object is also the monitor for every change that touches messageKeys together with the pending
   * rows, so it must never be reassigned.
   */
  public final List<BaseMessage> pendingMessages;

  public Context context;
  public GroupChannel channel;
  public MessageClickListener clickListener;
  public MessageLongClickListener longClickListener;

  /**
   * Local uris for file messages, keyed by request id. getFileUri hands them out only while the
   * message has no server id.
   */
  public Hashtable<String, Uri> fileUriCache = new Hashtable<>();

  /**
   * Starts with three empty collections. channel and both listeners stay null until their setters
   * run, and the holders skip wiring a listener that is null.
   */
  public GroupChatAdapter(Context context) {
    this.context = context;
    this.messages = new ArrayList<>();
    this.pendingMessages = new ArrayList<>();
    this.messageKeys = new HashSet<>();
  }

  public void setLongClickListener(MessageLongClickListener longClickListener) {
    this.longClickListener = longClickListener;
  }

  /**
   * Forgets the keys of the given messages but leaves the rows in pendingMessages, so
   * hasMessageKey turns false while those rows stay on screen. Messages without a key are skipped.
   * The full redraw runs after the lock is released.
   */
  public void releaseMessageKeys(List<BaseMessage> messages) {
    synchronized (pendingMessages) {
      Iterator<BaseMessage> iterator = messages.iterator();
      while (iterator.hasNext()) {
        String key = getMessageKey(iterator.next());
        if (key.isEmpty()) {
          continue;
        }

        messageKeys.remove(key);
      }
    }

    notifyDataSetChanged();
  }

  /**
   * Replaces in place each message that SyncManagerUtil.indexOfMessage finds in messages. Messages
   * it does not find are dropped, not added. The refreshed position is shifted past the pending
   * rows: with 2 pending rows, a match at index 4 refreshes position 6.
   */
  public void updateMessages(List<BaseMessage> updateMessages) {
    Iterator<BaseMessage> iterator = updateMessages.iterator();
    while (iterator.hasNext()) {
      BaseMessage message = iterator.next();
      int index = SyncManagerUtil.indexOfMessage(messages, message);
      if (index != -1) {
        messages.set(index, message);
        notifyItemChanged(index + pendingMessages.size());
      }
    }
  }

  /**
   * Keyed by getRequestId(), the same key getFileUri reads. Hashtable throws NullPointerException on a null
   * key or value, so a null uri cannot be cached.
   */
  public void cacheFileUri(FileMessage message, Uri uri) {
    fileUriCache.put(message.getRequestId(), uri);
  }

  /**
   * Empties both row lists but not messageKeys or fileUriCache, so hasMessageKey can still be true
   * for a message that is no longer shown.
   */
  public void clear() {
    messages.clear();
    pendingMessages.clear();

    notifyDataSetChanged();
  }

  // Check if the message is already exist using pending ID.
  public boolean hasPendingDuplicate(BaseMessage message) {
    // With no pending rows nothing can match, so the loop is skipped.
    if (pendingMessages.isEmpty()) {
      return false;
    }

    // A match needs both messages to be the same subclass (UserMessage or FileMessage) with equal
    // getRequestId(). Any other type never counts as a duplicate.
    for (BaseMessage pending : pendingMessages) {
      if (message instanceof UserMessage && pending instanceof UserMessage) {
        if (((UserMessage) message).getRequestId().equals(((UserMessage) pending).getRequestId())) {
          return true;
        }
      } else if (message instanceof FileMessage && pending instanceof FileMessage) {
        if (((FileMessage) message).getRequestId().equals(((FileMessage) pending).getRequestId())) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public int getItemCount() {
    // Pending rows count first, so with 3 pending and 10 confirmed messages positions 0 to 2 are
    // pending and 3 to 12 are confirmed.
    return messages.size() + pendingMessages.size();
  }

  @Override
  public int getItemViewType(int position) {
    // getMessageAt returns null only for a position outside 0 to getItemCount()-1, and the calls
    // that follow assume a non-null message.
    BaseMessage message = getMessageAt(position);

    // The LOCATION check runs before any instanceof test and casts straight to UserMessage. A
    // message whose getCustomType() is "LOCATION" must therefore be a UserMessage. The match is exact and
    // case-sensitive.
    if (message.getCustomType() != null && message.getCustomType().equals("LOCATION")) {
      // If the sender is current user
      if (((UserMessage) message).getSender().getUserId().equals(AppDataManager.getInstance().getChatUser().getUserId())) {
        // Decided by comparing the sender's getUserId() with the current chat user's id from
        // AppDataManager. The same comparison decides "me" versus "other" in every branch below.
        return VIEW_TYPE_MAP_USER_ME;
      } else {
        return VIEW_TYPE_MAP_USER_OTHER;
      }
    } else if (message.getCustomType() != null && message.getCustomType().equals("ADMIN")) {
      // A custom type of "ADMIN" (exact case) wins over the message's class, so a UserMessage or
      // FileMessage with that custom type is also drawn as an admin row.
      return VIEW_TYPE_ADMIN;
    } else if (message instanceof UserMessage) {
      if (((UserMessage) message).getSender().getUserId().equals(AppDataManager.getInstance().getChatUser().getUserId())) {
        return VIEW_TYPE_MESSAGE_USER_ME;
      } else {
        return VIEW_TYPE_MESSAGE_USER_OTHER;
      }
    } else if (message instanceof FileMessage) {
      FileMessage fileMessage = (FileMessage) message;
      // The type is lowercased before the prefix test. "image/png" and "IMAGE/GIF" become image
      // rows, "video/mp4" a video row, and anything else, such as "application/pdf", a plain file
      // row.
      if (fileMessage.getType().toLowerCase().startsWith("image")) {
        // If the sender is current user
        if (fileMessage.getSender().getUserId().equals(AppDataManager.getInstance().getChatUser().getUserId())) {
          return VIEW_TYPE_MESSAGE_FILE_IMAGE_ME;
        } else {
          return VIEW_TYPE_MESSAGE_FILE_IMAGE_OTHER;
        }
      } else if (fileMessage.getType().toLowerCase().startsWith("video")) {
        // If the sender is current user
        if (fileMessage.getSender().getUserId().equals(AppDataManager.getInstance().getChatUser().getUserId())) {
          return VIEW_TYPE_MESSAGE_FILE_VIDEO_ME;
        } else {
          return VIEW_TYPE_MESSAGE_FILE_VIDEO_OTHER;
        }
      } else {
        // If the sender is current user
        if (fileMessage.getSender().getUserId().equals(AppDataManager.getInstance().getChatUser().getUserId())) {
          return VIEW_TYPE_MESSAGE_FILE_ME;
        } else {
          return VIEW_TYPE_MESSAGE_FILE_OTHER;
        }
      }
    } else if (message instanceof AdminMessage) {
      // An AdminMessage without the "ADMIN" custom type also lands on the admin row.
      // AdminViewHolder then draws it centered with no title.
      return VIEW_TYPE_ADMIN;
    }

    // -1 is returned when the message fits none of the branches, and it matches none of the
    // VIEW_TYPE constants.
    return -1;
  }

  public final BaseMessage getMessageAt(int position) {
    // Position 0 is the newest pending message. With 2 pending rows, position 5 maps to
    // messages.get(3).
    if (position < pendingMessages.size()) {
      return pendingMessages.get(position);
    } else if (position < pendingMessages.size() + messages.size()) {
      return messages.get(position - pendingMessages.size());
    }

    return null;
  }

  /**
   * Only UserMessage and FileMessage have a key (getRequestId()). Every other type maps to "", which callers
   * treat as "no key".
   */
  public final String getMessageKey(BaseMessage message) {
    if (message instanceof UserMessage) {
      return ((UserMessage) message).getRequestId();
    } else if (message instanceof FileMessage) {
      return ((FileMessage) message).getRequestId();
    }

    return "";
  }

  /**
   * Returns null unless isTempMessage is true and the message is a FileMessage with a cached uri.
   */
  public Uri getFileUri(BaseMessage message) {
    // A message that already has a server id gets null even if a uri was cached for its request
    // id. The pending image and video rows then load from server thumbnails or the file URL
    // instead.
    if (!isTempMessage(message)) return null;
    if (!(message instanceof FileMessage)) return null;

    return fileUriCache.get(((FileMessage) message).getRequestId());
  }

  /**
   * Searches only `messages`, comparing getCreatedAt() with the argument. A hit is shifted by the pending
   * count: with 3 pending, index 2 becomes position 5.
   */
  public int findPositionByTimestamp(long timestamp) {
    for (int i = 0; i < messages.size(); i++) {
      if (messages.get(i).getCreatedAt() == timestamp) {
        return i + pendingMessages.size();
      }
    }
    // With no match it returns 0, which is also the position of the first row.
    return 0;
  }

  /**
   * Adds keyed messages to both messageKeys and pendingMessages under one lock, then re-sorts the
   * whole pending list so old and new entries interleave by getCreatedAt().
   */
  public void addPendingMessages(List<BaseMessage> messages) {
    synchronized (pendingMessages) {

      // The key check and both additions run under the same lock that releaseMessageKeys and
      // removePendingMessages take, so the key set and the pending rows change together.
      for (BaseMessage message : messages) {
        String key = getMessageKey(message);
        // A message without a key is not added to pendingMessages either, so it never appears as a
        // pending row.
        if (key.isEmpty()) continue;

        // A key that is already present leaves the set unchanged, but the message is still
        // appended below, so pendingMessages can hold the same message twice.
        messageKeys.add(key);

        pendingMessages.add(message);
      }

      // Newest first.
      Collections.sort(pendingMessages, new Comparator<BaseMessage>() {
        @Override
        public int compare(BaseMessage o1, BaseMessage o2) {
          long t1 = o1.getCreatedAt();
          long t2 = o2.getCreatedAt();
          // Descending by getCreatedAt(), using explicit comparisons rather than subtraction, so large
          // getCreatedAt() gaps cannot overflow into a wrong sign. Equal values return 0, and Collections.sort is
          // stable, so ties keep insertion order.
          return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
        }
      });
    }

    // A full redraw, because the re-sort can move every pending row and shifts every confirmed row
    // behind it.
    notifyDataSetChanged();
  }

  public void insertMessages(List<BaseMessage> messages) {
    for (BaseMessage message : messages) {
      // Each message goes in at the index SyncManagerUtil.findMessageInsertIndex computes against
      // the list as it stands, so later messages in the batch see the earlier inserts.
      int index = SyncManagerUtil.findMessageInsertIndex(this.messages, message);
      this.messages.add(index, message);
    }

    // Inserted rows shift the positions of everything after them, so the whole list is redrawn
    // rather than single items.
    notifyDataSetChanged();
  }

  public void setChannel(GroupChannel channel) {
    // The bind methods pass the channel on to the status views, and refreshChannel uses it to mark
    // messages as read.
    this.channel = channel;
  }

  public void setClickListener(MessageClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Defaults for a row that is the last one or begins a new run: no grouping with the next row.
    Boolean isContinuous = false;

    BaseMessage message = getMessageAt(position);

    Boolean hasSeparator = false;
    // Every row except the last compares itself with the row at position + 1. With 4 rows,
    // positions 0 to 2 look ahead and position 3 falls to the else-if.
    if (position < messages.size() + pendingMessages.size() - 1) {
      BaseMessage nextMessage = getMessageAt(position + 1);

      // The ADMIN test here ignores case, and a null getCustomType() counts as not admin. A day change or an
      // admin next row sets hasSeparator instead of isContinuous.
      if (DateUtils.isSameDay(message.getCreatedAt(), nextMessage.getCreatedAt()) && (nextMessage.getCustomType() == null || !nextMessage.getCustomType().equalsIgnoreCase("ADMIN"))) {
        // isSameSender is given the next row as its second argument. When both rows share a
        // sender, this row hides its padding, and on "other" rows it also hides the avatar and
        // nickname.
        isContinuous = isSameSender(message, nextMessage);
      } else {
        hasSeparator = true;
      }
    } else if (position == messages.size() + pendingMessages.size() - 1) {
      // The last row always shows its date separator.
      hasSeparator = true;
    }

    // isPending is isTempMessage's result (getMessageId() == 0). fileUri is non-null only when that is also
    // true. Only image and video rows sent by the current user use the pair.
    final boolean isPending = isTempMessage(message);
    final Uri fileUri = getFileUri(message);

    // The switch uses the holder's own view type, which RecyclerView set from getItemViewType when
    // the holder was created. Each cast relies on onCreateViewHolder having built the matching
    // class.
    switch (holder.getItemViewType()) {

      // "Me" holders take (isContinuous, hasSeparator) while "other" holders take (hasSeparator,
      // isContinuous). Swapping the two booleans still compiles but mixes up the grouping and the
      // separator.
      case VIEW_TYPE_MESSAGE_USER_ME:
        ((UserMeViewHolder) holder).bind(context, (UserMessage) message, channel, isContinuous, hasSeparator, clickListener, longClickListener, position);
        break;
      case VIEW_TYPE_MESSAGE_USER_OTHER:
        ((UserOtherViewHolder) holder).bind(context, (UserMessage) message, channel, hasSeparator, isContinuous, clickListener, longClickListener, position);
        break;
      case VIEW_TYPE_MAP_USER_ME:
        ((MapMeViewHolder) holder).bind(context, (UserMessage) message, channel, isContinuous, hasSeparator, clickListener, longClickListener, position);
        break;
      case VIEW_TYPE_MAP_USER_OTHER:
        ((MapOtherViewHolder) holder).bind(context, (UserMessage) message, channel, hasSeparator, isContinuous, clickListener, longClickListener, position);
        break;
      // Only these two holders receive isPending and fileUri, so only they can show a local file
      // while the message has no server id.
      case VIEW_TYPE_MESSAGE_FILE_IMAGE_ME:
        ((FileImageMeViewHolder) holder).bind(context, (FileMessage) message, channel, isContinuous, hasSeparator, isPending, fileUri, clickListener, longClickListener);
        break;
      case VIEW_TYPE_MESSAGE_FILE_VIDEO_ME:
        ((FileVideoMeViewHolder) holder).bind(context, (FileMessage) message, channel, isContinuous, hasSeparator, isPending, fileUri, clickListener, longClickListener);
        break;
      case VIEW_TYPE_MESSAGE_FILE_IMAGE_OTHER:
        ((FileImageOtherViewHolder) holder).bind(context, (FileMessage) message, channel, hasSeparator, isContinuous, clickListener, longClickListener);
        break;
      case VIEW_TYPE_MESSAGE_FILE_VIDEO_OTHER:
        ((FileVideoOtherViewHolder) holder).bind(context, (FileMessage) message, channel, hasSeparator, isContinuous, clickListener, longClickListener);
        break;
      // The plain file holders get no long-click argument. FileMeViewHolder reads the adapter's
      // longClickListener field itself, and FileOtherViewHolder sets no long-click listener.
      case VIEW_TYPE_MESSAGE_FILE_ME:
        ((FileMeViewHolder) holder).bind(context, (FileMessage) message, channel, isContinuous, hasSeparator, clickListener);
        break;
      case VIEW_TYPE_MESSAGE_FILE_OTHER:
        ((FileOtherViewHolder) holder).bind(context, (FileMessage) message, channel, hasSeparator, isContinuous, clickListener);
        break;
      case VIEW_TYPE_ADMIN:
        // Admin rows are bound inside a try. An exception from AdminViewHolder.bind (such as a
        // null getCustomType()) is logged with the adapter's name as the %s argument instead of escaping
        // onBindViewHolder.
        try {
          ((AdminViewHolder) holder).bind(context, message, channel, hasSeparator);
        } catch (Exception e) {
          Timber.e("%s : Error : " + e.toString(), "GroupChatAdapter");
        }
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;

    // Each case inflates with attachToRoot false, because RecyclerView attaches item views itself.
    // A view type outside these cases, such as -1, returns null.
    switch (viewType) {

      case VIEW_TYPE_MESSAGE_USER_ME:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_user_me, parent, false);
        return new UserMeViewHolder(view);
      case VIEW_TYPE_MAP_USER_ME:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_map_me, parent, false);
        return new MapMeViewHolder(view);
      case VIEW_TYPE_MESSAGE_USER_OTHER:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_user_other, parent, false);
        return new UserOtherViewHolder(view);
      case VIEW_TYPE_MAP_USER_OTHER:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_map_other, parent, false);
        return new MapOtherViewHolder(view);
      case VIEW_TYPE_MESSAGE_FILE_IMAGE_ME:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_file_image_me, parent, false);
        return new FileImageMeViewHolder(view);
      case VIEW_TYPE_MESSAGE_FILE_VIDEO_ME:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_file_video_me, parent, false);
        return new FileVideoMeViewHolder(view);
      case VIEW_TYPE_MESSAGE_FILE_IMAGE_OTHER:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_file_image_other, parent, false);
        return new FileImageOtherViewHolder(view);
      case VIEW_TYPE_MESSAGE_FILE_VIDEO_OTHER:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_file_video_other, parent, false);
        return new FileVideoOtherViewHolder(view);
      case VIEW_TYPE_MESSAGE_FILE_ME:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_file_me, parent, false);
        return new FileMeViewHolder(view);
      case VIEW_TYPE_MESSAGE_FILE_OTHER:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_file_other, parent, false);
        return new FileOtherViewHolder(view);
      case VIEW_TYPE_ADMIN:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_admin, parent, false);
        return new AdminViewHolder(view);
    }

    return null;
  }

  // True when both messages come from the same sender, or both are admin messages.
  public final boolean isSameSender(BaseMessage message, BaseMessage precede) {
    // When called from onBindViewHolder, precede is the row at the next adapter position, not the
    // one above.
    if (message == null || precede == null) {
      return false;
    }
    // Checked before the sender comparison because these messages have no getSender() to compare.
    if (message instanceof AdminMessage && precede instanceof AdminMessage) {
      return true;
    }
    // Mixed user and file pairs are compared too, so a photo next to a text from the same person
    // is grouped with it. An admin message paired with a user or file message falls through to
    // false.
    if (message instanceof UserMessage && precede instanceof UserMessage) {
      User sender1 = ((UserMessage) message).getSender();
      User sender2 = ((UserMessage) precede).getSender();

      // Senders match by getUserId(). A null sender on either side gives false. The same rule applies to
      // every mix of user and file messages below.
      return sender1 != null && sender2 != null && sender1.getUserId().equals(sender2.getUserId());
    } else if (message instanceof UserMessage && precede instanceof FileMessage) {
      User sender1 = ((UserMessage) message).getSender();
      User sender2 = ((FileMessage) precede).getSender();

      return sender1 != null && sender2 != null && sender1.getUserId().equals(sender2.getUserId());
    } else if (message instanceof FileMessage && precede instanceof UserMessage) {
      User sender1 = ((FileMessage) message).getSender();
      User sender2 = ((UserMessage) precede).getSender();

      return sender1 != null && sender2 != null && sender1.getUserId().equals(sender2.getUserId());
    } else if (message instanceof FileMessage && precede instanceof FileMessage) {
      User sender1 = ((FileMessage) message).getSender();
      User sender2 = ((FileMessage) precede).getSender();

      return sender1 != null && sender2 != null && sender1.getUserId().equals(sender2.getUserId());
    }

    return false;
  }

  // [Text Message] Current User
  public static class UserMeViewHolder extends RecyclerView.ViewHolder {
    public TextView messageText;
    public TextView editedText;
    public TextView timeText;
    public TextView dateText;
    public MessageStatusView statusView;
    public LinearLayout dateLayout;
    public View paddingView;

    public UserMeViewHolder(View itemView) {
      super(itemView);

      messageText = itemView.findViewById(R.id.text_group_chat_message);
      editedText = itemView.findViewById(R.id.text_group_chat_edited);
      timeText = itemView.findViewById(R.id.text_group_chat_time);
      dateText = itemView.findViewById(R.id.text_group_chat_date);
      statusView = itemView.findViewById(R.id.message_status_group_chat);
      dateLayout = itemView.findViewById(R.id.dateLayout);
      paddingView = itemView.findViewById(R.id.view_group_chat_padding);
    }

    /**
     * Sets the text, time, edited mark, padding and separator, then wires the listeners. The long
     * click passes the position this row had at bind time, not a value looked up when the click
     * happens.
     */
    public void bind(Context context,
              UserMessage message,
              GroupChannel channel,
              boolean isContinuous,
              boolean hasSeparator,
              MessageClickListener clickListener,
              MessageLongClickListener longClickListener,
              int position) {

      // Span offsets are found in getMessage(), the same string the TextView shows, so the indices line up
      // with the spannable.
      String msgStr = message.getMessage();

      messageText.setText(message.getMessage());

      try {

        // The spannable is built from the plain text just set, so each bind starts from a text
        // with no spans from an earlier message.
        Spannable spannable = new SpannableString(messageText.getText());

        // indexOf finds only the first occurrence of each nickname. A nickname missing from the
        // text is skipped, and one at index 0 is highlighted from the start of the text.
        for (User m : message.getMentionedUsers()) {
          // Example: for the text "hi @Ann" the nickname "Ann" starts at 4, so the span covers 3
          // to 7 and colours "@Ann".
          int start = msgStr.indexOf(m.getNickname());
          if (start < 0) continue;
          // Highlight each mentioned user's nickname together with the character before it.
          spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_color)),
                  Math.max(start - 1, 0), start + m.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // The spanned text replaces the plain text only if the loop finishes. Any exception leaves
        // the plain text in place and is logged.
        messageText.setText(spannable);
      } catch (Exception e) {
        Timber.e(e);
      }

      // Time and date strings both come from getCreatedAt(), so a pending message shows the time
      // it was created locally.
      timeText.setText(DateUtils.formatTime24(message.getCreatedAt()));

      // Edited indicator.
      if (message.getUpdatedAt() > 0) {
        // Any getUpdatedAt() above 0 counts as edited. A message never updated shows no mark.
        editedText.setVisibility(View.VISIBLE);
      } else {
        editedText.setVisibility(View.GONE);
      }

      if (isContinuous) {
        // A row grouped with the next one drops its padding, so bubbles from one sender sit closer
        // together.
        paddingView.setVisibility(View.GONE);
      } else {
        paddingView.setVisibility(View.VISIBLE);
      }

      // Date separator.
      if (hasSeparator) {
        // The separator shows this message's own date, in the row that passed the day-change test
        // in onBindViewHolder.
        dateText.setText(DateUtils.formatDate(message.getCreatedAt()));
        dateLayout.setVisibility(View.VISIBLE);
      } else {
        dateLayout.setVisibility(View.GONE);
      }

      // Click listeners.
      if (clickListener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The listener was checked for null before this handler was set, which
            // handleUserMessageClick relies on.
            dispatchUserMessageClick(clickListener, message);
          }
        });
      }

      if (longClickListener != null) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            // Returning true consumes the long press, so Android does not also deliver a click to
            // the same view.
            longClickListener.onUserMessageLongClick(message, position);
            return true;
          }
        });
      }

      // Called after the text and listeners are set, with the channel the adapter currently holds.
      statusView.setStatus(channel, message);
    }
  }

  // [Map message] Current user
  public static class MapMeViewHolder extends RecyclerView.ViewHolder {
    public TextView messageText;
    public TextView timeText;
    public TextView dateText;
    public MessageStatusView statusView;
    public View paddingView;


    /**
     * Hold the last parsed coordinates. They are rewritten only on binds whose data passes the
     * "::" check.
     */
    public String latitude;
    public String longitude;
    public LinearLayout dateLayout;
    public ImageView mapImage;

    public MapMeViewHolder(View itemView) {
      super(itemView);
      messageText = itemView.findViewById(R.id.text_group_chat_message);
      timeText = itemView.findViewById(R.id.text_group_chat_time);
      dateText = itemView.findViewById(R.id.text_group_chat_date);
      statusView = itemView.findViewById(R.id.message_status_group_chat);
      dateLayout = itemView.findViewById(R.id.dateLayout);
      mapImage = itemView.findViewById(R.id.mapImageMe);
      paddingView = itemView.findViewById(R.id.view_group_chat_padding);
    }

    public void bind(Context context,
              UserMessage message,
              GroupChannel channel,
              boolean isContinuous,
              boolean hasSeparator,
              MessageClickListener clickListener,
              MessageLongClickListener longClickListener,
              int position) {

      //-----------Location-----------//

      if (message.getData() != null && message.getData().split("::").length > 1) {
        // Example: data "48.1::11.5" gives latitude "48.1" and longitude "11.5". Data without "::"
        // splits into one part, so no map is requested at all.
        latitude = message.getData().split("::")[0];
        // getData() is read as "<latitude>::<longitude>". Both parts go into the map center and the
        // marker. This holder has no try, unlike MapOtherViewHolder.
        longitude = message.getData().split("::")[1];
        // Requests a Google Static Maps image with zoom 14, a 500x400 size and one blue marker
        // labelled A on the same point. The key comes from the google_maps_key string resource.
        ImageUtils.loadImage(
                context,
                "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=14&markers=color:blue|label:A|" + latitude + "," + longitude + "&size=500x400&sensor=false&key=" + context.getResources().getString(R.string.google_maps_key),
                mapImage);
      }

      // The message body is set whether or not the location data could be parsed.
      messageText.setText(message.getMessage());

      // Time
      timeText.setText(DateUtils.formatTime24(message.getCreatedAt()));

      if (isContinuous) {
        paddingView.setVisibility(View.GONE);
      } else {
        paddingView.setVisibility(View.VISIBLE);
      }

      // Date separator.
      if (hasSeparator) {
        dateText.setText(DateUtils.formatDate(message.getCreatedAt()));
        dateLayout.setVisibility(View.VISIBLE);
      } else {
        dateLayout.setVisibility(View.GONE);
      }

      // Click listeners.
      if (clickListener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dispatchUserMessageClick(clickListener, message);
          }
        });
      }

      if (longClickListener != null) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            longClickListener.onUserMessageLongClick(message, position);
            return true;
          }
        });
      }

      statusView.setStatus(channel, message);
    }
  }

  // [Text Message] Other User
  public static class UserOtherViewHolder extends RecyclerView.ViewHolder {
    public TextView messageText;
    public TextView editedText;
    public TextView timeText;
    public TextView nicknameText;
    public TextView dateText;
    public View paddingView;
    public CircleImageView profileImage;
    public LinearLayout dateLayout;

    public UserOtherViewHolder(View itemView) {
      super(itemView);

      messageText = itemView.findViewById(R.id.text_group_chat_message);
      editedText = itemView.findViewById(R.id.text_group_chat_edited);
      timeText = itemView.findViewById(R.id.text_group_chat_time);
      nicknameText = itemView.findViewById(R.id.text_group_chat_nickname);
      profileImage = itemView.findViewById(R.id.image_group_chat_profile);
      dateText = itemView.findViewById(R.id.text_group_chat_date);
      dateLayout = itemView.findViewById(R.id.dateLayout);
      paddingView = itemView.findViewById(R.id.view_group_chat_padding);
    }

    public void bind(Context context,
              UserMessage message,
              GroupChannel channel,
              boolean hasSeparator,
              boolean isContinuous,
              MessageClickListener clickListener,
              MessageLongClickListener longClickListener,
              int position) {

      // Same separator rule as the "me" rows, set here before the avatar and text.
      if (hasSeparator) {
        dateText.setText(DateUtils.formatDate(message.getCreatedAt()));
        dateLayout.setVisibility(View.VISIBLE);
      } else {
        dateLayout.setVisibility(View.GONE);
      }

      if (isContinuous) {
        // INVISIBLE rather than GONE keeps the avatar's layout space, so only the first row of a
        // run shows the avatar and nickname while its space stays reserved.
        profileImage.setVisibility(View.INVISIBLE);
        nicknameText.setVisibility(View.GONE);
        paddingView.setVisibility(View.GONE);
      } else {
        profileImage.setVisibility(View.VISIBLE);
        // The profile URL and nickname are read from getSender() only on rows that start a run.
        ImageUtils.loadImage(context, message.getSender().getProfileUrl(), profileImage);
        nicknameText.setVisibility(View.VISIBLE);
        nicknameText.setText(message.getSender().getNickname());
        paddingView.setVisibility(View.VISIBLE);
      }

      // The mention offsets below are searched in msgStr, which holds the same string that is
      // shown.
      String msgStr = message.getMessage();
      messageText.setText(message.getMessage());

      // Built outside the try. Only the span loop is guarded; as in UserMeViewHolder, a nickname
      // missing from the text is skipped, and one at index 0 is highlighted from the start.
      Spannable spannable = new SpannableString(messageText.getText());

      try {
        for (User m : message.getMentionedUsers()) {
          int start = msgStr.indexOf(m.getNickname());
          if (start < 0) continue;
          // Highlight each mentioned user's nickname together with the character before it.
          spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_color)),
                  Math.max(start - 1, 0), start + m.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // The spanned text replaces the plain text only when every mention is processed without an
        // exception.
        messageText.setText(spannable);
      } catch (Exception e) {
        Timber.e(e);
      }


      // This holder has no status view, so rows from other users show no read status.
      timeText.setText(DateUtils.formatTime24(message.getCreatedAt()));

      // Edited indicator.
      if (message.getUpdatedAt() > 0) {
        editedText.setVisibility(View.VISIBLE);
      } else {
        editedText.setVisibility(View.GONE);
      }

      if (clickListener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dispatchUserMessageClick(clickListener, message);
          }
        });
      }

      if (longClickListener != null) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            longClickListener.onUserMessageLongClick(message, position);
            return true;
          }
        });
      }
    }
  }

  // [Map message] Other User
  public static class MapOtherViewHolder extends RecyclerView.ViewHolder {
    public TextView messageText;
    public TextView timeText;
    public TextView nicknameText;
    public TextView dateText;

    public CircleImageView profileImage;
    public String latitude;
    public String longitude;
    public LinearLayout dateLayout;
    public ImageView mapImage;

    public MapOtherViewHolder(View itemView) {
      super(itemView);
      messageText = itemView.findViewById(R.id.text_group_chat_message);
      nicknameText = itemView.findViewById(R.id.text_group_chat_nickname);
      timeText = itemView.findViewById(R.id.text_group_chat_time);
      profileImage = itemView.findViewById(R.id.image_group_chat_profile);
      dateText = itemView.findViewById(R.id.text_group_chat_date);
      dateLayout = itemView.findViewById(R.id.dateLayout);
      mapImage = itemView.findViewById(R.id.mapImageOther);
    }

    public void bind(Context context,
              UserMessage message,
              GroupChannel channel,
              boolean hasSeparator,
              boolean isContinuous,
              MessageClickListener clickListener,
              MessageLongClickListener longClickListener,
              int position) {

      // Map rows from other users have no padding view. Grouping changes only the avatar and
      // nickname.
      if (hasSeparator) {
        dateText.setText(DateUtils.formatDate(message.getCreatedAt()));
        dateLayout.setVisibility(View.VISIBLE);
      } else {
        dateLayout.setVisibility(View.GONE);
      }

      if (isContinuous) {
        profileImage.setVisibility(View.INVISIBLE);
        nicknameText.setVisibility(View.GONE);
      } else {
        profileImage.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(context, message.getSender().getProfileUrl(), profileImage);
        nicknameText.setVisibility(View.VISIBLE);
        nicknameText.setText(message.getSender().getNickname());
      }

      //-----------Location-----------//

      if (message.getData() != null && !TextUtils.isEmpty(message.getData())) {

        // Only emptiness is checked before the split. Data without "::" makes index [1] throw
        // ArrayIndexOutOfBoundsException, which the catch logs, and no map is requested.
        try {

          latitude = message.getData().split("::")[0];
          longitude = message.getData().split("::")[1];
          ImageUtils.loadImage(
                  context,
                  "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=14&markers=color:blue|label:A|" + latitude + "," + longitude + "&size=500x400&sensor=false&key=" + context.getResources().getString(R.string.google_maps_key),
                  mapImage);

        } catch (Exception e) {
          // The log line uses the adapter's name as its %s tag, the same pattern as the admin bind
          // in onBindViewHolder.
          Timber.e("%s :: Error :: " + e.toString(), "GroupChatAdapter");
        }
      }

      // The body text is set after the map block, so a failure to parse the location does not
      // leave the text empty.
      messageText.setText(message.getMessage());


      timeText.setText(DateUtils.formatTime24(message.getCreatedAt()));

      // Click listeners.
      if (clickListener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dispatchUserMessageClick(clickListener, message);
          }
        });
      }

      if (longClickListener != null) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            longClickListener.onUserMessageLongClick(message, position);
            return true;
          }
        });
      }
    }
  }

  // [File Message] Current User
  public class FileMeViewHolder extends RecyclerView.ViewHolder {
    public TextView timeText;
    public TextView fileNameText;
    public TextView dateText;
    public MessageStatusView statusView;
    public ImageView fileIcon;
    public LinearLayout dateLayout;
    public LinearLayout messageLayout;
    public LinearLayout errorLayout;
    public TextView errorText;
    public View paddingView;

    /**
     * An inner (non-static) class, so it can pass GroupChatAdapter.this to tintImageWithPrimary
     * and read the adapter's longClickListener in bind.
     */
    public FileMeViewHolder(View itemView) {
      super(itemView);

      timeText = itemView.findViewById(R.id.text_group_chat_time);
      fileNameText = itemView.findViewById(R.id.text_group_chat_file_name);
      dateText = itemView.findViewById(R.id.text_group_chat_date);
      statusView = itemView.findViewById(R.id.message_status_group_chat);
      fileIcon = itemView.findViewById(R.id.ic_file_document);
      dateLayout = itemView.findViewById(R.id.dateLayout);
      messageLayout = itemView.findViewById(R.id.layout_group_chat_file_message);
      errorLayout = itemView.findViewById(R.id.errorLayout);
      errorText = itemView.findViewById(R.id.fileErrorMsg);
      paddingView = itemView.findViewById(R.id.view_group_chat_padding);
      // The icon is tinted once when the holder is created, not on each bind. The tint is applied
      // only when the adapter's context is a BaseActivity.
      tintImageWithPrimary(GroupChatAdapter.this, fileIcon);
    }

    public void bind(Context context,
              FileMessage message,
              GroupChannel channel,
              boolean isContinuous,
              boolean hasSeparator,
              MessageClickListener clickListener) {

      // Shows the file name from getName(). Plain file rows have no thumbnail.
      fileNameText.setText(message.getName());
      timeText.setText(DateUtils.formatTime24(message.getCreatedAt()));

      if (hasSeparator) {
        dateText.setText(DateUtils.formatDate(message.getCreatedAt()));
        dateLayout.setVisibility(View.VISIBLE);
      } else {
        dateLayout.setVisibility(View.GONE);
      }

      if (isContinuous) {
        paddingView.setVisibility(View.GONE);
      } else {
        paddingView.setVisibility(View.VISIBLE);
      }

      // Click listeners.
      if (clickListener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dispatchFileMessageClick(clickListener, message);
          }
        });
      }

      // This is the adapter's field, not a bind argument, so it holds whatever listener was set on
      // the adapter when this row was bound.
      if (longClickListener != null) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            longClickListener.onFileMessageLongClick(message);
            return true;
          }
        });
      }

      // The status is set before the error check, which can then force the status icon visible.
      statusView.setStatus(channel, message);

      // Only getErrorCode() equal to 400111 shows the error state: error background, visible status icon and
      // the localized "maxFileUploadSendBird" text. Every other value resets the normal background
      // and hides the error layout.
      if (message.getErrorCode() != 0 && message.getErrorCode() == 400111){
        messageLayout.setBackgroundResource(R.drawable.background_error_grey_with_radius_4);
        errorLayout.setVisibility(View.VISIBLE);
        statusView.setIconVisible(true);
        // The text comes from app.data.manager2.AppDataManager, which is a different class from
        // the AppDataManager imported at the top.
        errorText.setText(app.data.manager2.AppDataManager.getInstance().getLocalizedString2("maxFileUploadSendBird"));
      }else {
        // The normal background is set again on every bind without the error, so a recycled holder
        // that last showed an error is reset.
        messageLayout.setBackgroundResource(R.drawable.background_grey_with_radius_4);
        errorLayout.setVisibility(View.GONE);
      }

    }
  }

  // [Image Message] Current User
  public static class FileImageMeViewHolder extends RecyclerView.ViewHolder {
    public TextView timeText;
    public TextView dateText;
    public ImageView thumbnailImage;
    public MessageStatusView statusView;
    public LinearLayout dateLayout;
    public MaterialCardView cardView;
    public LinearLayout errorLayout;
    public TextView errorText;
    public View paddingView;

    public FileImageMeViewHolder(View itemView) {
      super(itemView);

      timeText = itemView.findViewById(R.id.text_group_chat_time);
      thumbnailImage = itemView.findViewById(R.id.image_group_chat_file_thumbnail);
      dateText = itemView.findViewById(R.id.text_group_chat_date);
      statusView = itemView.findViewById(R.id.message_status_group_chat);
      dateLayout = itemView.findViewById(R.id.dateLayout);
      cardView = itemView.findViewById(R.id.card_group_chat_message);
      errorLayout = itemView.findViewById(R.id.errorLayout);
      errorText = itemView.findViewById(R.id.fileErrorMsg);
      paddingView = itemView.findViewById(R.id.view_group_chat_padding);
    }

    public void bind(Context context,
              FileMessage message,
              GroupChannel channel,
              boolean isContinuous,
              boolean hasSeparator,
              boolean isPending,
              Uri fileUri,
              MessageClickListener clickListener,
              MessageLongClickListener longClickListener) {

      timeText.setText(DateUtils.formatTime24(message.getCreatedAt()));

      if (hasSeparator) {
        dateText.setText(DateUtils.formatDate(message.getCreatedAt()));
        dateLayout.setVisibility(View.VISIBLE);
      } else {
        dateLayout.setVisibility(View.GONE);
      }

      if (isContinuous) {
        paddingView.setVisibility(View.GONE);
      } else {
        paddingView.setVisibility(View.VISIBLE);
      }


      // A message with no server id and a cached uri shows the local file. Otherwise the server
      // copy is used.
      if (isPending && fileUri != null) {
        ImageUtils.loadImage(context, fileUri.toString(), thumbnailImage);
      } else {
        List<FileMessage.Thumbnail> thumbs = message.getThumbnails();
        // Only the first thumbnail is ever used. With "image/jpeg" and two thumbnails, the first
        // one loads, while "image/gif" or an empty thumbnail list loads getUrl().
        if (thumbs.size() > 0) {

          // Types whose N() contains "gif" load the original file from O() on either branch.
          if (!message.getType().toLowerCase().contains("gif")) {
            ImageUtils.loadImage(context, thumbs.get(0).getUrl(), thumbnailImage);
          } else {
            ImageUtils.loadImage(context, message.getUrl(), thumbnailImage);
          }

        } else {

          ImageUtils.loadImage(context, message.getUrl(), thumbnailImage);

        }
      }

      // Click listeners.
      if (clickListener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dispatchFileMessageClick(clickListener, message);
          }
        });
      }

      if (longClickListener != null) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            longClickListener.onFileMessageLongClick(message);
            return true;
          }
        });
      }

      statusView.setStatus(channel, message);

      // The same 400111 rule as FileMeViewHolder. Here it shows as a red 1 px stroke on the card
      // instead of a background change.
      if (message.getErrorCode() != 0 && message.getErrorCode() == 400111){
        cardView.setStrokeColor(Color.RED);
        cardView.setStrokeWidth(1);
        errorLayout.setVisibility(View.VISIBLE);
        statusView.setIconVisible(true);
        errorText.setText(app.data.manager2.AppDataManager.getInstance().getLocalizedString2("maxFileUploadSendBird"));
      }else {
        // Of the three stroke calls, the last two decide the result: the card ends with a null
        // stroke colour and a width of 0.
        cardView.setStrokeColor(context.getColor(R.color.quantum_grey400));
        errorLayout.setVisibility(View.GONE);
        cardView.setStrokeColor(null);
        cardView.setStrokeWidth(0);
      }

    }
  }

  // [File Message] Other User
  public class FileOtherViewHolder extends RecyclerView.ViewHolder {
    public TextView nicknameText;
    public TextView timeText;
    public TextView fileNameText;
    public TextView dateText;
    public CircleImageView profileImage;
    public ImageView fileIcon;
    public LinearLayout dateLayout;

    /**
     * Inner for the same reason as FileMeViewHolder: the constructor tints the file icon through
     * GroupChatAdapter.this.
     */
    public FileOtherViewHolder(View itemView) {
      super(itemView);

      nicknameText = itemView.findViewById(R.id.text_group_chat_nickname);
      timeText = itemView.findViewById(R.id.text_group_chat_time);
      fileNameText = itemView.findViewById(R.id.text_group_chat_file_name);
      profileImage = itemView.findViewById(R.id.image_group_chat_profile);
      dateText = itemView.findViewById(R.id.text_group_chat_date);
      fileIcon = itemView.findViewById(R.id.ic_file_document);
      dateLayout = itemView.findViewById(R.id.dateLayout);
      tintImageWithPrimary(GroupChatAdapter.this, fileIcon);
    }

    /**
     * No long-click listener is set on these rows and no status view exists. Only a plain click
     * goes to the listener.
     */
    public void bind(Context context,
              FileMessage message,
              GroupChannel channel,
              boolean hasSeparator,
              boolean isContinuous,
              MessageClickListener clickListener) {

      fileNameText.setText(message.getName());
      timeText.setText(DateUtils.formatTime24(message.getCreatedAt()));

      if (hasSeparator) {
        dateText.setText(DateUtils.formatDate(message.getCreatedAt()));
        dateLayout.setVisibility(View.VISIBLE);
      } else {
        dateLayout.setVisibility(View.GONE);
      }

      if (isContinuous) {
        profileImage.setVisibility(View.INVISIBLE);
        nicknameText.setVisibility(View.GONE);
      } else {
        profileImage.setVisibility(View.VISIBLE);
        // The avatar loads from the sender's profile URL only on rows that start a run, as in the
        // other "other" holders.
        ImageUtils.loadImage(context, message.getSender().getProfileUrl(), profileImage);
        nicknameText.setVisibility(View.VISIBLE);
        nicknameText.setText(message.getSender().getNickname());
      }

      // Click listeners.
      if (clickListener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dispatchFileMessageClick(clickListener, message);
          }
        });
      }
    }
  }

  // [Image Message] Other User
  public static class FileImageOtherViewHolder extends RecyclerView.ViewHolder {
    public TextView timeText;
    public TextView nicknameText;
    public TextView dateText;
    public ImageView thumbnailImage;
    public CircleImageView profileImage;
    public LinearLayout dateLayout;

    public FileImageOtherViewHolder(View itemView) {
      super(itemView);

      timeText = itemView.findViewById(R.id.text_group_chat_time);
      nicknameText = itemView.findViewById(R.id.text_group_chat_nickname);
      dateText = itemView.findViewById(R.id.text_group_chat_date);
      thumbnailImage = itemView.findViewById(R.id.image_group_chat_file_thumbnail);
      profileImage = itemView.findViewById(R.id.image_group_chat_profile);
      dateLayout = itemView.findViewById(R.id.dateLayout);
    }

    /**
     * There is no pending branch here. The picture always comes from the server's thumbnails or
     * the file URL.
     */
    public void bind(Context context,
              FileMessage message,
              GroupChannel channel,
              boolean hasSeparator,
              boolean isContinuous,
              MessageClickListener clickListener,
              MessageLongClickListener longClickListener) {

      timeText.setText(DateUtils.formatTime24(message.getCreatedAt()));

      if (hasSeparator) {
        dateLayout.setVisibility(View.VISIBLE);
        dateText.setText(DateUtils.formatDate(message.getCreatedAt()));
      } else {
        dateLayout.setVisibility(View.GONE);
      }

      if (isContinuous) {
        profileImage.setVisibility(View.INVISIBLE);
        nicknameText.setVisibility(View.GONE);
      } else {
        profileImage.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(context, message.getSender().getProfileUrl(), profileImage);
        nicknameText.setVisibility(View.VISIBLE);
        nicknameText.setText(message.getSender().getNickname());
      }

      // Same thumbnail rule as FileImageMeViewHolder: first thumbnail for non-GIF types, getUrl()
      // for GIF or when there are no thumbnails.
      List<FileMessage.Thumbnail> thumbs = message.getThumbnails();
      if (thumbs.size() > 0) {

        if (!message.getType().toLowerCase().contains("gif")) {
          ImageUtils.loadImage(context, thumbs.get(0).getUrl(), thumbnailImage);
        } else {
          ImageUtils.loadImage(context, message.getUrl(), thumbnailImage);
        }

      } else {

        ImageUtils.loadImage(context, message.getUrl(), thumbnailImage);

      }

      // Click listeners.
      if (clickListener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dispatchFileMessageClick(clickListener, message);
          }
        });
      }

      if (longClickListener != null) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            longClickListener.onFileMessageLongClick(message);
            return true;
          }
        });
      }

    }
  }

  // [Video Message] Current User
  public static class FileVideoMeViewHolder extends RecyclerView.ViewHolder {
    public TextView timeText;
    public ImageView thumbnailImage;
    public TextView dateText;
    public MessageStatusView statusView;
    public LinearLayout dateLayout;
    public MaterialCardView cardView;
    public LinearLayout errorLayout;
    public TextView errorText;
    public View paddingView;

    public FileVideoMeViewHolder(View itemView) {
      super(itemView);

      timeText = itemView.findViewById(R.id.text_group_chat_time);
      thumbnailImage = itemView.findViewById(R.id.image_group_chat_file_thumbnail);
      dateText = itemView.findViewById(R.id.text_group_chat_date);
      statusView = itemView.findViewById(R.id.message_status_group_chat);
      dateLayout = itemView.findViewById(R.id.dateLayout);
      cardView = itemView.findViewById(R.id.card_group_chat_message);
      errorLayout = itemView.findViewById(R.id.errorLayout);
      errorText = itemView.findViewById(R.id.fileErrorMsg);
      paddingView = itemView.findViewById(R.id.view_group_chat_padding);
    }

    /**
     * Same flow as the image "me" holder, except for how a message without thumbnails is handled.
     */
    public void bind(Context context,
              FileMessage message,
              GroupChannel channel,
              boolean isContinuous,
              boolean hasSeparator,
              boolean isPending,
              Uri fileUri,
              MessageClickListener clickListener,
              MessageLongClickListener longClickListener) {

      timeText.setText(DateUtils.formatTime24(message.getCreatedAt()));

      if (hasSeparator) {
        dateLayout.setVisibility(View.VISIBLE);
        dateText.setText(DateUtils.formatDate(message.getCreatedAt()));
      } else {
        dateLayout.setVisibility(View.GONE);
      }

      if (isContinuous) {
        paddingView.setVisibility(View.GONE);
      } else {
        paddingView.setVisibility(View.VISIBLE);
      }


      // A message with no server id and a cached uri passes that uri to ImageUtils.loadImage.
      // Otherwise the first server thumbnail is loaded.
      if (isPending && fileUri != null) {
        ImageUtils.loadImage(context, fileUri.toString(), thumbnailImage);
      } else {
        List<FileMessage.Thumbnail> thumbs = message.getThumbnails();
        // When there are no thumbnails, no image is loaded, unlike the image rows, which fall back
        // to getUrl().
        if (thumbs.size() > 0) {
          ImageUtils.loadImage(context, thumbs.get(0).getUrl(), thumbnailImage);
        }
      }

      // Click listeners.
      if (clickListener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dispatchFileMessageClick(clickListener, message);
          }
        });
      }

      if (longClickListener != null) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            longClickListener.onFileMessageLongClick(message);
            return true;
          }
        });
      }

      statusView.setStatus(channel, message);

      // The same 400111 error rule and the same stroke reset as FileImageMeViewHolder.
      if (message.getErrorCode() != 0 && message.getErrorCode() == 400111){
        cardView.setStrokeColor(Color.RED);
        cardView.setStrokeWidth(1);
        errorLayout.setVisibility(View.VISIBLE);
        statusView.setIconVisible(true);
        errorText.setText(app.data.manager2.AppDataManager.getInstance().getLocalizedString2("maxFileUploadSendBird"));
      }else {
        cardView.setStrokeColor(context.getColor(R.color.quantum_grey400));
        errorLayout.setVisibility(View.GONE);
        cardView.setStrokeColor(null);
        cardView.setStrokeWidth(0);
      }

    }
  }

  // [Video Message] Other User
  public static class FileVideoOtherViewHolder extends RecyclerView.ViewHolder {
    public TextView timeText;
    public TextView nicknameText;
    public TextView dateText;

    public ImageView thumbnailImage;
    public CircleImageView profileImage;
    public LinearLayout dateLayout;


    public FileVideoOtherViewHolder(View itemView) {
      super(itemView);

      timeText = itemView.findViewById(R.id.text_group_chat_time);
      nicknameText = itemView.findViewById(R.id.text_group_chat_nickname);
      thumbnailImage = itemView.findViewById(R.id.image_group_chat_file_thumbnail);
      profileImage = itemView.findViewById(R.id.image_group_chat_profile);
      dateText = itemView.findViewById(R.id.text_group_chat_date);
      dateLayout = itemView.findViewById(R.id.dateLayout);
    }

    public void bind(Context context,
              FileMessage message,
              GroupChannel channel,
              boolean hasSeparator,
              boolean isContinuous,
              MessageClickListener clickListener,
              MessageLongClickListener longClickListener) {

      timeText.setText(DateUtils.formatTime24(message.getCreatedAt()));

      if (hasSeparator) {
        dateLayout.setVisibility(View.VISIBLE);
        dateText.setText(DateUtils.formatDate(message.getCreatedAt()));
      } else {
        dateLayout.setVisibility(View.GONE);
      }

      if (isContinuous) {
        profileImage.setVisibility(View.INVISIBLE);
        nicknameText.setVisibility(View.GONE);
      } else {
        profileImage.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(context, message.getSender().getProfileUrl(), profileImage);
        nicknameText.setVisibility(View.VISIBLE);
        nicknameText.setText(message.getSender().getNickname());
      }

      // Only the first thumbnail is shown. With none, nothing is loaded into thumbnailImage.
      List<FileMessage.Thumbnail> thumbs = message.getThumbnails();
      if (thumbs.size() > 0) {
        ImageUtils.loadImage(context, thumbs.get(0).getUrl(), thumbnailImage);
      }

      // Click listeners.
      if (clickListener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dispatchFileMessageClick(clickListener, message);
          }
        });
      }

      if (longClickListener != null) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            longClickListener.onFileMessageLongClick(message);
            return true;
          }
        });
      }
    }
  }

  /**
   * Used both for messages whose getCustomType() is "ADMIN" and for the other type getItemViewType maps to
   * VIEW_TYPE_ADMIN.
   */
  public static class AdminViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView messageText;
    public TextView dateText;
    public LinearLayout dateLayout;

    public AdminViewHolder(View itemView) {
      super(itemView);

      titleText = itemView.findViewById(R.id.title);
      messageText = itemView.findViewById(R.id.text_group_chat_message);
      dateText = itemView.findViewById(R.id.text_group_chat_date);
      dateLayout = itemView.findViewById(R.id.dateLayout);
    }

    /**
     * hasSeparator is the only flag this holder gets, because admin rows are never grouped.
     */
    public void bind(Context context, BaseMessage message, GroupChannel channel, boolean hasSeparator) {

      // A null getCustomType() throws here, which the try in onBindViewHolder catches.
      if (message.getCustomType().equals("ADMIN")) {
        if (!TextUtils.isEmpty(message.getData())) {
          titleText.setText(message.getData());
          titleText.setVisibility(View.VISIBLE);
          // A title from getData() switches the body to left gravity. With an empty getData(), the title is
          // hidden and gravity is not set in this branch.
          messageText.setGravity(Gravity.LEFT);
        } else {
          titleText.setVisibility(View.GONE);
        }
      } else {
        // Any other custom type, such as an AdminMessage without "ADMIN", centres the body and
        // hides the title.
        messageText.setGravity(Gravity.CENTER);
        titleText.setVisibility(View.GONE);
      }

      if (hasSeparator) {
        dateText.setText(DateUtils.formatDate(message.getCreatedAt()));
        dateLayout.setVisibility(View.VISIBLE);
      } else {
        dateLayout.setVisibility(View.GONE);
      }

      // The body text is set last, after the gravity and the title visibility are decided.
      messageText.setText(message.getMessage());
    }
  }

  /**
   * True when getMessageId() is 0: the server has not given the message an id yet. onBindViewHolder passes this as isPending, and getFileUri requires it.
   */
  public boolean isTempMessage(BaseMessage message) {
    return message.getMessageId() == 0;
  }

  /**
   * Membership uses List.contains, so it depends on the message's equals, not on its request id.
   */
  public boolean isPendingMessage(BaseMessage message) {
    if (message == null) {
      return false;
    }
    return pendingMessages.contains(message);
  }

  /**
   * A message without a key looks up the empty key, which addPendingMessages never stores, so the
   * result is false.
   */
  public boolean hasMessageKey(BaseMessage message) {
    if (message == null) {
      return false;
    }
    return messageKeys.contains(getMessageKey(message));
  }

  /**
   * Removes each message SyncManagerUtil.indexOfMessage finds in messages. Pending rows and keys
   * are untouched, and messages that are not found are ignored.
   */
  public void removeMessages(List<BaseMessage> messages) {
    for (BaseMessage message : messages) {
      int index = SyncManagerUtil.indexOfMessage(this.messages, message);
      if (index != -1) {
        this.messages.remove(index);
      }
    }

    notifyDataSetChanged();
  }

  /**
   * Unlike releaseMessageKeys, this drops the rows as well as their keys. List.remove takes out
   * only the first equal entry, so a message appended twice leaves one copy.
   */
  public void removePendingMessages(List<BaseMessage> messages) {
    synchronized (pendingMessages) {
      for (BaseMessage message : messages) {
        String key = getMessageKey(message);
        messageKeys.remove(key);
        pendingMessages.remove(message);
      }
    }

    notifyDataSetChanged();
  }

  /**
   * Marks the channel read when one is set, then redraws every row so the status views are rebuilt
   * with the channel's current state.
   */
  public void refreshChannel() {
    if (channel != null) {
      channel.markAsRead();
    }
    notifyDataSetChanged();
  }


  /**
   * Scans from the end and replaces only the last message with an equal getRequestId(). Nothing changes and
   * no refresh is sent when none matches.
   */
  public void replaceMessage(BaseMessage newMessage) {

    // Only messages is searched, so a message still in pendingMessages is never replaced here.
    for (int i = messages.size() - 1; i >= 0; i--) {
      if (messages.get(i).getRequestId().equals(newMessage.getRequestId())) {
        messages.set(i, newMessage);
        notifyDataSetChanged();
        return;
      }
    }
  }

  /**
   * A static bridge, so the inner holders' constructors can reach the adapter's instance method.
   */
  public static void tintImageWithPrimary(GroupChatAdapter adapter, ImageView imageView) {
    adapter.applyPrimaryTint(imageView);
  }

  /**
   * Kept static so the static holder classes can dispatch without an adapter reference.
   */
  public static void dispatchUserMessageClick(MessageClickListener listener, UserMessage message) {
    handleUserMessageClick(listener, message);
  }

  public static void dispatchFileMessageClick(MessageClickListener listener, FileMessage message) {
    handleFileMessageClick(listener, message);
  }

  /**
   * The listener must be non-null. Holders install their click handler only when it is.
   */
  public static void handleUserMessageClick(MessageClickListener listener, UserMessage message) {
    if (CommonUtils.isClickAllowed()) {
      listener.onUserMessageClick(message);
    }
  }

  public static void handleFileMessageClick(MessageClickListener listener, FileMessage message) {
    if (CommonUtils.isClickAllowed()) {
      listener.onFileMessageClick(message);
    }
  }

  /**
   * A static accessor for the adapter's current long-click listener, which may be null.
   */
  public static MessageLongClickListener getLongClickListener(GroupChatAdapter adapter) {
    return adapter.longClickListener;
  }

  /**
   * A ColorStateList with a single empty state set matches every view state, so one primary colour
   * applies whether the view is pressed, disabled or normal. Any other context leaves the image's
   * tint unchanged.
   */
  public final void applyPrimaryTint(ImageView imageView) {
    if (!(context instanceof BaseActivity)) {
      return;
    }

    int primary = ((BaseActivity) context).getAppBrand().getPrimaryColor();
    imageView.setImageTintList(
      new ColorStateList(
        new int[][]{new int[]{}},
        new int[]{primary})
    );
  }
}

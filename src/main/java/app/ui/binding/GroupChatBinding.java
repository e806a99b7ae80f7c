/*
 * Gives typed access to the views of the fragment_group_chat layout, so callers need no
 * findViewById calls of their own. inflate builds the layout and hands its root to bind, or a
 * caller passes an already inflated root straight to bind. bind looks up each required id in a
 * fixed order and throws on the first one that is absent; otherwise it calls the constructor,
 * which keeps the views in public final fields. The root must be a RelativeLayout, since bind
 * casts it to one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;
import com.alrero.app.ui.custom.chat.CustomMultiAutoCompleteTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every field is final and set once in the constructor, so a binding keeps the views that were
 * present when bind ran.
 */
public final class GroupChatBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final ImageButton uploadButton;

  @NonNull
  public final CustomMultiAutoCompleteTextView messageInput;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final LinearLayout currentEventLayout;

  /**
   * Refers to the same object as rootView; bind takes the root itself here instead of searching by
   * id.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RecyclerView messageList;

  /**
   * Holds a binding, not a View: bind builds it from the view with id
   * rl_internet_connectivity_status.
   */
  @NonNull
  public final InternetLayoutBinding connectivityStatus;

  /**
   * Filled from the view with id taskDetailsLayout.
   */
  @NonNull
  public final LinearLayout rightToolbar;

  @NonNull
  public final TextView currentEventText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  public GroupChatBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView avatarImage,
      @NonNull ImageButton sendButton, @NonNull ImageButton uploadButton,
      @NonNull CustomMultiAutoCompleteTextView messageInput, @NonNull ImageView leftButton,
      @NonNull ImageView rightButton, @NonNull LinearLayout chatBox,
      @NonNull LinearLayout currentEventLayout, @NonNull RelativeLayout parentLayout,
      @NonNull RecyclerView messageList, @NonNull InternetLayoutBinding connectivityStatus,
      @NonNull LinearLayout rightTopToolbar, @NonNull RelativeLayout toolbarTitleLayout,
      @NonNull LinearLayout rightToolbar, @NonNull ImageView taskImageView,
      @NonNull TextView taskTextView, @NonNull TextView currentEventText, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.sendButton = sendButton;
    this.uploadButton = uploadButton;
    this.messageInput = messageInput;
    this.leftButton = leftButton;
    this.currentEventLayout = currentEventLayout;
    this.parentLayout = parentLayout;
    this.messageList = messageList;
    this.connectivityStatus = connectivityStatus;
    this.rightToolbar = rightToolbar;
    this.currentEventText = currentEventText;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // No lookup happens here; this returns the root that bind received.
    return rootView;
  }

  @NonNull
  public static GroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated layout root rather than parent, while
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_group_chat, parent, false);
    // Attaching by hand keeps bind working on the layout root; a true flag needs a non-null
    // parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root holding the expected ids, including one inflated elsewhere.
   */
  @NonNull
  public static GroupChatBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break leaves the block with id holding the failed lookup, skipping the return and landing
    // on the throw; finishing every lookup reaches the return instead.
    missingId: {
      // Lookups run in this fixed order, so when several ids are absent the error names the
      // earliest, for example avatarImg ahead of btn_group_chat_send.
      id = R.id.avatarImg;
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.btn_group_chat_send;
      ImageButton sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.btn_group_chat_upload;
      ImageButton uploadButton = rootView.findViewById(id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.et_group_chat_message;
      CustomMultiAutoCompleteTextView messageInput = rootView.findViewById(id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.iv_left_btn;
      ImageView leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.iv_right_btn;
      ImageView rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.layout_group_chat_chatbox;
      LinearLayout chatBox = rootView.findViewById(id);
      if (chatBox == null) {
        break missingId;
      }

      id = R.id.layout_group_chat_current_event;
      LinearLayout currentEventLayout = rootView.findViewById(id);
      if (currentEventLayout == null) {
        break missingId;
      }

      // Not a lookup: if the root is not a RelativeLayout this cast throws ClassCastException, not
      // the missing-view error.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.recycler_group_chat;
      RecyclerView messageList = rootView.findViewById(id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.rl_internet_connectivity_status;
      // Fetched as a plain View; the next step turns it into a nested binding.
      View connectivityStatus = rootView.findViewById(id);
      if (connectivityStatus == null) {
        break missingId;
      }
      // Nothing here catches what this nested bind throws, so its failures propagate out of this
      // method unchanged.
      InternetLayoutBinding binding_connectivityStatus =
          InternetLayoutBinding.bind(connectivityStatus);

      id = R.id.rl_right_top_toolbar;
      LinearLayout rightTopToolbar = rootView.findViewById(id);
      if (rightTopToolbar == null) {
        break missingId;
      }

      id = R.id.rl_toolbar_title;
      RelativeLayout toolbarTitleLayout = rootView.findViewById(id);
      if (toolbarTitleLayout == null) {
        break missingId;
      }

      id = R.id.taskDetailsLayout;
      LinearLayout rightToolbar = rootView.findViewById(id);
      if (rightToolbar == null) {
        break missingId;
      }

      id = R.id.taskImageView;
      ImageView taskImageView = rootView.findViewById(id);
      if (taskImageView == null) {
        break missingId;
      }

      id = R.id.taskTextView;
      TextView taskTextView = rootView.findViewById(id);
      if (taskTextView == null) {
        break missingId;
      }

      id = R.id.text_group_chat_current_event;
      TextView currentEventText = rootView.findViewById(id);
      if (currentEventText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found its view.
      return new GroupChatBinding((RelativeLayout) rootView, avatarImage, sendButton, uploadButton,
          messageInput, leftButton, rightButton, chatBox, currentEventLayout, parentLayout,
          messageList, binding_connectivityStatus, rightTopToolbar, toolbarTitleLayout,
          rightToolbar, taskImageView, taskTextView, currentEventText, toolbar, toolbarTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so the message shows
    // the layout entry, for example one ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull contract of every field instead of returning a binding with a
    // null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

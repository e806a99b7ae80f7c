/*
 * Binds the views of the toolbar layout once and exposes them as final fields. inflate creates the
 * layout and passes it to bind. bind looks up each required child by id and builds the binding, or
 * throws, naming the first id it could not find. The layout root is itself the Toolbar, so root
 * and toolbar refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  public final Toolbar root;

  @NonNull
  public final RelativeLayout chatIcon;

  @NonNull
  public final ImageView chatButton;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final ImageView unseenChatIcon;

  @NonNull
  public final LinearLayout rightTopToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The views arrive already looked up by bind, and the root is stored both as root and through
   * the toolbar argument.
   */
  public ToolbarBinding(@NonNull Toolbar rootView, @NonNull RelativeLayout chatIcon,
      @NonNull ImageView chatButton, @NonNull ImageView leftButton, @NonNull ImageView rightButton,
      @NonNull ImageView unseenChatIcon, @NonNull LinearLayout rightTopToolbar,
      @NonNull RelativeLayout rlToolbarTitle, @NonNull Toolbar toolbar,
      @NonNull TextView rightText, @NonNull TextView toolbarTitle) {
    this.root = rootView;
    this.chatIcon = chatIcon;
    this.chatButton = chatButton;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.unseenChatIcon = unseenChatIcon;
    this.rightTopToolbar = rightTopToolbar;
    this.toolbar = toolbar;
    this.rightText = rightText;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return root;
  }

  /**
   * Inflating with no parent means the root's layout_ params get no parent to apply them.
   */
  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached, and attachToParent then adds it by hand, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The first null lookup leaves this labelled block with break, skipping the constructor.
    // Control then falls to the throw, with id still holding that lookup's resource id.
    missingId: {
      id = R.id.chat_icon;
      RelativeLayout chatIcon = rootView.findViewById(id);
      if (chatIcon == null) {
        break missingId;
      }

      id = R.id.iv_chatBtn;
      ImageView chatButton = rootView.findViewById(id);
      if (chatButton == null) {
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

      id = R.id.iv_unseen_chat;
      ImageView unseenChatIcon = rootView.findViewById(id);
      if (unseenChatIcon == null) {
        break missingId;
      }

      id = R.id.rl_right_top_toolbar;
      LinearLayout rightTopToolbar = rootView.findViewById(id);
      if (rightTopToolbar == null) {
        break missingId;
      }

      id = R.id.rl_toolbar_title;
      RelativeLayout rlToolbarTitle = rootView.findViewById(id);
      if (rlToolbarTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a Toolbar throws ClassCastException
      // rather than the missing-view error.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tv_right_text;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarBinding((Toolbar) rootView, chatIcon, chatButton, leftButton, rightButton,
          unseenChatIcon, rightTopToolbar, rlToolbarTitle, toolbar, rightText, toolbarTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

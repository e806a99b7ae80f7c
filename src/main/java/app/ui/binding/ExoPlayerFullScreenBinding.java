/*
 * Gives typed access to the single PlayerView in activity_exo_player_full_screen, either by
 * inflating that layout or by binding an existing tree whose root must be a FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.alrero.app.R;

public final class ExoPlayerFullScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PlayerView mediaVideoView;

  public ExoPlayerFullScreenBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView mediaVideoView) {
    this.rootView = rootView;
    this.mediaVideoView = mediaVideoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoPlayerFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching so layout params come from parent; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_exo_player_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoPlayerFullScreenBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block: a missing mediaVideo id throws at
    // once, naming it by full resource name.
    int id = R.id.mediaVideo;
    PlayerView mediaVideoView = rootView.findViewById(id);
    if (mediaVideoView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast last, so a root that is not a FrameLayout fails with ClassCastException
    // only after the lookup succeeds.
    return new ExoPlayerFullScreenBinding((FrameLayout) rootView, mediaVideoView);
  }
}

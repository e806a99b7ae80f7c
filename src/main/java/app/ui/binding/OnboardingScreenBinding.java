/*
 * Binds the page_onboarding_screen layout: a LinearLayout page with a title and description body,
 * image and video media views (the video is an ExoPlayer PlayerView), a thumbnail area, and
 * separate error containers for media and content. Only the three-argument inflate exists here, so
 * callers always supply the parent and the attach flag. bind resolves all thirteen child views by
 * ID in a fixed order and either constructs the holder or throws, naming the first view that is
 * absent.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.alrero.app.R;

public final class OnboardingScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bodyContainer;

  @NonNull
  public final TextView bodyDesc;

  @NonNull
  public final TextView bodyTitle;

  @NonNull
  public final LinearLayout errorContentContainer;

  @NonNull
  public final TextView errorContentTV;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final LinearLayout mediaErrorContainer;

  @NonNull
  public final TextView mediaErrorTV;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final PlayerView mediaVideo;

  @NonNull
  public final RelativeLayout rlThumbnailContainer;

  /**
   * Parameters follow the order in which bind resolves views. Several neighbours share a type,
   * such as bodyDesc and bodyTitle or the three ImageViews, so a swapped argument compiles and
   * silently wires the wrong view.
   */
  public OnboardingScreenBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bodyContainer, @NonNull TextView bodyDesc,
      @NonNull TextView bodyTitle, @NonNull LinearLayout errorContentContainer,
      @NonNull TextView errorContentTV, @NonNull ImageView ivPreviewVideo,
      @NonNull ImageView ivThumbnail, @NonNull LinearLayout mediaContainerLL,
      @NonNull LinearLayout mediaErrorContainer, @NonNull TextView mediaErrorTV,
      @NonNull ImageView mediaImage, @NonNull PlayerView mediaVideo,
      @NonNull RelativeLayout rlThumbnailContainer) {
    this.rootView = rootView;
    this.bodyContainer = bodyContainer;
    this.bodyDesc = bodyDesc;
    this.bodyTitle = bodyTitle;
    this.errorContentContainer = errorContentContainer;
    this.errorContentTV = errorContentTV;
    this.ivThumbnail = ivThumbnail;
    this.mediaErrorContainer = mediaErrorContainer;
    this.mediaErrorTV = mediaErrorTV;
    this.mediaImage = mediaImage;
    this.mediaVideo = mediaVideo;
    this.rlThumbnailContainer = rlThumbnailContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call, so the returned view is the page root
    // itself rather than the parent. Attaching, when requested, happens through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.page_onboarding_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    // id is updated before each findViewById, so whichever lookup breaks out leaves its own ID
    // behind. With mediaImage missing, the error message ends in id/mediaImage.
    missingId: {
      id = R.id.bodyContainer;
      LinearLayout bodyContainer = rootView.findViewById(id);
      if (bodyContainer == null) {
        break missingId;
      }

      id = R.id.bodyDesc;
      TextView bodyDesc = rootView.findViewById(id);
      if (bodyDesc == null) {
        break missingId;
      }

      id = R.id.bodyTitle;
      TextView bodyTitle = rootView.findViewById(id);
      if (bodyTitle == null) {
        break missingId;
      }

      id = R.id.errorContentContainer;
      LinearLayout errorContentContainer = rootView.findViewById(id);
      if (errorContentContainer == null) {
        break missingId;
      }

      id = R.id.errorContentTV;
      TextView errorContentTV = rootView.findViewById(id);
      if (errorContentTV == null) {
        break missingId;
      }

      id = R.id.iv_preview_video;
      ImageView ivPreviewVideo = rootView.findViewById(id);
      if (ivPreviewVideo == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.mediaContainerLL;
      LinearLayout mediaContainerLL = rootView.findViewById(id);
      if (mediaContainerLL == null) {
        break missingId;
      }

      id = R.id.mediaErrorContainer;
      LinearLayout mediaErrorContainer = rootView.findViewById(id);
      if (mediaErrorContainer == null) {
        break missingId;
      }

      id = R.id.mediaErrorTV;
      TextView mediaErrorTV = rootView.findViewById(id);
      if (mediaErrorTV == null) {
        break missingId;
      }

      id = R.id.mediaImage;
      ImageView mediaImage = rootView.findViewById(id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.mediaVideo;
      // findViewById is generic, so assigning its result to PlayerView inserts a cast. A view of
      // another type under this ID throws ClassCastException here rather than a missing-view
      // error.
      PlayerView mediaVideo = rootView.findViewById(id);
      if (mediaVideo == null) {
        break missingId;
      }

      id = R.id.rl_thumbnail_container;
      RelativeLayout rlThumbnailContainer = rootView.findViewById(id);
      if (rlThumbnailContainer == null) {
        break missingId;
      }

      return new OnboardingScreenBinding((LinearLayout) rootView, bodyContainer, bodyDesc,
          bodyTitle, errorContentContainer, errorContentTV, ivPreviewVideo, ivThumbnail,
          mediaContainerLL, mediaErrorContainer, mediaErrorTV, mediaImage, mediaVideo,
          rlThumbnailContainer);
    }
    // A missing ID is reported as a NullPointerException whose message carries the resource name,
    // which getResourceName produces in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

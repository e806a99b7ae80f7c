/*
 * Inflates or wraps the onboarding-screen layout and exposes its close icon, header title, three
 * footer texts and ViewPager2 as typed fields. inflate builds the tree from
 * fragment_onboarding_screen and passes its root to bind. bind checks eight ids in a fixed order,
 * casts the root to FrameLayout and constructs the binding. A missing id ends the lookup and is
 * reported by resource name in a NullPointerException, while a root of another type fails the cast
 * instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.alrero.app.R;

public final class FragmentOnboardingScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView footerCenterText;

  @NonNull
  public final TextView footerLeftText;

  @NonNull
  public final TextView footerRightText;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ViewPager2 onBoardingViewPager;

  /**
   * The fields keep the root, the close icon, the footer texts, the header title and the pager.
   * The two container layouts and rootLayout, which is the same root again, are taken only as
   * arguments.
   */
  public FragmentOnboardingScreenBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeIcon,
      @NonNull TextView footerCenterText, @NonNull LinearLayout footerContainer,
      @NonNull TextView footerLeftText, @NonNull TextView footerRightText,
      @NonNull LinearLayout headerContainer, @NonNull TextView headerTitle,
      @NonNull ViewPager2 onBoardingViewPager, @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.footerCenterText = footerCenterText;
    this.footerLeftText = footerLeftText;
    this.footerRightText = footerRightText;
    this.headerTitle = headerTitle;
    this.onBoardingViewPager = onBoardingViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build layout params from the
    // parent, while attaching is done by addView only when asked. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every lookup, so after a break it holds the first absent id. For
    // example, if closeIcon, footerCenterText and footerContainer resolve but footerLeftText does
    // not, the message names footerLeftText.
    missingId: {
      id = R.id.closeIcon;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.footerCenterText;
      TextView footerCenterText = rootView.findViewById(id);
      if (footerCenterText == null) {
        break missingId;
      }

      id = R.id.footerContainer;
      LinearLayout footerContainer = rootView.findViewById(id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.footerLeftText;
      TextView footerLeftText = rootView.findViewById(id);
      if (footerLeftText == null) {
        break missingId;
      }

      id = R.id.footerRightText;
      TextView footerRightText = rootView.findViewById(id);
      if (footerRightText == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.onBoardingViewPager;
      ViewPager2 onBoardingViewPager = rootView.findViewById(id);
      if (onBoardingViewPager == null) {
        break missingId;
      }

      // The cast comes only after all eight lookups succeed, so a non-FrameLayout root throws
      // ClassCastException rather than the missing-view message.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new FragmentOnboardingScreenBinding((FrameLayout) rootView, closeIcon, footerCenterText,
          footerContainer, footerLeftText, footerRightText, headerContainer, headerTitle,
          onBoardingViewPager, rootLayout);
    }
    // Resolves the id left by the break to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

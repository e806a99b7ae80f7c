package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

/** Binding for the included progress overlay (layout_progress): the overlay and its spinner. */
public final class LayoutProgressBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final ProgressBar progressBar;

  public LayoutProgressBinding(@NonNull RelativeLayout rlProgress, @NonNull ProgressBar progressBar) {
    this.rlProgress = rlProgress;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rlProgress;
  }

  @NonNull
  public static LayoutProgressBinding bind(@NonNull View rootView) {
    return new LayoutProgressBinding((RelativeLayout) rootView, (ProgressBar) rootView.findViewById(R.id.progress_bar));
  }
}

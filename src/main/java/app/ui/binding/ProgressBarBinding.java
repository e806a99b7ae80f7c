/*
 * Binds a layout whose root is itself a ProgressBar. bind casts the given view and stores that one
 * object as both rootView and progressBar; a view of another type throws ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProgressBarBinding implements ViewBinding {

   @NonNull public final ProgressBar rootView;

   @NonNull public final ProgressBar progressBar;

   public ProgressBarBinding(@NonNull ProgressBar rootView, @NonNull ProgressBar progressBar) {
      this.rootView = rootView;
      this.progressBar = progressBar;
   }

   @Override
   @NonNull
   public ProgressBar getRoot() {
      return rootView;
   }

   @NonNull
   public static ProgressBarBinding bind(@NonNull View rootView) {
      // Null is rejected explicitly, with the message rootView, even though the parameter is
      // annotated NonNull.
      if (rootView == null) {
         throw new NullPointerException("rootView");
      }

      ProgressBar progressBar = (ProgressBar) rootView;
      return new ProgressBarBinding(progressBar, progressBar);
   }
}

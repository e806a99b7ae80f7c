/*
 * Row holder that looks up the animation view with id animation_view once at construction, so the
 * adapter can drive it without repeated searches.
 */
package app.divider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrero.app.R;

public class LottieViewHolder extends RecyclerView.ViewHolder {

  public LottieAnimationView animationView;

  public LottieViewHolder(View view) {
    super(view);

    animationView = view.findViewById(R.id.animation_view);
  }

}

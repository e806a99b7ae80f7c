/*
 * Runs an endless pulse on a list of image views. Each view fades from full to half alpha and
 * shrinks to 70% scale, then reverses, over the given duration. start() builds one AnimatorSet in
 * which each view's three animators play together, with start offsets that step across one
 * duration so the views pulse in a wave.
 */
package app.chat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import java.util.List;

public class PulseAnimator {
    public final List<ImageView> views;
    public final int duration;
    /**
     * Replaced with a new set on every call to start().
     */
    public AnimatorSet animatorSet;

    public PulseAnimator(List<ImageView> imageViewList, int durationMillis) {
        this.views = imageViewList;
        this.duration = durationMillis;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void start() {
        animatorSet = new AnimatorSet();
        int startDelay = 0;

        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = views.get(i);

            // Create alpha, scaleX, and scaleY animations
            ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.5f);
            ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.7f);
            ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.7f);

            // Set the duration, interpolator, repeat mode, and repeat behavior for each animation
            alphaAnimator.setDuration(duration);
            alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

            scaleXAnimator.setDuration(duration);
            scaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);

            scaleYAnimator.setDuration(duration);
            scaleYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

            // Sequentially start the pulse animation with a stagger effect
            animatorSet.play(alphaAnimator).after(startDelay);
            animatorSet.play(scaleXAnimator).with(alphaAnimator);
            animatorSet.play(scaleYAnimator).with(alphaAnimator);

            // This set-level delay is the same on every pass, so it applies once, before the whole
            // set begins.
            animatorSet.setStartDelay(500);
            // Increase start delay for staggered effect
            startDelay += duration / Math.max(1, views.size() - 1);
        }

        animatorSet.start();
    }
}

package app.divider;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Placeholder holder for a loading row. It passes its row's view to super.
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {

  public ProgressBar progressBar;

  protected ProgressViewHolder(View view) {
    super(view);
  }

}

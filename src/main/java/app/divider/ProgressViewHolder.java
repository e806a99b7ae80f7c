package app.divider;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Placeholder holder. It passes a null view to super, which RecyclerView.ViewHolder rejects.
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {

  public ProgressBar progressBar;

  protected ProgressViewHolder() {
    super(null);
  }

}

package app.divider;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when the user scrolls within visibleThreshold items of the end. No further load
 * is requested until the item count grows past previousTotal.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
  // The total number of items in the dataset after the last load
  public int previousTotal = 0;
  // True if we are still waiting for the last set of data to load.
  public boolean loading = true;
  // The minimum amount of items to have below your current scroll position
  // before loading more.
  public int visibleThreshold = 5;
  public int firstVisibleItem, visibleItemCount, totalItemCount;
  /**
   * Page 1 is assumed to be loaded already, so the first onLoadMore receives 2.
   */
  public int currentPage = 1;

  public LinearLayoutManager layoutManager;

  public EndlessScrollListener(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  /**
   * Call this when the data is replaced. Otherwise previousTotal stays high and loading never
   * clears.
   */
  public void reset(){
    currentPage = 1;
    previousTotal = 0;
    firstVisibleItem = 0;
    visibleItemCount = 0;
    totalItemCount = 0;
    loading = true;
  }

  @Override
  public void onScrolled(RecyclerView view, int dx, int dy) {
    super.onScrolled(view, dx, dy);

    visibleItemCount = view.getChildCount();
    totalItemCount = layoutManager.getItemCount();
    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

    if (loading) {
      // A load counts as finished only when the total grows. If a load adds no items, loading
      // stays true and no more pages are requested.
      if (totalItemCount > previousTotal) {
        loading = false;
        previousTotal = totalItemCount;
      }
    }
    // For example, with a total of 20, 8 visible and the first visible item at 7, 12 is at most
    // 12, so the next page is requested.
    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
      // End has been reached
      currentPage++;
      onLoadMore(currentPage);
      loading = true;
    }
  }

  public abstract void onLoadMore(int page);
}

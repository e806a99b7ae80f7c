/*
 * Draws a pinned section header over the top of a RecyclerView whose adapter is a
 * SectionedAdapter. attachToRecyclerView makes the single header holder, measures it once after
 * the first layout and registers itself as a decoration. Each onDrawOver finds the item under the
 * header's bottom edge, binds the header to the first visible item's section, and draws it either
 * at the top or shifted up while a new section's first item pushes it away.
 */
package app.ui.chat.stickyheader;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public RecyclerView recyclerView;
    public RecyclerView.ViewHolder headerHolder;

    public SectionedAdapter adapter;
    /**
     * Last section id bound to the header; -1 until the first bind.
     */
    public int headerPosition = -1;

    /**
     * Child found under the header on the last draw, reused when no child spans the header's
     * bottom edge.
     */
    public View currentHeaderView = null;

    public StickyHeaderDecoration(@NonNull SectionedAdapter adapter) {
        this.adapter = adapter;
    }

    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // Attaching to the same view is a no-op; passing null detaches from the current view and
        // no header is drawn.
        if (this.recyclerView == recyclerView) {
            return;
        }

        if (this.recyclerView != null) {
            removeFromRecyclerView(this.recyclerView);
        }

        this.recyclerView = recyclerView;

        if (this.recyclerView != null) {
            // The RecyclerView serves only as parent for the header holder; it is not added as a
            // child here and is drawn by hand, so it is measured and laid out below.
            headerHolder = adapter.createHeaderHolder(this.recyclerView);
            setupLayoutListener();
            setupCallbacks();
        }
    }

    public final void removeFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
    }

    public final void drawHeaderAtTop(Canvas canvas) {
        canvas.save();
        canvas.translate(0, 0);
        headerHolder.itemView.draw(canvas);
        canvas.restore();
    }

    public final void setupLayoutListener() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes measuring run once, after the first layout
                // gives the RecyclerView a size; until then the header has zero size.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
                // Width is exact, the RecyclerView's width less horizontal padding unless the
                // header's params say otherwise; unspecified height lets the header take its own
                // height.
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);

                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), headerHolder.itemView.getLayoutParams().width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(), headerHolder.itemView.getLayoutParams().height);

                headerHolder.itemView.measure(childWidthSpec, childHeightSpec);
                headerHolder.itemView.layout(0, 0, headerHolder.itemView.getMeasuredWidth(), headerHolder.itemView.getMeasuredHeight());
            }
        });
    }

    public final View findHeaderChildAt(RecyclerView recyclerView, int stickyHeaderBottom) {
        View foundChild = null;

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);

            // Picks the first child whose span holds the given y, top inclusive and bottom
            // exclusive: with y 40, a child from 25 to 90 matches and one from 0 to 40 does not;
            // null if none.
            if (child.getBottom() > stickyHeaderBottom && child.getTop() <= stickyHeaderBottom) {
                foundChild = child;
                break;
            }
        }

        return foundChild;
    }

    public final void drawPushedHeader(Canvas canvas, View headerView) {
        canvas.save();
        // Shifts the header so its bottom meets the incoming child's top; a child at top 25 with
        // a 40px header draws the header at -15.
        canvas.translate(0, headerView.getTop() - headerHolder.itemView.getHeight());
        headerHolder.itemView.draw(canvas);
        canvas.restore();
    }

    public final boolean isHeaderStuck(View headerView) {
        final int headerTop = headerView.getTop() - headerHolder.itemView.getHeight();
        // True when the child's top lies between 0 and the header's height, meaning it is pressing
        // against the header.
        return (headerView.getTop() >= 0) && (headerTop <= 0);
    }

    public final void updateHeader(int firstPos, int compLetePos) {
        final int currentSection = adapter.getSectionId(firstPos);

        // Each draw with a valid section rebinds the header, not only on a change; headerPosition
        // just records the last section, and -1 leaves the header unchanged.
        if (currentSection != headerPosition && currentSection != -1) {
            adapter.bindHeader(headerHolder, currentSection);
            headerPosition = currentSection;

        } else if (currentSection != -1) {
            adapter.bindHeader(headerHolder, currentSection);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(canvas, recyclerView, state);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        int firstVisiblePosition = -1;

        if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            View firstChild = recyclerView.getChildAt(0);

            if (firstChild != null) {
                firstVisiblePosition = recyclerView.getChildAdapterPosition(firstChild);
            }
        }

        if (firstVisiblePosition == -1) {
            return;
        }

        View currentChild = findHeaderChildAt(recyclerView, headerHolder.itemView.getBottom());

        if (currentChild == null) {
            currentChild = (currentHeaderView != null) ? currentHeaderView : recyclerView.getChildAt(firstVisiblePosition);
        }

        currentHeaderView = currentChild;
        int childAdapterPosition = recyclerView.getChildAdapterPosition(currentChild);
        int previousSection;
        int currentSection;

        // A child after position 0 is compared with the item before it to see a section change; at
        // position 0 both take the first visible item's section, so the header is not pushed.
        if (childAdapterPosition > 0) {
            previousSection = adapter.getSectionId(childAdapterPosition - 1);
            currentSection = adapter.getSectionId(childAdapterPosition);

        } else {
            previousSection = adapter.getSectionId(firstVisiblePosition);
            currentSection = previousSection;
        }

        // -1 means the item has no section, so no header is drawn over it.
        if (previousSection == -1) {
            return;
        }

        // With a 40px header, a new section's first item at top 60 is not yet stuck, so the header
        // stays drawn at the top.
        if (previousSection != currentSection && isHeaderStuck(currentChild)) {
            updateHeader(firstVisiblePosition, childAdapterPosition);
            drawPushedHeader(canvas, currentChild);

        } else {
            updateHeader(firstVisiblePosition, -1);
            drawHeaderAtTop(canvas);
        }
    }

    public final void setupCallbacks() {
        recyclerView.addItemDecoration(this);
    }
}

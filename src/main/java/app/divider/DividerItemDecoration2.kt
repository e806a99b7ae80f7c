/*
 * Draws a horizontal divider drawable along the bottom of each RecyclerView item except the last
 * adapter item, and reserves matching space under those items. getItemOffsets adds a bottom inset
 * equal to the drawable's intrinsic height, and onDraw paints the drawable into that inset,
 * aligned to each child's decorated bottom edge.
 */
package app.divider

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [mDivider] below every child except the last one and reserves its height as bottom offset.
 */
class DividerItemDecoration2(private val mDivider: Drawable) : RecyclerView.ItemDecoration() {
    /**
     * Reused for every child and every frame, so no Rect is allocated while drawing.
     */
    private val bounds = Rect()
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding the divider spans only the padded content width, and the canvas is
        // clipped so nothing is painted into the padding; otherwise the divider runs the full
        // width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        // Draws below every visible child except the one holding the last adapter item.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the divider attached to a child that is moving; e.g.
            // decorated bottom 300 and translation 12.4 give bottom 312, so a 2px drawable spans
            // 310 to 312.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = bottom - mDivider.intrinsicHeight
            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)
        }
        // Pairs with the save above and undoes the clip before other decorations draw.
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemCount = parent.getChildAdapterPosition(view)
        if (itemCount == state.itemCount - 1) {
            outRect.setEmpty()
        } else {
            // Sets left, top, right, bottom, so only the bottom gets the divider height; itemCount
            // here holds the view's adapter position.
            outRect[0, 0, 0] = mDivider.intrinsicHeight
        }
    }
}

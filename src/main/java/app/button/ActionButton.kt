/*
 * Paints one tappable button onto a Canvas it is given and turns taps into ButtonClickListener
 * calls. draw fills the rectangle and draws either the white label centered alone or an icon above
 * a lowered label. It then stores the rectangle and index, and handleTap matches taps only against
 * that stored state, so it returns false until draw has run.
 */
package app.button

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class ActionButton(
    private val context: Context,
    private var text: String,
    private val textSize: Int,
    private var iconRes: Int,
    private val backgroundColor: Int,
    private val clickListener: ButtonClickListener
) {
    /**
     * Null until the first draw, so handleTap returns false before then.
     */
    private var bounds: RectF? = null
    private var index: Int = 0

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is rendered at its intrinsic
     * size, which createBitmap needs to be above zero.
     */
    private fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun draw(canvas: Canvas, rect: RectF, index: Int) {
        val paint = Paint().apply {
            color = backgroundColor
        }
        canvas.drawRect(rect, paint)

        paint.color = Color.WHITE
        paint.textSize = textSize.toFloat()

        val textBounds = Rect()
        val height = rect.height()
        val width = rect.width()

        paint.textAlign = Paint.Align.LEFT
        paint.getTextBounds(text, 0, text.length, textBounds)
        if(iconRes == 0) {
            // Example: width 200 and label bounds 80 wide with left 2 give x = 100 - 40 - 2 = 58;
            // subtracting left and bottom centers the glyph box rather than the drawing origin.
            val x = (width / 2f) - (textBounds.width() / 2f) - textBounds.left
            val y = (height / 2f) + (textBounds.height() / 2f) - textBounds.bottom
            canvas.drawText(text, rect.left + x, rect.top + y, paint)
        } else {
            val bitmap = toBitmap(
                ContextCompat.getDrawable(context, iconRes)!!
            )
            val offsetTop = 60
            val determinedIconSize = 50
            // left works out to centerX minus 25 and top to centerY minus 50, so the icon sits
            // above the middle.
            canvas.drawBitmap(
                /* bitmap = */ bitmap,
                /* left = */ (rect.left + rect.right - determinedIconSize).toFloat() / 2f,
                /* top = */ (rect.top + rect.bottom - determinedIconSize * 2).toFloat() / 2f,
                /* paint = */ paint
            )

            val x = (width / 2f) - (textBounds.width() / 2f) - textBounds.left
            // Unlike the text-only case, the half height is subtracted here and then 60 is added,
            // which pushes the baseline below the icon.
            val y = (height / 2f) - (textBounds.height() / 2f) - textBounds.bottom + offsetTop

            canvas.drawText(
                /* text = */ text,
                /* x = */ rect.left + x,
                /* y = */ rect.top + y,
                /* paint = */ paint
            )
        }

        bounds = rect
        this.index = index
    }

    fun handleTap(x: Float, y: Float): Boolean {
        bounds?.let { rect ->
            if (rect.contains(x, y)) {
                clickListener.onClick(index)
                return true
            }
        }
        return false
    }

    /**
     * A null resource leaves both fields as they are; changes show on the next draw.
     */
    fun updateResource(buttonResource: ButtonResource?) {
        if (buttonResource != null) {
            text = buttonResource.text
            iconRes = buttonResource.imageRes
        }
    }
}

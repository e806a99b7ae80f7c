package app.camera

import android.graphics.PointF

/**
 * Provides various utility methods for geometry.
 */
internal class GeometryUtils {

    companion object {

        // Maps a normalized point to the given display orientation; null for unsupported angles.
        @JvmStatic
        fun rotatePoint(x: Float, y: Float, displayOrientation: Int): PointF? {
            // The coordinates are normalized to 0..1, so for example 90 maps (0.2, 0.3) to (0.3,
            // 0.8).
            return when (displayOrientation) {
                270 -> PointF(1.0f - y, x)
                180 -> PointF(1.0f - x, 1.0f - y)
                90 -> PointF(y, 1.0f - x)
                0 -> PointF(x, y)
                else -> null
            }
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            // Assumes min <= max; if not, max wins for large values.
            return when {
                value > max -> max
                value < min -> min
                else -> value
            }
        }

        @JvmStatic
        fun lerp(a: Float, b: Float, t: Float): Float {
            // Not clamped: a t outside 0..1 extrapolates, for example lerp(0, 10, 1.5) = 15.
            return a + t * (b - a)
        }
    }
}

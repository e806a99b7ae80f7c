package app.camera

import android.util.ArrayMap
import com.alrero.app.utils.camera2.AspectRatio
import java.util.SortedSet
import java.util.TreeSet

/**
 * A collection class for [Size]s mapped from [AspectRatio].
 */
internal class SizeMap {
    private val sizesByRatio = ArrayMap<AspectRatio, SortedSet<Size>>()

    /**
     * Add a new [Size] to this collection.
     *
     * If it is not already present, a new [Size] will be added and associated with its
     * [AspectRatio]. Otherwise, this operation will have no effect.
     */
    fun addSize(size: Size): Boolean {
        // Linear scan over the stored ratios; a size joins the first ratio it matches.
        for (ratio in sizesByRatio.keys) {
            if (ratio.matches(size)) {
                val    sizes = sizesByRatio[ratio]
                // contains uses compareTo, so a size with the same area as a stored one counts as
                // present.
                return if (sizes!!.contains(size)) {
                    // Size already contained
                    false
                } else {
                    sizes.add(size)
                    true
                }
            }
        }
        // New AspectRatio
        val sizes = TreeSet<Size>()
        sizes.add(size)
        // The key is built from the size's own dimensions and so represents its ratio.
        sizesByRatio[AspectRatio.of(size.width, size.height)] = sizes
        return true
    }

    fun clear() {
        sizesByRatio.clear()
    }

    fun getSizes(ratio: AspectRatio): SortedSet<Size>? {
        // Null when no size with this ratio has been added.
        return sizesByRatio[ratio]
    }

}

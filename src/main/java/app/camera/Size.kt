/*
 * A mutable width-and-height pair, equal when both dimensions match and ordered by area.
 */
package app.camera

class Size(var width: Int, var height: Int) : Comparable<Size> {

    override fun toString(): String = "${width}x$height"

    override fun equals(other: Any?): Boolean = when {
        other == null -> false
        this === other -> true
        other is Size -> width == other.width && height == other.height
        else -> false
    }

    override fun hashCode(): Int =  height xor ((width shl (Int.SIZE_BITS / 2)) or (width ushr (Int.SIZE_BITS / 2)))

    /**
     * Compares by area difference: 2x3 against 3x2 gives 0, so such sizes sort as ties though
     * unequal.
     */
    override fun compareTo(other: Size): Int = width * height - other.width * other.height
}

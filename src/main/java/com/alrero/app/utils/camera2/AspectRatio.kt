/*
 * Holds a width:height pair that can be ordered by its numeric ratio, matched against camera sizes
 * and passed through a Parcel. The factory of reduces its arguments by their greatest common
 * divisor. It returns a shared instance from a two-level cache keyed by reduced width, then
 * reduced height, so equal ratios requested through of are the same object. The public
 * constructors store their arguments as given, without reducing them. Equality and hashing use the
 * two stored integers, while compareTo uses the floating-point ratio.
 */
package com.alrero.app.utils.camera2

import android.os.Parcel
import android.os.Parcelable

import androidx.collection.SparseArrayCompat

import app.camera.Size as Size2

/**
 * The ratio of width to height.
 */
class AspectRatio() : Comparable<AspectRatio>, Parcelable {
    private var ratioWidth = 0
    private var ratioHeight = 0

    constructor(
        ratioWidth: Int, ratioHeight: Int,
    ) : this() {
        this.ratioWidth = ratioWidth
        this.ratioHeight = ratioHeight
    }

    /**
     * Reads width, then height, which is the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this() {
        ratioWidth = source.readInt()
        ratioHeight = source.readInt()
    }

    /**
     * Two ratios are equal when their widths and heights are, whichever constructor made them.
     */
    override fun equals(other: Any?): Boolean {
        return other is AspectRatio && ratioWidth == other.ratioWidth && ratioHeight == other.ratioHeight
    }

    override fun hashCode(): Int {
        // Example: 16:9 hashes to 31*16+9 = 505.
        return 31 * ratioWidth + ratioHeight
    }

    override fun compareTo(other: AspectRatio): Int {
        // Pairs that are not equal are ordered by ratio; for example, 16:9 (about 1.78) compares
        // greater than 4:3 (about 1.33).
        return if (equals(other)) {
            0
        } else if (ratio - other.ratio > 0) {
            1
        } else {
            -1
        }
    }

    companion object {
        /**
         * The outer key is reduced width and the inner key is reduced height; entries are added
         * and never removed.
         */
        private val sCache = SparseArrayCompat<SparseArrayCompat<AspectRatio>>(16)

        /**
         * Euclid's algorithm. Example: 1920,1080 goes to 1080,840, then 840,240, then 240,120,
         * then 120,0, and returns 120.
         */
        private fun gcd(width: Int, height: Int): Int {
            var a = width
            var b = height
            while (b != 0) {
                val c = a
                a = b
                b = c % b
            }
            return a
        }

        /**
         * Returns the cached instance for the reduced form of `width`:`height`, creating it when missing.
         */
        fun of(width: Int, height: Int): AspectRatio {
            // Example: of(1920, 1080) reduces to 16:9; a later of(32, 18) also reduces to 16:9 and
            // returns that cached object.
            val gcd = gcd(width, height)
            val ratioWidth = width / gcd
            val ratioHeight = height / gcd
            var arrayAspectRatios = sCache[ratioWidth]
            val aspectRatio: AspectRatio
            if (arrayAspectRatios == null) {
                aspectRatio = AspectRatio(
                    ratioWidth, ratioHeight
                )
                arrayAspectRatios = SparseArrayCompat()
                arrayAspectRatios.put(ratioHeight, aspectRatio)
                sCache.put(ratioWidth, arrayAspectRatios)
            } else {
                val cachedRatio = arrayAspectRatios.get(ratioHeight)
                if (cachedRatio == null) {
                    val aspectRatioNew = AspectRatio(
                        ratioWidth, ratioHeight
                    )
                    // Stores the new ratio in the existing inner array before returning it, so
                    // later calls find it.
                    arrayAspectRatios.put(ratioHeight, aspectRatioNew)
                    return aspectRatioNew
                }
                aspectRatio = cachedRatio
            }
            return aspectRatio
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AspectRatio> = object : Parcelable.Creator<AspectRatio> {
            override fun createFromParcel(source: Parcel): AspectRatio {
                return AspectRatio(source)
            }

            override fun newArray(size: Int): Array<AspectRatio?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun getRatioWidth(): Int {
        return ratioWidth
    }

    fun getRatioHeight(): Int {
        return ratioHeight
    }

    /**
     * @return The ratio of width to height. Note that there are some rooms for floating-point
     * error.
     */
    val ratio: Float
        get() = ratioWidth.toFloat() / ratioHeight

    /**
     * Reduces the size the same way as of. Example: 1280x960 has a gcd of 320 and reduces to 4:3,
     * so it matches a 4:3 ratio but not 16:9.
     */
    fun matches(size: Size2): Boolean {
        val gcd = gcd(size.width, size.height)
        val x = size.width / gcd
        val y = size.height / gcd
        return ratioWidth == x && ratioHeight == y
    }

    override fun toString(): String {
        return "$ratioWidth:$ratioHeight"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ratioWidth)
        dest.writeInt(ratioHeight)
    }

    override fun describeContents(): Int {
        return 0
    }
}

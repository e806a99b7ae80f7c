/*
 * Exposes one shared 16:9 aspect ratio as the default value.
 */
package app.camera

import com.alrero.app.utils.camera2.AspectRatio

internal object AspectRatios {

    private val DEFAULT_RATIO = AspectRatio.of(16, 9)

    val defaultRatio: AspectRatio get() = DEFAULT_RATIO

}

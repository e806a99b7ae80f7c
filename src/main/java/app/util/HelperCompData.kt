package app.util

/**
 * A named, selectable group of file entries; it starts with an empty list.
 */
class HelperCompData(
    @JvmField var files: MutableList<HelperCompContent> = ArrayList(),
    @JvmField var name: String = "",
    var selected: Boolean = false
)

package app.util

/**
 * A field's helper component, as its "helper" JSON gives it: the type, the content entries
 * (it starts with an empty list) and whether the placeholder icon shows.
 */
class HelperCompData(
    @JvmField var content: MutableList<HelperCompContent> = ArrayList(),
    @JvmField var type: String = "",
    var showPlaceHolderIcon: Boolean = false
)

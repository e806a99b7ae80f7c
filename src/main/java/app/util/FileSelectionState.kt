package app.util

/**
 * A named, selectable group of file entries; it starts with an empty list.
 */
class FileSelectionState(
    @JvmField var files: MutableList<UiState> = ArrayList(),
    @JvmField var name: String = "",
    var selected: Boolean = false
)

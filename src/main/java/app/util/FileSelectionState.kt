package app.util

/**
 * A named, selectable group of file entries; it starts with an empty list.
 */
class FileSelectionState(
    var files: MutableList<UiState> = ArrayList(),
    var name: String = "",
    var selected: Boolean = false
)

package app.util

/**
 * Mutable display attributes for one item; by default it is blank and disabled.
 */
class HelperCompContent(
    var hint: String = "",
    var label: String = "",
    var enabled: Boolean = false,
    var description: String = ""
)

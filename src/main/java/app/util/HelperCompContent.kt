package app.util

/**
 * One entry of a helper component's content; by default it is blank and shows no dismiss icon.
 */
class HelperCompContent(
    var actionText: String = "",
    var title: String = "",
    var showDismissIcon: Boolean = false,
    var description: String = ""
)

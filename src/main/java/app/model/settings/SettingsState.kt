package app.model.settings

/**
 * Mutable holder that starts with empty text and a count of zero.
 */
class SettingsState() {
    var text = ""
    var count = 0
}

/*
 * Text and icon resource pair that ActionButton.updateResource swaps in.
 */
package app.button

data class ButtonResource(
    val text: String,
    val imageRes: Int
)

/*
 * Callback that receives the index an ActionButton stored at its last draw.
 */
package app.button

interface ButtonClickListener {
    fun onClick(index: Int)
}

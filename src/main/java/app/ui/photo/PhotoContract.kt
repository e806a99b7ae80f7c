package app.ui.photo

import app.ui.base.BasePresenter2

/**
 * Adds no members; it only narrows the presenter type for the photo screen.
 */
interface PhotoContract<V> : BasePresenter2<V>

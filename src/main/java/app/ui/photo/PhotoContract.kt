/*
 * Photo-screen presenter contract that adds nothing to MvpPresenter.
 */
package app.ui.photo

import com.alrero.app.ui.base.MvpPresenter

interface PhotoContract<V> : MvpPresenter<V>

/*
 * Photo-screen presenter whose behaviour comes entirely from BasePresenter.
 */
package app.ui.photo

import com.alrero.app.ui.base.BasePresenter

class PhotoPresenter<V> : BasePresenter<V>(), PhotoContract<V>

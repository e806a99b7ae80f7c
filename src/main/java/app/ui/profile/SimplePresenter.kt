/*
 * Presenter for any view type, with no behaviour beyond what BasePresenter provides.
 */
package app.ui.profile

import app.ui.base.BasePresenterApi
import com.alrero.app.ui.base.BasePresenter

class SimplePresenter : BasePresenter<Any?>(), BasePresenterApi<Any?>

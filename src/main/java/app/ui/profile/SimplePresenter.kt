package app.ui.profile

import app.ui.base.BasePresenter2
import com.alrero.app.ui.base.BasePresenter

/**
 * Binds a view of any type, including null, with no screen-specific methods.
 */
class SimplePresenter : BasePresenter<Any?>(), BasePresenter2<Any?>

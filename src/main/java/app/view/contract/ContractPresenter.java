/*
 * Presenter with only BasePresenter behavior, declared against the member-less ViewContract.
 */
package app.view.contract;

import com.alrero.app.ui.base.BasePresenter;

public class ContractPresenter<V> extends BasePresenter<V> implements ViewContract<V> {}

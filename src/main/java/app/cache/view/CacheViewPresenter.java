/*
 * Presenter whose behavior comes entirely from BasePresenter, declared against CacheViewContract.
 */
package app.cache.view;

import com.alrero.app.ui.base.BasePresenter;

public class CacheViewPresenter<V> extends BasePresenter<V> implements CacheViewContract<V> {}

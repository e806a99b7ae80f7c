package app.task.initiate;

import app.ui.base.BasePresenter2;

public interface FormPresenter<V> extends BasePresenter2<V> {
}

package app.core.mobile.ui.presenters.selectitem;

/**
 * Presenter of the data grid item list: holds its view and gives it the localized texts.
 */
public interface SelectDataGridItemMvpPresenter<V> {

    void attachView(V view);

    String getStringResource(String key);

    void handleConfigurationChange();
}

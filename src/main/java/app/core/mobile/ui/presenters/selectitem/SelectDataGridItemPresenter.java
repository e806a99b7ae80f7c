package app.core.mobile.ui.presenters.selectitem;

import app.data.manager2.AppDataManager;

/**
 * Texts come from the localized string resources of the data manager. A configuration change
 * drops the cached texts, so they are read again in the new locale.
 */
public class SelectDataGridItemPresenter<V> implements SelectDataGridItemMvpPresenter<V> {

    private V view;
    private final java.util.Map<String, String> texts = new java.util.HashMap<>();

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    @Override
    public String getStringResource(String key) {
        String text = texts.get(key);
        if (text == null) {
            text = AppDataManager.getInstance().getLocalizedString(key);
            texts.put(key, text);
        }
        return text;
    }

    @Override
    public void handleConfigurationChange() {
        texts.clear();
    }
}

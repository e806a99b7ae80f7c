package core.client.app.ui.screens.model3d.view;

/** Keeps the viewer it is attached to; a configuration change needs no work (the surface redraws). */
public class ModelPresenterImpl<V> implements ModelPresenter<V> {
    private V view;

    @Override
    public void onAttach(V view) { this.view = view; }

    @Override
    public void handleConfigurationChange() {}
}

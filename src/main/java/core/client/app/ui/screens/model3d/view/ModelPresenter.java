package core.client.app.ui.screens.model3d.view;

/** Presenter of the 3-D viewer screen. */
public interface ModelPresenter<V> {
    void onAttach(V view);

    void handleConfigurationChange();
}

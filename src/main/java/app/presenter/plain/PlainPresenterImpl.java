package app.presenter.plain;

import com.alrero.app.ui.base.BasePresenter;

/**
 * Presenter with the base presenter behaviour and completeWorkflow.
 */
public class PlainPresenterImpl<V> extends BasePresenter<V> implements PlainPresenter<V> {

    @Override
    public void completeWorkflow(String workflowId) {
        getDataManager().setSessionId(workflowId);
    }
}

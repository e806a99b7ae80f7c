package app.presenter.plain;

import com.alrero.app.ui.base.MvpPresenter;

/**
 * Presenter contract that adds completing a workflow to the base presenter contract.
 */
public interface PlainPresenter<V> extends MvpPresenter<V> {
    /** Ends the pending roll call: the workflow id it waits under is replaced (null clears it). */
    void completeWorkflow(String workflowId);
}

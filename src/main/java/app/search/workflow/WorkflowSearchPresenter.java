/*
 * Searches workflow instances for its view: it removes the stored key named by the signature, then
 * fetches the instance list, and the shared searchCallback shows the data or reports the error.
 */
package app.search.workflow;

import androidx.annotation.Nullable;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowInstanceListResponse;

import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.DataManager;

public class WorkflowSearchPresenter<V extends WorkflowSearchMvpView> extends BasePresenter<V>
    implements WorkflowSearchView<V> {
  public WorkflowSearchPresenter(DataManager dataManager) {
    super(dataManager);
  }

  public final Callback<WorkflowInstanceListResponse> searchCallback =
      new Callback<WorkflowInstanceListResponse>() {
        @Override
        public void onError(@Nullable String s, @Nullable Throwable throwable) {
          if (getMvpView() != null) {
            getMvpView().showError("SearchWorkflowInstancePresenter", s, throwable);
          }
        }

        @Override
        public void onSuccess(Result<WorkflowInstanceListResponse> value) {
          // A success without a value is ignored and leaves the view unchanged.
          if (getMvpView() != null && value.getValue() != null) {
            getMvpView().showWorkflowInstances(value.getValue().getData());
          }
        }
      };

  @Override
  public void searchWorkflowInstances(String signature, int type, String query) {
    // The key is removed before every fetch; the same signature then goes to fetchInstanceList.
    getDataManager().removeKey(signature);
    getDataManager().fetchInstanceList(signature, type, query, searchCallback);
  }
}

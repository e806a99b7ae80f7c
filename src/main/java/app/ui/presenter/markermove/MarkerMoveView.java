/*
 * View that receives non-empty place prediction lists from the search callback.
 */
package app.ui.presenter.markermove;

import com.alrero.isac_platform_sdk.data.network.response_models.Prediction;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface MarkerMoveView extends ViewCallbacks {
    void showPredictions(List<Prediction> predictions);

}

/*
 * View callback that receives the loaded workflow models for display.
 */
package app.workflowlist;

import com.alrero.isac_platform_sdk.data.models.WorkflowModel;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface WorkflowListView extends ViewCallbacks {

    void showWorkflows(List<WorkflowModel> data);

}

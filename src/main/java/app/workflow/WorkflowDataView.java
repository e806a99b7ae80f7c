/*
 * View callbacks for the workflow list screen, adding display of loaded workflows.
 */
package app.workflow;

import com.alrero.isac_platform_sdk.data.models.WorkflowModel;

import java.util.List;

import app.ui.base.ViewCallbacks;

public interface WorkflowDataView extends ViewCallbacks {

    void showWorkflows(List<WorkflowModel> workflows);
}

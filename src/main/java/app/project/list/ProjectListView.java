/*
 * Presenter callbacks to reset the list, deliver a single page, or deliver every project at once.
 */
package app.project.list;

import com.alrero.isac_platform_sdk.data.models.ProjectModel;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface ProjectListView extends ViewCallbacks {

    void showLoading();

    void showProjectPage(List<ProjectModel> projects);

    void showDefaultProject(List<ProjectModel> projects);

}

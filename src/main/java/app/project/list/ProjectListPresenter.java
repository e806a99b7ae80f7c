package app.project.list;

import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.app_branding.BrandingModel;

import com.alrero.app.ui.base.MvpPresenter;

/**
 * Presenter contract for the project list; the id returned as the current project is the one
 * stored by the data manager.
 */
public interface ProjectListPresenter<V extends ProjectListView> extends MvpPresenter<V> {

    void selectProject(ProjectModel projectModel);

    boolean checkSyncRequired();

    String getCurrentProjectId();

    void storeProjectId(String projectId,boolean storePreviousId);

    void setProjectName(String projectName);

    void refreshProjects(boolean fromNavigationMenu);

    void loadProjectPage(int page, boolean showLoading, boolean fromNavigationMenu);

    /** Asks whether the transactional data is on the server; the view hears it through onFlagChanged. */
    void onTransactionalDataUploaded();

    void prepareSync();

    /** Drops what the data manager keeps of the previous project's task list. */
    void clearProjectData();

    void setBranding(BrandingModel branding);

    /** True when the tasks are mirrored into the device calendar. */
    boolean isDataDownloaded();

    /** Starts the sync of the new project's tasks. */
    void startTransactionalSync();

}

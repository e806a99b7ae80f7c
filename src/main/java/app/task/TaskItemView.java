/*
 * Callbacks a task screen offers its presenter: refresh, progress and busy states, page and title
 * display, reading out the form data, success messages, button actions, the empty and uploading
 * states, enabling the page stack, and setting media URLs on indexed fields.
 */
package app.task;

import com.alrero.isac_platform_sdk.data.models.PageModel;
import com.alrero.isac_platform_sdk.data.models.action_on_click.ActionOnClickOfButtonModel;

import app.ui.base.ViewCallbacks;

import java.util.Map;

public interface TaskItemView extends ViewCallbacks {
    void setRefreshing(boolean isAvailable);

    void updateProgress(int progressValue);

    void applyUrlValue(String url, int index);

    void showTaskUpdateState(boolean isAvailable, int state);

    Map<String, Object> getFormData();

    void showPage(PageModel rawPage);

    void showTitle(String title);

    void showSuccessMessage(String message);

    void showButtonAction(final ActionOnClickOfButtonModel buttonAction);

    void showEmpty();

    void showUploadingState();

    void setBusy(boolean isBusy);

    /**
     * The progress bar's maximum value.
     */
    int getMaxProgress();

    void setPageStackEnabled(boolean enabled);
}

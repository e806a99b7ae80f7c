/*
 * Callbacks the presenter uses to hand sub-task pages, cancel reasons and cancel outcomes to the
 * screen.
 */
package app.subtasklist.ui;

import app.ui.base.ViewCallbacks;

import java.util.List;
import java.util.Map;

public interface SubTaskListView extends ViewCallbacks {
    void showSubTasks(List<Map<String, Object>> dataMaps, int page);

    void showCancelReasons(List<Map<String, Object>> dataMaps);

    void notifyActivityRefresh();
    void reinsertTask();
}

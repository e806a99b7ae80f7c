package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrero.isac_platform_sdk.data.models.PageHeaderRightButtonModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.task.viewmodel.TaskDiffCallback;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelperRulesTest {

    private final List<String> errors = new ArrayList<>();

    @After
    public void uproot() {
        Timber.uprootAll();
    }

    /** The header menu reads the server's text "hidden" flags: "True" hides, "false" or none shows. */
    @Test
    public void headerMenuReadsHiddenFlagsGivenAsText() {
        PageHeaderRightButtonModel button = new Gson().fromJson("{\"list\":[{\"name\":\"a\",\"hidden\":\"True\"},"
                + "{\"name\":\"b\",\"hidden\":\"false\"},{\"name\":\"c\"},{\"name\":\"d\",\"hidden\":\"yes\"}]}",
                PageHeaderRightButtonModel.class);
        List<String> shown = new ArrayList<>();
        for (WorkflowActionsMenuModel action : button.getWorkflowActionsMenuModelList()) shown.add(action.getName());
        assertEquals(List.of("b", "c", "d"), shown);
    }

    /** A failing diff payload is reported: the error line reaches the log with its tag, name and detail. */
    @Test
    public void failedPayloadIsReportedToTheLog() {
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (priority == android.util.Log.ERROR) errors.add(message);
            }
        });
        TaskDiffCallback callback = new TaskDiffCallback(Collections.<TaskModel>emptyList(),
                Collections.<TaskModel>emptyList());
        assertNull(callback.getChangePayload(0, 0));
        assertEquals(1, errors.size());
        String line = errors.get(0);
        assertTrue(line, line.startsWith("TaskDiffUtilCallback: APP_EXCEPTION: Exception in getChangePayload"));
        assertTrue(line, line.endsWith("Index: 0"));
    }
}

package app.data.manager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

import app.core.ApiCallback;
import app.instance.dao.Media;
import app.instance.dao.StringResourceEntity;
import app.instance.dao.TaskInstance;
import app.util2.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {

    private AppDataManager manager;

    @Before
    public void setUp() {
        manager = AppDataManager.getInstance();
    }

    /** Room refuses the main thread; the app calls the manager from its executors. */
    private static void bg(Runnable r) throws Exception {
        Executors.newSingleThreadExecutor().submit(r).get();
    }

    private static TaskInstance instance(String id) {
        TaskInstance instance = new TaskInstance();
        instance.instanceId = id;
        instance.projectId = "p1";
        instance.loginId = "u1";
        return instance;
    }

    @Test
    public void rowsWrittenThroughTheManagerReadBack() throws Exception {
        bg(() -> {
        manager.insertInstances(instance("t-1"));
        Media media = new Media();
        media.setUrl("s3://bucket/a.jpg");
        media.setInstanceId("t-1");
        manager.insertMedia(media);
        StringResourceEntity string = new StringResourceEntity();
        string.setId("done");
        string.setLocale("en-us");
        string.setResource("Done");
        manager.insertOrReplace(string);

        assertEquals("p1", manager.findById("t-1").getProjectId());
        assertEquals("t-1", manager.getByUrl("s3://bucket/a.jpg").instanceId);
        assertTrue(manager.getByLocale("en-us").stream().anyMatch(r -> "done".equals(r.getId()) && "Done".equals(r.getResource())));
        });
    }

    @Test
    public void baseUrlIsStoredUnderTheCurrentOrganisation() {
        ApiCallback<Object> callback = new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String message, com.alrero.isac_platform_sdk.exception.ISACAPIException exception) {
            }
        };
        assertTrue(CommonUtils.saveOrganization("acme", "acme", callback, manager));
        assertEquals(CommonUtils.buildBaseUrl("acme"), manager.getSecret());

        manager.setOrganization("other");
        assertNull(manager.getSecret());
    }

    @Test
    public void taskStatusUpdateChangesOnlyTheNamedInstance() throws Exception {
        bg(() -> {
        manager.insertInstances(instance("s-1"), instance("s-2"));

        manager.updateTaskStatus("S-1", 4);

        assertEquals(Integer.valueOf(4), manager.findById("s-1").getTaskStatus());
        assertNull(manager.findById("s-2").getTaskStatus());
        });
    }
}

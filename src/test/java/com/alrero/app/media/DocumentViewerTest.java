package com.alrero.app.media;

import static app.SignIn.await;
import static app.SignIn.tap;
import static app.SignIn.texts;
import static app.task.TaskFormTest.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alrero.app.R;
import com.alrero.app.ui.activities.graphic_model.view.ModelViewer3dActivity;
import com.alrero.app.ui.activities.pdf_viewer.PdfViewerActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.stub.backend.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.Arrays;

import app.SignIn;
import app.data.manager2.AppDataManager;
import app.instance.dao.Media;
import app.task.TaskFormTest;

/**
 * Documents a task's page links to (the seed's page pg-docs: two PDFs, and a 3-D model the task's
 * data names, in storage):
 * tapped, each downloads into its own media file, kept as the task's media, and opens in its viewer.
 * Rendering is not on the JVM: the PDF view's native renderer and the model's GL renderer stop here.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewerTest {
    static final String MODEL = "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n";

    PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = SignIn.startBackend();
        server.store.objects.put("/field-media/docs/gate-manual.pdf", "%PDF-1.4 gate manual\n".getBytes());
        server.store.objects.put("/field-media/docs/safety-rules.pdf", "%PDF-1.4 safety rules\n".getBytes());
        server.store.objects.put("/field-media/docs/gate.obj", MODEL.getBytes());
        // North depot's task waits on the documents page; its model is one of the task's values
        server.store.find("instances", "id", "i-101").getAsJsonObject("waitingOnPage").addProperty("startPage", "pg-docs");
        server.store.find("instances", "id", "i-101").getAsJsonObject("inputVar").addProperty("model", "field-media/docs/gate.obj");
    }

    @After
    public void tearDown() throws Exception {
        SignIn.stopBackend();
    }

    @Test
    public void twoDocumentsAndAModelOpenFromAPage() throws Exception {
        TaskActivity task = TaskFormTest.open("North depot");
        assertTrue(await(() -> component(task, "model") != null));
        assertTrue(texts(task).containsAll(Arrays.asList("Site documents", "Gate manual", "Safety rules", "Gate model")));

        // the first download after the sign-in: the app holds no storage credentials yet; fetched, they let the download through
        tap(component(task, "manual").findViewById(R.id.rl_document_details));
        assertTrue(await(() -> shadowOf(task).peekNextStartedActivity() != null));
        PdfViewerActivity manual = (PdfViewerActivity) SignIn.follow(shadowOf(task).getNextStartedActivity());
        assertEquals("%PDF-1.4 gate manual\n", new String(Files.readAllBytes(manual.pdfFile.toPath())));
        assertEquals(View.VISIBLE, manual.binding.shareButton.getVisibility());
        PdfViewerActivity rules = (PdfViewerActivity) open(task, "rules");
        assertEquals("%PDF-1.4 safety rules\n", new String(Files.readAllBytes(rules.pdfFile.toPath())));
        assertEquals("the first PDF keeps its own file", "%PDF-1.4 gate manual\n", new String(Files.readAllBytes(manual.pdfFile.toPath())));

        ModelViewer3dActivity model = (ModelViewer3dActivity) open(task, "model");
        assertEquals(MODEL, new String(Files.readAllBytes(model.documentFile.toPath())));
        assertEquals("model.obj", model.documentFile.getName()); // named after the value it comes from
        assertEquals("Gate model", model.binding.toolbarTitle.getText().toString());
        assertNotNull(model.getRenderer());
        assertNotNull(model.getSurfaceView().getParent());

        // each is kept as the task's media, under a key with the task's id
        Media[] row = {null};
        TaskFormTest.onDb(() -> row[0] = AppDataManager.getInstance().getByUrl("field-media/docs/safety-rules.pdf"));
        assertEquals("i-101", row[0].getInstanceId());
        assertTrue(row[0].getFilePath(), row[0].getFilePath().endsWith("/p-field/i-101/safety-rules.pdf"));
    }

    @Test
    public void aDocumentMissingFromStorageReportsItsErrorAndOffersARetry() throws Exception {
        server.store.objects.remove("/field-media/docs/gate-manual.pdf");
        TaskActivity task = TaskFormTest.open("North depot");
        assertTrue(await(() -> component(task, "manual") != null));
        tap(component(task, "manual").findViewById(R.id.rl_document_details));
        android.app.Dialog[] progress = {null};
        assertTrue(await(() -> (progress[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog()) != null
                && progress[0].findViewById(R.id.ibtn_retry) != null && progress[0].findViewById(R.id.ibtn_retry).getVisibility() == View.VISIBLE));
        String message = AppDataManager.getInstance().getLocalizedString2("documentDownloadErrorMessage");
        assertNotEquals("documentDownloadErrorMessage", message); // the UI text, not its key
        assertTrue(texts(progress[0].getWindow().getDecorView()).contains(message));
        assertNull(shadowOf(task).peekNextStartedActivity());
    }

    @Test
    public void aDocumentsDownloadShowsItsSizeInTheProgress() throws Exception {
        TaskActivity task = TaskFormTest.open("North depot");
        assertTrue(await(() -> component(task, "manual") != null));
        open(task, "manual");
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView status = progress.findViewById(R.id.tv_progress_status);
        assertEquals("100% (0.02 KB of 0.02 KB)", status.getText().toString()); // 21 bytes
    }

    /** Taps the document's tile; the viewer it opens once its file is downloaded. */
    private static Activity open(TaskActivity task, String id) throws Exception {
        tap(component(task, id).findViewById(R.id.rl_document_details));
        assertTrue(id, await(() -> shadowOf(task).peekNextStartedActivity() != null));
        return SignIn.follow(shadowOf(task).getNextStartedActivity());
    }
}

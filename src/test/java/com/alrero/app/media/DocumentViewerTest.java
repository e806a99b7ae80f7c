package com.alrero.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alrero.app.ui.activities.graphic_model.view.ModelViewer3dActivity;
import com.alrero.app.ui.activities.pdf_viewer.PdfViewerActivity;

import com.alrero.app.R;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.stub.backend.PlatformServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.SignIn;

/**
 * Documents a form opens in their viewers: a PDF from a task page, and a 3-D model with the extras
 * the file component hands its viewer (full path, share turned off).
 * Rendering is not on the JVM: the PDF view's native renderer and the model's GL renderer stop here.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewerTest {
    private File written;

    @After
    public void removeFile() {
        if (written != null) written.delete();
    }

    /** A PDF a task page links to: tapped, it downloads from storage into its media file and opens in the viewer. */
    @Test
    public void aTaskPagesPdfIsDownloadedAndOpened() throws Exception {
        PlatformServer server = SignIn.startBackend();
        try {
            server.store.objects.put("/field-media/manual.pdf", "%PDF-1.4\n".getBytes());
            TaskPage.add("{'id':'manual','type':'document','title':'Manual','url':'" + server.url() + "field-media/manual.pdf','index':4.0}");
            TaskActivity task = TaskPage.open("manual");
            SignIn.tap(TaskPage.component(task, "manual").findViewById(R.id.rl_document_details));
            PdfViewerActivity viewer = (PdfViewerActivity) SignIn.follow(TaskPage.next(task, PdfViewerActivity.class));
            written = viewer.pdfFile;
            assertEquals("%PDF-1.4\n", new String(Files.readAllBytes(viewer.pdfFile.toPath())));
            assertEquals(View.VISIBLE, viewer.binding.shareButton.getVisibility());
        } finally {
            SignIn.stopBackend();
        }
    }

    @Test
    public void aModelOpensInTheViewer() throws Exception {
        written = write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "house.obj"), "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n");
        ModelViewer3dActivity viewer = Robolectric.buildActivity(ModelViewer3dActivity.class, open(ModelViewer3dActivity.class, written.getAbsolutePath(), "house.obj")).setup().get();
        assertEquals(written, viewer.documentFile);
        assertNotNull(viewer.getRenderer());
        assertNotNull(viewer.getSurfaceView().getParent());
        assertEquals("house.obj", viewer.binding.toolbarTitle.getText().toString());
        assertEquals(View.GONE, viewer.binding.rightButton.getVisibility());
    }

    private static Intent open(Class<?> viewer, String path, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), viewer).putExtra("documentFilePathAndName", path)
                .putExtra("documentName", name).putExtra("disableShareFlag", true);
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }
}

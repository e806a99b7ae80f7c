package com.alrero.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alrero.app.ui.activities.graphic_model.view.ModelViewer3dActivity;
import com.alrero.app.ui.activities.pdf_viewer.PdfViewerActivity;

import android.os.Looper;

import com.alrero.app.R;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.stub.backend.PlatformServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;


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
        PlatformServer server = PlatformServer.start();
        try {
            server.store.objects.put("/field-media/manual.pdf", "%PDF-1.4\n".getBytes());
            server.store.find("pages", "id", "pg-site").getAsJsonObject("pageDef").getAsJsonArray("cols").get(0).getAsJsonObject().getAsJsonArray("body")
                    .add(JsonParser.parseString("{'id':'manual','type':'document','title':'Manual','url':'" + server.url() + "field-media/manual.pdf','index':4.0}"));
            OnBoardingTest.signIn(server);
            TaskActivity task = OnBoardingTest.open();
            OnBoardingTest.await(() -> OnBoardingTest.component(task, "manual") != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            OnBoardingTest.component(task, "manual").findViewById(R.id.rl_document_details).performClick();
            OnBoardingTest.await(() -> shadowOf(task).peekNextStartedActivity() != null);
            PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, shadowOf(task).getNextStartedActivity()).setup().get();
            written = viewer.pdfFile;
            assertEquals("%PDF-1.4\n", new String(Files.readAllBytes(viewer.pdfFile.toPath())));
            assertEquals(View.VISIBLE, viewer.binding.shareButton.getVisibility());
        } finally {
            OnBoardingTest.signOut(server);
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

package com.alrero.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.alrero.app.ui.activities.graphic_model.view.ModelViewer3dActivity;
import com.alrero.app.ui.activities.pdf_viewer.PdfViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.data.manager2.AppDataManager;

/**
 * A form's downloaded document opened in its viewer with the extras the file component hands it
 * (stored key for a PDF, full path for a 3-D model, share turned off): the viewer takes that file.
 * Rendering is not on the JVM: the PDF view's native renderer and the model's GL renderer stop here.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewerTest {
    private File written;

    @After
    public void removeFile() {
        if (written != null) written.delete();
    }

    @Test
    public void aPdfOpensInTheViewer() throws Exception {
        written = write(AppDataManager.getInstance().getMediaFile("p-field/ana/manual.pdf", 5, false), "%PDF-1.4\n");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, open(PdfViewerActivity.class, "p-field/ana/manual.pdf", "manual.pdf")).setup().get();
        assertEquals(written, viewer.pdfFile);
        assertEquals("manual.pdf", viewer.binding.toolbarTitle.getText().toString());
        assertEquals(View.GONE, viewer.binding.shareButton.getVisibility());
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

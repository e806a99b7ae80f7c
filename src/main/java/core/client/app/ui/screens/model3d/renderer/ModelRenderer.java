package core.client.app.ui.screens.model3d.renderer;

import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.alrero.app.ui.activities.graphic_model.view.ModelViewer3dActivity;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plain stand-in for the 3-D model renderer (no model is parsed or drawn): it clears the surface to
 * the viewer's background colour and reads a chosen texture, so that the viewer screen opens.
 */
public class ModelRenderer implements GLSurfaceView.Renderer {
    private final ModelViewer3dActivity main;
    private byte[] texture;

    public ModelRenderer(ModelViewer3dActivity main) { this.main = main; }

    public void init() { texture = null; }

    public void loadTexture(String name, Uri uri) throws IOException {
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            texture = new byte[in.available()];
            in.read(texture);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        float[] c = main.getBackgroundColor();
        if (c != null) GLES20.glClearColor(c[0], c[1], c[2], c[3]);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) { GLES20.glViewport(0, 0, width, height); }

    @Override
    public void onDrawFrame(GL10 gl) { GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT); }
}

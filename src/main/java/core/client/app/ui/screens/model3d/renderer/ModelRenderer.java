package core.client.app.ui.screens.model3d.renderer;

import android.app.Activity;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plain stand-in for the 3-D model renderer (no model is parsed or drawn): it clears the surface and
 * reads a chosen texture, so that the viewer screen opens.
 */
public class ModelRenderer implements GLSurfaceView.Renderer {
    private final Activity main;
    private byte[] texture;

    public ModelRenderer(Activity main) { this.main = main; }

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
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) { GLES20.glViewport(0, 0, width, height); }

    @Override
    public void onDrawFrame(GL10 gl) { GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT); }
}

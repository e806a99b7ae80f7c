package core.client.app.ui.screens.model3d.view;

import android.opengl.GLSurfaceView;

import com.alrero.app.ui.activities.graphic_model.view.ModelViewer3dActivity;

/** The GL surface of the 3-D viewer, drawn by the viewer's renderer. */
public class ModelSurfaceView extends GLSurfaceView {
    public ModelSurfaceView(ModelViewer3dActivity parent) {
        super(parent);
        setEGLContextClientVersion(2);
        setRenderer(parent.getRenderer());
    }
}

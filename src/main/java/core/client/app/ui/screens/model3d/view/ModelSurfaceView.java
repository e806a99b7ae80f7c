package core.client.app.ui.screens.model3d.view;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import core.client.app.ui.screens.model3d.renderer.ModelRenderer;

/** The GL surface of the 3-D viewer, drawn by a (stand-in) model renderer. */
public class ModelSurfaceView extends GLSurfaceView {
    public ModelSurfaceView(Activity parent) {
        super(parent);
        setEGLContextClientVersion(2);
        setRenderer(new ModelRenderer(parent));
    }
}

package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZSignatureComponent extends ZParentSignatureComponent {

    public ZSignatureComponent(Activity context, String props, ComponentDelegate listener, String screenData, boolean isPreview, int disabledBlocksActionCount) {
        // Passes 2 as the signature mode to the shared parent.
        super(context, props, listener, 2, screenData, isPreview, disabledBlocksActionCount);
    }
}

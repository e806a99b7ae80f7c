package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZSignaturecheckComponent extends ZParentSignatureComponent {

    public ZSignaturecheckComponent(Activity context, String props, ComponentDelegate listener, String screenData, boolean isPreview, int disabledBlocksActionCount) {
        // Passes 1 as the signature mode to the shared parent.
        super(context, props, listener, 1, screenData, isPreview, disabledBlocksActionCount);
    }
}

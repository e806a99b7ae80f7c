package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZVideoinputComponent extends ZParentVideoInputComponent {
    public ZVideoinputComponent(Activity context, String headerText, ComponentDelegate componentDelegate, String uniqueId, boolean showActionView, int actionResourceId) {
        // Passes the "videoInput" type string to the shared parent component.
        super(context, headerText, componentDelegate, uniqueId, "videoInput", showActionView, actionResourceId);
    }
}

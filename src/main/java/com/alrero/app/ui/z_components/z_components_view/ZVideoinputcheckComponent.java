package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZVideoinputcheckComponent extends ZParentVideoInputComponent {
    public ZVideoinputcheckComponent(Activity context, String headerText, ComponentDelegate componentDelegate, String uniqueId, boolean showActionView, int actionResourceId) {
        // Passes the "videoInputCheck" type string to the shared parent component.
        super(context, headerText, componentDelegate, uniqueId, "videoInputCheck", showActionView, actionResourceId);
    }
}

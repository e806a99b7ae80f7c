/*
 * Video input component that only fixes its type string to "videoInputCheck"; everything else
 * comes from ZParentVideoInputComponent.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZVideoinputcheckComponent extends ZParentVideoInputComponent {
    public ZVideoinputcheckComponent(Activity context, String id, ComponentDelegate componentDelegate, String columnName, boolean isSubComponent, int index) {
        super(context, id, componentDelegate, columnName, "videoInputCheck", isSubComponent, index);
    }
}

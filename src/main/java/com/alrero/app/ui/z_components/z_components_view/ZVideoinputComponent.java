/*
 * Video input component that only fixes its type string to "videoInput"; everything else comes
 * from ZParentVideoInputComponent.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZVideoinputComponent extends ZParentVideoInputComponent {
    public ZVideoinputComponent(Activity context, String id, ComponentDelegate componentDelegate, String columnName, boolean isSubComponent, int index) {
        super(context, id, componentDelegate, columnName, "videoInput", isSubComponent, index);
    }
}

/*
 * Adds only the fixed subtype string "photoCheck", passed to ZParentPhotoComponent along with its
 * own arguments; all other behaviour is inherited.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZPhotocheckComponent extends ZParentPhotoComponent {

    public ZPhotocheckComponent(Activity context, String id, ComponentDelegate delegate, String columnName,
                                boolean isSubComponent, int index) {
        super(context, id, delegate, columnName, "photoCheck", isSubComponent, index);
    }

}

package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

/**
 * Button component that passes the fixed subtype "button" to the shared button base class.
 */
public class ZButtonComponent extends ZParentButtonComponent {

    public ZButtonComponent(Activity context, String id, ComponentDelegate delegate, String columnName,
                            boolean isSubComponent, int index) {
        super(context, id, delegate, columnName, "button", isSubComponent, index);
    }

}

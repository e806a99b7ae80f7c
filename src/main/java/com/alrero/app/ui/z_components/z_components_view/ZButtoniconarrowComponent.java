package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

/**
 * Button with an icon and an arrow; passes the fixed subtype "buttoniconarrow" to the shared button
 * base class.
 */
public class ZButtoniconarrowComponent extends ZParentButtonComponent {

    public ZButtoniconarrowComponent(Activity context, String id, ComponentDelegate delegate, String columnName,
                                     boolean isSubComponent, int index) {
        super(context, id, delegate, columnName, "buttoniconarrow", isSubComponent, index);
    }

}

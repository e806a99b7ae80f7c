/*
 * Declares a text component that passes the fixed type name "headerText" to its text base and adds
 * no behaviour of its own.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZHeadertextComponent extends ZParentTextComponent {

    public ZHeadertextComponent(Activity mContext, String id, ZComponent.ComponentDelegate mDelegate, String columnName, boolean isSubComponent, int index) {
        super(mContext, id, mDelegate, "headerText", columnName, isSubComponent, index);
    }

}

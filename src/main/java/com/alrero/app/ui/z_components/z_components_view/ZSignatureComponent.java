/*
 * Signature component that passes 2 as the fourth constructor argument to
 * ZParentSignatureComponent and forwards everything else unchanged.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZSignatureComponent extends ZParentSignatureComponent {

    public ZSignatureComponent(Activity context, String id, ComponentDelegate listener, String columnName, boolean isSubComponent, int index) {
        super(context, id, listener, 2, columnName, isSubComponent, index);
    }
}

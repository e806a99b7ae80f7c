/*
 * Signature-check component that passes 1 as the fourth constructor argument to
 * ZParentSignatureComponent, forwarding all other arguments as given.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZSignaturecheckComponent extends ZParentSignatureComponent {

    public ZSignaturecheckComponent(Activity context, String id, ComponentDelegate listener, String columnName, boolean isSubComponent, int index) {
        super(context, id, listener, 1, columnName, isSubComponent, index);
    }
}

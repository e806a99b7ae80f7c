/*
 * Declares a hyperlink component that passes the fixed type name "headerHyperLink" to its
 * hyperlink base and adds no behaviour of its own.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZHeaderhyperlinkComponent extends ZParentHyperlinkComponent {

    public ZHeaderhyperlinkComponent(Activity mContext, String id, ZComponent.ComponentDelegate mDelegate, String columnName, boolean isSubComponent, int index) {
        super(mContext, id, mDelegate, "headerHyperLink", columnName, isSubComponent, index);

    }

}

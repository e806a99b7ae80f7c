/*
 * Date-and-time variant of ZParentDateTimeComponent; its constructor only forwards its arguments
 * with the type string "dateTimeType".
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZInputdatetimeComponent extends ZParentDateTimeComponent {

    public ZInputdatetimeComponent(Activity context, String id,
                                   ComponentDelegate delegate, String columnName, boolean isSubComponent,
                                   int index) {
        super(context, id, delegate, "dateTimeType", columnName, isSubComponent, index);
    }

}

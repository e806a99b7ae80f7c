/*
 * Date-input variant of ZParentDateTimeComponent: its constructor passes its arguments on
 * unchanged along with the type string "inputDate", and the class adds no methods.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.app.DatePickerDialog;

public class ZInputdateComponent extends ZParentDateTimeComponent {

    private DatePickerDialog datePickerDialog;
    private int month, dayOfMonth, year;

    public ZInputdateComponent(Activity context, String id,
                               ComponentDelegate delegate, String columnName, boolean isSubComponent,
                               int index) {
        super(context, id, delegate, "inputDate", columnName, isSubComponent, index);
    }
}

/*
 * Time-input variant of ZParentDateTimeComponent; its constructor forwards its arguments with the
 * type string "inputTime".
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;

public class ZInputtimeComponent extends ZParentDateTimeComponent {

	public ZInputtimeComponent(Activity context, String id,
			ComponentDelegate delegate, String columnName, boolean isSubComponent,
			int index) {
		super(context, id, delegate, "inputTime", columnName, isSubComponent, index);
	}

}

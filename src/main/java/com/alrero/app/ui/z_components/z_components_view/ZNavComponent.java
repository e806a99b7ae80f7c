package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.component.model.ModelMarker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Page footer: the left (back) and right (next/submit) buttons side by side, built from the two
 * footer ids of the page definition.
 */
public class ZNavComponent {

    private final LinearLayout view;
    private final ZLeftbuttonComponent leftButton;
    private final ZRightbuttonComponent rightButton;

    public ZNavComponent(Activity context, String[] footerButtonIds, String viewType, ModelMarker listener,
                         ZComponent.ComponentDelegate delegate) throws JSONException {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        leftButton = new ZLeftbuttonComponent(context, footerButtonIds[0], viewType, delegate, "", listener, false, 0);
        rightButton = new ZRightbuttonComponent(context, footerButtonIds[1], viewType, delegate, "", listener, false, 0);
        view.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        view.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public View getView() {
        return view;
    }

    /**
     * 1 deactivates the left button and 2 the right one: it stays disabled whatever its "enabled"
     * prop says.
     */
    public void deactivateView(int which) {
        if (which == 1) {
            leftButton.changeViewStatus(false);
            leftButton.disableLeftView();
        } else if (which == 2) {
            rightButton.changeViewStatus(false);
            rightButton.disableRightView();
        }
    }

    public List<ZComponent> getComponents() {
        List<ZComponent> list = new ArrayList<>();
        list.add(leftButton);
        list.add(rightButton);
        return list;
    }
}

/*
 * Draws a horizontal divider line inside a component container. onRender inflates the layout and
 * gives the line full width with a 2-pixel height. It then applies staticProps, which can hide the
 * line or color it. If a height prop is present, it is converted from dp to pixels and replaces
 * the default height. The body is added without a shadow.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.alrero.app.R;

import app.util2.CommonUtils;

import java.util.Map;
import java.util.Set;

public class ZDividerComponent extends ZComponent {
    public View view;
    public View dividerView;

    public ZDividerComponent(Activity context, String compID, ComponentDelegate componentDelegate, String columnName, boolean isSubComponent, int index) {
        super(context, compID, componentDelegate, columnName, isSubComponent, index);
    }

    @Override
    public void onDestroy() {
        view = null;
        dividerView = null;
        super.onDestroy();
    }

    @Override
    public void onRender() {
        super.onRender();
        view = mContext.getLayoutInflater().inflate(R.layout.component_divider, null);
        dividerView = view.findViewById(R.id.viewDivider);
        // This 2 is in raw pixels, not dp, and it stays only when no height prop is given.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        dividerView.setLayoutParams(params);
        setProps(staticProps);
        refreshComponent();
        if(staticProps.get("height") != null){
            // The height is read as a Double and truncated to whole dp before conversion, so 1.5
            // becomes 1 dp.
            final Double height = (Double) staticProps.get("height");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
            int heightInPx = (int) CommonUtils.dpToPx(mContext, height.intValue());
            layoutParams.height = heightInPx;
            dividerView.setLayoutParams(layoutParams);
        }
        addNewComponentBody(view, false);
    }

    @Override
    public void setProps(Map<String, Object> props) {
        Set<String> keys = props.keySet();
        for (String key : keys) {
            switch (key) {
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;

                case "height":
                    Object heightObj = props.get("height");
                    break;
                case "backgroundColor":
                    if(props.get("backgroundColor") != null){
                        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" after
                        // spaces are trimmed, and throws IllegalArgumentException on a malformed
                        // string.
                        dividerView.setBackgroundColor(Color.parseColor(((String)props.get("backgroundColor")).trim()));
                    }
                    break;
            }
        }
    }
}

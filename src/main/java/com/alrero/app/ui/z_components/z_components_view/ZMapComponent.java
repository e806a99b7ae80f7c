package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alrero.app.R;
import com.alrero.app.ui.activities.map_marker.MapMarkerActivity;

import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import java.util.Map;

/**
 * Display-only map link: a button that opens the map screen at the given point. It holds no value,
 * so isValid never checks it.
 */
public class ZMapComponent extends ZComponent {

    private View view;
    private Button button;
    private String lat;
    private String lng;

    public ZMapComponent(Activity context, String id, ComponentDelegate delegate, String columnName,
                         boolean isSubComponent, int index) {
        super(context, id, delegate, columnName, isSubComponent, index);
    }

    @Override
    public void onRender() {
        super.onRender();
        view = mContext.getLayoutInflater().inflate(R.layout.component_button, null);
        button = view.findViewById(R.id.btn_component);
        button.setText(getDataManager().getLabel("viewMap"));
        setProps(staticProps);
        refreshComponent();
        button.setOnClickListener(v -> {
            if (CommonUtils.isClickAllowed()) {
                Intent intent = new Intent(mContext, MapMarkerActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                mListener.startMapMarkerActivity(intent, id);
            }
        });
        addNewComponentBody(view, false);
    }

    @Override
    public void setProps(Map<String, Object> props) {
        for (String key : props.keySet()) {
            switch (key) {
                case "title":
                    setTitle((String) props.get("title"));
                    break;
                case "lat":
                    lat = ConversionUtils.getString(props.get("lat"));
                    break;
                case "lng":
                    lng = ConversionUtils.getString(props.get("lng"));
                    break;
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        view = null;
        button = null;
        super.onDestroy();
    }
}

package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.marker_move.MarkerMoveActivity;

import app.analytics.NavigationKt;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Button that opens the marker-move map to pick an address; the address map it gets back
 * ("address", "edited_address", "latitude", "longitude") becomes the component value.
 */
public class ZMapaddressComponent extends ZComponent {

    private View view;
    private Button button;
    private TextView tvAddress;
    private double latitude;
    private double longitude;

    public ZMapaddressComponent(Activity context, String id, ComponentDelegate delegate, String columnName,
                                boolean isSubComponent, int index) {
        super(context, id, delegate, columnName, isSubComponent, index);
    }

    @Override
    public void onRender() {
        super.onRender();
        view = mContext.getLayoutInflater().inflate(R.layout.component_button, null);
        button = view.findViewById(R.id.btn_component);
        tvAddress = view.findViewById(R.id.tv_title);
        button.setText(getDataManager().getLabel("selectAddress"));
        setProps(staticProps);
        refreshComponent();
        button.setOnClickListener(v -> {
            if (CommonUtils.isClickAllowed()) {
                indicateError(false, "");
                Intent intent = new Intent(mContext, MarkerMoveActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                mListener.startMarkerMoveActivity(intent, id);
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
                    Double lat = ConversionUtils.getDouble(props.get("lat"));
                    if (lat != null) latitude = lat;
                    break;
                case "lng":
                    Double lng = ConversionUtils.getDouble(props.get("lng"));
                    if (lng != null) longitude = lng;
                    break;
                case "value":
                    if (props.get("value") instanceof Map) {
                        showAddress((Map<?, ?>) props.get("value"));
                    }
                    break;
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;
                case "enabled":
                    Boolean enabled = ConversionUtils.getBoolean(props.get("enabled"));
                    enableComponent(enabled == null || enabled);
                    break;
            }
        }
    }

    public void setMapAddressResult(Map<String, String> mapAddressData) {
        if (mapAddressData == null) {
            return;
        }
        NavigationKt.openComponent(mContext, "mapaddress");
        Double lat = ConversionUtils.getDouble(mapAddressData.get("latitude"));
        if (lat != null) latitude = lat;
        Double lng = ConversionUtils.getDouble(mapAddressData.get("longitude"));
        if (lng != null) longitude = lng;
        showAddress(mapAddressData);
        putValueToDataContext(new HashMap<String, Object>(mapAddressData), true);
    }

    private void showAddress(Map<?, ?> data) {
        Object edited = data.get("edited_address");
        String text = ConversionUtils.getString(edited != null && !TextUtils.isEmpty(edited.toString()) ? edited : data.get("address"));
        tvAddress.setText(text);
        tvAddress.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void onDestroy() {
        view = null;
        button = null;
        tvAddress = null;
        super.onDestroy();
    }
}

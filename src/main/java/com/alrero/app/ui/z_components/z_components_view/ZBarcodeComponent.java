package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrero.app.R;

import app.analytics.NavigationKt;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import java.util.Map;

/**
 * Button that starts the code scanner and stores the scanned text as the component value.
 */
public class ZBarcodeComponent extends ZComponent {

    private View view;
    private Button button;
    private TextView tvValue;
    private String scannerType;

    public ZBarcodeComponent(Activity context, String id, ComponentDelegate delegate, String columnName,
                             boolean isSubComponent, int index) {
        super(context, id, delegate, columnName, isSubComponent, index);
    }

    @Override
    public void onRender() {
        super.onRender();
        view = mContext.getLayoutInflater().inflate(R.layout.component_button, null);
        button = view.findViewById(R.id.btn_component);
        tvValue = view.findViewById(R.id.tv_title);
        button.setText(getDataManager().getLabel("scan"));
        setProps(staticProps);
        refreshComponent();
        // The scan result comes back through the page's onActivityResult, which calls setQRResult.
        button.setOnClickListener(v -> {
            if (CommonUtils.isClickAllowed()) {
                indicateError(false, "");
                mListener.startBarcodeScan(id, scannerType);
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
                case "buttonTitle":
                    button.setText(ConversionUtils.getString(props.get("buttonTitle")));
                    break;
                case "scannerType":
                    scannerType = ConversionUtils.getString(props.get("scannerType"));
                    break;
                case "value":
                    showValue(ConversionUtils.getString(props.get("value")));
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

    public void setQRResult(String barcodeResult) {
        NavigationKt.openComponent(mContext, "barcode");
        showValue(barcodeResult);
        putValueToDataContext(barcodeResult, true);
    }

    private void showValue(String value) {
        if (tvValue != null) {
            tvValue.setText(value);
            tvValue.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        view = null;
        button = null;
        tvValue = null;
        super.onDestroy();
    }
}

/*
 * Builds the left navigation control in one of two forms. For the "footer" view type it is a card
 * with an arrow image and a title; for any other view type it is a plain transparent Button. All
 * inflation, prop application and view adding happen in the constructor. In footer mode a click,
 * when allowed, passes the current isSyncNow flag to updateState on the host, if the host is a
 * TaskBaseActivity. isActive acts as a gate: after changeViewStatus(false), enableLeftView does
 * nothing and an "enabled" prop is treated as false. Enable and disable visuals apply only to the
 * footer form.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;

import app.component.model.ModelMarker;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import java.util.Map;

import org.json.JSONException;

public class ZLeftbuttonComponent extends ZComponent {

    private String title;
    public View view;
    public ModelMarker listener;
    public boolean isTablet;
    public static final String LEFT_BUTTON_KEY = "leftButton";

    private Button leftButton;
    private RelativeLayout.LayoutParams leftButtonParms;
    private String viewType;
    private CardView rl_footer_left;
    private ImageView image_footer_left;
    private TextView tv_title;


    /**
     * Set by changeViewStatus and read when enabling. Defaults to true, so the control can be
     * enabled until told otherwise.
     */
    private boolean isActive = true;
    /**
     * Filled from the "isSyncNow" prop and read each time the footer is clicked.
     */
    private boolean isSyncNow = false;

    public ZLeftbuttonComponent(Activity mContext, String id, String viewType, ComponentDelegate componentDelegate, String columnName, ModelMarker listener, boolean isSubComponent, int index) throws JSONException {
        super(mContext, id, componentDelegate, columnName, isSubComponent, index);
        this.viewType = viewType;
        this.listener = listener;

        // viewType must be non-null here, since equals is called on it directly.
        if (viewType.equals("footer")) {
            view = mContext.getLayoutInflater().inflate(R.layout.component_left_footer, null);
            rl_footer_left = view.findViewById(R.id.rl_layout);
            image_footer_left = view.findViewById(R.id.left_img);
            tv_title = view.findViewById(R.id.tv_title);

            // Props are applied after the footer views are looked up, because setProps writes to
            // tv_title, rl_footer_left and image_footer_left.
            setProps(staticProps);
            refreshComponent();

            isTablet = CommonUtils.isTabletByScreenLayout(mContext);
            // Centers the arrow image in its parent and clears its padding, whatever the layout
            // file set.
            RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) image_footer_left.getLayoutParams();
            rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            image_footer_left.setPadding(0, 0, 0, 0);
            image_footer_left.setLayoutParams(rel_btn);


            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click proceeds only when CommonUtils.isClickAllowed() returns true. If
                    // the host is not a TaskBaseActivity, the click has no effect.
                    if (CommonUtils.isClickAllowed()) {
                        if (ZLeftbuttonComponent.this.mContext instanceof TaskBaseActivity) {
                            ((TaskBaseActivity) ZLeftbuttonComponent.this.mContext).updateState(isSyncNow);
                        }
                    }
                }
            });
            addView(view);
        } else {
            leftButton = new Button(mContext);
            // The width of 100 and the margins of 16 are raw pixel values, since LayoutParams take
            // pixels.
            leftButtonParms = new RelativeLayout.LayoutParams(100,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            leftButtonParms.setMargins(16, 16, 16, 16);
            leftButton.setLayoutParams(leftButtonParms);
            leftButton.setBackgroundColor(Color.TRANSPARENT);
            leftButton.setTextColor(mContext.getResources().getColor(R.color.text_color_white, null));
            setProps(staticProps);
            refreshComponent();
            addView(leftButton);
        }
    }

    @Override
    public void enableComponent(boolean isEnabled) {

        // Only the footer form reacts. Disabled shows the pressed background, the disabled arrow
        // and a half-transparent title, and the view stops taking clicks.
        if (viewType.equals("footer")) {
            if (rl_footer_left != null) {
                rl_footer_left.setBackgroundResource(isEnabled ? R.drawable.footer_left_button_drawable_default : R.drawable.footer_left_button_drawable_pressed);
            }

            if (image_footer_left != null) {
                image_footer_left.setImageResource(isEnabled ? R.drawable.ic_icon_arrowback_nav : R.drawable.ic_icon_arrowback_diabled);
            }

            if (tv_title != null) {
                if (isEnabled) {
                    tv_title.setAlpha(1f);
                } else {
                    tv_title.setAlpha(0.5f);
                }
            }


            view.setClickable(isEnabled);
            view.setEnabled(isEnabled);
        }
    }


    public void disableLeftView() {
        enableComponent(false);
    }

    public void enableLeftView() {
        // Unlike disableLeftView, this does nothing while isActive is false.
        if (isActive) {
            enableComponent(true);
        }
    }

    public void changeViewStatus(boolean active) {
        // Only records the flag. Visuals change at the next enableLeftView call or "enabled" prop.
        this.isActive = active;
    }

    @Override
    public void onDestroy() {
        view = null;
        listener = null;
        leftButton = null;
        leftButtonParms = null;
        viewType = null;
        rl_footer_left = null;
        image_footer_left = null;
        super.onDestroy();
    }


    @Override
    public void setProps(Map<String, Object> props) {
        for (String key : props.keySet()) {
            switch (key) {

                case "isSyncNow": {
                    isSyncNow = ConversionUtils.asBoolean(props.get("isSyncNow"));
                    break;
                }

                case "enabled": {
                    // While inactive, the prop is replaced with FALSE. For example, isActive false
                    // with enabled true still disables the footer. When active, null or true
                    // enables it and only an explicit false disables it, matching what
                    // enableComponent draws.
                    Object enabled = isActive ? props.get("enabled") : Boolean.FALSE;
                    if (!(ConversionUtils.asBoolean(enabled) == null || ConversionUtils.asBoolean(enabled))) {
                        if (viewType.equals("footer")) {
                            if (rl_footer_left != null) {
                                rl_footer_left.setBackgroundResource(R.drawable.footer_left_button_drawable_pressed);
                            }

                            if (image_footer_left != null) {
                                image_footer_left.setImageResource(R.drawable.ic_icon_arrowback_diabled);
                            }

                            if (tv_title != null) {
                                tv_title.setAlpha(0.5f);
                            }


                            view.setClickable(false);
                            view.setEnabled(false);
                        }
                    } else {

                        if (viewType.equals("footer")) {
                            if (rl_footer_left != null) {
                                rl_footer_left.setBackgroundResource(R.drawable.footer_left_button_drawable_default);
                            }

                            if (image_footer_left != null) {
                                image_footer_left.setImageResource(R.drawable.ic_icon_arrowback_nav);
                            }

                            if (tv_title != null) {
                                tv_title.setAlpha(1f);
                            }

                            view.setClickable(true);
                            view.setEnabled(true);
                        }
                    }
                    break;
                }

                case "title": {

                    String titleLeft = (String) props.get("title");
                    this.title = titleLeft;

                    // A null or empty title leaves the current text and visibility unchanged,
                    // though the title field is still overwritten.
                    if (!TextUtils.isEmpty(titleLeft)) {
                        tv_title.setVisibility(View.VISIBLE);
                        tv_title.setText(title);
                    }

                    break;
                }

                case "hidden": {
                    Object hidden = props.get("hidden");
                    handleHidden(hidden);
                    break;
                }

            }

        }

    }
}

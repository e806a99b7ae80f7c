/*
 * Drives a footer button with a forward arrow that submits the task through the hosting
 * TaskBaseActivity. With viewType "footer" the constructor inflates the footer layout, applies the
 * static props, calls refreshComponent, centres the arrow image, attaches the click handler and
 * adds the view. Any other viewType builds no view and only tells a TaskBaseActivity host that
 * loading has stopped. The isActive flag, set through changeViewStatus, overrides the enabled prop
 * and gates enableRightView, so an inactive button stays disabled. A click passes the latest
 * isSyncNow prop to requestSubmit.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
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
import java.util.Set;

public class ZRightbuttonComponent extends ZComponent {

    /**
     * Null unless viewType is "footer".
     */
    public View view;
    public ModelMarker listener;
    public static final String RIGHT_BUTTON_KEY = "rightButton";
    private RelativeLayout.LayoutParams rightButtonParams;
    private Button rightButton;
    private String viewType;
    private CardView rl_footer_right;
    private ImageView image_footer_right;
    private TextView tv_title;
    private String title;
    /**
     * When false, every enabled prop is treated as false and enableRightView does nothing.
     */
    private boolean isActive = true;
    /**
     * Last isSyncNow prop; a click passes it to requestSubmit.
     */
    private boolean isSyncNow = false;
    public boolean isTablet;

    public ZRightbuttonComponent(Activity mContext, String id, String viewType, ComponentDelegate delegate, String columnName, ModelMarker listener, boolean isSubComponent, int index) {
        // viewType is not passed to the superclass; the viewType field keeps it for the checks below.
        super(mContext, id, delegate, columnName, isSubComponent, index);

        this.listener = listener;
        this.viewType = viewType;
        // For view types other than "footer", view and its child fields stay null.
        if (viewType.equals("footer")) {
            view = mContext.getLayoutInflater().inflate(R.layout.component_right_footer, null);
            rl_footer_right = view.findViewById(R.id.rl_layout);
            image_footer_right = view.findViewById(R.id.right_img);
            tv_title = view.findViewById(R.id.tv_title);
            // view and tv_title must be assigned first, because setProps dereferences them for the
            // footer.
            setProps(staticProps);
            refreshComponent();
            isTablet = CommonUtils.isTabletByScreenLayout(mContext);
            RelativeLayout.LayoutParams imageRightParams = (RelativeLayout.LayoutParams) image_footer_right.getLayoutParams();
            // Centres the arrow inside its RelativeLayout and clears its padding before the params
            // are set back.
            imageRightParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            image_footer_right.setPadding(0, 0, 0, 0);
            image_footer_right.setLayoutParams(imageRightParams);
            view.setOnClickListener(this::onRightButtonClicked);
            addView(view);
        } else {
            // No view is built on this path, so every footer branch elsewhere is skipped.
            if (this.mContext instanceof TaskBaseActivity) {
                ((TaskBaseActivity) this.mContext).onLoadingChanged(false);
            }
        }
    }

    public void disableRightView() {
        enableComponent(false);
    }

    /**
     * Re-enables only while active; disableRightView disables whatever the flag says.
     */
    public void enableRightView() {
        if (isActive) {
            enableComponent(true);
        }

    }

    /**
     * Only records the flag; it takes effect at the next enabled prop or enableRightView call, not
     * on the view as it stands.
     */
    public void changeViewStatus(boolean active) {
        isActive = active;
    }


    @Override
    public void setProps(Map<String, Object> props) {
        Set<String> keys = props.keySet();
        for (String prop : keys) {
            switch (prop) {
                case "enabled":
                    Object compEnabled;
                    // Example: with isActive false, an enabled prop of true still disables,
                    // because compEnabled becomes false.
                    if (isActive) {
                        compEnabled = props.get("enabled");
                    } else {
                        compEnabled = false;
                    }
                    // Only a value that converts to false disables; null or unconvertible values
                    // take the enabled branch.
                    if (ConversionUtils.toBoolean(compEnabled) != null && !ConversionUtils.toBoolean(compEnabled)) {
                        if (viewType.equals("footer")) {
                            if (rl_footer_right != null) {
                                rl_footer_right.setBackgroundResource(R.drawable.footer_right_button_drawable_pressed);
                            }
                            if (image_footer_right != null) {
                                image_footer_right.setImageResource(R.drawable.ic_arrow_forward_disabled);
                            }
                            tv_title.setAlpha(0.5f);
                            view.setClickable(false);
                            view.setEnabled(false);
                        }
                    } else {
                        if (viewType.equals("footer")) {
                            if (rl_footer_right != null) {
                                rl_footer_right.setBackgroundResource(R.drawable.footer_right_button_drawable_default);
                            }
                            if (image_footer_right != null) {
                                image_footer_right.setImageResource(R.drawable.ic_icon_arrowforward);
                            }
                            tv_title.setAlpha(1f);
                            view.setClickable(true);
                            view.setEnabled(true);
                        }
                    }
                    break;

                case "title":
                    title = (String) props.get("title");
                    // For the "header" view type the title is passed to the host's
                    // onPageLoadFailed when the host is a TaskBaseActivity.
                    if (viewType.equals("header") && mContext instanceof TaskBaseActivity) {
                        ((TaskBaseActivity)mContext).onPageLoadFailed((String) props.get("title"));
                    }
                    if (viewType.equals("footer")) {
                        // An empty or null title leaves tv_title's visibility and text as they
                        // were.
                        if (!TextUtils.isEmpty(title)) {
                            tv_title.setVisibility(View.VISIBLE);
                            tv_title.setText(title);
                        }
                    }
                    break;
                case "isSyncNow":
                    isSyncNow = ConversionUtils.toBoolean(props.get("isSyncNow"));
                    break;
            }
        }
    }

    @Override
    public void enableComponent(boolean enabled) {
        // Changes footer visuals only and does not consult isActive; enableRightView adds that
        // check.
        if (viewType.equals("footer")) {

            if (rl_footer_right != null) {
                rl_footer_right.setBackgroundResource(enabled ? R.drawable.footer_right_button_drawable_default : R.drawable.footer_right_button_drawable_pressed);
            }
            if (image_footer_right != null) {
                image_footer_right.setImageResource(enabled ? R.drawable.ic_icon_arrowforward : R.drawable.ic_arrow_forward_disabled);
            }
            view.setClickable(enabled);
            view.setEnabled(enabled);
        }
    }



    @Override
    public void onDestroy() {
        view = null;
        listener = null;
        viewType = null;
        rl_footer_right = null;
        image_footer_right = null;
        super.onDestroy();
    }

    private void onRightButtonClicked(View view) {
        // Submits only when CommonUtils.isClickAllowed returns true and the host is a
        // TaskBaseActivity, passing null, false and the current isSyncNow.
        if (CommonUtils.isClickAllowed()) {
            if (mContext instanceof TaskBaseActivity) {
                ((TaskBaseActivity) mContext).requestSubmit(null, false, isSyncNow);
            }
        }
    }
}

/*
 * Builds a card-style container component whose body holds child components created from a JSON
 * "content" array. The constructor finds the views, works out the box width from the grid cells,
 * wires the expand and collapse arrow, then runs setProps, refreshComponent and addComponentBody
 * in that order, so the children exist before the refresh reaches them. setProps handles each key;
 * for "content" it calls prepareModels for each entry. prepareModels builds a child by reflection
 * and records it in allComponents, which refreshComponent then walks.
 */
package com.alrero.app.ui.z_components.z_components_view;

import timber.log.Timber;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.github.aakira.expandablelayout.ExpandableLayoutListener;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.squareup.picasso.Picasso;
import com.alrero.app.R;

import app.util.ErrorReporter;
import app.util2.ConversionUtils;
import app.util2.CommonUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZParentContentBoxComponent extends ZComponent {

    private static final String TAG = "ZParentContentBoxComponent";
    private View mView;
    private CardView cv_content;
    private TextView tv_title;
    private LinearLayout ll_body;
    private ArrayList<ZComponent> allComponents = new ArrayList<>();
    private ComponentDelegate delegate;
    private int boxWidth;
    private ExpandableRelativeLayout expandableLayout;
    private NestedScrollView nsv_content_box;
    private boolean isCollapsible = false;
    private int boxPadding = 8;
    private LinearLayout ll_title_collapse;
    private ImageView iv_icon, iv_arrow_icon;
    private TextView tv_title_col;

    public ZParentContentBoxComponent(Activity activity, String id, ComponentDelegate delegate, String columnName, String subType, boolean isSubComponent, int index) {
        super(activity, id, delegate, columnName, isSubComponent, index);
        this.delegate = delegate;
        LayoutInflater inflater = activity.getLayoutInflater();
        mView = inflater.inflate(R.layout.component_content_box, null);

        tv_title = mView.findViewById(R.id.tv_title);
        ll_body = mView.findViewById(R.id.ll_body);
        cv_content = mView.findViewById(R.id.cv_content);
        expandableLayout = mView.findViewById(R.id.erl_expandable_table_layout);
        nsv_content_box = mView.findViewById(R.id.nsv_content_box);
        ll_title_collapse = mView.findViewById(R.id.ll_title_collapse);
        iv_icon = mView.findViewById(R.id.iv_icon);
        iv_arrow_icon = mView.findViewById(R.id.iv_arrow_icon);
        tv_title_col = mView.findViewById(R.id.tv_title_collapse);

        // This must be set before setProps runs, because setContentTitle reads it to choose
        // between the collapsible header and the plain title.
        if (subType.equals("contentBoxCollapsible")) {
            isCollapsible = true;
        }

        // The icon stays hidden unless an "image" prop is given; the "image" case in setProps then
        // loads into it.
        if (!staticProps.containsKey("image")) {
            iv_icon.setVisibility(View.GONE);
        }

        // The width covers the spanned grid cells minus the padding on both sides, e.g. start 0,
        // end 3, cellSize 100 gives 4 * 100 - 16 = 384.
        boxWidth = ((this.end - this.start) + 1) * this.cellSize - boxPadding * 2;
        getDataManager().putComponentWidth(id, boxWidth);

        // The arrow is swapped in the pre-open and pre-close callbacks, so it changes as the
        // animation starts rather than after it ends.
        expandableLayout.setListener(new ExpandableLayoutListener() {

            @Override
            public void onClosed() {
            }

            @Override
            public void onPreClose() {
                iv_arrow_icon.setImageResource(R.drawable.ic_chevron_down);
            }

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
            }

            @Override
            public void onPreOpen() {
                iv_arrow_icon.setImageResource(R.drawable.ic_chevron_up);
            }

            @Override
            public void onOpened() {
            }
        });

        // Applying the props first creates the children from "content", so the following
        // refreshComponent also refreshes them.
        setProps(staticProps);
        refreshComponent();
        addComponentBody(mView);

        // The height is read as a Double in dp and converted to pixels for the scroll area; the
        // fraction is dropped by intValue, e.g. 120.7 becomes 120 dp. A value of any other type
        // fails the cast.
        if (staticProps.get("height") != null) {
            Double value = (Double) staticProps.get("height");
            ViewGroup.LayoutParams lp = nsv_content_box.getLayoutParams();
            lp.height = (int) CommonUtils.dpToPx(mContext, (value.intValue()));
            nsv_content_box.setLayoutParams(lp);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the view references and empties the child list before the base class tears down.
        mView = null;
        cv_content = null;
        tv_title = null;
        ll_body = null;
        if (allComponents != null) {
            allComponents.clear();
        }

        ll_title_collapse = null;
        iv_icon = null;
        iv_arrow_icon = null;
        tv_title = null;
        expandableLayout = null;
        tv_title_col = null;
        super.onDestroy();
    }

    public ZComponent prepareModels(Activity mContext, JSONObject json, ComponentDelegate delegate, int index) throws JSONException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        try {
            if (json.has("type")) {
                // The type is turned into a class name with only its first letter upper-case, e.g.
                // "TEXTFIELD" or "textField" both give "ZTextfieldComponent". An empty type throws
                // from substring, and the caller's catch handles it.
                String className = "Z" + json.getString("type").toLowerCase().substring(0, 1)
                        .toUpperCase()
                        + json.getString("type").toLowerCase().substring(1)
                        .toLowerCase() + "Component";
                Timber.d("%s: %s", TAG, className);
                // Only classes in this package can be found; an unknown type is reported through
                // ErrorReporter and the method returns null.
                Class<?> componentClass = Class.forName("com.alrero.app.ui.z_components.z_components_view." + className);
                Timber.v("%s: class name is " + componentClass.getSimpleName(), TAG);
                // The child class must have a public constructor with exactly these six parameter
                // types, otherwise NoSuchMethodException goes up to the caller.
                Constructor<?> constructor = componentClass.getConstructor(new Class[]{
                        Activity.class,
                        String.class,
                        ComponentDelegate.class,
                        String.class,
                        boolean.class,
                        int.class
                });
                // The child is created with this box's id as its parent id, isSubComponent set to true,
                // and its position in the content array as the index.
                ZComponent component = (ZComponent) constructor.newInstance(mContext, json.getString("id"), delegate, id, true, index);
                // keep track of the created child component
                allComponents.add(component);

                return component;
            } else {
                Timber.e("%s: prepareModels -- key type in json is not present", TAG);
            }
        } catch (ClassNotFoundException e) {
            new ErrorReporter(TAG, "APP_EXCEPTION",
                    "Error occurred while creating dynamic component.", e).handle();
        }
        // Reached when the JSON has no "type" key or the class was not found.
        return null;
    }

    @Override
    public void refreshComponent() {
        // The box refreshes itself first, then each child in creation order.
        super.refreshComponent();
        for (ZComponent currentComp : allComponents) {
            currentComp.refreshComponent();
        }
    }

    public void setCollapsedState(Boolean isCollapsed) {
        // A null value, e.g. from a prop that cannot be turned into a boolean, leaves the current
        // state and arrow as they are.
        if (isCollapsed != null) {
            if (isCollapsed) {
                expandableLayout.collapse();
                iv_arrow_icon.setImageResource(R.drawable.ic_chevron_down);
            } else {
                expandableLayout.setExpanded(true);
                iv_arrow_icon.setImageResource(R.drawable.ic_chevron_up);
            }
        }
    }

    public void setContentTitle(String title) {
        // In collapsible mode the title goes in the separate header row, and tapping that row
        // toggles the body. Each call replaces the earlier click listener.
        if (isCollapsible) {
            ll_title_collapse.setVisibility(View.VISIBLE);
            tv_title_col.setText(title);
            ll_title_collapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are only acted on when CommonUtils.isClickAllowed() returns true.
                    if (CommonUtils.isClickAllowed()) {
                        expandableLayout.toggle();
                    }
                }
            });
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    // Applies each supported property to the box
    @Override
    public void setProps(Map<String, Object> props) {
        // Props are applied in the map's key order, so a "title" and an "isCollapsed" entry take
        // effect in whatever order the map yields them.
        for (String prop : props.keySet()) {
            switch (prop) {
                case "enabled": {
                    Object isEnabledVal = props.get("enabled");
                    // The box is enabled when the value is missing or cannot be converted (null),
                    // or when it is true; only a value that converts to false disables it.
                    boolean isEnabled = ConversionUtils.toBoolean(isEnabledVal) == null || ConversionUtils.toBoolean(isEnabledVal);
                    enableComponent(isEnabled);
                    break;
                }
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;
                case "title":
                    setContentTitle((String) props.get("title"));
                    break;
                case "image":
                    // Picasso loads the image from the given path into the icon.
                    Picasso.get().load((String) props.get("image")).into(iv_icon);
                    break;
                case "isCollapsed":
                    // "isCollapsed" only acts when the props also carry a "type" of
                    // "collapsiblecontentbox" in any case; otherwise it is logged or ignored.
                    if (props.containsKey("type")) {
                        if ("collapsiblecontentbox".equalsIgnoreCase((String) props.get("type"))) {
                            setCollapsedState(ConversionUtils.toBoolean(props.get("isCollapsed")));
                        } else {
                            Timber.d("Is collpased can be applied to collapsible content box only");
                        }
                    }
                    break;
                case "content": {
                    // Each entry's position in the array is passed as the child's index, counting
                    // skipped entries, e.g. [obj, "x", obj] creates children with indices 0 and 2.
                    JSONArray contentArray = (JSONArray) props.get("content");
                    for (int i = 0; i < contentArray.length(); i++) {
                        JSONObject childJson = contentArray.optJSONObject(i);
                        if (childJson != null) {
                            try {
                                ZComponent component = prepareModels(mContext, childJson, delegate, i);
                                ll_body.addView(component);
                            } catch (Exception e) {
                                new ErrorReporter(TAG, "APP_EXCEPTION",
                                        "Error occurred while preparing models.", e).handle();
                            }
                        } else {
                            Timber.d("%s: Unable to add the view to the body as the object in the JSON array is not a JSON object.", TAG);
                        }
                    }

                    // register the child components with the listener once
                    if (allComponents != null && !allComponents.isEmpty()) {
                        // The whole accumulated list is passed, including children created by any
                        // earlier "content" application.
                        mListener.addToComponentList(allComponents);
                    }
                    break;
                }
                case "backgroundColor": {
                    // Color.parseColor accepts forms such as "#RRGGBB" or known colour names, and
                    // throws IllegalArgumentException for anything else.
                    ll_body.setBackgroundColor(Color.parseColor((String) props.get("backgroundColor")));
                    break;
                }
            }
        }
    }
}

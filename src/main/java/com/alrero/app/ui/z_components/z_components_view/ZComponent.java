/*
 * Abstract base for one form component, drawn in a RelativeLayout and fed by a model that the page
 * delegate looks up by id. Each constructor stores the delegate flags, then preRender reads the
 * model (a ComponentModel or a JSONObject) to set pixel margins, grid columns, the value path and
 * an optional helper, and onRender inflates the title, body, error and hint skeleton and builds a
 * touch-blocking overlay. Subclasses place their views through addComponentBody or
 * addNewComponentBody, which size the overlay after the first layout pass, and implement setProps,
 * which refreshComponent feeds with freshly resolved props. User input goes through
 * putValueToDataContext, which writes the value under valueKey into both the evaluator's instance
 * list and the data manager's params map, records or clears capture time and location, and may
 * refresh the page. isValid checks the required rule and shows or clears the error text.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.alrero.app.R;
import com.alrero.app.ui.activities.new_task_request.NewTaskRequestActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel;
import com.alrero.app.utils.HelperCompUtils;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;
import com.alrero.isac_platform_sdk.utils.ZConstants;

import app.component.model.ComponentModel;
import app.component.model.ExpressionEvaluator;
import app.util.ErrorReporter;
import app.util.HelperCompData;
import app.util.GlobalValueStore;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.util2.ConversionUtils;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;
import app.divider.ResizeTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.TimberLogger;

public abstract class ZComponent extends RelativeLayout {

    private static final String TAG = "ZComponent";

    /**
     * Only the second constructor sets this; the first leaves it null.
     */
    public Object subType;
    public ConstraintLayout titleContainer;
    public FrameLayout flBody;
    public String id;
    public ZComponent.ComponentDelegate mListener;
    public Activity mContext;
    /**
     * Plain props from the ComponentModel. Where both maps hold a key, isValid reads this map
     * first and ignores processedProps.
     */
    public Map<String , Object> staticProps;
    /**
     * Resolved props. refreshComponent reloads them from zModel before each setProps call.
     */
    public Map<String, Object> processedProps;
    public ComponentModel zModel;
    public JSONObject zObject;
    private DataManager mDataManager;
    public TextView tvErrorMessage;
    public TextView tvHintMessage;
    private View overLay;
    /**
     * Horizontal grid of twelve columns: start and end are inclusive column indexes and cellSize
     * is the pixel width of one column. With the defaults (0 to 11) both grid margins are zero.
     * With cellSize 24, start 2 and end 9, the left margin is 2*24 = 48 and the right margin is
     * (12-9-1)*24 = 48.
     */
    public int cellN = 12;
    public int cellSize = 24;
    public int start = 0;
    public int end = 11;
    public int componentMarginPx;
    public int componentSubMarginPx;
    public int componentSideMarginPx;
    public int componentElevationPx;
    public int innerCompTopMargin;
    /**
     * Path taken from a pageContext directive in the "value" expression prop. It stays null
     * otherwise, so getValue returns null and the one-argument write path has no key to use.
     */
    public String valueKey;
    /**
     * Taken from the "index" prop, and 1 when there is no such prop or no static props.
     */
    private int index;
    public boolean isSubPageDef;
    private HelperCompUtils helperCompUtils;

    /**
     * Set by callPageRefresh so that the refresh this component caused is skipped once in
     * refreshComponent.
     */
    private boolean selfRefreshed = false;
    /**
     * Holds the error text that isValid produced most recently.
     */
    public String message = "";
    private TextView tvTitle;
    private LinearLayout componentParentLayout;


    public String columnName;

    /**
     * Together with innerIndex, this picks the title's top margin in createSkeleton.
     */
    private boolean isInnerComp;
    private int innerIndex;

    /**
     * The listener must be non-null, because getIsSubPageDef is called on it before preRender.
     * isInnerComp and innerIndex are set before onRender because createSkeleton reads them. Field
     * initializers such as cellN run before this body, so preRender sees the grid defaults.
     */
    public ZComponent(Activity context, String id, ZComponent.ComponentDelegate listener, String columnName, boolean isInnerComp, int innerIndex) {
        super(context);
        this.columnName = columnName;
        isSubPageDef = listener.getIsSubPageDef();
        this.isInnerComp = isInnerComp;
        this.innerIndex = innerIndex;
        preRender(context, id, listener, columnName);
        onRender();
    }

    /**
     * Same order as the other constructor, with subType stored first. preRender still receives
     * columnName to size the grid columns.
     */
    public ZComponent(Activity context, String id, ZComponent.ComponentDelegate listener, String columnName, Object subType, boolean isInnerComp, int innerIndex) {
        super(context);
        this.subType = subType;
        isSubPageDef = listener.getIsSubPageDef();
        this.isInnerComp = isInnerComp;
        this.innerIndex = innerIndex;
        preRender(context, id, listener, columnName);
        onRender();
    }

    /**
     * Callback from HelperCompUtils.startProcessing. Only the first content entry is used, for
     * both the tooltip type and the static hint type, and any other helper type is ignored.
     */
    private void bindHelperComp(Activity mContext, HelperCompData helperComp) {
        if (helperComp != null) {
            // A tooltip icon shows the helper content when tapped
            if (ZConstants.HelperCompType.tooltipicon.toString().equals(helperComp.type)) {
                if (titleContainer != null) {
                    final ImageView imgView = titleContainer.findViewById(R.id.placeholdericon);
                    setPlaceHolder(imgView);
                    // The tooltip icon is wired only when the helper utility exists, the icon view
                    // was found and there is at least one content entry. If that entry has neither
                    // a title nor a description, the icon is hidden instead.
                    if(helperCompUtils != null && imgView != null && helperComp.content.size() > 0 ) {
                        if(TextUtils.isEmpty(helperComp.content.get(0).getTitle()) && TextUtils.isEmpty(helperComp.content.get(0).getDescription())) {
                            hideHelperIcon(imgView);
                        } else {
                            imgView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each tap rebuilds the bubble from the same captured first
                                    // entry, anchored to the icon.
                                    helperCompUtils.showBubbleTip(mContext, imgView, helperComp.content.get(0));
                                }
                            });

                        }
                    }
                }
            } else if (ZConstants.HelperCompType.statichint.toString().equals(helperComp.type)) {
                // A non-null description is enough, so an empty string still makes the hint view
                // visible.
                if (helperComp.content.size() > 0 && helperComp.content.get(0).getDescription() != null) {
                    setHintMessage(helperComp.content.get(0).getDescription());
                }
            }
        }
    }

    /**
     * Hides the helper icon and also hides a title that has no text. This takes back the space
     * setPlaceHolder kept by making an empty title INVISIBLE.
     */
    private void hideHelperIcon(ImageView imgView) {
        imgView.setVisibility(GONE);
        if (TextUtils.isEmpty(tvTitle.getText())){
            tvTitle.setVisibility(GONE);
        }
    }

    /**
     * Recursive writer. key holds the remaining path segments and is consumed from the front, so
     * the caller's list is mutated. params is the list in which map sits at position index. A
     * final segment puts the value. A segment of the form name[i] gets or creates the list under
     * name and recurses into its i-th map. A plain segment already present in map descends into
     * that child map. A plain segment that is absent writes nothing.
     */
    private void putValFromJsonArray(Map map, List<String> key, List params, Object value, int index, boolean isEdited) {
        if (key.size() <= 1) {
            map.put(key.get(0), value);
            // An index at or past the end appends the map to the list. For example, index 1 on an
            // empty list puts the map at position 0. When isEdited is true the map was reached
            // through a parent map and is already in place, so the list is left unchanged.
            if (params.size() <= index) {
                params.add(map);
            }
            else if (!isEdited) {
                params.set(index, map);
            }
        } else if (key.size() > 1 && key.get(0).contains("[")) {
            // For the segment "items[1]", firstKey is "items" and innerIndex is 1. A segment
            // without digits between the brackets makes parseInt throw, and the private
            // putValueToDataContext catches that.
            String firstKey = key.get(0).substring(0, key.get(0).indexOf("["));
            int innerIndex = Integer.parseInt(key.get(0).substring(key.get(0).indexOf('[') + 1, key.get(0).indexOf(']')));
            List<Map<String, Object>> subList = (List<Map<String, Object>>) map.get(firstKey);
            // A new list has to be stored in map, and map has to be placed into params, or the
            // nested write below would not be reachable from the root.
            if (subList == null) {
                subList = new ArrayList<>();
                map.put(firstKey, subList);
                if (index >= params.size()) {
                    params.add(map);
                } else if (!isEdited) {
                    params.set(index, map);
                }
            }
            Map<String, Object> subMap = innerIndex < subList.size() ? subList.get(innerIndex) : new HashMap<>();
            key.remove(0);
            // isEdited is false here, so the sub-map, new or existing, is put into subList at
            // innerIndex, or appended when innerIndex is past the end.
            putValFromJsonArray(subMap, key, subList, value, innerIndex, false);
        } else if (key.size() > 1 && map.containsKey(key.get(0))) {
            Map<String, Object> mapChild = (Map<String, Object>) map.get(key.get(0));
            key.remove(0);
            // isEdited is true because the child map is reached through its parent rather than
            // through params.
            putValFromJsonArray(mapChild, key, params, value, 0, true);
        }
    }

    public void addComponentBody(View body) {
        // Uses the full component margin as the top margin, so the margin check in the
        // two-argument method does not apply.
        addComponentBody(body, componentMarginPx);
    }

    public void addComponentBody(View body, int marginTop) {
        // Only a request for the smaller sub margin triggers the type check. The sub margin is
        // kept when this component has the same type as the previous one. For a supported type
        // that differs from the previous one, it becomes the full margin, for example 8dp becomes
        // 24dp.
        if (mListener != null && staticProps != null && marginTop == componentSubMarginPx) {
            String lastType = mListener.getLastComponentType();
            String compType = (String) staticProps.get("type");
            marginTop = componentSubMarginPx;
            if (ZConstants.supportedComponentTypes.contains(compType)
                    && !compType.equals(lastType)) {
                marginTop = componentMarginPx;
            }
        }

        // Existing layout params on the body are reused and must be RelativeLayout params.
        // Otherwise new full-width, wrap-height params are made.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)body.getLayoutParams();
        if(layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int leftMargin = start * cellSize;
        int rightMargin = (cellN - end - 1) * cellSize;
        layoutParams.setMargins(leftMargin, marginTop, rightMargin, componentSideMarginPx);
        body.setLayoutParams(layoutParams);
        // The body is added directly to this layout, not to the skeleton's flBody.
        this.addView(body);
        // getHeight is 0 until layout has run, so the overlay is sized and added on the first
        // global layout, and the listener removes itself so this happens once. Adding the overlay
        // after the body draws it above the body.
        body.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                body.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                TimberLogger.info("%s: onGlobalLayout() -> height: %d ", TAG, getHeight());
                RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, getHeight());
                overlayParams.setMargins(leftMargin, 0,
                        rightMargin, 0);
                if(overLay != null) {
                    overLay.setLayoutParams(overlayParams);
                    addView(overLay);
                }
            }
        });
    }

    public void addNewComponentBodyWithShadow(final View body) {
        // Same as addNewComponentBody with the elevation shadow switched on.
        addNewComponentBody(body, true);
    }

    /**
     * Places the body inside flBody of the inflated skeleton, with elevation applied when shadow
     * is true. The title container is given the same horizontal margins so that the title lines up
     * with the body.
     */
    public void addNewComponentBody(final View body, boolean shadow) {
        if(shadow) {
            flBody.setElevation(componentElevationPx);
        } else {
            flBody.setElevation(0);
        }
        int marginTop = 0;
        if (mListener != null && staticProps != null) {
            // Both type strings are lowercased before comparing. The delegate must return a
            // non-null last type, and the static props must contain "type", or toLowerCase throws.
            String lastType = mListener.getLastComponentType().toLowerCase();
            String compType = ((String) staticProps.get("type")).toLowerCase();
            if (ZConstants.supportedComponentTypes.contains(compType)
                    && !lastType.equals(compType)) {
                marginTop = componentMarginPx;
            }
        }
        // A visible title already carries its own top and bottom margins from createSkeleton, so
        // the body gets no extra top gap.
        if(tvTitle.getVisibility() == VISIBLE){
            marginTop = 0;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A grid margin of zero falls back to the side margin. For example, start 0 gives
        // componentSideMarginPx, 2dp, instead of no margin.
        int leftMargin = start * cellSize != 0 ? start * cellSize : componentSideMarginPx;
        int rightMargin = (cellN - end - 1) * cellSize != 0 ? (cellN - end - 1) * cellSize : componentSideMarginPx;
        layoutParams.setMargins(leftMargin, marginTop, rightMargin, componentSideMarginPx);
        flBody.setLayoutParams(layoutParams);

        // The title container lives in the skeleton's LinearLayout, so its params are LinearLayout
        // params.
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
        if (titleParams == null) {
            titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        titleParams.setMarginStart(leftMargin);
        titleParams.setMarginEnd(rightMargin);
        titleContainer.setLayoutParams(titleParams);

        flBody.addView(body);
        body.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                body.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                // Unlike addComponentBody, the overlay here is full width, inset by the same
                // horizontal margins, and has the component's measured height.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, getHeight());
                layoutParams.setMargins(leftMargin, 0,
                        rightMargin, 0);

                if(overLay != null) {
                    overLay.setLayoutParams(layoutParams);
                    addView(overLay);
                } else {
                    TimberLogger.error("%s: overLay is null.Unable to set LayoutParams:addNewComponentBody", TAG);
                }
            }
        });
    }

    /**
     * The global value store is cleared before and after the refresh. selfRefreshed is set first
     * so that the refreshComponent call reaching this component can skip it. Only TaskBaseActivity
     * and NewTaskRequestActivity hosts are refreshed.
     */
    public void callPageRefresh() {
        GlobalValueStore.clear();
        selfRefreshed = true;
        try {
            if (mContext instanceof TaskBaseActivity) {
                ((TaskBaseActivity) mContext).refreshPage(false);
            } else if (mContext instanceof NewTaskRequestActivity) {
                ((NewTaskRequestActivity) mContext).refreshPage();
            }
        } catch (ClassCastException e) {
            // On a failed cast the flag is reset, so the next refresh is not skipped.
            selfRefreshed = false;
            new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while refreshing page.", e).handle();
        } finally {
            GlobalValueStore.clear();
        }
    }

    /**
     * Must run after preRender, because it reads the pixel margins computed there. It keeps
     * references to the title, body, error, hint and title-container views that later methods use.
     */
    public void createSkeleton() {
        // Inflated with no parent, so layout params are set explicitly just below.
        final LinearLayout componentSkeleton = (LinearLayout) mContext.getLayoutInflater().inflate(R.layout.component_skeleton, null);
        componentSkeleton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        tvTitle = componentSkeleton.findViewById(R.id.tv_title);
        flBody = componentSkeleton.findViewById(R.id.fl_body);
        tvErrorMessage = componentSkeleton.findViewById(R.id.tv_error_message);
        tvHintMessage = componentSkeleton.findViewById(R.id.tv_hint);
        titleContainer = componentSkeleton.findViewById(R.id.title_container);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int leftMargin = componentSideMarginPx;
        int topMargin = componentMarginPx;
        // The first inner component has no top gap, later inner components get 16dp, and top-level
        // components get 24dp. The bottom margin is always the 8dp sub margin.
        if (isInnerComp && innerIndex == 0) {
            topMargin = 0;
        } else if (isInnerComp) {
            topMargin = innerCompTopMargin;
        }
        int bottomMargin = componentSubMarginPx;
        int rightMargin = componentSideMarginPx;
        titleParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        titleContainer.setLayoutParams(titleParams);
        componentParentLayout = componentSkeleton;

        this.addView(componentSkeleton);
    }

    /**
     * Showing the overlay blocks all touches on the component. It needs onRender to have run and
     * onDestroy not to have run, since overLay is null outside that span.
     */
    public void enableComponent(boolean enabled) {
        if(enabled) {
            overLay.setVisibility(GONE);
        } else {
            overLay.setVisibility(VISIBLE);
        }
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    /**
     * Evaluates valueKey against the evaluator's context. A missing key gives null, and so does a
     * JSONException, which is also reported.
     */
    public Object getValue() {
        if (!TextUtils.isEmpty(valueKey)) {
            try {
                return ExpressionEvaluator.evaluateContextData(valueKey);
            } catch (JSONException e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while getting value from the process engine.", e).handle();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns a path only when the named expression prop is a directive of type pageContext. Plain
     * values and other directive types give null. zModel must be non-null.
     */
    public String getValueKey(String propName) {
        String val = null;
        if (zModel.getExpressionProps().containsKey(propName)) {
            val = zModel.getExpressionProps().get(propName).toString();
            Boolean isDirective = ExpressionEvaluator.isDirective(val);
            if (isDirective && ExpressionEvaluator.getDirectiveType(val) != null && ExpressionEvaluator.getDirectiveType(val).equals("pageContext")) {
                return ExpressionEvaluator.getDirectivePath(val);
            }
        }
        return null;
    }

    public Boolean handleHidden(Object hidden) {
        // A null conversion result counts as not hidden, so the component is shown.
        Boolean isHidden = ConversionUtils.toBoolean(hidden);
        if (isHidden != null && isHidden) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
        // Only when an "enabled" prop exists is the overlay resized to the component's new height
        // after the next layout. It is not added here, only given new params.
        if ((this.staticProps!= null) && staticProps.containsKey("enabled") ||
                (this.processedProps != null) && processedProps.containsKey("enabled")) {
            ViewTreeObserver vto = getViewTreeObserver();
            // Same fallback as in addNewComponentBody: a zero grid margin becomes the side margin.
            int leftMargin = start * cellSize != 0 ? start * cellSize : componentSideMarginPx;
            int rightMargin = (cellN - end - 1) * cellSize != 0 ? (cellN - end - 1) * cellSize : componentSideMarginPx;
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ZComponent.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, getHeight());
                    overlayParams.setMargins(leftMargin, 0,
                            rightMargin, 0);
                    if (overLay != null) {
                        overLay.setLayoutParams(overlayParams);
                    } else {
                        TimberLogger.error("%s: overLay is null.Unable to set LayoutParams:handleHidden" , TAG);
                    }
                }
            });
        }
        return isHidden;
    }

    /**
     * Returns true when the field is not required. When it is required, a String or JsonPrimitive
     * must be non-empty, a List must have elements, and any other value must be non-null. For
     * example, required with the value "" returns false.
     */
    public boolean handleIsRequired(Map<String, Object> props) {
        Boolean isRequired = ConversionUtils.toBoolean(props.get("required"));
        Object value = getValue();
        if (isRequired != null && isRequired) {
            if (value instanceof String) {
                return !TextUtils.isEmpty((String) value);
            } else if (value instanceof JsonPrimitive) {
                return !TextUtils.isEmpty(((JsonPrimitive) value).getAsString());
            } else if (value instanceof List) {
                return !((List) value).isEmpty();
            } else {
                return value != null;
            }
        }
        return true;
    }

    public void indicateError(boolean isError, String errorMessage) {
        if(flBody != null) {
            if(isError) {
                // The error padding is half the side margin in whole pixels. For example, a 6px
                // side margin gives 3px padding.
                int pad = componentSideMarginPx / 2;
                flBody.setBackgroundResource(R.drawable.bkg_error_component_body);
                flBody.setPadding(pad, pad, pad, pad);
                tvErrorMessage.setText(errorMessage);
                tvErrorMessage.setVisibility(VISIBLE);
            } else {
                flBody.setBackgroundResource(R.drawable.bkg_component_body);
                flBody.setPadding(0, 0, 0, 0);
                tvErrorMessage.setVisibility(GONE);
            }
        }
    }

    /**
     * The listed display-type components return true at once, without a required check. For every
     * other component, hidden and required are read from staticProps first and from processedProps
     * only if staticProps lacks the key. A hidden component is always valid and shows no error. A
     * visible one is valid unless its required check fails.
     */
    public boolean isValid() {
        Boolean isHidden = false;
        Boolean isError = false;

        if (this instanceof ZDocumentComponent) {
            isError = true;
        } else if (this instanceof ZParentHyperlinkComponent) {
            isError = true;
        } else if (this instanceof ZParentTextComponent) {
            isError = true;
        } else if (this instanceof ZJumboComponent) {
            isError = true;
        } else if (this instanceof ZButtonComponent) {
            isError = true;
        } else if (this instanceof ZButtoniconarrowComponent) {
            isError = true;
        } else if (this instanceof ZParentContentBoxComponent) {
            isError = true;
        }else if (this instanceof ZDividerComponent) {
            isError = true;
        }else if (this instanceof ZImageComponent) {
            isError = true;
        }else if (this instanceof ZMapComponent) {
            isError = true;
        }else {
            // message always receives the localized "requiredField" string, even when the
            // component is valid, and is what indicateError shows.
            String errorMessage = getDataManager().getLocalizedString2("requiredField");
            message = errorMessage;
            if (this.staticProps != null && staticProps.containsKey("hidden")) {
                isHidden = ConversionUtils.toBoolean(this.staticProps.get("hidden"));
            } else if (this.processedProps != null && processedProps.containsKey("hidden")) {
                isHidden = ConversionUtils.toBoolean(this.processedProps.get("hidden"));
            }

            isHidden = isHidden != null && isHidden;
            isError = false;
            if ((this.staticProps != null ) && staticProps.containsKey("required")) {
                if (!handleIsRequired(this.staticProps)) {
                    isError = true;
                }
            } else if ((this.processedProps != null) && processedProps.containsKey("required")) {
                if (!handleIsRequired(processedProps)) {
                    isError = true;
                }
            }
            if (isError && !isHidden && !(this instanceof ZPhotocommentComponent) && !(this instanceof ZVideocommentComponent)) {
                errorMessage = getDataManager().getLocalizedString2("requiredField");
            }
            message = errorMessage;
            // An error is drawn only for a visible component, so a hidden required field never
            // shows the error text.
            indicateError((isError && !isHidden), message);
            if (isHidden) {
                return true;
            }
            return !isError;
        }
        return isError;
    }

    /**
     * Drops references to the model, views, delegate and context. Methods that use them, such as
     * enableComponent, setTitle or the write paths, must not be called afterwards.
     */
    public void onDestroy() {
        zModel = null;
        zObject = null;
        overLay = null;
        subType = null;
        tvErrorMessage = null;
        tvTitle = null;
        mListener = null;
        mContext = null;
        staticProps = null;
        processedProps = null;
        mDataManager = null;
        valueKey = null;
        componentParentLayout = null;
        if(helperCompUtils != null) {
            helperCompUtils.clearListener();
        }
    }

    public void onNetworkUnavailable() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showNetworkUnavailableMessage();
        } else {
            // Hosts that are not BaseActivity get the message through ErrorReporter instead.
            new ErrorReporter(mContext, TAG, "NETWORK_UNAVAILABLE").handle();
        }
    }

    /**
     * Called by both constructors after preRender. The overlay is created hidden but is not
     * attached here. It is attached by addComponentBody or addNewComponentBody once the body has
     * been laid out.
     */
    public void onRender() {
        this.setBackgroundColor(Color.TRANSPARENT);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        createSkeleton();

        overLay = new View(mContext);
        overLay.setBackgroundResource(R.color.component_overlay_background_color);
        overLay.setVisibility(GONE);
        overLay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
// consume touch events
        });
    }

    public void preRender(Activity context, String id, ZComponent.ComponentDelegate listener, String columnName) {
        this.id = id;
        mContext = context;
        mListener = listener;
        mDataManager = AppDataManager.getInstance();
        // dp values are converted to whole pixels for the current display: 24dp between
        // components, 8dp sub margin, 2dp side margin and elevation, and 16dp above inner
        // components.
        componentMarginPx = (int)CommonUtils.dpToPx(mContext, 24);
        componentSubMarginPx = (int)CommonUtils.dpToPx(mContext, 8);
        componentSideMarginPx = (int)CommonUtils.dpToPx(mContext, 2);
        componentElevationPx = (int)CommonUtils.dpToPx(mContext, 2);
        innerCompTopMargin = (int)CommonUtils.dpToPx(mContext, 16);
        // The delegate's model for this id is either a ComponentModel, which gives both prop maps
        // and the value path, or a raw JSONObject, which gives only grid columns. Any other kind
        // leaves the grid defaults and no props.
        if(mListener.getComponentModel(id) instanceof ComponentModel) {
            zModel = (ComponentModel) listener.getComponentModel(id);
            this.processedProps = zModel.getResolvedProps();
            this.staticProps = zModel.getPlainProps();
            valueKey = getValueKey("value");

            // Column values must be Double objects, or the cast throws.
            if(this.staticProps.containsKey("startColumn")) {
                start = ((Double) staticProps.get("startColumn")).intValue();
            }
            if(this.staticProps.containsKey("endColumn")) {
                end = ((Double) staticProps.get("endColumn")).intValue();
            }
            // Grid width divided by twelve gives the column width. For example, 360 / 12 = 30px.
            // columnName must be non-null. When it is empty and there is no "col" prop, cellSize
            // stays 24.
            if(this.staticProps.containsKey("col") || !columnName.isEmpty()) {
                cellSize = getDataManager().getIntValue(columnName) / cellN;
            }
        }else if(mListener.getComponentModel(id) instanceof JSONObject){
            zObject = (JSONObject) listener.getComponentModel(id);
            if(zObject.has("startColumn")){
                try {
                    start = ((Double) zObject.get("startColumn")).intValue();
                    if(zObject.has("endColumn")) {
                        end = ((Double) zObject.get("endColumn")).intValue();
                    }
                    if(zObject.has("col") || !columnName.isEmpty()) {
                        cellSize = getDataManager().getIntValue(columnName) / cellN;
                    }
                } catch (JSONException e) {
                    new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while extracting data from the JSON object.", e ).handle();
                }
            }
        }

        if(staticProps != null) {
            if(staticProps.get("index") != null) {
                index = ((Double) staticProps.get("index")).intValue();
            } else {
                index = 1;
            }
        } else {
            index = 1;
        }
        // Helper processing starts only for a JSONObject "helper" prop. Its result is handed to
        // bindHelperComp through the callback.
        if (staticProps != null && staticProps.containsKey("helper") && staticProps.get("helper") instanceof JSONObject) {
            helperCompUtils = new HelperCompUtils((JSONObject) staticProps.get("helper"));
            helperCompUtils.startProcessing(helperComp -> bindHelperComp(context, helperComp));
        }
    }

    /**
     * Puts the capture time and the current location into the capturedTime and locationCoordinates
     * fields bound to this component.
     */

    public void putCaptureTimeAndLocationForValue() {
        // zModel must be non-null. Each value is written twice: through the private path writer
        // and straight into params under the directive path.
        if(zModel.getExpressionProps() != null) {
            if(zModel.getExpressionProps().containsKey("capturedTime")) {
                String key = zModel.getExpressionProps().get("capturedTime").toString();
                putValueToDataContext(ExpressionEvaluator.getDirectivePath(key), DateTimeUtils.nowUtcWithMillis());
                TimberLogger.debug("%s: Adding captured time for key, %s : %s|%s", TAG, ExpressionEvaluator.getDirectivePath(key), Calendar.getInstance().getTime(), DateTimeUtils.nowUtcWithMillis());
                getDataManager().getParams().put(ExpressionEvaluator.getDirectivePath(key), DateTimeUtils.nowUtcWithMillis());

            }
            // The location is written only when the delegate has one, formatted as
            // "latitude,longitude". For example, 12.5 and 77.6 give "12.5,77.6".
            if(zModel.getExpressionProps().containsKey("locationCoordinates") && mListener.getLocation() != null) {
                String locationDirective = zModel.getExpressionProps().get("locationCoordinates").toString();
                String locationValue = mListener.getLocation().getLatitude() + "," + mListener.getLocation().getLongitude();
                putValueToDataContext(ExpressionEvaluator.getDirectivePath(locationDirective), locationValue);
                getDataManager().getParams().put(ExpressionEvaluator.getDirectivePath(locationDirective), locationValue);
            }
        }
    }

    /**
     * Writes the display value into the evaluator's instance list first, then mirrors it into the
     * params map according to the dot-separated shape of the key. An empty key skips the mirror.
     * Any exception in the mirror is reported rather than thrown.
     */
    private void putValueToDataContext(String key, Object value) {
        TimberLogger.debug("%s: key for dataContext is: %s", TAG, key);
        ExpressionEvaluator.setDisplayValue(getDataManager().getInstanceList(), key, value);
        TimberLogger.debug("%s : Task card fields : putValueToDataContext : %s ",TAG,new Gson().toJson(getDataManager().getInstanceList()));
        if (!TextUtils.isEmpty(key)){
            List<String> pathList = new LinkedList<>(Arrays.asList(key.split("\\.")));
            try{
            // A key without dots is stored as-is in params.
            if (pathList.size() <= 1) {
                getDataManager().getParams().put(key, value);
            }else if (pathList.get(0).contains("[")){
                String firstKey = pathList.get(0).substring(0, pathList.get(0).indexOf("["));
                int innerIndex = Integer.parseInt(pathList.get(0).substring(pathList.get(0).indexOf('[') + 1, pathList.get(0).indexOf(']')));
                List<Map<String, Object>> subList =  new ArrayList<>();
                // getDataManager and AppDataManager.getInstance refer to the same manager, since
                // preRender took mDataManager from getInstance.
                if (AppDataManager.getInstance().getParams().get(firstKey) != null && AppDataManager.getInstance().getParams().get(firstKey) instanceof List){
                    subList = (List) AppDataManager.getInstance().getParams().get(firstKey);
                }
                Map<String, Object> subMap = innerIndex < subList.size() ? subList.get(innerIndex) : new HashMap<>();
                pathList.remove(0);
                putValFromJsonArray(subMap, pathList, subList, value, innerIndex, false);
                getDataManager().getParams().put(firstKey, subList);
            } else if (pathList.size() == 2 && AppDataManager.getInstance().getParams().get(pathList.get(0)) != null) {
                Map<String, Object> userContext = new HashMap<>();
                if (AppDataManager.getInstance().getParams().get(pathList.get(0)) instanceof String) {
                    String json = (String) AppDataManager.getInstance().getParams().get(pathList.get(0));
                    userContext = new Gson().fromJson(json, new HashMap<String, Object>().getClass());
                }else if (AppDataManager.getInstance().getParams().get(pathList.get(0)) instanceof  Map){
                    userContext = (Map<String, Object>) AppDataManager.getInstance().getParams().get(pathList.get(0));
                }
                userContext.put(pathList.get(1), value);
                AppDataManager.getInstance().getParams().put(pathList.get(0), userContext);
            }
            else if (pathList.size() == 3 && AppDataManager.getInstance().getParams().get(pathList.get(0)) != null) {
                Map<String, Object> userContext = new HashMap<>();
                if (AppDataManager.getInstance().getParams().get(pathList.get(0)) instanceof String) {
                    String json = (String) AppDataManager.getInstance().getParams().get(pathList.get(0));
                    userContext = new Gson().fromJson(json, new HashMap<String, Object>().getClass());
                }else if (AppDataManager.getInstance().getParams().get(pathList.get(0)) instanceof  Map){
                    userContext = (Map<String, Object>) AppDataManager.getInstance().getParams().get(pathList.get(0));
                }

                if (pathList.get(1).contains("[")) {
                    String firstKey =pathList.get(1).substring(0,pathList.get(1).indexOf("["));
                    int innerIndex = Integer.parseInt(pathList.get(1).substring(pathList.get(1).indexOf('[') + 1, pathList.get(1).indexOf(']')));
                    List<Map<String, Object>> subList = new ArrayList<>();
                    if (userContext.get(firstKey) != null && userContext.get(firstKey) instanceof List){
                        subList = (List) userContext.get(firstKey);
                    }
                    Map<String, Object> subMap = innerIndex < subList.size() ? subList.get(innerIndex) : new HashMap<>();
                    List<String> childPathList = new ArrayList<>();
                    childPathList.add(pathList.get(2));
                    putValFromJsonArray(subMap, childPathList, subList, value, innerIndex, false);
                    userContext.put(firstKey, subList);
                }
                AppDataManager.getInstance().getParams().put(pathList.get(0), userContext);
            }else TimberLogger.debug("%s: Else case of putValueToDataContext: %s", TAG, key);
            } catch (Exception e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while putting value to the data context.", e ).handle();
            }
        }
    }

    /**
     * Writes under valueKey before the optional refresh, so the refreshed page sees the new value.
     * A null or empty value clears the capture time and location. Any other value records them
     * again.
     */
    public void putValueToDataContext(Object value, boolean refreshPage) {
        putValueToDataContext(this.valueKey, value);
        if(value == null || Objects.equals(value, "")) {
            removeCaptureTimeAndLocationForValue();
        } else {
            putCaptureTimeAndLocationForValue();
        }

        if(refreshPage) {
            callPageRefresh();
        }
    }

    /**
     * A self-triggered refresh is skipped once for most component types, and the flag is consumed.
     * The five listed types always reload their resolved props. zModel is null for JSONObject
     * models, so those never call setProps here.
     */
    public void refreshComponent() {
        if(selfRefreshed) {
            if((!(this instanceof ZSelectitemComponent)) && (!(this instanceof ZMapaddressComponent)) &&
                    (!(this instanceof ZFileuploadComponent)) && (!(this instanceof ZGeocheckinComponent)) &&
                    (!(this instanceof ZDropdownComponent))) {
                selfRefreshed = false;
                return;
            }
        }
        if(zModel != null) {
            processedProps = zModel.getResolvedProps();
            setProps(processedProps);
        }
    }

    /**
     * Clearing writes empty strings rather than removing the keys, using both the path writer and
     * a direct put into params.
     */
    public void removeCaptureTimeAndLocationForValue() {
        if(zModel.getExpressionProps() != null) {
            if(zModel.getExpressionProps().containsKey("capturedTime")) {
                String key = zModel.getExpressionProps().get("capturedTime").toString();
                putValueToDataContext(ExpressionEvaluator.getDirectivePath(key), "");
                getDataManager().getParams().put(ExpressionEvaluator.getDirectivePath(key), "");
            }
            // Clearing does not require a current location, so old coordinates are always removed.
            if(zModel.getExpressionProps().containsKey("locationCoordinates")) {
                String locationDirective = zModel.getExpressionProps().get("locationCoordinates").toString();
                putValueToDataContext(ExpressionEvaluator.getDirectivePath(locationDirective), "");
                getDataManager().getParams().put(ExpressionEvaluator.getDirectivePath(locationDirective), "");
            }
        }
    }

    /**
     * Only the listed input-type subclasses have a cursor to drop. Any other component is left
     * unchanged.
     */
    public void removeCursorFromInputComponent() {
        if (this instanceof ZIntegerinputComponent) {
            ((ZIntegerinputComponent) this).removeEditTextCursor();
        } else if (this instanceof ZInputComponent) {
            ((ZInputComponent) this).removeEditTextCursor();
        } else if (this instanceof ZTextareaComponent) {
            ((ZTextareaComponent) this).removeEditTextCursor();
        } else if (this instanceof ZDecimalinputComponent) {
            ((ZDecimalinputComponent) this).removeEditTextCursor();
        } else if (this instanceof ZVideocommentComponent) {
            ((ZVideocommentComponent) this).removeEditTextCursor();
        } else if (this instanceof ZPhotocommentComponent) {
            ((ZPhotocommentComponent) this).removeEditTextCursor();
        }
    }

    /**
     * Saves the state only when the host is a TaskActivity.
     */
    public void saveInstanceStateModelInAppDataManager(){
        if (mContext instanceof TaskBaseActivity) {
            if (mContext instanceof TaskActivity) {
                ((TaskBaseActivity) mContext).saveInstanceStateModel();
            }
        }
    }

    /**
     * An overload that takes a flag and fades only the title, to 0.5 when false. The view's own
     * alpha is not changed.
     */
    public void setAlpha(boolean flag) {
        if (flag) {
            this.tvTitle.setAlpha(1);
        } else {
            this.tvTitle.setAlpha((float) 0.5);
        }
    }

    /**
     * Once set, the hint stays visible, because this class never hides it again.
     */
    public void setHintMessage(String hintMessage) {
        tvHintMessage.setVisibility(VISIBLE);
        tvHintMessage.setText(hintMessage);
    }

    public void setImage(Uri uri, ImageView imgView) {
        // Loads only URIs whose path names an existing local file. Otherwise the image view is
        // left unchanged.
        if(uri != null && imgView != null && !TextUtils.isEmpty(uri.getPath()) && new File(uri.getPath()).exists()) {
            RequestCreator picasso = Picasso.get().load(uri);
            // A target height of 0 keeps the aspect ratio while fitting the screen width.
            // onlyScaleDown leaves smaller images at their own size.
            picasso.resize(CommonUtils.getScreenWidth(mContext),0);
            picasso.onlyScaleDown();
            picasso.placeholder(R.drawable.ic_image_placeholder);
            picasso.transform(new ResizeTransformation(mContext));
            picasso.into(imgView);
        }
    }

    public void setPlaceHolder(ImageView imgView) {
        imgView.setVisibility(VISIBLE);
        // A GONE title becomes INVISIBLE, so the title row keeps its height and the helper icon
        // has room.
        if(tvTitle.getVisibility() == GONE) {
            tvTitle.setVisibility(INVISIBLE);
        }
    }

    /**
     * Receives the resolved props from refreshComponent. Each subclass applies them to its own
     * views.
     */
    public abstract void setProps(Map<String, Object> processedProps);

    public void setTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setTitle(String text) {
        // Only a card component with empty text hides its title. Any other component shows the
        // title even when the text is empty.
        if(this instanceof ZCardComponent && TextUtils.isEmpty(text)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(text);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Services the host page gives each component: model lookup, layout context, location,
     * pickers, uploads and navigation to other screens.
     */
    public interface ComponentDelegate {

        void addComponentModel(String componentModelKey, Object componentModel);

        void addToComponentList(List<ZComponent> list);

        /**
         * preRender handles a ComponentModel or a JSONObject result for the component's id.
         */
        Object getComponentModel(String id);

        boolean getIsSubPageDef();

        /**
         * May return null, and in that case no coordinates are recorded.
         */
        Location getLocation();

        /**
         * Used by both body-placement methods to choose between the full and the sub top margin.
         */
        String getLastComponentType();

        ConcurrentHashMap<String, Object> getPageComponentModels();

        Fragment getPage();

        boolean isRefreshing();

        void setId(String id);

        void setPhotoFilePathAndName(String filePathAndName);

        void setVideoFilePathAndName(String filePathAndName);

        void showPickerDialog(String type, Bundle bundle);

        void showPickerDialogWhenSignatureDownloadFails(String currentComponentId, Bundle bundle);

        void showFilePickerDialog(String currentComponentId, Bundle bundle);

        void hidekeyboard();

        void startBarcodeScan(String currentComponentId, String scannerType);

        void startDropdownSearchActivity(ArrayList<String> options, String currentComponentId);

        void startSelectDataGridItemActivity(String pageDefId, String title, List<SelectItemColumnModel> displayColumns, String
                selectedEntityId, int page, String orderby, boolean multiSelect, boolean showSelected, boolean allowCreate, String userId, AlertInfoModel alertIntent, boolean refresh);

        void startMapMarkerActivity(Intent intent, String elementId);

        void uploadPhoto(Uri uri);

        void startMarkerMoveActivity(Intent intent, String elementId);

        ScrollView getScrollView();

        boolean refreshCompValues();

        void handleInputComponentCursor();

        void uploadFile(Uri data);

        void startSubPageDefActivity(String entityPageDefName, String columnNames, String reqType, String updateKeys, boolean isRequest);

        void uploadVideo(Uri data);

        void resetPageData();

        void startSubPageDefActivity(String entityPageDefName, String columnNames, int page, List<SelectItemColumnModel> displayColumns, String
                selectedEntityId, String orderby, boolean multiSelect, boolean showSelectedPageOnly, boolean allowCreate, String userId
                , AlertInfoModel alertInfoIntent, boolean alertInApp);
    }
}

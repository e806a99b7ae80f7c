/*
 * Renders one read-only text view whose size comes from the subtype and whose content and styling
 * come from prop maps. preRender must run before onRender, because it copies subType into type,
 * which onRender compares against the header and paragraph subtypes and uses in the analytics
 * event name. onRender inflates the layout, applies the static props, calls refreshComponent and
 * then adds the view to the component body. setProps reorders keys so that dataType is stored
 * before value is formatted with it. Every other prop restyles tv_text in the map's key order.
 */
package com.alrero.app.ui.z_components.z_components_view;

import timber.log.Timber;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alrero.app.R;

import app.analytics.NavigationKt;
import app.util.ErrorReporter;
import app.util2.ConversionUtils;
import app.util2.DateTimeUtils;

import java.util.ArrayList;
import java.util.Map;

public class ZParentTextComponent extends ZComponent {

    /**
     * Shared by all instances and assigned in preRender; it is used as the tag for logs and error
     * reports.
     */
    private static String TAG;
    public TextView tv_text;
    public View view;
    /**
     * Subtype copied in preRender; onRender calls equals on it, so it must be non-null by then.
     */
    public String type;
    /**
     * Last dataType prop seen. It persists across setProps calls, so a later map holding only
     * value is still formatted with it, and it stays null until a dataType prop arrives.
     */
    public String dataType;

    public ZParentTextComponent(Activity context, String id, ComponentDelegate delegate,
                                String subType, String columnName, boolean isSubComponent, int index) {
        super(context, id, delegate, columnName, subType, isSubComponent, index);
    }

    @Override
    public void onDestroy() {
        tv_text = null;
        view = null;
        type = null;
        super.onDestroy();
    }

    @Override
    public void onRender() {
        super.onRender();

        // Inflated with no root, so the layout_ attributes on the XML root are not applied.
        view = mContext.getLayoutInflater().inflate(R.layout.component_text, null);
        tv_text = view.findViewById(R.id.title);
        tv_text.setAutoLinkMask(15);

        // Only these two subtypes change the size; any other subtype keeps the layout's own text
        // size.
        if (type.equals("headerText")) {
            tv_text.setTextSize(16);
        } else if (type.equals("paragraphText")) {
            tv_text.setTextSize(14);
        }

        // The default text colour is set before the props, so a colour prop replaces it.
        tv_text.setTextColor(getResources().getColor(R.color.title_text_color, null));

        // Static props are applied before refreshComponent runs, and the view is attached only
        // after both.
        setProps(staticProps);
        refreshComponent();
        addNewComponentBody(view, false);

        // Done after the view is added, so the body shows only what the text view itself draws.
        flBody.setBackgroundColor(Color.TRANSPARENT);
        // The event name is built from the subtype, e.g. "text_headerText" for a header.
        NavigationKt.openComponent(mContext, "text_" + type);
    }

    @Override
    public void preRender(Activity context, String id, ComponentDelegate delegate, String columnName) {
        super.preRender(context, id, delegate, columnName);

        type = (String) this.subType;
        ZParentTextComponent.TAG = "ZParentTextComponent";

    }

    @Override
    public void setProps(Map<String, Object> props) {
        // dataType is handled before value so that the value is formatted with it
        ArrayList<String> propsToProcess = new ArrayList<>(props.keySet());
        // Example: keys [color, value, dataType] become [color, dataType] after the two removals,
        // then [dataType, value, color]. Without dataType, [color, value] becomes [value, color].
        if (propsToProcess.contains("value")) {
            propsToProcess.remove("value");
            if (propsToProcess.contains("dataType")) {
                propsToProcess.remove("dataType");
                propsToProcess.add(0, "dataType");
                propsToProcess.add(1, "value");
            } else {
                propsToProcess.add(0, "value");
            }
        }
        for (String prop : propsToProcess) {
            switch (prop) {
                case "title":
                    // This setTextColor is the component's own method, not tv_text's, so it does
                    // not override a colour prop on the text.
                    setTitle((String) props.get("title"));
                    setTextColor(getResources().getColor(R.color.text_color_grey));
                    break;
                case "value":
                    // Non-string values, including null, are only logged, and the previous text
                    // stays.
                    if (props.get("value") instanceof String) {
                        String value = (String) props.get("value");
                        // Uses whatever dataType holds now: the value set earlier in this call
                        // because of the reordering, or the one left from an earlier call.
                        String formattedValue = DateTimeUtils.formatByDataType(value, dataType);
                        tv_text.setText(formattedValue);
                    } else {
                        Timber.d("%s: Unable to set the value as it's not a String.", TAG);
                    }
                    break;
                case "dataType":
                    dataType = ConversionUtils.toStringValue(props.get("dataType"));
                    break;
                case "enabled":
                    Object compEnabled = props.get("enabled");
                    // Only a value that converts to false disables the text; null or unconvertible
                    // values take the enabled branch. Disabling dims the component through
                    // setAlpha(false) and the text to half opacity.
                    if (ConversionUtils.toBoolean(compEnabled) != null && !ConversionUtils.toBoolean(compEnabled)) {
                        tv_text.setEnabled(false);
                        setAlpha(false);
                        tv_text.setAlpha(0.5f);
                    } else {
                        tv_text.setEnabled(true);
                        setAlpha(true);
                        tv_text.setAlpha(1f);
                    }

                    break;
                case "alignment":
                    String alignment = (String) props.get("alignment");
                    if (alignment != null) {
                        // Justification is reset first so that moving away from "justified" drops
                        // inter-word spacing; setJustificationMode exists only from Android O.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            tv_text.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
                        }
                        // Unknown alignment strings leave the alignment unchanged after the
                        // justification reset.
                        switch (alignment) {
                            case "center":
                                tv_text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                break;
                            case "left":
                                tv_text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                break;
                            case "right":
                                tv_text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                                break;
                            case "justified":
                                // Justified means start alignment plus inter-word justification;
                                // below Android O it is plain start alignment.
                                tv_text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    tv_text.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                                }
                                break;
                        }
                    }
                    break;
                case "color":
                    // The default colour is restored first, so an unparsable string leaves the
                    // default rather than the previous colour. Null or non-string values fail
                    // inside the try and are reported, not rethrown.
                    tv_text.setTextColor(getResources().getColor(R.color.title_text_color, null));
                    try {
                        tv_text.setTextColor(Color.parseColor((String) props.get("color")));
                    } catch (Exception e) {
                        new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while parsing color.", e).handle();
                    }
                    break;
                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;
                case "fontStyle":
                    String fontStyle = (String) props.get("fontStyle");
                    if (fontStyle != null) {
                        // Matching is by substring, so "bold italic" and "italic-bold" both select
                        // the semi-bold italic font; a style naming neither selects the regular
                        // font.
                        if (fontStyle.contains("bold") && fontStyle.contains("italic")) {
                            tv_text.setTypeface(ResourcesCompat.getFont(mContext, R.font.open_sans_semi_bold_italic));
                        } else if (fontStyle.contains("bold")) {
                            tv_text.setTypeface(ResourcesCompat.getFont(mContext, R.font.open_sans_semi_bold));
                        } else if (fontStyle.contains("italic")) {
                            tv_text.setTypeface(ResourcesCompat.getFont(mContext, R.font.open_sans_italic));
                        } else {
                            tv_text.setTypeface(ResourcesCompat.getFont(mContext, R.font.open_sans_regular));
                        }
                        if (fontStyle.contains("underline")) {
                            // The underline wraps the current text as plain text. Within one call
                            // value is handled before fontStyle because of the reordering, but a
                            // value set by a later call replaces the text and drops the span.
                            SpannableString content = new SpannableString(tv_text.getText().toString());
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            tv_text.setText(content);
                        }
                    }
                    break;

            }
        }
    }

}

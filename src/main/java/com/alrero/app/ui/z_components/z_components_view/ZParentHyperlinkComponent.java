/*
 * Shows a text link whose label, style and target come from the component's prop map, and opens
 * the target with an ACTION_VIEW intent when tapped. onRender builds the TextView and sizes it by
 * subtype, applies the static props, and installs the click handler. It then adds the view to the
 * body with a transparent background. setProps moves "value" to the front so that later keys such
 * as "fontStyle" style the new text. The click handler reads mUrl only at tap time, so a later
 * "url" prop takes effect without rebinding.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;

import app.util.ErrorReporter;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import java.util.ArrayList;
import java.util.Map;

import timber.log.Timber;

public class ZParentHyperlinkComponent extends ZComponent {
  private static final String TAG = "ZParentHyperlinkComponent";
  public TextView tv_hyper_link;
  /**
   * Set only by the "url" prop; taps do nothing while it is null or empty.
   */
  public String mUrl;
  public String mType;

  public ZParentHyperlinkComponent(Activity context, String key, ComponentDelegate listener, String subType, String columnName, boolean isSubComponent, int index) {
    super(context, key,listener, columnName, subType, isSubComponent, index);
  }

  @Override
  public void preRender(Activity context,String key,ComponentDelegate listener,String columnName) {
    super.preRender(context, key, listener, columnName);
    mType = (String) subType;
  }

  @Override
  public void onRender() {
    super.onRender();
    tv_hyper_link = new TextView(mContext);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    tv_hyper_link.setLayoutParams(params);
    if ("headerHyperLink".equals(mType)) {
      // The one-argument setTextSize takes sp units, while the fallback below takes pixels from
      // the sp14 dimension resource.
      tv_hyper_link.setTextSize(16);
    } else if ("paragraphHyperLink".equals(mType)) {
      tv_hyper_link.setTextSize(14);
    } else {
      tv_hyper_link.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
    }
    // Runs after tv_hyper_link exists, because setProps writes to it directly.
    setProps(staticProps);
    refreshComponent();

    onAction();
    addNewComponentBody(tv_hyper_link, false);
    flBody.setBackgroundColor(Color.TRANSPARENT);
  }

  @Override
  public void onDestroy() {
    tv_hyper_link = null;
    mUrl = null;
    mType = null;
    super.onDestroy();
  }

  @Override
  public void setProps(Map<String, Object> map) {
    // A copy is reordered so "value" runs first. For example, keys [fontStyle, value] become
    // [value, fontStyle], and the underline then wraps the new text.
    ArrayList<String> attrKeys = new ArrayList<String>(map.keySet());
    if (attrKeys.contains("value")) {
      attrKeys.remove("value");
      attrKeys.add(0, "value");
    }
    int primaryColor = ((BaseActivity) mContext).getAppBrand().getPrimaryColor();
    if (mContext != null && mContext instanceof BaseActivity) {
      // The brand color is set on each call before the loop, so a "color" key in the same map
      // overrides it, but a later call without "color" restores the brand color.
      primaryColor = ((BaseActivity) mContext).getAppBrand().getPrimaryColor();
      tv_hyper_link.setTextColor(primaryColor);
    }

    for (String key : attrKeys) {
      switch (key) {
        case "value": {
          Object val = map.get("value");
          if (val instanceof String) {
            tv_hyper_link.setText((String) val);
          } else {
            Timber.d("%s: Unable to set the value as it's not a String.", TAG);
          }
          break;
        }
        case "title":
          setTitle((String) map.get("title"));
          setTextColor(getResources().getColor(R.color.text_color_grey));
          break;

        case "alignment": {
          String alignment = (String) map.get("alignment");
          if (alignment != null) {
            switch (alignment) {
              case "center":
                tv_hyper_link.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                break;
              case "left":
                tv_hyper_link.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                break;
              case "right":
                tv_hyper_link.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                break;
              case "justified":
                tv_hyper_link.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                break;
            }
          }
          break;
        }

        case "fontStyle": {
          String fontStyle = (String) map.get("fontStyle");
          if (fontStyle != null) {
            // Tests use contains, so any string naming both words, such as "bold italic", selects
            // the bold italic font.
            if (fontStyle.contains("bold") && fontStyle.contains("italic")) {
              tv_hyper_link.setTypeface(ResourcesCompat.getFont(mContext, R.font.open_sans_semi_bold_italic));
            } else if (fontStyle.contains("bold")) {
              tv_hyper_link.setTypeface(ResourcesCompat.getFont(mContext, R.font.open_sans_semi_bold));
            } else if (fontStyle.contains("italic")) {
              tv_hyper_link.setTypeface(ResourcesCompat.getFont(mContext, R.font.open_sans_italic));
            } else {
              tv_hyper_link.setTypeface(ResourcesCompat.getFont(mContext, R.font.open_sans_regular));
            }

            if (fontStyle.contains("underline")) {
              // The span covers the whole current text. A "value" in a later setProps call sets a
              // plain String and drops the underline unless that call also carries "fontStyle".
              SpannableString spanString = new SpannableString(tv_hyper_link.getText().toString());
              spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
              tv_hyper_link.setText(spanString);
            }
          }
          break;
        }

        case "enabled": {
          tv_hyper_link.setEnabled(false);
          Object val = map.get("enabled");
          // Only an explicit false disables the link and dims it to half opacity; a null result
          // from toBoolean counts as enabled.
          if (ConversionUtils.toBoolean(val) == null || ConversionUtils.toBoolean(val)) {
            setAlpha(true);
            tv_hyper_link.setEnabled(true);
            tv_hyper_link.setAlpha(1f);
          } else {
            setAlpha(false);
            tv_hyper_link.setEnabled(false);
            tv_hyper_link.setAlpha(0.5f);
          }
          break;
        }

        case "color":
          try {
            // parseColor throws on a string it cannot read or on null. The error is reported and
            // the previous text color stays.
            int color = Color.parseColor((String) map.get("color"));
            tv_hyper_link.setTextColor(color);
          } catch (Exception e) {
            new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while parsing color.", e).handle();
          }
          break;

        case "url":
          mUrl = (String) map.get("url");
          break;

        case "hidden":
          handleHidden(map.get("hidden"));
          break;
      }
    }
  }

  private void onAction() {
    tv_hyper_link.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (CommonUtils.isClickAllowed() && !TextUtils.isEmpty(mUrl)) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
          // When no installed activity handles the URI, the tap is ignored instead of starting an
          // activity that cannot be found.
          if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
          }
        }
      }
    });
  }
}

/*
 * Loads the two bundled Open Sans weights from font resources through ResourcesCompat, giving
 * callers a Typeface for the given activity's context.
 */
package app.divider;

import android.app.Activity;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.alrero.app.R;

public class FontUtils {

  public static Typeface getOpenSansRegular(Activity activity) {
    return ResourcesCompat.getFont(activity, R.font.open_sans_regular);
  }

  public static Typeface getOpenSansSemiBold(Activity activity) {
    return ResourcesCompat.getFont(activity, R.font.open_sans_semi_bold);
  }
}

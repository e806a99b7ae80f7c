/*
 * Maps each TrackingConsent to a case number by its ordinal: PENDING is 1, GRANTED is 2 and
 * NOT_GRANTED is 3. The array covers all constants, so any others read 0.
 */
package app.settings.consent;

import com.datadog.android.privacy.TrackingConsent;

public final class TrackingConsentSwitchMap {

  public static final int[] $SwitchMap$com$datadog$android$privacy$TrackingConsent =
      new int[TrackingConsent.values().length];

  static {
    $SwitchMap$com$datadog$android$privacy$TrackingConsent[TrackingConsent.PENDING.ordinal()] = 1;
    $SwitchMap$com$datadog$android$privacy$TrackingConsent[TrackingConsent.GRANTED.ordinal()] = 2;
    $SwitchMap$com$datadog$android$privacy$TrackingConsent[TrackingConsent.NOT_GRANTED.ordinal()] = 3;
  }

}

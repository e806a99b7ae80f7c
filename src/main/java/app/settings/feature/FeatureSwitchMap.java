/*
 * Builds two lookup tables from Feature ordinal to case number, in different orders, with unlisted
 * features reading 0 in both.
 */
package app.settings.feature;

import com.datadog.android.plugin.Feature;

public final class FeatureSwitchMap {

  public static final int[] $SwitchMap$com$datadog$android$plugin$Feature =
      new int[Feature.values().length];
  public static final int[] $SwitchMap$com$datadog$android$plugin$Feature$;

  static {
    Feature rumFeature = Feature.RUM;
    $SwitchMap$com$datadog$android$plugin$Feature[rumFeature.ordinal()] = 1;
    Feature traceFeature = Feature.TRACE;
    $SwitchMap$com$datadog$android$plugin$Feature[traceFeature.ordinal()] = 2;
    Feature logFeature = Feature.LOG;
    $SwitchMap$com$datadog$android$plugin$Feature[logFeature.ordinal()] = 3;
    Feature crashFeature = Feature.CRASH;
    $SwitchMap$com$datadog$android$plugin$Feature[crashFeature.ordinal()] = 4;
    // This second table numbers the same features differently, as LOG 1, TRACE 2, CRASH 3 and RUM
    // 4, so RUM gives 1 in the first table but 4 here; the two tables are not interchangeable.
    $SwitchMap$com$datadog$android$plugin$Feature$ = new int[Feature.values().length];
    $SwitchMap$com$datadog$android$plugin$Feature$[logFeature.ordinal()] = 1;
    $SwitchMap$com$datadog$android$plugin$Feature$[traceFeature.ordinal()] = 2;
    $SwitchMap$com$datadog$android$plugin$Feature$[crashFeature.ordinal()] = 3;
    $SwitchMap$com$datadog$android$plugin$Feature$[rumFeature.ordinal()] = 4;
  }

}

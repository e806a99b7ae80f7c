/*
 * Builds three identical lookup tables from DatadogSite ordinal to a small case number: US1 is 1,
 * US3 is 2, US1_FED is 3 and EU1 is 4. Each table is sized by values().length, so any site indexes
 * in range, and sites not assigned here read 0.
 */
package app.settings;

import com.datadog.android.DatadogSite;

public final class DatadogSiteSwitchMap {

  public static final int[] $SwitchMap$com$datadog$android$DatadogSite =
      new int[DatadogSite.values().length];
  public static final int[] $SwitchMap$com$datadog$android$DatadogSite$;
  public static final int[] $SwitchMap$com$datadog$android$DatadogSite$$;

  static {
    DatadogSite us1Site = DatadogSite.US1;
    $SwitchMap$com$datadog$android$DatadogSite[us1Site.ordinal()] = 1;
    DatadogSite us3Site = DatadogSite.US3;
    $SwitchMap$com$datadog$android$DatadogSite[us3Site.ordinal()] = 2;
    DatadogSite us1FedSite = DatadogSite.US1_FED;
    $SwitchMap$com$datadog$android$DatadogSite[us1FedSite.ordinal()] = 3;
    DatadogSite eu1Site = DatadogSite.EU1;
    $SwitchMap$com$datadog$android$DatadogSite[eu1Site.ordinal()] = 4;
    // The second and third tables reuse the locals above, so all three agree; for example, EU1
    // looks up index EU1.ordinal() and gets 4 in each.
    $SwitchMap$com$datadog$android$DatadogSite$ = new int[DatadogSite.values().length];
    $SwitchMap$com$datadog$android$DatadogSite$[us1Site.ordinal()] = 1;
    $SwitchMap$com$datadog$android$DatadogSite$[us3Site.ordinal()] = 2;
    $SwitchMap$com$datadog$android$DatadogSite$[us1FedSite.ordinal()] = 3;
    $SwitchMap$com$datadog$android$DatadogSite$[eu1Site.ordinal()] = 4;
    $SwitchMap$com$datadog$android$DatadogSite$$ = new int[DatadogSite.values().length];
    $SwitchMap$com$datadog$android$DatadogSite$$[us1Site.ordinal()] = 1;
    $SwitchMap$com$datadog$android$DatadogSite$$[us3Site.ordinal()] = 2;
    $SwitchMap$com$datadog$android$DatadogSite$$[us1FedSite.ordinal()] = 3;
    $SwitchMap$com$datadog$android$DatadogSite$$[eu1Site.ordinal()] = 4;
  }

}

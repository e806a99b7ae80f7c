/*
 * Accepts a context and offers initialize; neither keeps state or does work.
 */
package com.alrero.isac_platform_sdk.config;

import android.content.Context;

public class ISACSdkConfiguration {

    public ISACSdkConfiguration(Context context) {
    }

    public void initialize () {
    }
}

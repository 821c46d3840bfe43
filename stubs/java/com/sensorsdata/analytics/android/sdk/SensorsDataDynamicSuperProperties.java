/*
 * Stand-in for the analytics SDK's provider of properties added to every tracked event
 * (see SensorsDataAPI).
 */
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}

/*
 * Models one layout column as a name, a span and a body of components, each a string-keyed
 * attribute map. Two methods add hard-coded SLA components, a button and a timer, and getBody
 * sorts the body by each component's numeric index before returning it.
 */
package com.alrero.isac_platform_sdk.data.models;

import app.util2.AppLogger;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnModel implements Serializable {

    private static final String SLA_BUTTON_COMPONENT_ID = "buttonId";
    private static final String SLA_TIMER_COMPONENT_ID = "timerId";
    /**
     * Every SLA component spans columns 0 to 11; the timer is always given index 1.
     */
    private static final double START_COLUMN_VALUE = 0.0;
    private static final double END_COLUMN_VALUE = 11.0;
    private static final double SLA_TIMER_COMPONENT_INDEX = 1.0;

    private static final String TAG = "ColumnModel";


    private String name;
    private int span;
    private List<Map<String, Object>> body;

    public ColumnModel(String name, int span, List<Map<String, Object>> body) {
        this.name = name;
        this.span = span;
        this.body = body;
    }

    /**
     * Orders components by their index values, which must be Double; a missing index or another
     * type (the cast failure is logged) makes the pair compare equal.
     */
    public static Comparator<Map> ComponentComparator = new Comparator<Map>() {
        @Override
        public int compare(Map m1, Map m2) {
            try {
                Object m1IndexObj = m1.get("index");
                Object m2IndexObj = m2.get("index");
                if (m1IndexObj != null && m2IndexObj != null) {
                    return Double.compare((Double) m1IndexObj, (Double) m2IndexObj);
                }
            } catch (Exception e) {
                AppLogger.logError("Error occurred while comparing two double objects.", TAG, e);
            }
            return 0;
        }
    };

    private void sortBody() {
        // Sorts the held list in place, so a list passed to the constructor or setBody is
        // reordered too; the sort is stable, so equal indices keep their order.
        Collections.sort(body, ComponentComparator);
    }

    public void addSlaButtonComponentToBody(String slaButtonName, boolean isAcknowledged) {
        // With no body the component is silently dropped.
        if (body == null) {
            return;
        }
        // The current size becomes the index, e.g. three components give 3.0, placing the button
        // after indices 0 to 2.
        double component_index = body.size();
        Map<String, Object> componentAsMap = new HashMap<>();
        componentAsMap.put("col", "c1");
        componentAsMap.put("index", component_index);
        componentAsMap.put("startColumn", START_COLUMN_VALUE); //hardcoded
        componentAsMap.put("endColumn", END_COLUMN_VALUE); //hardcoded
        componentAsMap.put("type", "button");
        componentAsMap.put("buttonType", "primary"); //hardcoded
        componentAsMap.put("action", "sla"); // hardcoded
        componentAsMap.put("id", SLA_BUTTON_COMPONENT_ID); //hardcoded
        componentAsMap.put("title", slaButtonName);
        componentAsMap.put("hidden", isAcknowledged);
        body.add(componentAsMap);
    }

    public void addSlaClockComponentToBody(boolean timerStatus, double timerModel, String slaClockMessage) {
        if (body == null) {
            return;
        }
        Map<String, Object> componentAsMap = new HashMap<>();
        componentAsMap.put("col", "c1");
        componentAsMap.put("index", SLA_TIMER_COMPONENT_INDEX); //hardcoded
        componentAsMap.put("startColumn", START_COLUMN_VALUE); //hardcoded
        componentAsMap.put("endColumn", END_COLUMN_VALUE); //hardcoded
        componentAsMap.put("type", "timer");
        componentAsMap.put("id", SLA_TIMER_COMPONENT_ID); //hardcoded
        // executeTimer is the inverse of timerStatus.
        componentAsMap.put("executeTimer", !timerStatus);
        componentAsMap.put("timeout", timerModel);
        componentAsMap.put("timeoutMessage", slaClockMessage);
        // Inserted at the front, so after the stable sort it precedes other 1.0 components:
        // indices [0.0, 1.0, 2.0] plus the timer sort to [0.0, timer, 1.0, 2.0].
        body.add(0, componentAsMap);
    }

    /**
     * Re-sorts on every call and returns the held list itself, not a copy.
     */
    public List<Map<String, Object>> getBody() {
        sortBody();
        return body;
    }

    public String getName() {
        return name;
    }

    public int getSpan() {
        return span;
    }

    public void setBody(List<Map<String, Object>> body) {
        this.body = body;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpan(int span) {
        this.span = span;
    }
}

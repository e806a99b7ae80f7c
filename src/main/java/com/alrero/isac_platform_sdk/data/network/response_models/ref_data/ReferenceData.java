/*
 * Groups two string-keyed maps, attributes and context data, that travel together as one reference
 * data entry.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.ref_data;

import java.util.Map;

public class ReferenceData {
    /**
     * Values are typed as Object, so callers must cast or check each value. The getters return the
     * stored map itself, which may be null.
     */
    private Map<String, Object> attributes;
    private Map<String, Object> contextData;

    public ReferenceData() {
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Map<String, Object> getContextData() {
        return contextData;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setContextData(Map<String, Object> contextData) {
        this.contextData = contextData;
    }

    public ReferenceData(Map<String, Object> attributes, Map<String, Object> contextData) {
        this.attributes = attributes;
        this.contextData = contextData;
    }
}

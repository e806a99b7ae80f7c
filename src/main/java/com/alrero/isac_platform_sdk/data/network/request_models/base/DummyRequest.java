/*
 * Has no fields, so Gson serializes each instance as an empty JSON object.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.base;

public class DummyRequest {
    
    public DummyRequest() {
    }
}

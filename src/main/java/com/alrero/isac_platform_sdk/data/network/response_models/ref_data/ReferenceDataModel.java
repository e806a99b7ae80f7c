/*
 * Wraps a single ReferenceData object under one referenceData property, so each element of the
 * reference data list has its own container. The field may be null.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.ref_data;

public class ReferenceDataModel {
    private ReferenceData referenceData;

    public ReferenceDataModel() {
    }

    public ReferenceData getReferenceData() {
        return referenceData;
    }

    public void setReferenceData(ReferenceData referenceData) {
        this.referenceData = referenceData;
    }

    public ReferenceDataModel(ReferenceData referenceData) {
        this.referenceData = referenceData;
    }
}

package com.alrero.isac_platform_sdk.data.network.request_models.query;

/**
 * <p>Every implemented type of this interface represents one type of the {@code inputs} field in {@link QueryDataModel}</p>
 * <p>The implemented type just needs to be serialized as a json-format string as it is added into the {@code inputs} field</p>
 */
public interface QueryInputModel {
}

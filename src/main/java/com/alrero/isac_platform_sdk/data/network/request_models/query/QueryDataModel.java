package com.alrero.isac_platform_sdk.data.network.request_models.query;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.base.PaginationModel;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>
 * {@code "inputs"} holds any serializable json model which implements {@link QueryInputModel},
 * one implementation per query type.
 */
@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class QueryDataModel extends PaginationModel {

    @SerializedName("queryId")
    private String queryId;
    @SerializedName("orderBy")
    private String orderBy;
    /**
     * A primitive, so it defaults to false and is always written, never left out.
     */
    @SerializedName("translate")
    private boolean translate;

    /**
     * Declared as the interface type, so Gson writes it from the runtime type of the object it
     * holds.
     */
    @SerializedName("inputs")
    private QueryInputModel inputs;
}

package com.alrero.isac_platform_sdk.data.network.response_models.task_state;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Response envelope whose "data" array holds one TaskStateModel per task; the list may be null
 * when the key is absent.
 */
@NoArgsConstructor
@AllArgsConstructor
@Setter
@Getter
public class TaskStateResponse extends BaseResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private List<TaskStateModel> data;
}

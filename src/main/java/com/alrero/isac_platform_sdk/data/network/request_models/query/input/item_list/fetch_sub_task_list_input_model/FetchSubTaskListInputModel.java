/*
 * Query input backed by a String-to-String map, so callers add request parameters as entries
 * rather than fields.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.item_list.fetch_sub_task_list_input_model;

import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import java.util.HashMap;

public class FetchSubTaskListInputModel extends HashMap<String, String> implements QueryInputModel {

}

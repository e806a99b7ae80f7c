/*
 * Query input as a plain map, so each search parameter is a String key with a String value.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.item_list;

import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import java.util.HashMap;

public class SearchItemInputModel extends HashMap<String, String> implements QueryInputModel {
}

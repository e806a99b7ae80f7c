/*
 * Query input as an open map, so callers put arbitrary keys with values of any type.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.item_list;

import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

import java.util.HashMap;

public class FavItemInputModel extends HashMap<String, Object> implements QueryInputModel {
}

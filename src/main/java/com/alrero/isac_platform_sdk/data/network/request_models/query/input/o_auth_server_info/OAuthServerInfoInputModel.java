/*
 * Query input with no fields; its type alone marks the request, carrying no parameters.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.o_auth_server_info;

import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

public class OAuthServerInfoInputModel implements QueryInputModel {
}

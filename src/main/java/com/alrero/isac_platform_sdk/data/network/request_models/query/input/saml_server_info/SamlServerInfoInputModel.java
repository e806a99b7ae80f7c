/*
 * Query input with no fields, so the request carries only its type.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.query.input.saml_server_info;

import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryInputModel;

public class SamlServerInfoInputModel implements QueryInputModel {
}

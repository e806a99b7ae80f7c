/*
 * Empty abstract base that lets the different user-update payloads share one list type.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.user_update;

public abstract class UserDataModel {
}

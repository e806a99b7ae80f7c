/*
 * Names four HTTP status codes as int constants: 200, 204, 404 and 422.
 */
package com.alrero.isac_platform_sdk.data.network;

public class ResponseCodeConstants {
    public static final int RESPONSE_CODE_200 = 200;
    public static final int RESPONSE_CODE_204 = 204;
    public static final int RESPONSE_CODE_404 = 404;
    public static final int RESPONSE_CODE_422 = 422;
}

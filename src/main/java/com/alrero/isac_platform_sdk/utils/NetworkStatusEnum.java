/*
 * Three connectivity levels: good, poor, or no internet connection.
 */
package com.alrero.isac_platform_sdk.utils;

public enum NetworkStatusEnum {
    GOOD,
    POOR,
    NO_INTERNET
}

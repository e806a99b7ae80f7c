/*
 * Names two sources for string resources: an API or a CSV.
 */
package com.alrero.app.utils.enums;

public enum StringSourceEnum {
    STRING_RESOURCE_FROM_API, STRING_RESOURCE_FROM_CSV
}

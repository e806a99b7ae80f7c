/*
 * Holds constants for UI components: the helper component kinds and the component type names that
 * are supported.
 */
package com.alrero.isac_platform_sdk.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZConstants {
    public enum HelperCompType {
        tooltipicon,
        statichint

    }

    /**
     * The list is read-only and is filled by an anonymous ArrayList initializer. Entries are mixed
     * case, such as collapsibleContentBox, and equals-based lookups like contains match only that
     * exact spelling.
     */
    public final static List<String> supportedComponentTypes = Collections.unmodifiableList(new ArrayList<String>() {{
        add("button");
        add("buttoniconarrow");
        add("image");
        add("jumbo");
        add("photo");
        add("signature");
        add("map");
        add("geocheckin");
        add("contentbox");
        add("collapsibleContentBox");
        add("paragraphhyperlink");
        add("headerhyperlink");
        add("headertext");
        add("paragraphtext");

    }});

}

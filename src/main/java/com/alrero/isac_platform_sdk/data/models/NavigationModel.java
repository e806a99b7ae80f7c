package com.alrero.isac_platform_sdk.data.models;

import java.io.Serializable;

/**
 * The "navigation" part of a project's device parameters; the app keeps it with the project and
 * reads none of its values.
 */
public class NavigationModel implements Serializable {
}

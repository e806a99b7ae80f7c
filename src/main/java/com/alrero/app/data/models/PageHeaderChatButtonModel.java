/*
 * Serializable model with no fields or methods, so an instance carries no data.
 */
package com.alrero.app.data.models;

import java.io.Serializable;

public class PageHeaderChatButtonModel implements Serializable {
}

/*
 * Serializable holder for one drawing tool's settings: the tool plus integer size, colour and
 * opacity. The four-argument constructor sets them together, the empty one leaves null and zeros,
 * and getters read them back, so it can travel inside a Bundle or Intent.
 */
package com.alrero.app.ui.activities.photo_editor.custom;

import java.io.Serializable;

import alrero.alrero.com.photoeditor.DrawingTool;

public class ToolOptionModel implements Serializable {
    public DrawingTool tool;
    public int size;
    public int color;
    public int opacity;

    public ToolOptionModel() {}

    public ToolOptionModel(DrawingTool tool, int size, int color, int opacity) {
        this.tool = tool;
        this.size = size;
        this.color = color;
        this.opacity = opacity;
    }

    public DrawingTool getTool() {
        return tool;
    }

    public int getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getIcon() {
        return size;
    }

    public int getType() {
        return opacity;
    }
}

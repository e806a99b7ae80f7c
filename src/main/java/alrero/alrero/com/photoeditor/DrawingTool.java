package alrero.alrero.com.photoeditor;

/** What a touch on the drawing layer draws: a free pen stroke, a line or arrow, or a shape. */
public enum DrawingTool { NONE, PEN, LINE, ARROW, DOUBLE_ARROW, SQUARE, CIRCLE, TRIANGLE, STAR, PENTAGONE }

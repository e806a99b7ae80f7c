package alrero.alrero.com.photoeditor;

/** The kind of item added to or removed from the photo: a drawn stroke or shape, or a text. */
public enum ViewType { BRUSH_DRAWING, TEXT }

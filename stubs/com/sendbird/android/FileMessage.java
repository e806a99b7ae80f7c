// Stand-in for the Sendbird Chat SDK v3 file message (com.sendbird.android.FileMessage); see SendBird.java.
// The service keeps the uploaded file and hands out the http: URL it serves it at.
package com.sendbird.android;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileMessage extends BaseMessage {
    public static class ThumbnailSize implements Serializable {
        final int maxWidth, maxHeight;

        public ThumbnailSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }

    public static class Thumbnail implements Serializable {
        final String url;
        final int maxWidth, maxHeight;

        Thumbnail(String url, int maxWidth, int maxHeight) {
            this.url = url;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        public String getUrl() { return url; }
        public int getMaxWidth() { return maxWidth; }
        public int getMaxHeight() { return maxHeight; }
    }

    String name;
    String type;
    String url = "";
    int size;
    List<Thumbnail> thumbnails = new ArrayList<>();

    public String getName() { return name; }
    public String getType() { return type; }
    public String getUrl() { return url; }
    public int getSize() { return size; }
    public List<Thumbnail> getThumbnails() { return thumbnails; }
}

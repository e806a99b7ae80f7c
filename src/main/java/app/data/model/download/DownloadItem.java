/*
 * Describes one download job: an id, a source url, a target filename, an integer media type, a
 * DataSender callback and a cached flag. Identity rests on id and url alone, through equals and
 * hashCode, so two items that differ only in filename, callback or cached state count as the same
 * entry in a set or map.
 */
package app.data.model.download;

import com.google.gson.annotations.SerializedName;

import app.callback.DataSender;

public class DownloadItem {

    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;
    @SerializedName("filename")
    private String filename;
    @SerializedName("mediaType")
    private int mediaType;
    @SerializedName("zCallback")
    private DataSender callback;
    @SerializedName("isCached")
    private boolean isCached;

    public DownloadItem() {

    }

    /**
     * Both id and url must be non-null, because getId().equals and getUrl().equals dereference
     * them; obj == this returns early, and the instanceof check also rejects null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof DownloadItem)) {
            return false;
        }

        DownloadItem downloadItem = (DownloadItem) obj;
        return getId().equals(downloadItem.getId()) && getUrl().equals(downloadItem.getUrl());
    }

    public DataSender getCallback() {
        return callback;
    }

    public String getFilename() {
        return filename;
    }

    public String getId() {
        return id;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Hashes the same two fields that equals compares: for id "a" (hash 97) and url "b" (hash 98)
     * it gives 97 * 31 + 98 = 3105. Throws NullPointerException if either field is null.
     */
    @Override
    public int hashCode() {
        return id.hashCode() * 31 + url.hashCode();
    }

    public boolean isCached() {
        return isCached;
    }

    public void setCached(boolean cached) {
        isCached = cached;
    }

    public void setCallback(DataSender callback) {
        this.callback = callback;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DownloadItem(String id, String url, String filename, int mediaType, DataSender callback, boolean isCached) {
        this.id = id;
        this.url = url;
        this.filename = filename;
        this.mediaType = mediaType;
        this.callback = callback;
        this.isCached = isCached;
    }
}

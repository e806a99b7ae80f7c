package media.edit.engine.api;

/** How PhotoEditor.saveAsFile writes the photo. */
public class SaveSettings {
    public final boolean clearViewsEnabled;
    public final boolean transparencyEnabled;
    public final int compressQuality;

    private SaveSettings(Builder b) {
        clearViewsEnabled = b.clearViewsEnabled;
        transparencyEnabled = b.transparencyEnabled;
        compressQuality = b.compressQuality;
    }

    public static class Builder {
        private boolean clearViewsEnabled = true;
        private boolean transparencyEnabled = true;
        private int compressQuality = 100;

        public Builder setClearViewsEnabled(boolean enabled) { clearViewsEnabled = enabled; return this; }

        public Builder setTransparencyEnabled(boolean enabled) { transparencyEnabled = enabled; return this; }

        public Builder setCompressQuality(int quality) { compressQuality = quality; return this; }

        public SaveSettings build() { return new SaveSettings(this); }
    }
}

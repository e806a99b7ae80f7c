package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ambientEnabled = 0x7f040036;
        public static final int cameraBearing = 0x7f040099;
        public static final int cameraMaxZoomPreference = 0x7f04009a;
        public static final int cameraMinZoomPreference = 0x7f04009b;
        public static final int cameraTargetLat = 0x7f04009c;
        public static final int cameraTargetLng = 0x7f04009d;
        public static final int cameraTilt = 0x7f04009e;
        public static final int cameraZoom = 0x7f04009f;
        public static final int latLngBoundsNorthEastLatitude = 0x7f040214;
        public static final int latLngBoundsNorthEastLongitude = 0x7f040215;
        public static final int latLngBoundsSouthWestLatitude = 0x7f040216;
        public static final int latLngBoundsSouthWestLongitude = 0x7f040217;
        public static final int liteMode = 0x7f04026e;
        public static final int mapType = 0x7f040280;
        public static final int uiCompass = 0x7f040427;
        public static final int uiMapToolbar = 0x7f040428;
        public static final int uiRotateGestures = 0x7f040429;
        public static final int uiScrollGestures = 0x7f04042a;
        public static final int uiScrollGesturesDuringRotateOrZoom = 0x7f04042b;
        public static final int uiTiltGestures = 0x7f04042c;
        public static final int uiZoomControls = 0x7f04042d;
        public static final int uiZoomGestures = 0x7f04042e;
        public static final int useViewLifecycle = 0x7f040433;
        public static final int zOrderOnTop = 0x7f04046a;

        private attr() {
        }
    }

    public static final class id {
        public static final int hybrid = 0x7f0a01c8;
        public static final int none = 0x7f0a030e;
        public static final int normal = 0x7f0a0311;
        public static final int satellite = 0x7f0a03ff;
        public static final int terrain = 0x7f0a0473;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] MapAttrs = {
                0x7f040036, 0x7f040099, 0x7f04009a, 0x7f04009b, 0x7f04009c,
                0x7f04009d, 0x7f04009e, 0x7f04009f, 0x7f040214, 0x7f040215,
                0x7f040216, 0x7f040217, 0x7f04026e, 0x7f040280, 0x7f040427,
                0x7f040428, 0x7f040429, 0x7f04042a, 0x7f04042b, 0x7f04042c,
                0x7f04042d, 0x7f04042e, 0x7f040433, 0x7f04046a};
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraMaxZoomPreference = 2;
        public static final int MapAttrs_cameraMinZoomPreference = 3;
        public static final int MapAttrs_cameraTargetLat = 4;
        public static final int MapAttrs_cameraTargetLng = 5;
        public static final int MapAttrs_cameraTilt = 6;
        public static final int MapAttrs_cameraZoom = 7;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;
        public static final int MapAttrs_liteMode = 12;
        public static final int MapAttrs_mapType = 13;
        public static final int MapAttrs_uiCompass = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 16;
        public static final int MapAttrs_uiScrollGestures = 17;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;
        public static final int MapAttrs_uiTiltGestures = 19;
        public static final int MapAttrs_uiZoomControls = 20;
        public static final int MapAttrs_uiZoomGestures = 21;
        public static final int MapAttrs_useViewLifecycle = 22;
        public static final int MapAttrs_zOrderOnTop = 23;

        private styleable() {
        }
    }
}

/*
 * Turns a normalized aim point into a camera2 metering square on a sensor rectangle, and computes
 * a centered crop of the active array for a zoom factor. Focus and exposure regions share one
 * builder and one size ratio, so they always cover the same square.
 */
package app.camera;

import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;

public class MeteringUtils {

    /**
     * Weight given to every region that buildMeteringRegions returns; camera2 metering weights
     * range from 0 to 1000.
     */
    public static final int meteringSize = (int) GeometryUtils.lerp(0, 1000, 0.1225f);
    /**
     * A zero-size rectangle with weight 0, which camera2 reads as a region it need not honor.
     */
    public static final MeteringRectangle[] defaultRegions = new MeteringRectangle[]{
            new MeteringRectangle(0, 0, 0, 0, 0)
    };

    public static MeteringRectangle[] focusRegions(float aim_x, float aim_y, Rect sensorAspectRatio, int rotation) {
        return buildMeteringRegions(aim_x, aim_y, 0.1225f, sensorAspectRatio, rotation);
    }

    public static MeteringRectangle[] exposureRegions(float aim_x, float aim_y, Rect sensorAspectRatio, int rotation) {
        return buildMeteringRegions(aim_x, aim_y, 0.1225f, sensorAspectRatio, rotation);
    }

    /**
     * The crop is width/k by height/k around the array's center: a 4000x3000 array with k = 2
     * gives (1000, 750, 3000, 2250), and k = 1 returns the whole array.
     */
    public static Rect computeActiveRect(CameraCharacteristics cameraCharacteristics, float k) {
        Rect sensorRect = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        int cx = sensorRect.width() / 2;
        int cy = sensorRect.height() / 2;
        int dx = (int) (0.5f * sensorRect.width() / k);
        int dy = (int) (0.5f * sensorRect.height() / k);
        return new Rect(cx - dx, cy - dy, cx + dx, cy + dy);
    }

    public static MeteringRectangle[] getDefaultRegions() {
        return defaultRegions;
    }

    public static MeteringRectangle[] buildMeteringRegions(float aim_x, float aim_y, float zoomRadiusRatio, Rect sensorAspectRatio, int rotation) {
        // The half side is half the ratio times the shorter side, so a 4000x3000 rect with 0.1225
        // gives 183.
        int d = (int) (0.5f * zoomRadiusRatio * Math.min(sensorAspectRatio.width(), sensorAspectRatio.height()));
        PointF rotated = GeometryUtils.rotatePoint(aim_x, aim_y, rotation);
        int cx = (int) (sensorAspectRatio.left + rotated.x * sensorAspectRatio.width());
        int cy = (int) (sensorAspectRatio.top + rotated.y * sensorAspectRatio.height());
        Rect focusRect = new Rect(cx - d, cy - d, cx + d, cy + d);
        // Each edge is clamped into the rect on its own, so near a border the square shrinks
        // rather than moves.
        focusRect.left = GeometryUtils.clamp(focusRect.left, sensorAspectRatio.left, sensorAspectRatio.right);
        focusRect.top = GeometryUtils.clamp(focusRect.top, sensorAspectRatio.top, sensorAspectRatio.bottom);
        focusRect.right = GeometryUtils.clamp(focusRect.right, sensorAspectRatio.left, sensorAspectRatio.right);
        focusRect.bottom = GeometryUtils.clamp(focusRect.bottom, sensorAspectRatio.top, sensorAspectRatio.bottom);
        return new MeteringRectangle[]{new MeteringRectangle(focusRect, meteringSize)};
    }
}

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of starting the app: the backend stand-in (SignIn.startBackend), the Application
 * (built by Robolectric from the manifest), the launcher activity and the screens it goes on to. Prints the texts of the
 * screen reached and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        SignIn.startBackend();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = launchAndFollow(launch);
            System.out.println("Screen reached: " + screen.getClass().getName());
            for (String text : SignIn.texts(screen)) {
                System.out.println("  " + text);
            }
            savePicture(screen, "target/start-screen.png");
        } finally {
            SignIn.stopBackend();
        }
    }

    /** Starts the activity of the intent, then each activity it starts, until one stays. */
    static Activity launchAndFollow(Intent intent) throws Exception {
        Activity activity = start(intent);
        for (Intent next = awaitNext(activity); next != null; next = awaitNext(activity)) {
            activity = start(next);
        }
        return activity;
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return SignIn.launch(type, intent); // closed with the backend, so that it hears nothing of the next test
    }

    /** Waits up to 10 s (work the start hands to background threads) for the activity to start another. */
    static Intent awaitNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null || (activity.isFinishing() && i > 0)) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void savePicture(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

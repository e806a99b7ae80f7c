import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrero.stub.backend.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of starting the app: the backend stand-in, the Application (built by Robolectric
 * from the manifest), the launcher activity and the screens it goes on to. Prints the texts of the
 * screen reached and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        AutoCloseable backend = startBackend();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = launchAndFollow(launch);
            System.out.println("Screen reached: " + screen.getClass().getName());
            for (String text : visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            savePicture(screen, "target/start-screen.png");
        } finally {
            backend.close();
        }
    }

    /** The platform backend stand-in on this machine; the org lookup and the S3 client are pointed at it. */
    static AutoCloseable startBackend() throws Exception {
        PlatformServer server = PlatformServer.start();
        System.setProperty("platform.lambdaUrl", server.url() + "development/");
        System.setProperty("platform.s3Endpoint", server.url());
        System.setProperty("platform.speedTestUrl", server.url() + "speed/test.svg"); // the connection check downloads it
        server.store.objects.put("/speed/test.svg", new byte[2048]);
        return server::stop;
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
        return Robolectric.buildActivity(type, intent).setup().get();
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

    /** The texts and hints of the views shown, in layout order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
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

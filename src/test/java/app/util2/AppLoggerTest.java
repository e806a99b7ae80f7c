package app.util2;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import timber.log.Timber;

public class AppLoggerTest {
    @Test
    public void aLoggedMessageKeepsItsTagAndText() {
        List<String> logged = new ArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        };
        Timber.plant(tree);
        try {
            AppLogger.logWithLevel("Photo saved", "CameraScreen", Log.INFO);
        } finally {
            Timber.uproot(tree);
        }
        assertEquals(List.of("CameraScreen: Photo saved"), logged);
    }
}

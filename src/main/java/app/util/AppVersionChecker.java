/*
 * Fetches the app's store details page with Jsoup on a background executor and pulls a version
 * string out of its HTML. The text next to any element whose own text contains "Current Version"
 * is taken from its sibling elements. The result is handed to a VersionCallback, and is null when
 * nothing matched or the request failed. The callback runs on the executor's thread, not the UI
 * thread.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class AppVersionChecker {

    public static String logTag = "q";
    /**
     * Each instance gets its own single-thread executor, so requests made through one checker run
     * one after another.
     */
    public ExecutorService executor;

    public AppVersionChecker() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static String getLogTag() {

        return AppVersionChecker.logTag;
    }

    public void fetchLatestVersion(final VersionCallback callback) {
        // Execute network operation on background thread
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String latestVersion = null;
                try {
                    String url = "https://play.google.com/store/apps/details?id=com.example.app&hl=en";

                    // Waits up to 30,000 ms for the page; a timeout throws and lands in the catch
                    // below, leaving the result null.
                    Element doc = Jsoup.connect(url)
                            .timeout(30 * 1000)
                            .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                            .referrer("http://www.google.com")
                            .get();

                    if (doc != null) {
                        // Every match and every sibling overwrite latestVersion, so the text of
                        // the last sibling of the last match wins.
                        for (Element div : doc.getElementsContainingOwnText("Current Version")) {
                            if (div.siblingElements() != null) {
                                for (Element span : div.siblingElements()) {
                                    latestVersion = span.text();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    new ErrorReporter(AppVersionChecker.getLogTag(), "APP_EXCEPTION", "Error while parsing playstore html for app version.", e).
                            handle();
                }
                callback.onVersionFetched(latestVersion);
            }
        });
    }

    public interface VersionCallback {
        void onVersionFetched(String version);
    }
}

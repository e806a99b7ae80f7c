package app.platform.sdk.util;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor.Level;
import okio.Buffer;

/**
 * The network logging interceptor: writes each request and response to the Logger at the chosen
 * level, with the values of redacted headers and of blacklisted body fields masked.
 */
public class HttpRequest implements Interceptor {

    public interface Logger {
        void loge(String message);

        void logi(String message);
    }

    private final Logger logger;
    private volatile Level level = Level.NONE;
    private final Set<String> redacted = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    private final Set<String> blackList = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    public HttpRequest(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void redactHeader(String name) {
        redacted.add(name);
    }

    /** A blacklisted name is masked both as a header and as a JSON field of a logged body. */
    public void addToBlackList(String name) {
        blackList.add(name);
        redacted.add(name);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        logger.logi("--> " + request.method() + " " + request.url());
        if (headers) {
            logHeaders(request.headers());
        }
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.logi(mask(buffer.readUtf8()));
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.loge("<-- HTTP FAILED: " + e);
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        String line = "<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + ms + "ms)";
        if (response.isSuccessful()) {
            logger.logi(line);
        } else {
            logger.loge(line);
        }
        if (headers) {
            logHeaders(response.headers());
        }
        if (level == Level.BODY && response.body() != null) {
            logger.logi(mask(response.peekBody(Long.MAX_VALUE).string()));
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            logger.logi(headers.name(i) + ": " + (redacted.contains(headers.name(i)) ? "██" : headers.value(i)));
        }
    }

    private String mask(String body) {
        for (String name : blackList) {
            body = body.replaceAll("(\"" + Pattern.quote(name) + "\"\\s*:\\s*)(\"[^\"]*\"|[^,}\\]]+)", "$1\"██\"");
        }
        return body;
    }
}

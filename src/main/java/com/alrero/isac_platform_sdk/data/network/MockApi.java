/*
 * Serves canned responses from app assets instead of the network. getResponse turns the request's
 * URL path segments into a file name, reads json/<name>.json and parses it. It wraps the result in
 * a successful Retrofit Response and passes it to a CustomCallback's onResponse, so the usual
 * response rules run.
 */
package com.alrero.isac_platform_sdk.data.network;

import android.content.Context;

import com.google.gson.Gson;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import app.core.SdkInitializer;
import app.util2.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MockApi {
    private static final String TAG = "MockApi";

    /**
     * Joins the path segments, each with its first letter in upper case, for example ["ALRERO2",
     * "session", "login"] gives "ALRERO2SessionLogin". An empty segment would throw.
     */
    private static String getFileName(List<String> urlParts) {
        List<String> parts;
        StringBuilder fileName = new StringBuilder();

        // The sublist covers the whole list, so every path segment goes into the name.
        parts = urlParts.subList(0, urlParts.size());

        for (String part : parts) {
            fileName.append(part.substring(0, 1).toUpperCase()).append(part.substring(1));
        }

        return fileName.toString();
    }

    /**
     * Only the ALRERO2SessionLogin file is parsed; any other name gives a null body.
     */
    private static Object getObject(String json, String fileName) {
        Gson gson = new Gson();

        // For any other file name, the body is null. A null body with no error body ends in the
        // callback's onCritical with the default texts.
        switch (fileName) {
            case "ZINIER2SessionLogin":
                return gson.fromJson(json, BaseResponse.class);
            default:
                return null;
        }
    }

    /**
     * A missing asset gives null JSON; the result still reaches onResponse as a successful
     * response with whatever body getObject returns.
     */
    public static void getResponse(ApiModule.CustomCallback object, Call call) {
        String fileName = getFileName(call.request().url().pathSegments());
        String json = loadJSONFromAsset(SdkInitializer.getInstance().getConfig().getContext(), fileName);
        Object responseBody = getObject(json, fileName);
        Response response = Response.success(responseBody);
        object.onResponse(call, response);
    }

    /**
     * Reads as many bytes as available() reports in a single read and decodes them as UTF-8. An
     * IOException is logged and gives null.
     */
    private static String loadJSONFromAsset(Context context, String fileName) {
        String json;
        try {
            InputStream is = context.getAssets().open("json/" + fileName + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            AppLogger.logError("Error occurred while loading JSON from asset.", TAG, ex);
            return null;
        }
        return json;
    }
}

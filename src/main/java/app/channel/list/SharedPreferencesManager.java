/*
 * Keeps sync bookkeeping in one private SharedPreferences file: a delimiter per channel and a
 * channel change-log token, both keyed with the current user id, plus a JSON map of per-channel
 * offsets. init must run before getInstance, which throws otherwise. Writes use apply, so they are
 * queued to disk without blocking the caller.
 */
package app.channel.list;

import android.content.Context;
import android.content.SharedPreferences;

import com.sendbird.syncmanager.SendBirdSyncManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesManager {
    private static final String SENDBIRD_SYNCMANAGER_SHARED_PREF = "sendbird_syncmanager";
    private static final String KEY_CHANNEL_CHANGE_LOG_TOKEN = "channel_change_log_token";
    private static final String KEY_DELIMITER = "_delimiter";
    private static final String KEY_MESSAGE_OFFSET_MAP = "message_offset_map";

    /**
     * init keeps the first instance; later calls with another context change nothing.
     */
    public static SharedPreferencesManager instance;

    public SharedPreferences preferences;

    public SharedPreferencesManager(Context context) {
        preferences = context.getSharedPreferences(SENDBIRD_SYNCMANAGER_SHARED_PREF, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesManager(context);
        }
    }

    public static SharedPreferencesManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(SharedPreferencesManager.class.getSimpleName() + " hans't been initialized. Try "
                                                   + SharedPreferencesManager.class.getSimpleName() + ".init first");
        }
        return instance;
    }

    /**
     * Keys combine the user id with the channel URL, so different users on one device do not share a
     * delimiter.
     */
    public String getDelimiter(String channelUrl) {
        // For example, user id "u1" and channel "c" give the key "u1_delimiter_c".
        String userId = SendBirdSyncManager.getInstance().getUserId();
        return preferences.getString(userId + KEY_DELIMITER + "_" + channelUrl, null);
    }

    public void setDelimiter(String channelUrl, String ts) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        preferences.edit().putString(userId + KEY_DELIMITER + "_" + channelUrl, ts).apply();
    }

    public String getChannelChangeLogToken() {
        // Here the user id comes last, as in "channel_change_log_token_u1".
        String userId = SendBirdSyncManager.getInstance().getUserId();
        return preferences.getString(KEY_CHANNEL_CHANGE_LOG_TOKEN + "_" + userId, null);
    }

    public void setChannelChangeLogToken(String token) {
        String userId = SendBirdSyncManager.getInstance().getUserId();
        preferences.edit().putString(KEY_CHANNEL_CHANGE_LOG_TOKEN + "_" + userId, token).apply();
    }

    /**
     * Malformed or missing data gives an empty map, and a non-numeric value reads as 0. This map
     * is not keyed by user id, unlike the other keys.
     */
    public Map<String, Long> getMessageOffsetMap() {
        // The default "" is not valid JSON, so the constructor throws, the exception is swallowed,
        // and the result is an empty map.
        String data = preferences.getString(KEY_MESSAGE_OFFSET_MAP, "");
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(data);
        } catch (JSONException ignored) { }

        Map<String, Long> messageOffsetMap = new HashMap<>();

        if (dataJson != null) {
            Iterator<String> keys = dataJson.keys();
            while (keys.hasNext()) {
                String channelUrl = keys.next();
                messageOffsetMap.put(channelUrl, dataJson.optLong(channelUrl, 0L));
            }
        }
        return messageOffsetMap;
    }

    public void setMessageOffsetMap(Map<String, Long> messageOffsetMap) {
        // Each channel URL becomes a JSON key with its offset as a number, the same form the
        // getter parses.
        JSONObject data = new JSONObject(messageOffsetMap);
        preferences.edit().putString(KEY_MESSAGE_OFFSET_MAP, data.toString()).apply();
    }

    public void clear() {
        // Removes every key in the file, for all users, including the offset map.
        preferences.edit().clear().apply();
    }
}

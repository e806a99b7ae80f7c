/*
 * Builds a SendBirdException that carries the given code and a fixed message for each known code.
 * When a cause is given, its stack trace is appended in brackets.
 */
package app.channel.list;

import android.util.Log;

import com.sendbird.android.SendBirdException;

public class SyncErrorFactory {
    public static SendBirdException createError(int code) {
        return createErrorWithCause(code, null);
    }

    public static SendBirdException createErrorWithCause(int code, Throwable tr) {
        StringBuilder builder = new StringBuilder();

        // An unknown code leaves the text empty, but the exception still carries the code.
        switch (code) {
            case 810001: {
                builder.append("Database I/O operation failed.");
                break;
            }
            case 810002: {
                builder.append("Database is not initialized.");
                break;
            }
            case 810100: {
                builder.append("SendBirdSyncManager.setup() not called.");
                break;
            }
            case 810200: {
                builder.append("Fetch is in progress.");
                break;
            }
            case 810210: {
                builder.append("Sync is in progress.");
                break;
            }
            case 810300: {
                builder.append("Invalid parameter.");
                break;
            }
        }

        if (tr != null) {
            builder.append("\n[");
            builder.append(Log.getStackTraceString(tr));
            builder.append("]");
        }

        return new SendBirdException(builder.toString(), code);
    }
}

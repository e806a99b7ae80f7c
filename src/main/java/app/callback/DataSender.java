/*
 * Callback contract that hands an implementer a map of string-keyed values.
 */
package app.callback;

import java.util.Map;

public interface DataSender {
    void sendData(Map<String, Object> data);
}

/*
 * Evaluates directive strings of the form @type.path: pageContext paths are looked up in
 * AppDataManager's parameter map, js keys load a stored script that runs in a fresh V8 runtime
 * with its result cached in GlobalValueStore, and context yields null. evaluateDirective
 * dispatches on the text between the first character and the first dot, and evaluateMapValues
 * applies it to every non-null entry of a map. Path lookups walk dot segments and name[i] list
 * indexes through nested maps, giving an empty string when a list index is out of range. A second
 * group of methods copies values into task-card and status display fields whose key names a
 * matching directive path.
 */
package app.component.model;

import android.text.TextUtils;

import app.data.manager2.AppDataManager;
import app.util.ErrorReporter;
import app.util.GlobalValueStore;
import app.util.JsonUtils;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8ScriptExecutionException;
import com.eclipsesource.v8.utils.V8ObjectUtils;
import com.google.gson.Gson;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.InstanceListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskCardListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskCardStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ExpressionEvaluator {

    /**
     * Tag passed to ErrorReporter and Timber throughout this class.
     */
    public static final String LOG_TAG = "f";

    public static String getDirectiveType(String value) {
        return value != null && value.indexOf(".") > 0 ? (value.substring(1, value.indexOf("."))) : null;
    }

    public static String getDirectivePath(String value) {
        return value != null && value.indexOf(".") > 0 ? (value.substring(value.indexOf(".") + 1)) : null;
    }

    /**
     * Dispatches by directive type; subContext and any other type give null, so sub-context
     * directives are evaluated only after replaceSubContext has rewritten them into pageContext
     * form.
     */
    public static Object evaluateDirective(String value) {
        String type = getDirectiveType(value);
        String key = getDirectivePath(value);

        if (type != null) {
            switch (type) {
                case "context":
                    return evaluateContext(key);
                case "pageContext":
                    try {
                        return evaluateContextData(key);
                    } catch (JSONException e) {
                        new ErrorReporter(LOG_TAG, "APP_EXCEPTION", "Error occurred while evaluating directive.", e).handle();
                    }
                    // After a JSONException is reported, the context lookup is used, which returns
                    // null.
                    return evaluateContext(key);
                case "js":
                    return evaluateJsCached(key);
                default:
                    return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Returns null for every key, so context directives resolve to nothing.
     */
    public static Object evaluateContext(String key) {
        return null;
    }

    /**
     * Resolves a dotted path against AppDataManager's parameter map. One segment is a direct
     * lookup; otherwise the first one or two segments are handled here (a name[i] list index, or a
     * map stored as a map or as JSON text) and the rest goes to resolveNestedValue. Example:
     * orders[1].items[0].sku takes element 1 of the orders list, then element 0 of its items list,
     * then sku.
     */
    public static Object evaluateContextData(String key) throws JSONException {
        if (key == null) return null;

        // This check ensures that correct data e.g. value/array is returned based on whether the 'key' provided indicates nesting of the final value (object/value inside another object)
        // Examples for nested value: @pageContext.myKey.nestedKey.nestedKey2
        //                            @pageContext.myKey[0]
        //                            @pageContext.myKey[0].nestedKey1[1].nestedKey2'

        List<String> keyArray = new LinkedList<>(Arrays.asList(key.split("\\.")));

        if (keyArray.size() > 1) {
            if (keyArray.get(0).contains("[")) {
                String actualKey = keyArray.get(0).substring(0, keyArray.get(0).indexOf('['));
                int index = Integer.parseInt(keyArray.get(0).substring(keyArray.get(0).indexOf('[') + 1, keyArray.get(0).indexOf(']')));
                List<Map<String, Object>> resList = new ArrayList<>();
                // Only a List value is used; any other value leaves resList empty, which ends in
                // an empty string below.
                if (AppDataManager.getInstance().getParams().get(actualKey) != null
                        && AppDataManager.getInstance().getParams().get(actualKey) instanceof List<?>
                        && AppDataManager.getInstance().getParams() != null && AppDataManager.getInstance().getParams().get(actualKey) != null) {
                    resList = new ArrayList<>((List<Map<String, Object>>) AppDataManager.getInstance().getParams().get(actualKey));
                }
                if (index < resList.size()) {
                    Map<String, Object> valueMap = resList.get(index);
                    if (valueMap == null) return "";
                    keyArray.remove(0);
                    return resolveNestedValue(valueMap, keyArray);
                } else {
                    return "";
                }
            } else if (AppDataManager.getInstance().getParams().get(keyArray.get(0)) != null) {
                Map<String, Object> valueMap = new HashMap<>();
                // A string value is parsed by Gson into a map, where untyped JSON numbers become
                // Double values; a HashMap is used as is, and any other type leaves the map empty.
                if (AppDataManager.getInstance().getParams().get(keyArray.get(0)) instanceof String) {
                    String formatedString = (String) AppDataManager.getInstance().getParams().get(keyArray.get(0));
                    Gson gson = new Gson();
                    valueMap = gson.fromJson(formatedString, new HashMap<String, Object>().getClass());

                } else if (AppDataManager.getInstance().getParams().get(keyArray.get(0)) instanceof HashMap<?, ?>) {
                    valueMap = (Map<String, Object>) AppDataManager.getInstance().getParams().get(keyArray.get(0));
                }

                // With a bracket in the second segment, both leading segments are consumed before
                // the rest is resolved inside the list element.
                if (keyArray.get(1).contains("[")) {
                    String actualKey = keyArray.get(1).substring(0, keyArray.get(1).indexOf('['));
                    int index = Integer.parseInt(keyArray.get(1).substring(keyArray.get(1).indexOf('[') + 1, keyArray.get(1).indexOf(']')));
                    List<Map<String, Object>> resList = new ArrayList<>();
                    if (valueMap.get(actualKey) != null && valueMap.get(actualKey) instanceof List<?> && valueMap != null && valueMap.get(actualKey) != null) {
                        resList = new ArrayList<>((List<Map<String, Object>>) valueMap.get(actualKey));
                    }
                    if (index < resList.size()) {
                        Map<String, Object> value = resList.get(index);
                        if (value == null) return "";
                        keyArray.remove(0);
                        keyArray.remove(0);
                        return resolveNestedValue(value, keyArray);
                    } else {
                        return "";
                    }
                } else {
                    // With three or more segments and no bracket in the second one, the deeper
                    // segments are resolved inside the second-level value.
                    if (keyArray.size() > 2) {
                        keyArray.remove(0);
                        return resolveNestedValue(valueMap, keyArray);
                    }
                    // Exactly two segments: a plain lookup that gives null, not an empty string,
                    // when the key is absent.
                    return valueMap.get(keyArray.get(1));
                }
            } else {
                Timber.d("%s: Else case of evaluateData: %s", LOG_TAG, key);
                return "";
            }
        } else {
            // One segment is returned straight from the parameter map, null when absent.
            return AppDataManager.getInstance().getParams().get(key);
        }
    }

    /**
     * Runs the script stored under key and caches its result in GlobalValueStore; later calls
     * return the cached value without running the script again, even if the parameters have
     * changed since. Whenever the store gives null for the key, the script runs again. The lock is
     * the same class monitor evaluateJavaScript takes, which Java allows to be re-entered, so the
     * check and fill happen as one step across threads.
     */
    public static Object evaluateJsCached(String key) {
        synchronized (ExpressionEvaluator.class) {
            if (GlobalValueStore.get(key) == null) {
                String functionJS = AppDataManager.getInstance().getStoredValue(key) + "\n";
                Object result = evaluateJavaScript(functionJS);

                GlobalValueStore.put(key, result);

                return result;
            } else {
                return GlobalValueStore.get(key);
            }
        }
    }


    /**
     * Wraps the stored function text as var func = ... so runScript can call it by name, then
     * converts JSON results into plain Java collections: JSONArray to List and JSONObject to Map.
     * Numbers, strings and booleans come back unchanged, and if a conversion fails the JSON value
     * itself is returned.
     */
    public static Object evaluateJavaScript(String functionDef) {
        synchronized (ExpressionEvaluator.class) {
            functionDef = "var func = " + functionDef + "\n";
            Object result = runScript(functionDef);

            if (result instanceof Number) {
                Number number = (Number) result;
                return number;
            } else if (result instanceof String) {
                String myString = (String) result;
                return myString;
            } else if (result instanceof Boolean) {
                Boolean booleanValue = (Boolean) result;
                return booleanValue;
            } else if (result instanceof JSONArray) {
                try {
                    List<Object> list = JsonUtils.toList((JSONArray) result);
                    result = list;
                } catch (JSONException e) {
                    new ErrorReporter(LOG_TAG, "APP_EXCEPTION", "Error occurred while converting JSONArray to list.", e).handle();
                }
            } else if (result instanceof JSONObject) {
                try {
                    Map<String, Object> map = JsonUtils.toMapRecursive((JSONObject) result);
                    result = map;
                } catch (JSONException e) {
                    new ErrorReporter(LOG_TAG, "APP_EXCEPTION", "Error occurred while converting JSONObject to map.", e).handle();
                }
            } else {
                Timber.d("no match for dataType of result in evaluateJavaScript()");
            }

            Timber.d("%s : Execute js : evaluateJavaScript : result : %s", LOG_TAG, result);

            if (result != null) {
                Timber.d("%s : Execute js : evaluateJavaScript : result type : %s", LOG_TAG, result.getClass().getSimpleName());
            }

            return result;
        }
    }

    /**
     * Runs the script in a new V8 runtime, then calls func with the whole parameter map converted
     * to a V8 object. An array result becomes a JSONArray and an object result a JSONObject, both
     * built through the runtime's JSON.stringify, while primitives are returned as J2V8 gives
     * them. The runtime is released on every path, and a script that fails before the function
     * call, such as one that does not compile, ends in a reported error and null.
     */
    public static Object runScript(String javaScript) {
        Timber.d("%s : Execute js runScript : javaScript : %s", LOG_TAG, javaScript);

        //  Initialise the engine
        V8 runtime = null;

        Object functionResultData = null;

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;

        try {
            // A fresh runtime per call means no script globals survive between evaluations.
            runtime = V8.createV8Runtime();
            runtime.executeScript(javaScript);

            // func receives the data as its single argument, so the stored script reads parameters
            // from it.
            V8Object v8DataObject = V8ObjectUtils.toV8Object(runtime, AppDataManager.getInstance().getParams());
            if (v8DataObject != null) {
                try {
                    functionResultData = runtime.executeJSFunction("func", v8DataObject);
                    Timber.d("%s : Execute js runScript : result : %s ", LOG_TAG, functionResultData);

                    if (functionResultData != null) {
                        Timber.d("%s : Execute js runScript : result type : %s ", LOG_TAG, functionResultData.getClass().getSimpleName());
                    }

                    if (functionResultData instanceof V8Array) {
                        V8Array v8Array = (V8Array) functionResultData;

                        for (int i = 0; i < v8Array.length(); i++) {
                            // Primitive elements are put as they are. Object elements are cast
                            // to V8Object.
                            Object element = v8Array.get(i);
                            if (!(element instanceof V8Object)) {
                                jsonArray.put(element);
                                continue;
                            }
                            V8Object v8Obj = (V8Object) element;

                            // J2V8 passes function arguments as a V8Array, so the object is pushed
                            // into one to call JSON.stringify.
                            V8Array copy = new V8Array(runtime).push(v8Obj);

                            String result = (String) runtime.getObject("JSON").executeFunction("stringify", copy);

                            jsonObject = null;
                            try {
                                // If the text does not parse as an object, the error is reported
                                // and null is put for this element.
                                jsonObject = new JSONObject(result);
                            } catch (JSONException e) {
                                new ErrorReporter(LOG_TAG, "APP_EXCEPTION", "Error while getting jsonObject during JS execution", e).handle();
                            }
                            jsonArray.put(jsonObject);
                        }

                        Timber.d("%s : Execute js jsonArray : %s ", LOG_TAG, jsonArray.toString());
                        return jsonArray;
                    } else if (functionResultData instanceof V8Object) {
                        V8Object v8Object = (V8Object) functionResultData;

                        V8Array copy = new V8Array(runtime).push(v8Object);

                        String result = (String) runtime.getObject("JSON").executeFunction("stringify", copy);

                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            new ErrorReporter(LOG_TAG, "APP_EXCEPTION", "Error while getting jsonObject during JS execution", e).handle();
                        }
                        Timber.d("%s : Execute js jsonObject : %s ", LOG_TAG, jsonObject.toString());
                        return jsonObject;
                    } else {
                        return functionResultData;
                    }
                } catch (V8ScriptExecutionException e) {
                    new ErrorReporter(LOG_TAG, "APP_EXCEPTION", "Error while executing JS", e).handle();
                } finally {
                    // release(false) frees the runtime without J2V8's check for unreleased
                    // handles, so objects created here and not released one by one do not make the
                    // release throw.
                    runtime.release(false);
                }
            } else {
                runtime.release(false);
                Timber.d(LOG_TAG, "V8Object is null");
            }
        } catch (Exception e) {
            new ErrorReporter(LOG_TAG, "APP_EXCEPTION", "Error while executing JS", e).handle();
            // The isReleased check avoids a second release after the finally block above has
            // already freed the runtime.
            if (runtime != null && !runtime.isReleased()) {
                runtime.release(false);
            }
            functionResultData = null;
        }

        return functionResultData;
    }


    /**
     * Walks the remaining segments one per call, removing the first from keyArray before
     * recursing, so the caller's list loses its leading segments. A name[i] segment picks element
     * i of a list of maps, a plain segment descends into a nested map, and the last segment
     * returns its value. Values along the path must be maps, and indexed values lists of maps, or
     * the casts fail; missing keys, null maps, out-of-range indexes and an empty keyArray give an
     * empty string.
     */
    public static Object resolveNestedValue(Map<String, Object> parentMap, List<String> keyArray) throws JSONException {
        Object resolvedObject = "";
        List<Map<String, Object>> resList = new ArrayList<>();

        if (keyArray.size() == 1) {
            if (parentMap.get(keyArray.get(0)) != null) {
                resolvedObject = parentMap.get(keyArray.get(0));
            }
        } else if (keyArray.size() > 1 && keyArray.get(0).contains("[")) {
            String actualKey = keyArray.get(0).substring(0, keyArray.get(0).indexOf('['));
            int index = Integer.parseInt(keyArray.get(0).substring(keyArray.get(0).indexOf('[') + 1, keyArray.get(0).indexOf(']')));

            resList = (List<Map<String, Object>>) parentMap.get(actualKey);
            if (resList == null) {
                return "";
            }

            if (index < resList.size()) {
                Map<String, Object> map = resList.get(index);
                if (map == null) return "";
                keyArray.remove(0);
                resolvedObject = resolveNestedValue(map, keyArray);
            } else {
                resolvedObject = "";
            }
        } else if (keyArray.size() > 1 && parentMap.containsKey(keyArray.get(0))) {
            Map<String, Object> map = (Map<String, Object>) parentMap.get(keyArray.get(0));
            if (map == null) return "";
            keyArray.remove(0);
            resolvedObject = resolveNestedValue(map, keyArray);
        }

        return resolvedObject;
    }

    public static boolean isDirective(String value) {
        return !TextUtils.isEmpty(value) && (value.contains("@js.") || value.contains("@pageContext.") || value.contains("@context.") || value.contains("@subContext."));
    }

    /**
     * Builds a new map with each non-null value's text evaluated as one directive; null values are
     * skipped, while a null evaluation result is still stored under its key.
     */
    public static Map<String, Object> evaluateMapValues(Map<String, Object> itemMap) {
        Map<String, Object> resolvedMap = new HashMap<>();

        Set<String> keys = itemMap.keySet();

        for (String key : keys) {
            if (itemMap.get(key) != null)
                resolvedMap.put(key, evaluateDirective(itemMap.get(key).toString()));
        }

        return resolvedMap;
    }

    /**
     * Applies the same key and value to the task cards and to the status.
     */
    public static void setDisplayValue(InstanceListData instanceListData, String valueKey, Object value) {
        setTaskCardValue(instanceListData, valueKey, value);
        setStatusValue(instanceListData, valueKey, value);
    }

    public static void setTaskCardValue(InstanceListData instanceListData, String valueKey, Object value) {
        if (null != instanceListData && !TextUtils.isEmpty(valueKey)) {
            List<TaskCardListData> taskCardListData = instanceListData.getTaskCardDataList();

            if (taskCardListData != null && taskCardListData.size() > 0) {
                for (TaskCardListData itemTaskCardListData : taskCardListData) {
                    if (isDirective(itemTaskCardListData.getKeyToDisplay()) && valueKey.equalsIgnoreCase(getDirectivePath(itemTaskCardListData.getKeyToDisplay()))) {
                        itemTaskCardListData.setValueToDisplay(value == null ? null : String.valueOf(value));
                    }
                }
            } else {
                Timber.d("%s : taskCardListData is null or empty : %s", LOG_TAG, taskCardListData);
            }
        }
    }

    /*
     * This will set the display value for status
     */
    public static void setStatusValue(InstanceListData instanceListData, String valueKey, Object value) {
        if (null != instanceListData && !TextUtils.isEmpty(valueKey)) {
            TaskCardStatus taskCardStatus = instanceListData.getStatus();

            if (taskCardStatus != null && isDirective(taskCardStatus.getKeyToDisplay())) {
                // The whole path after the first dot is compared, so @pageContext.a.b matches
                // valueKey a.b but not b.
                if (valueKey.equalsIgnoreCase(getDirectivePath(taskCardStatus.getKeyToDisplay()))) {
                    taskCardStatus.setValueToDisplay(value == null ? null : String.valueOf(value));
                }
            } else {
                Timber.d("%s : Either taskCardStatus is null or not a directive : %s", LOG_TAG, taskCardStatus);
            }
        } else {
            Timber.d("%s : Either instanceListData or valueKey is empty : %s | %s", LOG_TAG, instanceListData, valueKey);
        }
    }

    /**
     * Writes each text value of the data context into the task card fields and the status that
     * display that key.
     */
    public static void updateInstanceData(InstanceListData instanceListData, Map<String, Object> dataContext) {
        if (instanceListData == null || dataContext == null) {
            return;
        }
        // Non-text values are skipped, so numbers or maps in the data context never reach the
        // display fields.
        for (Map.Entry<String, Object> entry : dataContext.entrySet()) {
            if (entry.getValue() instanceof String) {
                setDisplayValue(instanceListData, entry.getKey(), entry.getValue());
            }
        }
    }
}

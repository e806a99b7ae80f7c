/*
 * Resolves display expressions such as "@pageContext.a.b[0].c" against a data map and writes the
 * results into task card and status display values. evaluate splits an expression into a context
 * (the text between the first character and the first dot) and a path (everything after that dot).
 * Only "pageContext" paths are resolved, through evaluateData, which handles the first one or two
 * path segments itself, including list indexes and JSON strings parsed with Gson. It then passes
 * the remaining segments to the recursive resolvePath. updateInstanceData applies this to every
 * task card and then to the instance status.
 */
package app.expression;

import timber.log.Timber;
import android.text.TextUtils;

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

import org.json.JSONException;

public class ExpressionEvaluator {

  public static final String TAG = "a";

  public static Object evaluate(String expression, Map<String, Object> dataHashMap) {

    String context = extractContext(expression);

    String path = extractPath(expression);

    if (context != null) {

      switch (context) {
        case "pageContext":
          try {
            return evaluateData(path, dataHashMap);
          } catch (JSONException e) {
            // A JSONException is only logged; control then reaches the final null return.
            Timber.e("%s : Error occurred while evaluating directive. ", TAG);
          }
          break;
        case "context":
          return evaluateContext(path, dataHashMap);
      }

    }

    return null;

  }


  public static Object evaluateData(String path, Map<String, Object> stringObjectHashMap)
      throws JSONException {

    if (path == null) {
      return null;
    }

    // Every dot splits, so a key containing a dot cannot be addressed. LinkedList lets leading
    // segments be removed before resolvePath consumes the rest.
    List<String> dataKeys = new LinkedList<>(Arrays.asList(path.split("\\.")));

    if (dataKeys.size() > 1) {

      // e.g. list[0].key.subKey

      if (dataKeys.get(0).contains("[")) {

        // For "items[2].name", firstHead is "items" and index is 2; a segment without "]" or with
        // a non-numeric index makes substring or parseInt throw.
        String firstHead = dataKeys.get(0).substring(0, dataKeys.get(0).indexOf('['));
        int index = Integer.parseInt((dataKeys.get(0)).substring(dataKeys.get(0).indexOf('[') + 1,
            dataKeys.get(0).indexOf(']')));
        List<Map<String, Object>> ls = new ArrayList<>();

        // If the value is missing or not a List, ls stays empty and the size check below returns
        // "". Elements are treated as maps, so other element types fail at use.
        if (stringObjectHashMap.get(firstHead) != null &&
            stringObjectHashMap.get(firstHead) instanceof List<?> &&
            stringObjectHashMap != null && stringObjectHashMap.get(firstHead) != null) {


          ls = new ArrayList<Map<String, Object>>(
              (List<Map<String, Object>>) stringObjectHashMap.get(firstHead));
        }

        // An index at or past the end of the list gives "" rather than an exception.
        if (index < ls.size()) {
          Map<String, Object> obj = ls.get(index);
          if (obj != null) {
            dataKeys.remove(0);
            return resolvePath(obj, dataKeys);
          } else {
            return "";
          }
        } else {
          return "";
        }
      } else if (stringObjectHashMap.get(dataKeys.get(0)) != null) {
        Map<String, Object> map = new HashMap<>();

        // A String value is parsed by Gson as a JSON object into a HashMap. A value that is
        // neither a String nor a HashMap leaves map empty, so the lookups below give null or "".
        if (stringObjectHashMap.get(dataKeys.get(0)) instanceof String) {
          String rawString = (String) stringObjectHashMap.get(dataKeys.get(0));
          Class<? extends HashMap> type = new HashMap<String, String>().getClass();
          Gson gson = new Gson();
          map = gson.fromJson(rawString, type);


        } else if (stringObjectHashMap.get(dataKeys.get(0)) instanceof HashMap) {

          map = (HashMap<String, Object>) stringObjectHashMap.get(dataKeys.get(0));
        }

        // Handles an indexed second segment, e.g. "order.lines[1].qty": take map from "order",
        // then element 1 of its "lines" list, then resolvePath with ["qty"].
        if (dataKeys.get(1).contains("[")) {
          String secondHead = dataKeys.get(1).substring(0, dataKeys.get(1).indexOf('['));
          int index = Integer.parseInt((dataKeys.get(1)).substring(dataKeys.get(1).indexOf('[') + 1,
              dataKeys.get(1).indexOf(']')));
          List<Map<String, Object>> ls = new ArrayList<>();
          if (map.get(secondHead) != null &&
              map.get(secondHead) instanceof List<?>
              && map != null
              && map.get(secondHead) != null) {
            ls = new ArrayList<Map<String, Object>>(
                (List<Map<String, Object>>) map.get(secondHead));
          }

          if (index < ls.size()) {
            Map<String, Object> obj = ls.get(index);
            // A null list element falls through to the final "" return.
            if (obj != null) {
              dataKeys.remove(0);
              dataKeys.remove(0);
              return resolvePath(obj, dataKeys);
            }
          } else {
            return "";
          }
        } else if (dataKeys.size() > 2) {
          dataKeys.remove(0);
          return resolvePath(map, dataKeys);
        } else {
          // Exactly two segments returns the raw value, which is null when absent, unlike the ""
          // returned elsewhere.
          return map.get(dataKeys.get(1));
        }

      } else {
        // The first key is absent or maps to null, so this logs and returns "".
        Timber.d("%s: Else case of evaluateData: %s", TAG, path);
      }
    } else {
      // A single segment is a direct top-level lookup and gives null when the key is absent.
      return stringObjectHashMap.get(path);
    }
    return "";
  }

  /**
   * Substring starts at index 1 to skip the leading marker character; no dot, or a dot at index 0,
   * gives null.
   */
  public static String extractContext(String expression) {

    String context = null;

    if (expression != null) {
      if (expression.indexOf('.') > 0) {
        context = expression.substring(1, expression.indexOf('.'));
      }
    }

    return context;
  }

  public static String extractPath(String expression) {

    String path = null;

    if (expression != null) {

      int index = expression.indexOf('.');
      if (index > 0) {
        path = expression.substring(index + 1);
      }
    }

    return path;
  }

  public static Object evaluateContext(String path, Map<String, Object> stringObjectHashMap) {
    return null;
  }

  /**
   * Consumes dataKeys from the front, changing the caller's list, and recurses one map level per
   * segment. For map {a:{b:5}} and keys [a, b], it descends into {b:5} with [b] and returns 5. The
   * last segment returns its value, or "" when null.
   */
  public static Object resolvePath(Map<String, Object> map, List<String> dataKeys)
      throws JSONException {

    if (dataKeys.size() == 1) {
      if (map.get(dataKeys.get(0)) != null) {
        return map.get(dataKeys.get(0));
      } else {
        return "";
      }
    } else if (dataKeys.size() > 1 && dataKeys.get(0).contains("[")) {
      String arrayName = dataKeys.get(0).substring(0, dataKeys.get(0).indexOf("["));

      int index = Integer.parseInt(dataKeys.get(0).substring(dataKeys.get(0).indexOf('[') + 1,
          dataKeys.get(0).indexOf(']')));

      // The cast is unchecked, so a non-list value under arrayName throws ClassCastException.
      List<Map<String, Object>> ls = (List<Map<String, Object>>) map.get(arrayName);

      if (ls != null) {
        if (index < ls.size()) {
          Map<String, Object> obj = ls.get(index);
          if (obj != null) {
            dataKeys.remove(0);
            return resolvePath(obj, dataKeys);
          } else {
            return "";
          }
        } else {
          return "";
        }
      } else {
        return "";
      }
    } else if (dataKeys.size() > 1 && map.containsKey(dataKeys.get(0))) {
      Map<String, Object> newObj = (Map<String, Object>) map.get(dataKeys.get(0));
      if (newObj != null) {
        dataKeys.remove(0);
        return resolvePath(newObj, dataKeys);
      }
    }

    return "";
  }

  public static boolean isContextExpression(String displayKey) {
    if (!TextUtils.isEmpty(displayKey)) {
      if (displayKey.contains("@pageContext.") || displayKey.contains("@context.") || displayKey
          .contains("@subContext.")) {
        return true;
      }
    }

    return false;
  }

  /**
   * Changes the passed object in place and returns that same object; a null instance is returned
   * unchanged.
   */
  public static InstanceListData updateInstanceData(InstanceListData instanceListData,
                                                    Map<String, Object> dataHashMap) {

    updateTaskCards(instanceListData, dataHashMap);
    updateTaskStatus(instanceListData, dataHashMap);

    return instanceListData;
  }

  public static void updateTaskCards(InstanceListData instanceListData, Map<String, Object> dataHashMap) {

    if (instanceListData != null) {
      List<TaskCardListData> taskCardListData = instanceListData.getTaskCardDataList();

      if (taskCardListData != null && taskCardListData.size() > 0) {

        for (TaskCardListData taskCard : taskCardListData
        ) {

          if (isContextExpression(taskCard.getKeyToDisplay())) {
            Object value = evaluate(taskCard.getKeyToDisplay(),
                dataHashMap);
            String key = value == null ? null : String.valueOf(value);
            // A value is written when it is non-empty, or when the whole path is a top-level key
            // of the map. For path "name" and map {name: ""}, containsKey is true, so the card is
            // cleared to "".
            if (!TextUtils.isEmpty(key) || dataHashMap.containsKey(extractPath(taskCard
                .getKeyToDisplay()))) {
              taskCard.setValueToDisplay(key);
            }
            Timber.i("%s : Task card fields : in updateTaskCardDataList : valueToDisplay : %s", TAG, taskCard.getValueToDisplay());
          }

        }
      } else {
        // Reached when the card list is null or empty.
        Timber.d("%s : instanceListData is null", TAG);
      }
    }


  }
  public static void updateTaskStatus(InstanceListData instanceListData, Map<String, Object> dataHashMap) {
    if (instanceListData != null) {
      if (instanceListData.getStatus() != null) {
        TaskCardStatus status = instanceListData.getStatus();
        if (status != null) {
          if (isContextExpression(status.getKeyToDisplay())) {

            Object value = evaluate(status.getKeyToDisplay(), dataHashMap);
            String key = value == null ? null : String.valueOf(value);
            // Uses the same write rule as for task cards, so a present but empty top-level value
            // clears the status display.
            if (!TextUtils.isEmpty(key)
                || dataHashMap.containsKey(extractPath(status.getKeyToDisplay()))) {
              status.setValueToDisplay(key);
            }

            Timber.d("%s : Task card fields : in updateTaskStatus : valueToDisplay : %s", TAG, status.getValueToDisplay());

          }
        }
      }
    }
  }

}

/*
 * Splits one component's JSON into property maps and later resolves the directive expressions
 * found in it. The constructor reads the lowercased type and picks a walk: content boxes test only
 * their top-level strings for directives, while other types also recurse through nested objects
 * and arrays, recording nested directives in directiveProps under path keys such as
 * items[0].label. resolveProperties must run after construction; it evaluates directiveProps into
 * replacements and then fills resolvedProps. getResolvedJson and replaceDirectives then use those
 * replacements to swap directive text for values. A sub-context reference is rewritten into a
 * page-context path before a directive is stored.
 */
package app.component.model;

import android.text.TextUtils;

import app.util.ErrorReporter;
import app.util2.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import timber.log.Timber;

public class ComponentModel {
    /**
     * Source JSON that the extraction walks read and getResolvedJson rewrites as text; nothing in
     * this class modifies the object itself.
     */
    public JSONObject componentJson;
    public Map<String, Object> plainProps;
    public Map<String, Object> expressionProps;
    public Map<String, Object> resolvedProps;
    /**
     * Nested directives keyed by their built path, for example items[0].a, with the directive text
     * as the value; filled during construction by extractProperty.
     */
    public Map<String, Object> directiveProps;
    /**
     * Path key to evaluated value, produced from directiveProps by resolveProperties; it is empty
     * until then, so replaceDirectives changes nothing before that call.
     */
    public Map<String, Object> replacements;
    /**
     * Position of this component, appended to the sub-context path by replaceSubContext.
     */
    public int index;
    /**
     * Sub-context path; replaceSubContext rewrites this field in place on first use.
     */
    public String subContext;
    /**
     * Lowercased component type, or null when the JSON has no readable type.
     */
    public String type;

    /**
     * Extraction runs inside the constructor, so the maps are filled once and resolveProperties
     * can be called right after. If "type" is absent, the JSONException is reported, type stays
     * null and no properties are extracted.
     */
    public ComponentModel(JSONObject componentJson, int index, String subContext) {
        this.componentJson = componentJson;
        this.index = index;
        this.subContext = subContext;

        this.plainProps = new HashMap<>(); // To hold properties without expression
        this.expressionProps = new HashMap<>(); // To hold properties with directive/expression along with its value
        this.resolvedProps = new HashMap<>();  // To hold resolved value of expressional properties
        this.directiveProps = new HashMap<>();
        this.replacements = new HashMap<>();
        try {
            this.type = componentJson.getString("type").toLowerCase(); // Making it lower case to avoid non-case specific comparisons;

            // Content boxes skip the recursive walk, so their directiveProps stays empty and
            // resolveProperties evaluates their expressionProps directly.
            if (!TextUtils.isEmpty(this.type) && (this.type.equalsIgnoreCase("contentbox") || this.type.equalsIgnoreCase("collapsiblecontentbox"))) {
                this.extractContentBoxProperties();
            } else {
                this.extractProperties();
            }
        } catch (JSONException e) {
            new ErrorReporter("ZModel", "APP_EXCEPTION", "Error occurred while extracting properties from component JSON.", e).handle();
        }
    }

    public JSONObject getComponentJson() {
        return this.componentJson;
    }

    /**
     * Sorts each top-level key into plainProps or expressionProps by whether its text holds a
     * directive, then walks arrays, objects and strings further so nested directives reach
     * directiveProps. Numbers, booleans and JSON null go straight to plainProps. A JSONException
     * on one key is reported and the loop goes on with the next key.
     */
    public final void extractProperties() {
        if (CommonUtils.isValidJson(this.componentJson.toString())) {
            Iterator<String> componentKeys = componentJson.keys();
            while (componentKeys.hasNext()) {
                try {
                    String key = componentKeys.next();
                    Object value = componentJson.get(key);

                    if (value instanceof JSONArray) {
                        JSONArray array = componentJson.getJSONArray(key);

                        // The whole array is tested as text, so one directive anywhere inside it
                        // moves the entire array into expressionProps. A sub-context in it is
                        // replaced, as in an object's text.
                        if (ExpressionEvaluator.isDirective(array.toString())) {
                            // Replaced text is stored as a String, otherwise the JSONArray itself,
                            // so readers of expressionProps can meet either type.
                            if (array.toString().contains("@subContext") && !TextUtils.isEmpty(subContext))
                                this.expressionProps.put(key, replaceSubContext(array.toString()));
                            else
                                this.expressionProps.put(key, array);
                        } else {
                            this.plainProps.put(key, array);
                        }

                        // Elements go down with their own position as index and no built key, so
                        // an element object {"a":"@js.f"} at position 0 under key items lands in
                        // directiveProps as items[0].a.
                        this.extractArray(array, key, "", -1, false);
                    } else if (value instanceof JSONObject) {

                        if (ExpressionEvaluator.isDirective(value.toString())) {
                            String val = value.toString();
                            if (val.contains("@subContext") && !TextUtils.isEmpty(subContext))
                                val = replaceSubContext(val);

                            // Objects are stored as JSON text rather than as JSONObject, and
                            // resolveProperties parses that text back after replacing directives.
                            this.expressionProps.put(key, val);
                        } else {
                            this.plainProps.put(key, value);
                        }

                        // Objects are recursed with index -1, so child keys become key.child paths
                        // without any index.
                        extractValue(key, value.toString(), -1);
                    } else if (value instanceof String) {
                        if (ExpressionEvaluator.isDirective((String) value)) {
                            String val = (String) value;
                            if (val.contains("@subContext") && !TextUtils.isEmpty(subContext))
                                val = replaceSubContext(val);

                            this.expressionProps.put(key, val);
                        } else {
                            this.plainProps.put(key, value);
                        }
                        // When CommonUtils.isValidJson rejects the string, extractValue hands it
                        // to extractProperty under the same key, so a directive is also recorded
                        // in directiveProps and a plain value is put into plainProps again
                        // unchanged.
                        extractValue(key, (String) value, -1);
                    } else {
                        this.plainProps.put(key, value);
                    }
                } catch (JSONException e) {
                    new ErrorReporter("ZModel", "APP_EXCEPTION", "Error occurred while extracting properties from component JSON.", e).handle();
                }
            }
        } else {
            Timber.e("%s: Unable to extract properties as the provided component JSON is not a valid JSON.", "ZModel");
        }
    }

    /**
     * Only top-level string values are tested for directives; objects and arrays go into
     * plainProps whole and are never walked, so any directives nested in them are kept as plain
     * data.
     */
    public final void extractContentBoxProperties() {
        if (CommonUtils.isValidJson(this.componentJson.toString())) {
            Iterator<String> componentKeys = componentJson.keys();
            while (componentKeys.hasNext()) {
                try {
                    String key = componentKeys.next();
                    Object value = componentJson.get(key);

                    if (value instanceof String) {
                        if (ExpressionEvaluator.isDirective((String) value)) {
                            String val = value.toString();
                            if (val.contains("@subContext") && !TextUtils.isEmpty(subContext))
                                val = replaceSubContext(val);
                            this.expressionProps.put(key, val);
                        } else {
                            this.plainProps.put(key, value);
                        }
                    } else {
                        this.plainProps.put(key, value);
                    }
                } catch (JSONException e) {
                    new ErrorReporter("ZModel", "APP_EXCEPTION", "Error occurred while extracting properties from component JSON.", e).handle();
                }
            }
        } else {
            Timber.e("%s: Unable to extract properties as the provided component JSON is not a valid JSON.", "ZModel");
        }
    }

    /**
     * Feeds each element to extractValue with the element's position as index, objects as their
     * JSON text and other values through toString. doCreateFullKey decides whether subKey and
     * parentIndex are folded into the key first; the top-level call passes false, so only the
     * element index is added later by buildKey.
     */
    public final void extractArray(JSONArray array, String key, String subKey, int parentIndex, boolean doCreateFullKey) {
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (doCreateFullKey) key = this.buildKey(key, subKey, parentIndex);

                if (jsonObject != null)
                    this.extractValue(key, jsonObject.toString(), i);
                else
                    this.extractValue(key, array.get(i).toString(), i);
            }
        } catch (JSONException e) {
            new ErrorReporter("ZModel", "APP_EXCEPTION", "Error occurred while creating JSON object.", e).handle();
        }
    }

    public final void extractValue(String key, String value, int index) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (CommonUtils.isValidJson(value)) {
                try {
                    Object json = new JSONTokener(value).nextValue();

                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) json;
                        Iterator<String> subKeys = jsonObject.keys();

                        while (subKeys.hasNext()) {
                            String subKey = subKeys.next();

                            if (jsonObject.get(subKey) instanceof JSONArray) {
                                this.extractArray(jsonObject.getJSONArray(subKey), key, subKey, index, true);
                            } else if (jsonObject.get(subKey) instanceof JSONObject) {
                                // Nested objects restart with index -1 because the current index
                                // is already part of the built key.
                                this.extractValue(this.buildKey(key, subKey, index), jsonObject.get(subKey).toString(), -1);
                            } else {
                                // Scalars are passed as text, so numbers and booleans reach
                                // extractProperty as strings.
                                this.extractProperty(this.buildKey(key, subKey, index), jsonObject.get(subKey).toString(), index);
                            }
                        }
                    } else if (json instanceof JSONArray) {
                        this.extractArray((JSONArray) json, key, "", index, true);
                    }
                } catch (JSONException e) {
                    new ErrorReporter("ZModel", "APP_EXCEPTION", "Error occurred while creating JSON object.", e).handle();
                }
            } else {
                this.extractProperty(this.buildKey(key, "", index), value, index);
            }
        } else
            Timber.e("%s: Unable to extract properties as the provided property key is null or empty and/or property value is null or empty.", "ZModel");
    }

    /**
     * Appends [index] when index is zero or more, then .subKey when subKey is non-empty: ("items",
     * "a", 0) gives items[0].a, and ("items", "", -1) returns items unchanged.
     */
    public final String buildKey(String key, String subKey, int index) {
        if (index > -1) {
            key += "[" + index + "]";
        }

        if (!TextUtils.isEmpty(subKey)) {
            key += "." + subKey;
        }

        return key;
    }

    /**
     * Leaf handler: directives go to directiveProps with any sub-context resolved, while plain
     * values are kept only outside arrays (index below zero), so array element values never enter
     * plainProps. An empty key or value is dropped without a log.
     */
    public final void extractProperty(String key, String value, int index) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (ExpressionEvaluator.isDirective(value)) {
                String val = value;
                if (val.contains("@subContext") && !TextUtils.isEmpty(subContext))
                    val = replaceSubContext(val);
                this.directiveProps.put(key, val);
            } else {
                if (index < 0)
                    this.plainProps.put(key, value);
            }
        }
    }

    /**
     * Returns the whole component JSON text with known directive texts replaced by their evaluated
     * values, or an empty string for invalid JSON, an unset type, and the datagrid, selectitem and
     * content box types. Call it after resolveProperties; before that replacements is empty and
     * the text comes back unchanged.
     */
    public String getResolvedJson() {
        // Provide updated component JSON where the nested properties are also resolved
        if (CommonUtils.isValidJson(this.componentJson.toString()) && !TextUtils.isEmpty(this.type) && !this.type.equalsIgnoreCase("datagrid") && !this.type.equalsIgnoreCase("selectitem") && !this.type.equalsIgnoreCase("contentbox") && !this.type.equalsIgnoreCase("collapsiblecontentbox")) {
            return replaceDirectives(this.componentJson.toString());
        } else
            return "";
    }

    public final String replaceSubContext(String val) {
        if (val.contains("@subContext") && !TextUtils.isEmpty(subContext)) {
            // The prefix check looks anywhere in the string, so a sub-context that already names
            // the page context keeps its form.
            if (!subContext.contains("@pageContext.")) {
                subContext = "@pageContext." + subContext;
            }
            if ((subContext.lastIndexOf('.') > subContext.lastIndexOf(']')) || (!subContext.contains("[") && !subContext.contains("]"))) {
                subContext = subContext + "[" + index + "]";
            }
            val = val.replace("@subContext", subContext);
        }
        return val;
    }

    public Map<String, Object> getExpressionProps() {
        return expressionProps;
    }

    /**
     * Empty until resolveProperties runs; for content boxes that call replaces the map object
     * instead of adding to it.
     */
    public Map<String, Object> getResolvedProps() {
        return this.resolvedProps;
    }

    /*
     * Returns the initial property map of the component, excluding any expressions, if available
     */
    public Map<String, Object> getPlainProps() {
        return plainProps;
    }

    // Resolves the directive expressions and stores the results in resolvedProps.
    public void resolveProperties() {
        // Content boxes have no directiveProps, so their expressionProps are evaluated as whole
        // directives and the result map replaces resolvedProps.
        if (!TextUtils.isEmpty(this.type) && (this.type.equalsIgnoreCase("contentbox") || this.type.equalsIgnoreCase("collapsiblecontentbox"))) {
            if (this.expressionProps.size() > 0) {
                this.resolvedProps = ExpressionEvaluator.evaluateMapValues(this.expressionProps);
            }
        } else {
            // Nested directives are evaluated first because replaceDirectives below needs
            // replacements to be filled.
            if (this.directiveProps.size() > 0)
                this.replacements = ExpressionEvaluator.evaluateMapValues(this.directiveProps);

            if (this.expressionProps.size() > 0) {
                for (Map.Entry<String, Object> entry : this.expressionProps.entrySet()) {
                    if (entry.getValue() != null) {
                        // A value starting with @ is treated as one whole directive and evaluated
                        // directly; a null result is stored as an empty string.
                        if (entry.getValue().toString().startsWith("@")) {
                            Object value = ExpressionEvaluator.evaluateDirective(entry.getValue().toString());
                            this.resolvedProps.put(entry.getKey(), value != null ? value : "");
                        } else if (((String) entry.getKey()).toString().equalsIgnoreCase("watermarkContent")) {
                            this.resolvedProps.put(entry.getKey(), entry.getValue());
                        } else {
                            // Embedded JSON text has its directives replaced and is then parsed
                            // back into a JSONObject or JSONArray. If parsing fails, the key is
                            // left out of resolvedProps. Other text keeps its replaced text.
                            String jsonValue = this.replaceDirectives(entry.getValue().toString());

                            Object json;
                            try {
                                // The JSON check runs on the text before replacement, while
                                // parsing runs on the replaced text.
                                json = CommonUtils.isValidJson(entry.getValue().toString()) ? new JSONTokener(jsonValue).nextValue() : jsonValue;
                                this.resolvedProps.put(entry.getKey(), json);
                            } catch (JSONException e) {
                                new ErrorReporter("ZModel", "APP_EXCEPTION", "Error occurred while parsing JSON object.", e).handle();
                            }
                        }
                    } else {
                        // A null expression is stored as an empty string so the key is still
                        // present.
                        this.resolvedProps.put(entry.getKey(), "");
                    }
                }
            }
        }
    }

    /**
     * Replaces each directive's text with the evaluated value that has the same key, matched
     * case-insensitively. It returns the input unchanged when nothing is known or none of the
     * directives occur in the input.
     */
    public final String replaceDirectives(String jsonValue) {
        String stringVal = jsonValue;
        if (this.directiveProps != null && !this.directiveProps.isEmpty()
                && this.replacements != null && !this.replacements.isEmpty() && !TextUtils.isEmpty(jsonValue)) {
            String str = jsonValue;
            // Each directive is matched to its value through the shared path key; String.replace
            // swaps every occurrence, and the break moves on to the next directive after the first
            // matching key. Example: directiveProps {items[0].a=@js.f} and replacements
            // {items[0].a=5} turn {"a":"@js.f"} into {"a":"5"}; the quotes stay, so the value
            // remains a JSON string.
            for (Map.Entry<String, Object> oldValue : this.directiveProps.entrySet()) {
                if (!TextUtils.isEmpty(oldValue.getKey())) {
                    for (Map.Entry<String, Object> newValue : this.replacements.entrySet()) {
                        if (!TextUtils.isEmpty(oldValue.getValue().toString()) && str.contains(oldValue.getValue().toString()) && !TextUtils.isEmpty(newValue.getKey()) && oldValue.getKey().equalsIgnoreCase(newValue.getKey())) {
                            // A null evaluated value removes the directive text, leaving nothing
                            // in its place.
                            stringVal = str.replace(oldValue.getValue().toString(), newValue.getValue() != null ? newValue.getValue().toString() : "");
                            str = stringVal;
                            break;
                        }
                    }
                }
            }
        }

        return stringVal;
    }
}

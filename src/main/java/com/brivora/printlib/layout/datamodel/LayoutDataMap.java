/*
 * Holds the named bindings that a layout can refer to by DataId, as one process-wide instance
 * created by init(). getInstance() returns null until init() runs, and each init() replaces the
 * instance and drops earlier entries. Besides get and put, it renders its contents in two ways: a
 * flat list of keys and descriptions, and a JSON-like text of keys and values. Both renderings
 * recurse through single, object and list bindings.
 */
package com.brivora.printlib.layout.datamodel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutDataMap<T extends IBinding> {
    private static LayoutDataMap instance;

    /**
     * Flattens all entries into one ordered map before printing, so a key seen twice keeps only
     * its last description. The top-level order follows the HashMap and is not fixed.
     */
    public String printDescriptions() {
        Map<String, String> descriptions = new LinkedHashMap<>();
        String key;
        IBinding iBinding;
        Iterator<String> keysIterator = items.keySet().iterator();
        while (keysIterator.hasNext()) {
            key = keysIterator.next();
            iBinding = items.get(key);
            if (iBinding instanceof SingleBinding) {
                descriptions.put(key, printDescriptionsSingleBinding((SingleBinding) iBinding));
            } else if (iBinding instanceof ObjectBinding) {
                descriptions.putAll(printDescriptionsObjectBinding(key, (ObjectBinding) iBinding));
            } else if (iBinding instanceof ListBinding) {
                descriptions.putAll(printDescriptionsListBinding(key, (ListBinding) iBinding));
            }
        }

        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = descriptions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            key = entry.getKey();
            String value = entry.getValue();
            // Each line reads "key : description" and ends with the system line separator, which
            // defaults to \n.
            sb = sb.append(key).append(" : ").append(value).append(System.getProperty("line.separator", "\n"));
        }
        return sb.toString();
    }

    private String printDescriptionsSingleBinding(SingleBinding sb) {
        return sb.Description;
    }

    /**
     * Puts the object's own description under its key, then each field name with its field
     * description, recursing into list-valued fields under the field name. Field names are not
     * prefixed with the key, so equal field names across objects overwrite one another.
     */
    private Map<String, String> printDescriptionsObjectBinding(String key, ObjectBinding iBinding) {
        Map<String, String> descriptions = new LinkedHashMap<>();
        Object fobj;
        descriptions.put(key, iBinding.getDescription());
        for (String fieldName : iBinding.getFields()) {
            descriptions.put(fieldName, iBinding.getFieldDescription(fieldName));
            fobj = iBinding.getField(fieldName);
            if (fobj instanceof ListBinding) {
                descriptions.putAll(printDescriptionsListBinding(fieldName, (ListBinding) fobj));
            }
        }

        return descriptions;
    }

    /**
     * Every element is described under the list's key, so for a list of SingleBindings only the
     * last element's description survives in the map.
     */
    private Map<String, String> printDescriptionsListBinding(String key, ListBinding listBinding) {
        Map<String, String> descriptions = new LinkedHashMap<>();
        for (IBinding iBinding : listBinding.getIterator()) {
            if (iBinding instanceof SingleBinding) {
                descriptions.put(key, printDescriptionsSingleBinding((SingleBinding) iBinding));
            } else if (iBinding instanceof ObjectBinding) {
                descriptions.putAll(printDescriptionsObjectBinding(key, (ObjectBinding) iBinding));
            } else if (iBinding instanceof ListBinding) {
                descriptions.putAll(printDescriptionsListBinding(key, (ListBinding) iBinding));
            }
        }
        return descriptions;
    }

    /**
     * Writes entries as "key":value pairs inside braces. Each piece gets a trailing comma, and the
     * last comma is removed afterwards. An empty map leaves '{' as the last character, so nothing
     * is removed and the result is {}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb = sb.append("{");
        String key;
        IBinding iBinding;
        Iterator<String> keysIterator = items.keySet().iterator();
        while (keysIterator.hasNext()) {
            key = keysIterator.next();
            iBinding = items.get(key);
            if (iBinding instanceof SingleBinding) {
                sb = sb.append(toStringSingleBinding(key, (SingleBinding) iBinding) + ',');
            } else if (iBinding instanceof ObjectBinding) {
                sb = sb.append("\"" + key + "\":");
                sb = sb.append(toStringObjectBinding((ObjectBinding) iBinding) + ',');
            } else if (iBinding instanceof ListBinding) {
                sb = sb.append("\"" + key + "\":");
                sb = sb.append(toStringListBinding(key, (ListBinding) iBinding) + ',');
            }
        }
        if (sb.charAt(sb.length() - 1) == ',')
            sb = sb.deleteCharAt(sb.length() - 1);

        sb = sb.append("}");
        return sb.toString();
    }

    /**
     * Only String and ListBinding fields are written; fields holding null or any other type are
     * skipped.
     */
    private String toStringObjectBinding(ObjectBinding iBinding) {
        StringBuilder sb = new StringBuilder();
        sb = sb.append("{");
        Object fobj;
        for (String fieldName : iBinding.getFields()) {
            fobj = iBinding.getField(fieldName);
            if (fobj instanceof String) {
                sb = sb.append("\"" + fieldName + "\":" + "\"" + fobj.toString() + "\"" + ",");
            } else if (fobj instanceof ListBinding) {
                sb = sb.append("\"" + fieldName + "\":");
                sb = sb.append(toStringListBinding(fieldName, (ListBinding) fobj) + ",");
            }
        }
        if (sb.charAt(sb.length() - 1) == ',')
            sb = sb.deleteCharAt(sb.length() - 1);
        sb = sb.append("}");
        return sb.toString();
    }

    /**
     * SingleBinding elements are written with the list's key; for example, key "tags" with values
     * a and b gives ["tags":"a","tags":"b"].
     */
    private String toStringListBinding(String key, ListBinding listBinding) {
        StringBuilder sb = new StringBuilder();
        sb = sb.append("[");
        for (IBinding iBinding : listBinding.getIterator()) {
            if (iBinding instanceof SingleBinding) {
                sb = sb.append(toStringSingleBinding(key, (SingleBinding) iBinding) + ',');
            } else if (iBinding instanceof ObjectBinding) {
                sb = sb.append(toStringObjectBinding((ObjectBinding) iBinding) + ',');
            } else if (iBinding instanceof ListBinding) {
                sb = sb.append(toStringListBinding(key, (ListBinding) iBinding) + ',');
            }
        }
        if (sb.charAt(sb.length() - 1) == ',')
            sb = sb.deleteCharAt(sb.length() - 1);
        sb = sb.append("]");
        return sb.toString();
    }

    private String toStringSingleBinding(String key, SingleBinding sb) {
        return "\"" + key + "\":" + "\"" + sb.Value + "\"";
    }

    private LayoutDataMap() {

    }

    public static LayoutDataMap<IBinding> getInstance() {
        return instance;
    }

    /**
     * The iteration order of this map is unspecified, and both rendering methods inherit that
     * order.
     */
    HashMap<String, T> items = new HashMap<>();

    public static void init() {
        instance = new LayoutDataMap<>();
        instance.items = new HashMap<>();
    }

    /**
     * Returns null for a null id or for an id that was never put.
     */
    public T get(String dataId) {
        if (dataId == null)
            return null;
        if (items.containsKey(dataId))
            return items.get(dataId);
        return null;
    }

    /**
     * Recreates the map if it was null; putting an existing id replaces its binding.
     */
    public void put(String dataId, T value) {
        if (items == null)
            items = new HashMap<>();
        items.put(dataId, value);
    }
}

/*
 * Base for bindings whose printable values are fields of a subclass marked with PrintData. The
 * constructor scans the runtime class's own declared fields once and maps each annotation name to
 * the Java field name and its description. The getters then read values by reflection through that
 * map, so callers use the annotation name, not the Java name.
 */
package com.brivora.printlib.layout.datamodel;

import android.support.annotation.Nullable;
import android.util.Pair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ObjectBinding implements IBinding {

    /**
     * Maps each annotation name to a pair of Java field name and description; when two fields
     * share a name, the field the scan visits last wins.
     */
    private HashMap<String, Pair<String, String>> Fields;
    private final String description;

    public List<String> getFields() {
        return new ArrayList<>(Fields.keySet());
    }

    public ObjectBinding(String description) {
        Fields = new HashMap<>();
        prepareFields();
        this.description = description;
    }

    /**
     * getDeclaredFields covers only the runtime class, not fields inherited from its superclasses.
     * Only names are read here, so running before the subclass assigns its fields does not matter.
     */
    private void prepareFields() {
        Field[] fields = this.getClass().getDeclaredFields();

        for (Field field : fields) {
            PrintData annotation = field.getAnnotation(PrintData.class);
            if (annotation != null) {
                String name = annotation.name();
                Fields.put(name, new Pair<>(field.getName(), annotation.description()));
            }
        }
    }

    /**
     * Returns an empty string for an unknown id, for a non-String field (the cast throws), or for
     * a field this class cannot access reflectively.
     */
    public String getFieldValue(String fieldId) {
        if (!Fields.containsKey(fieldId))
            return "";
        try {
            String fieldName = Fields.get(fieldId).first;
            return (String) getClass().getDeclaredField(fieldName).get(this);
        } catch (Exception e) {
            return "";
        }
    }

    @Nullable
    public IBinding getInnerBinding(String fieldId) {
        if (!Fields.containsKey(fieldId))
            return null;
        try {
            String fieldName = Fields.get(fieldId).first;
            Object obj = getClass().getDeclaredField(fieldName).get(this);
            if (!(obj instanceof IBinding))
                return null;
            return (IBinding) obj;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public Object getField(String fieldId) {
        if (!Fields.containsKey(fieldId))
            return null;
        try {
            String fieldName = Fields.get(fieldId).first;
            return getClass().getDeclaredField(fieldName).get(this);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public String getFieldDescription(String fieldId) {
        if (!Fields.containsKey(fieldId))
            return null;
        try {
            return Fields.get(fieldId).second;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public boolean hasFieldValue(String fieldId) {
        return Fields.containsKey(fieldId);
    }
}

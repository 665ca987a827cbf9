// Stand-in for the host platform: a data row, values by field name; "a.b" walks into the referenced object a.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
    private final String entityName;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot < 0) {
            return values.get(name);
        }
        DynamicObject reference = (DynamicObject) values.get(name.substring(0, dot));
        return reference == null ? null : reference.get(name.substring(dot + 1));
    }

    public void set(String name, Object value) {
        int dot = name.indexOf('.');
        if (dot < 0) {
            values.put(name, value);
        } else {
            ((DynamicObject) values.computeIfAbsent(name.substring(0, dot), k -> new DynamicObject(null))).set(name.substring(dot + 1), value);
        }
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : Long.parseLong(value.toString());
    }

    public Object getPkValue() {
        return get("id");
    }

    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(entityName);
        values.forEach((name, value) -> copy.values.put(name, value instanceof DynamicObject ? ((DynamicObject) value).copy() : value));
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

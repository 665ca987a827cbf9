/*
 * Holds process-wide strings in one static instance, shared by every caller and backed by
 * ConcurrentHashMap for concurrent use. Entries stay until removed.
 */
package kd.epm.eb.common.utils.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cache of this process.
 */
public class Cache {
    private static final Cache INSTANCE = new Cache();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static Cache get() {
        return INSTANCE;
    }

    public String get(String key) {
        return values.get(key);
    }

    /**
     * A null key or value throws NullPointerException, because ConcurrentHashMap accepts neither.
     */
    public void set(String key, String value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }
}

/*
 * Converts ids to Long and tests for an unset id; both methods treat null and 0 alike.
 */
package kd.epm.eb.common.utils;

public class IDUtils {
    public static Long toLong(Object id) {
        return id == null ? 0L : Long.valueOf(id.toString());
    }

    public static boolean isNull(Long id) {
        return id == null || id == 0L;
    }
}

// Stand-in for the host platform: writes rows to the store; a row without id gets a new one.
package kd.bos.servicehelper.operation;

import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.QueryServiceHelper;

public class SaveServiceHelper {
    public static void save(DynamicObject[] dataEntities) {
        for (DynamicObject dataEntity : dataEntities) {
            Map<Long, DynamicObject> rows = QueryServiceHelper.STORE.computeIfAbsent(dataEntity.getEntityName(), k -> new TreeMap<>());
            if (dataEntity.getLong("id") == 0L) {
                dataEntity.set("id", rows.keySet().stream().mapToLong(Long::longValue).max().orElse(0L) + 1);
            }
            rows.put(dataEntity.getLong("id"), dataEntity.copy());
        }
    }
}

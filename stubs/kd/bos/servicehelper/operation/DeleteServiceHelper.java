// Stand-in for the host platform: removes rows from the store by id.
package kd.bos.servicehelper.operation;

import java.util.Collections;

import kd.bos.entity.EntityType;
import kd.bos.servicehelper.QueryServiceHelper;

public class DeleteServiceHelper {
    public static void delete(EntityType entityType, Object[] pks) {
        for (Object pk : pks) {
            QueryServiceHelper.STORE.getOrDefault(entityType.getName(), Collections.emptyMap()).remove(Long.valueOf(pk.toString()));
        }
    }
}

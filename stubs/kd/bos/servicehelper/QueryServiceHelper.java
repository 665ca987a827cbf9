// Stand-in for the host platform: the in-memory store of rows by entity name and id that all data services share;
// a query hands out copies of the whole rows that match every filter.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static final Map<String, Map<Long, DynamicObject>> STORE = new HashMap<>();

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject row : STORE.getOrDefault(entityName, Collections.emptyMap()).values()) {
            if (Arrays.stream(filters).allMatch(filter -> filter.match(row))) {
                rows.add(row.copy());
            }
        }
        return rows;
    }
}

// Stand-in for the host platform: loads a copy of one stored row.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject loadSingle(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = QueryServiceHelper.query(entityName, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }
}

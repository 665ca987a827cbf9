/*
 * Sets and clears rows of eb_bgmddatalock through one shared, stateless instance.
 * updateDataLockNew builds both an equality filter and a new row from the same eight field/value
 * pairs and queries the ids of matching locks. With unlock it deletes every match; otherwise it
 * saves the new row only when nothing matched, so repeated calls never add a second identical
 * lock.
 */
package kd.epm.eb.common.bgmddatalock;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Data locks of the budget data, rows of eb_bgmddatalock.
 */
public class BgmdDataLockService {
    private static final BgmdDataLockService INSTANCE = new BgmdDataLockService();
    private static final String ENTITY = "eb_bgmddatalock";

    public static BgmdDataLockService getInstance() {
        return INSTANCE;
    }

    /**
     * Locks the dimensions under the audit trail, unless the same lock stands; with unlock, releases it.
     */
    public void updateDataLockNew(String selectOrg, Long modelId, Long bizModelId, Long yearPeriodId, Long versionId, Long dataTypeId,
                                  Long viewId, Long audittrailId, Object reserved, boolean unlock) {
        // The two arrays are parallel: field i gets value i. A new dimension must be added to both
        // at the same position.
        String[] fields = {"selectorg", "model", "bizmodel", "yearperiod", "version", "datatype", "view", "audittrail"};
        Object[] values = {selectOrg, modelId, bizModelId, yearPeriodId, versionId, dataTypeId, viewId, audittrailId};
        QFilter[] filters = new QFilter[fields.length];
        DynamicObject lock = new DynamicObject(ENTITY);
        for (int i = 0; i < fields.length; i++) {
            filters[i] = new QFilter(fields[i], "=", values[i]);
            lock.set(fields[i], values[i]);
        }
        DynamicObjectCollection locks = QueryServiceHelper.query(ENTITY, "id", filters);
        if (unlock) {
            // Unlock deletes every matching row; when nothing matches, the id array is empty.
            DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType(ENTITY), locks.stream().map(DynamicObject::getPkValue).toArray());
        } else if (locks.isEmpty()) {
            SaveServiceHelper.save(new DynamicObject[]{lock});
        }
    }
}

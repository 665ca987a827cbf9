// Stand-in for the host platform: a row as the validators see it.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

public class ExtendedDataEntity {
    private final DynamicObject dataEntity;

    public ExtendedDataEntity(DynamicObject dataEntity, int rowIndex, int dataEntityIndex) {
        this.dataEntity = dataEntity;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public String getBillNo() {
        return dataEntity.getString("billno");
    }

    public Object getBillPkId() {
        return dataEntity.getPkValue();
    }
}

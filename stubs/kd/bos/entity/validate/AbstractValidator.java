// Stand-in for the host platform: a validator run on the rows of an operation; check runs it and gives the errors by row.
package kd.bos.entity.validate;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {
    private String operateKey;
    private ExtendedDataEntity[] dataEntities;
    private final Map<ExtendedDataEntity, String> errors = new LinkedHashMap<>();

    public abstract void validate();

    public Map<ExtendedDataEntity, String> check(String operateKey, ExtendedDataEntity[] dataEntities) {
        this.operateKey = operateKey;
        this.dataEntities = dataEntities;
        errors.clear();
        validate();
        return errors;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errors.put(dataEntity, message);
    }
}

/*
 * Checks approval bills before the unsubmit01, unsubmit, unaudit and submit operations and passes
 * every other operation key without checks. It loads the selected bills by primary key and builds
 * one submit-dimension object per bill number. For each entity it then asks a single shared
 * CommitCheck whether that bill may undergo the operation. Errors are either attached to the
 * entity or, when the caller passes a one-slot array, written into that array. AuditOp also calls
 * checkBillsValid directly, with a null key, to vet a rejection before its transaction.
 */
package kd.epm.eb.opplugin.ApproveBill;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.AbstractValidator;
import kd.epm.eb.business.approveBill.CommitCheck;
import kd.epm.eb.common.approveBill.ApproveBillQuery;
import kd.epm.eb.common.approveBill.Entity.ApproveBillSubMitDim;
import kd.epm.eb.common.utils.StringUtils;

public class ApproveBillValidator extends AbstractValidator {
    @Override
    public void validate() {
        // The key is lowercased with the default locale, so a key such as "Submit" still reaches
        // doValidate.
        String key = getOperateKey().toLowerCase(Locale.getDefault());
        switch (key) {
            case "unsubmit01":
            case "unsubmit":
            case "unaudit":
            case "submit":
                doValidate(key);
                break;
            default:
                break;
        }
    }

    private void doValidate(String key) {
        ExtendedDataEntity[] dataEntities = getDataEntities();
        checkBillsValid(dataEntities, key, null);
    }

    /**
     * Returns true when at least one bill produced an error. It also returns false when no bill
     * rows are found at all. When errorMsg has exactly one slot, messages go there instead of onto
     * the entity, and each later failing bill overwrites the slot, so only the last message
     * survives.
     */
    public boolean checkBillsValid(ExtendedDataEntity[] dataEntities, String key, String[] errorMsg) {
        boolean flag = false;
        Map<String, ApproveBillSubMitDim> subMitDims = getSubMitDimsByBills(dataEntities);
        if (subMitDims == null || subMitDims.size() == 0) {
            return false;
        }
        CommitCheck checkObj = new CommitCheck();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            if (dataEntity == null) {
                continue;
            }
            String billNo = dataEntity.getBillNo();
            // When the extended entity carries no bill number, the value is read from the
            // underlying object's "billno". An empty string then matches no map entry, so the bill
            // passes.
            if (StringUtils.isEmpty(billNo)) {
                billNo = dataEntity.getDataEntity() != null ? dataEntity.getDataEntity().getString("billno") : "";
            }
            // The map is keyed by bill number, so a bill with no entry gets an empty result from
            // canUndo and passes.
            OperationResult result = canUndo(subMitDims.get(billNo), checkObj, key);
            if (!result.getAllErrorInfo().isEmpty()) {
                String allErrorInfo = result.getAllErrorInfo().toString();
                // This strips the list brackets from toString, for example "[a, b]" becomes "a,
                // b"; brackets inside the messages themselves are removed as well.
                String errMsg = allErrorInfo.replace("[", "").replace("]", "");
                if (errorMsg == null || errorMsg.length != 1) {
                    addErrorMessage(dataEntity, errMsg);
                } else {
                    errorMsg[0] = errMsg;
                }
                flag = true;
            }
        }
        return flag;
    }

    private Set<Long> getSelBillIds(ExtendedDataEntity[] dataEntities) {
        Set<Long> returns = new HashSet<Long>(dataEntities.length * 2 + 1);
        if (dataEntities.length > 0) {
            for (ExtendedDataEntity dataEntity : dataEntities) {
                // The primary key is converted through its string form, so it must be numeric
                // text.
                Long billId = Long.valueOf(dataEntity.getBillPkId().toString());
                returns.add(billId);
            }
        }
        return returns;
    }

    private Map<String, ApproveBillSubMitDim> getSubMitDimsByBills(ExtendedDataEntity[] dataEntities) {
        ApproveBillQuery queryObject = new ApproveBillQuery();
        DynamicObject[] billInfos = queryObject.queryBillInfsByIds(getSelBillIds(dataEntities));
        // Returns null rather than an empty map; checkBillsValid treats both as nothing to check.
        if (billInfos == null || billInfos.length == 0) {
            return null;
        }
        Map<String, ApproveBillSubMitDim> returns = new HashMap<String, ApproveBillSubMitDim>(billInfos.length);
        for (DynamicObject billInfo : billInfos) {
            // When two rows share a bill number, the later row's dimensions replace the earlier
            // one's.
            returns.put(billInfo.getString("billno"), queryObject.getApproveBillSubMitDim(billInfo));
        }
        return returns;
    }

    private OperationResult canUndo(ApproveBillSubMitDim subMitDim, CommitCheck checkObj, String key) {
        OperationResult opResult = new OperationResult();
        if (subMitDim == null) {
            return opResult;
        }
        // CommitCheck records its verdict as errors in opResult; an empty error list means the
        // operation is allowed.
        checkObj.canBillDoOperate(subMitDim, opResult, key);
        return opResult;
    }
}

package kd.epm.eb.business.approveBill;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.epm.eb.common.approveBill.Entity.ApproveBillSubMitDim;
import kd.epm.eb.common.enums.BgTaskStateEnum;
import kd.epm.eb.common.reportprocess.utils.ReportProcessUtil;
import kd.epm.eb.common.utils.StringUtils;

/**
 * Checks that the report processes of a bill are in the state the operation moves them from.
 */
public class CommitCheck {
    /**
     * Adds one error, for the first report process not in the from-state, and stops there. No
     * processes means no error.
     */
    public void canBillDoOperate(ApproveBillSubMitDim submitDim, OperationResult result, String key) {
        // submit moves reports from temporary save, unaudit from completed; the returns and the
        // rejection check (null key) from underway.
        BgTaskStateEnum fromState = "submit".equals(key) ? BgTaskStateEnum.TEMPSAVE
                : "unaudit".equals(key) ? BgTaskStateEnum.COMPLETED : BgTaskStateEnum.UNDERWAY;
        for (DynamicObject process : ReportProcessUtil.queryReportProcess(submitDim.getModelId(), submitDim.getViewId(), submitDim.getTempIds(),
                submitDim.getOrgId(), submitDim.getYearPeriodId(), submitDim.getDataTypeId(), submitDim.getVersionId())) {
            String status = process.getString("status");
            // A null status never matches, since StringUtils.equals is null-safe.
            if (!StringUtils.equals(fromState.getNumber(), status)) {
                // A status with no matching state is shown by its raw number.
                String stateName = status;
                for (BgTaskStateEnum state : BgTaskStateEnum.values()) {
                    if (state.getNumber().equals(status)) {
                        stateName = state.getName();
                    }
                }
                result.getAllErrorInfo().add(ResManager.loadResFormat("审批单关联的报表状态为%1，不能执行该操作。", "CommitCheck_0", "epm-eb-business", new Object[]{stateName}));
                return;
            }
        }
    }
}

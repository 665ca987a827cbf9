/*
 * Operation plugin for "eb_approvebill" bills that registers ApproveBillValidator, can cancel
 * delete and checkonrejection before their transaction, and after the transaction turns each
 * operation key into bill status codes and linked report-process states. Submit moves reports to
 * UNDERWAY and the bill to "B". Audit sets "E" and COMPLETED. Both unsubmit keys and unaudit
 * return reports to TEMPSAVE; the workflow unsubmit also sets "C", and unsubmit01 may delete the
 * bill afterwards. Report updates go through arrangeAndUpdateData, which loads the bills, orders
 * them by entity member level and sends one status request per bill. It then locks data on
 * UNDERWAY or releases it on TEMPSAVE. Locking and release share a cache entry per bill id that
 * holds the audit trail id: doDatalock writes it and doUnDatalock reads it.
 */
package kd.epm.eb.opplugin.ApproveBill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.epm.eb.business.approveBill.ApproveBillWF;
import kd.epm.eb.common.approveBill.ApproveBillQuery;
import kd.epm.eb.common.approveBill.Entity.ApproveBillSubMitDim;
import kd.epm.eb.common.bgmddatalock.BgmdDataLockService;
import kd.epm.eb.common.cache.IModelCacheHelper;
import kd.epm.eb.common.cache.ModelCacheContext;
import kd.epm.eb.common.cache.impl.Member;
import kd.epm.eb.common.enums.BgTaskStateEnum;
import kd.epm.eb.common.enums.ParamTreeTypeEnum;
import kd.epm.eb.common.enums.SysDimensionEnum;
import kd.epm.eb.common.reportprocess.entity.request.UpdateRptProcessStatusRequest;
import kd.epm.eb.common.reportprocess.service.impl.ReportProcessAggService;
import kd.epm.eb.common.reportprocess.utils.ReportProcessUtil;
import kd.epm.eb.common.utils.IDUtils;
import kd.epm.eb.common.utils.cache.Cache;
import kd.epm.eb.common.utils.controlParamsSetting.ControlParamsSettingUtil;

import org.apache.commons.collections4.CollectionUtils;

public class AuditOp extends AbstractOperationServicePlugIn {
    private static final String BTN_DELETE = "delete";
    /**
     * unsubmit01 returns the report and can delete the bill; unsubmit is handled as a workflow
     * return that also sets bill status "C".
     */
    private static final String BTN_UNSUBMIT = "unsubmit01";// 报表退回
    private static final String BTN_UNSUBMIT_WF = "unsubmit";
    private static final String BTN_REJECT = "reject";// 单据退回
    private static final String BTN_SUBMIT = "submit";// 报表提交
    private static final String BTN_AUDITPASS = "auditpass";
    private static final String BTN_AUDIT = "audit";
    private static final String BTN_UNAUDIT = "unaudit";
    private static final String CON_BILLSTATUS = "billstatus";
    private static final String CON_BILLNO = "billno";


    private final static Log log = LogFactory.getLog(AuditOp.class);


    protected String getFormId() {
        return "eb_approvebill";
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        // The validator only checks the keys it handles, so the other operations here reach the
        // transaction unchecked.
        e.addValidator(new ApproveBillValidator());
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        log.info(StringUtils.join(new String[]{"submitReport_endOperationTransaction!", e.getOperationKey().toLowerCase()}));

        // The key is lowercased before matching, and every constant is lowercase, so mixed-case
        // keys still match.
        switch (e.getOperationKey().toLowerCase()) {
            case BTN_DELETE:
                // Removes the report-process links of the deleted bills through ReportProcessUtil.
                this.deleteApproveBill(getSelBillIds(e));
                break;

            case BTN_UNSUBMIT://报表退回
                // The report update runs first and throws on an empty id set, so delete is only
                // reached with at least one id.
                this.updateReportStatus(getSelBillIds(e), BgTaskStateEnum.TEMPSAVE);
                this.delete(getSelBillIds(e));
                break;

            case BTN_UNSUBMIT_WF:
                // Bill ids come from the entities' "id" field, the same as getSelBillIds.
                doReject(canSubmitBills(e.getDataEntities()),BgTaskStateEnum.TEMPSAVE);
                break;

            case BTN_UNAUDIT:
                this.updateReportStatus(getSelBillIds(e), BgTaskStateEnum.TEMPSAVE);
                break;

            case BTN_SUBMIT://报表提交
                // The reports are moved to UNDERWAY before the bill status becomes "B", so a
                // failing report update leaves the bill status unchanged.
                this.updateReportStatus(canSubmitBills(e.getDataEntities()), BgTaskStateEnum.UNDERWAY);
                this.updateBillStatus(getSelBillIds(e), "B");
                break;

            case BTN_AUDITPASS:
            case BTN_AUDIT:
                // Here the order is reversed: the bill is set to "E" first, and then its reports
                // are set to COMPLETED.
                this.updateBillStatus(getSelBillIds(e), "E");
                this.updateReportStatus(getSelBillIds(e), BgTaskStateEnum.COMPLETED);
                break;
            default:
                break;
        }
        log.info("submitReport_endOperationTransaction_end");
    }


    /**
     * Bill status "C" is written before the report state is updated.
     */
    private void doReject(Set<Long> canDoBills,BgTaskStateEnum enumStatus) {
        updateBillStatus(canDoBills, "C");
        updateReportStatus(canDoBills, enumStatus);
    }

    /**
     * Releases data locks for bills with commit type "2" that hold a cached audit trail id. The
     * lock is released only when no other bill shares the same dimensions. Example: the dimension
     * query returns bills 10 and 11, and bill 10 is returned; after removing 10 the list still
     * holds 11, so only the cache entry is dropped. If only 10 had been returned, the list would
     * be empty and the lock would be released.
     */
    private void doUnDatalock(Map<Long, ApproveBillSubMitDim> submitDims, Set<Long> canDoBills) {
        for (Map.Entry<Long, ApproveBillSubMitDim> submitDim : submitDims.entrySet()) {
            if (submitDim.getValue().getCommitType().equals("2")) {
                ApproveBillQuery queryObj = new ApproveBillQuery();
                DynamicObject[] billInfsByIds = queryObj.queryBillInfs(submitDim.getValue());
                List<Long> allIdByDim = null;
                if (billInfsByIds != null) {
                    allIdByDim = new ArrayList<Long>(billInfsByIds.length);
                    for (DynamicObject dynamicObject : billInfsByIds) {
                        allIdByDim.add(dynamicObject.getLong("id"));
                    }
                }

                // This value is written by doDatalock on submit; an empty value means no lock was
                // placed for this bill, so nothing is released.
                String audittrail = Cache.get().get("approve_datalock_audittrail:" + submitDim.getKey());
                if (kd.epm.eb.common.utils.StringUtils.isNotEmpty(audittrail)) {
                    if (allIdByDim != null) {
                        // The key is a Long, so List.remove(Object) runs here and removes the bill
                        // id by value, not by index.
                        allIdByDim.remove(submitDim.getKey());
                        if (!allIdByDim.isEmpty()) {
                            Cache.get().remove("approve_datalock_audittrail:" + submitDim.getKey());
                            continue;
                        }
                    }

                    // The final flag is true here and false in doDatalock; the other arguments
                    // come from the same dimension fields.
                    BgmdDataLockService.getInstance().updateDataLockNew(submitDim.getValue().getSelectOrg(), submitDim.getValue().getModelId(),
                            submitDim.getValue().getBizModelId(), submitDim.getValue().getYearPeriodId(), submitDim.getValue().getVersionId(),
                            submitDim.getValue().getDataTypeId(), submitDim.getValue().getViewId(),
                            Long.parseLong(audittrail), null, true);

                    // The entry is dropped after release, so a later return of the same bill
                    // releases nothing again.
                    Cache.get().remove("approve_datalock_audittrail:" + submitDim.getKey());
                }
            }
        }
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        // Unlike endOperationTransaction, these keys are matched exactly as given, without
        // lowercasing.
        switch (e.getOperationKey()) {
            case "checkonrejection":
                checkRejection(e);
                break;
            case BTN_DELETE:
                deleteValidate(e);
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the delete when any report process linked to the selected bills has status UNDERWAY
     * or COMPLETED. The cancel message lists each affected bill number once.
     */
    private void deleteValidate(BeforeOperationArgs e) {
        DynamicObject[] dynamicObjects = e.getDataEntities();
        if (dynamicObjects == null || dynamicObjects.length == 0) {
            return;
        }
        Set<Long> approvebillIds = new HashSet<>(16);
        Map<Long, String> approvebillNames = new HashMap<>(16);
        for (DynamicObject dynamicObject : dynamicObjects) {
            approvebillIds.add(IDUtils.toLong(dynamicObject.getPkValue()));
            approvebillNames.put(IDUtils.toLong(dynamicObject.getPkValue()), dynamicObject.getString(CON_BILLNO));
        }
        if (CollectionUtils.isNotEmpty(approvebillIds)) {
            QFilter qFilter = new QFilter("approvebill", "in", approvebillIds);
            DynamicObjectCollection reportProcess = QueryServiceHelper.query("eb_reportprocess", "status,approvebill", qFilter.toArray());
            if (CollectionUtils.isNotEmpty(reportProcess)) {
                StringBuilder sb = new StringBuilder();
                Set<Long> errApprovebillIds = new HashSet<>(16);
                for (DynamicObject process : reportProcess) {
                    if (kd.epm.eb.common.utils.StringUtils.equals(BgTaskStateEnum.UNDERWAY.getNumber(), process.getString("status")) || kd.epm.eb.common.utils.StringUtils.equals(BgTaskStateEnum.COMPLETED.getNumber(), process.getString("status"))) {
                        e.setCancel(true);
                        // Set.add returns false for a repeated bill, so a bill with several
                        // blocking reports is named only once.
                        if (errApprovebillIds.add(process.getLong("approvebill"))) {
                            sb.append(approvebillNames.get(process.getLong("approvebill"))).append("，");
                        }
                    }
                }
                if (kd.epm.eb.common.utils.StringUtils.isNotEmpty(sb.toString())) {
                    // subSequence drops the trailing full-width comma, which is one char:
                    // "A001，A002，" becomes "A001，A002".
                    e.setCancelMessage(ResManager.loadResFormat("审批单【%1】，存在状态为已提交或已审批的报表，请检查。", "AuditOp_5", "epm-eb-opplugin", new Object[]{sb.toString().subSequence(0, sb.length() - 1)}));
                }
            }
        }
    }

    /**
     * Wraps the raw objects as ExtendedDataEntity using their array index and runs the validator
     * with a null key and a one-slot array. Because only one slot exists, the cancel message holds
     * the last failing bill's error.
     */
    private void checkRejection(BeforeOperationArgs e) {
        DynamicObject[] dynamicObjects = e.getDataEntities();
        if (dynamicObjects == null || dynamicObjects.length == 0) {
            return;
        }
        ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[dynamicObjects.length];
        for (int i = 0; i < dynamicObjects.length; i++) {
            dataEntities[i] = new ExtendedDataEntity(dynamicObjects[i], i, i);
        }
        String[] errMsg = new String[1];
        boolean illegal = new ApproveBillValidator().checkBillsValid(dataEntities, null, errMsg);
        if (illegal) {
            e.setCancel(true);
            e.setCancelMessage(errMsg[0]);
        }
    }

    private void deleteApproveBill(Set<Long> approveBillIds) {
        ReportProcessUtil.deleteApproveBill(approveBillIds);
    }

    /**
     * 判断是否为正向更新（进行中、已完成）
     *
     * @param taskState
     * @return
     */
    private boolean isForwardUpdate(BgTaskStateEnum taskState) {
        // Only UNDERWAY and COMPLETED count as forward; this choice sets both the sort direction
        // and the request constructor.
        switch (taskState) {
            case UNDERWAY:
            case COMPLETED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Deletes only when the option variable "fromreport" has the value "fromreport". The
     * approve-record check reads the first id of the set, and when that bill has a record nothing
     * is deleted.
     */
    private void delete(Set<Long> canDoBills) {
        Map<String, String> variables = getOption().getVariables();
        if (variables == null || variables.size() == 0) {
            return;
        }
        boolean containsKey = variables.containsKey("fromreport");
        if (containsKey && "fromreport".equals(getOption().getVariableValue("fromreport"))) {

            if (new ApproveBillWF().hasApproveRecord(IDUtils.toLong(canDoBills.toArray()[0]))) {
                return;
            }
            // The bill entities are deleted first, and then their report-process links are
            // removed.
            DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType("eb_approvebill"), canDoBills.toArray());
            ReportProcessUtil.deleteApproveBill(canDoBills);
        }
    }

    private Set<Long> getSelBillIds(EndOperationTransactionArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        // A HashSet drops duplicate ids. An entity without an id yields whatever getLong returns
        // for it.
        Set<Long> returns = new HashSet<Long>(dataEntities.length);

        if (dataEntities.length > 0) {
            for (DynamicObject dataEntity : dataEntities) {
                Long billId = dataEntity.getLong("id");
                returns.add(billId);
            }
        }
        return returns;
    }

    private Set<Long> canSubmitBills(DynamicObject[] dataEntities) {
        // Builds the same id set as getSelBillIds, reading the "id" field of each entity.
        Set<Long> returns = new HashSet<Long>(dataEntities.length);
        if (dataEntities.length > 0) {

            for (DynamicObject dataEntity : dataEntities) {

                Long billId = dataEntity.getLong("id");
                returns.add(billId);
            }
        }
        return returns;
    }

    /**
     * 更新审批单关联报表的流程状态
     */
    protected void updateReportStatus(Set<Long> canDoBills, BgTaskStateEnum enumStatus) {
        log.info("begin_updateReportStatus!");
        if (canDoBills == null || canDoBills.size() == 0) {
            log.info("updateReportStatus_null!");
            throw new KDBizException(ResManager.loadKDString("没有能操作的合法审批单据。", "CommitCancel_0", "epm-eb-formplugin", new Object[0]));
        }
        try {
            arrangeAndUpdateData(canDoBills, enumStatus);
        } catch (Exception e) {
            log.info(StringUtils.join(new String[]{"submitReport_updateReportStatus_fail!", e.getMessage(), Arrays.toString(e.getStackTrace())}));
            throw new KDException(new ErrorCode("AuditOp.updateReportStatus", e.getMessage()), "AuditOp.updateReportStatus", e);
        }
        log.info("submitReport_updateReportStatus_end");
    }

    /**
     * 更新报表流程状态，提交时加数据锁，退回为暂存时解除数据锁
     */
    protected void arrangeAndUpdateData(Set<Long> canDoBills, BgTaskStateEnum enumStatus) {
        log.info("submitReport_arrangeAndUpdateData");
        if (canDoBills == null || canDoBills.size() == 0) {
            throw new KDBizException(ResManager.loadKDString("没有能操作的合法审批单据。", "CommitCancel_0", "epm-eb-formplugin", new Object[0]));
        }

        // Null means the bills were not found or the first bill has no model; the method then
        // returns without updating anything.
        Map<Long, ApproveBillSubMitDim> submitDims = getSubMitDims(canDoBills, enumStatus);

        if (submitDims == null) {
            log.info("submitReport_submitDims==null");
            return;
        }
        log.info("submitReport_getStatusRequest");
        List<UpdateRptProcessStatusRequest> list = new ArrayList<UpdateRptProcessStatusRequest>(16);
        // Builds one request per bill. The bill id is also set after construction, since the
        // non-forward constructor does not take it.
        for (Map.Entry<Long, ApproveBillSubMitDim> submitDim : submitDims.entrySet()) {
            Long approveBillId = submitDim.getKey();
            log.info("submitReport_getStatusRequest1");
            UpdateRptProcessStatusRequest statusRequest = getStatusRequest(approveBillId, submitDim.getValue(), enumStatus);
            statusRequest.setApproveBillId(approveBillId);
            list.add(statusRequest);
        }

        log.info("submitReport_updateReportProcessStatus");
        // All status requests go out in one call, before any lock is placed.
        ReportProcessAggService.getInstance().updateReportProcessStatus(list);

        log.info("submitReport_doDatalock");
        for (UpdateRptProcessStatusRequest updateRptProcessStatusRequest : list) {
            // The test uses only enumStatus, so within one call either every bill is locked or
            // none is.
            if (BgTaskStateEnum.UNDERWAY.getNumber().equals(enumStatus.getNumber())) {
                log.info("submitReport_doDatalock1");
                doDatalock(submitDims.get(updateRptProcessStatusRequest.getApproveBillId()), updateRptProcessStatusRequest.getApproveBillId());
            }
        }

        log.info("submitReport_doUnDatalock");
        // Only TEMPSAVE releases locks; COMPLETED neither locks nor releases.
        if (BgTaskStateEnum.TEMPSAVE.getNumber().equals(enumStatus.getNumber())) {
            log.info("submitReport_doUnDatalock2");
            doUnDatalock(submitDims, canDoBills);
        }
        log.info("submitReport_arrangeAndUpdateData_end");
    }

    /**
     * 提交按钮，如果参数切换配置了数据锁，要进行数据锁定
     */
    private void doDatalock(ApproveBillSubMitDim submitDim, Long approveBillId) {
        // Bills without a selected organization are never locked, so no cache entry exists for
        // them to release later.
        if (kd.epm.eb.common.utils.StringUtils.isEmpty(submitDim.getSelectOrg())) {// 未选择组织时
            return;
        }
        if (submitDim.getCommitType().equals("2")) {
            //参数切换数据锁开关
            Map paramMap = ControlParamsSettingUtil.getParamMap(submitDim.getModelId(), ParamTreeTypeEnum.BGM_REPORT_CONTROL.getCode());
            // Locks only when the model's report control parameters exist and their
            // "datalockswitch" entry is true.
            if (Objects.nonNull(paramMap) && (Boolean) paramMap.get("datalockswitch")) {
                Map<String, Object> audittrail = (Map<String, Object>) paramMap.get("audittrail");
                BgmdDataLockService.getInstance().updateDataLockNew(submitDim.getSelectOrg(), submitDim.getModelId(),
                        submitDim.getBizModelId(), submitDim.getYearPeriodId(), submitDim.getVersionId(),
                        submitDim.getDataTypeId(), submitDim.getViewId(),
                        Long.parseLong(audittrail.get("id").toString()), null, false);
                // The key has the form "approve_datalock_audittrail:" plus the bill id, for
                // example "approve_datalock_audittrail:123"; doUnDatalock reads this key.
                Cache.get().set("approve_datalock_audittrail:" + approveBillId, audittrail.get("id").toString());
            }
        }
    }

    /**
     * 查询审批单，按组织层级排序后获取提交维度
     */
    private Map<Long, ApproveBillSubMitDim> getSubMitDims(Set<Long> canDoBills, BgTaskStateEnum enumStatus) {
        ApproveBillQuery queryObj = new ApproveBillQuery();
        DynamicObject[] billInfsByIds = queryObj.queryBillInfsByIds(canDoBills);
        if (billInfsByIds == null || billInfsByIds.length == 0) {
            return null;
        }

        // The model of the first bill is used for the member lookup of all bills.
        Long modelId = billInfsByIds[0].getLong("modelid.id");
        if (IDUtils.isNull(modelId)) {
            return null;
        }

        boolean forwardFlag = isForwardUpdate(enumStatus);
        IModelCacheHelper modelCacheHelper = ModelCacheContext.getOrCreate(modelId);

        // The sort order decides the iteration order of the map returned next, and so the order of
        // the requests.
        List<DynamicObject> sortedBillInfs = loadBillInfoSort(forwardFlag, modelCacheHelper, billInfsByIds);

        return queryObj.getApproveBillSubMitDims(sortedBillInfs);
    }

    /**
     * Forward updates sort by entity member level descending; others sort ascending. Bills without
     * a member go after those with one, and bills without an organization last.
     */
    private List<DynamicObject> loadBillInfoSort(boolean forwardFlag, IModelCacheHelper modelCacheHelper, DynamicObject[] billInfsByIds) {
        // Arrays.asList is backed by billInfsByIds, so the sort reorders that array too.
        List<DynamicObject> objectList = Arrays.asList(billInfsByIds);
        objectList.sort(new Comparator<DynamicObject>() {
            @Override
            public int compare(DynamicObject o1, DynamicObject o2) {
                if (o1!=null && o2!=null) {
                    Long orgId1 = o1.getLong("eborgid.id");
                    Long orgId2 = o2.getLong("eborgid.id");
                    if (IDUtils.isNull(orgId1) || IDUtils.isNull(orgId2)) {
                        // Boolean.compare(false, true) is -1, so a bill with an organization sorts
                        // before one without it.
                        return Boolean.compare(IDUtils.isNull(orgId1), IDUtils.isNull(orgId2));
                    }

                    Member member1 = modelCacheHelper.getMember(SysDimensionEnum.Entity.getNumber(), orgId1);
                    Member member2 = modelCacheHelper.getMember(SysDimensionEnum.Entity.getNumber(), orgId2);
                    if (member1 == null || member2 == null) {
                        return Boolean.compare(member1 == null, member2 == null);
                    }
                    if (forwardFlag) {
                        // With levels 3 and 1 for o1 and o2, Integer.compare(1, 3) is -1, so the
                        // level 3 bill comes first.
                        return Integer.compare(member2.getLevel(), member1.getLevel());// 按层级降序
                    }
                    return Integer.compare(member1.getLevel(), member2.getLevel());// 按层级升序
                }
                // A null element compares equal to every other element.
                return 0;

            }
        });
        return objectList;
    }

    /**
     * 获取更新依据实体。
     */
    private UpdateRptProcessStatusRequest getStatusRequest(Long approveBillId, ApproveBillSubMitDim submitDim, BgTaskStateEnum enumStatus) {
        UpdateRptProcessStatusRequest statusRequest = null;
        // Forward requests carry the bill id in the constructor. The others pass the status with
        // isFillBack false instead.
        if (isForwardUpdate(enumStatus)) {
            statusRequest = new UpdateRptProcessStatusRequest(submitDim.getModelId(), submitDim.getViewId(),
                    submitDim.getTempIds(), // templateIds
                    submitDim.getOrgId(),//orgId
                    submitDim.getYearPeriodId(), // yearPeriodId
                    submitDim.getDataTypeId(), // dataTypeId
                    submitDim.getVersionId(), // versionId
                    approveBillId,
                    enumStatus
            );
        } else {
            statusRequest = new UpdateRptProcessStatusRequest(submitDim.getModelId(), submitDim.getViewId(),
                    submitDim.getTempIds(), // templateIds
                    submitDim.getOrgId(),//orgId
                    submitDim.getYearPeriodId(), // yearPeriodId
                    submitDim.getDataTypeId(), // dataTypeId
                    submitDim.getVersionId(), // versionId
                    enumStatus, // status
                    false   //  isFillBack
            );
        }
        return statusRequest;
    }


    /**
     * 更新审批单据状态
     */
    protected void updateBillStatus(Set<Long> fids, String status) {
        // Status codes in use are "B" for submit, "C" for workflow return and "E" for audit.
        if (fids == null || fids.size() == 0) {
            return;
        }

        for (Long fid : fids) {
            try {
                // Each id is loaded with only the billstatus field and saved on its own. A failure
                // is logged and rethrown unchanged, which stops the loop.
                DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingle("eb_approvebill", CON_BILLSTATUS, new QFilter[]{new QFilter("id", "=", fid)});
                dynamicObject.set(CON_BILLSTATUS, status);

                SaveServiceHelper.save(new DynamicObject[]{dynamicObject});
            } catch (Exception ex) {
                log.info(StringUtils.join(new String[]{"submitReport_updateBillStatus_fail!", ex.getMessage(), Arrays.toString(ex.getStackTrace())}));
                throw ex;
            }
        }
        log.info("submitReport_updateBillStatus_end");
    }
}

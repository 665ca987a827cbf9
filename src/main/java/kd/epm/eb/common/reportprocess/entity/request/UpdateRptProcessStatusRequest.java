/*
 * Says which report processes to move and to what status. It holds the seven query dimensions that
 * ReportProcessAggService passes to ReportProcessUtil.queryReportProcess, the target status, and
 * whether to write the bill id into each process. The first constructor makes a fill-back request
 * and sets approveBillId. The second leaves the id null and lets the caller choose whether to fill
 * back.
 */
package kd.epm.eb.common.reportprocess.entity.request;

import java.util.Set;

import kd.epm.eb.common.enums.BgTaskStateEnum;

/**
 * Moves the report processes of one dimension to a status; the forward request also links them to the bill.
 */
public class UpdateRptProcessStatusRequest {
    private final Long modelId;
    private final Long viewId;
    private final Set<Long> templateIds;
    private final Long orgId;
    private final Long yearPeriodId;
    private final Long dataTypeId;
    private final Long versionId;
    private final BgTaskStateEnum status;
    private final boolean isFillBack;
    /**
     * Not final, because it is set after the delegating constructor and again through
     * setApproveBillId.
     */
    private Long approveBillId;

    public UpdateRptProcessStatusRequest(Long modelId, Long viewId, Set<Long> templateIds, Long orgId, Long yearPeriodId,
                                         Long dataTypeId, Long versionId, Long approveBillId, BgTaskStateEnum status) {
        // Delegation fixes isFillBack to true. The id is assigned afterwards, since this(...) must
        // be the first statement.
        this(modelId, viewId, templateIds, orgId, yearPeriodId, dataTypeId, versionId, status, true);
        this.approveBillId = approveBillId;
    }

    /**
     * Argument order differs from the other constructor: status comes last there, after
     * approveBillId. If isFillBack is true and no id is set, the update writes null into
     * approvebill.
     */
    public UpdateRptProcessStatusRequest(Long modelId, Long viewId, Set<Long> templateIds, Long orgId, Long yearPeriodId,
                                         Long dataTypeId, Long versionId, BgTaskStateEnum status, boolean isFillBack) {
        this.modelId = modelId;
        this.viewId = viewId;
        this.templateIds = templateIds;
        this.orgId = orgId;
        this.yearPeriodId = yearPeriodId;
        this.dataTypeId = dataTypeId;
        this.versionId = versionId;
        this.status = status;
        this.isFillBack = isFillBack;
    }

    public Long getModelId() {
        return modelId;
    }

    public Long getViewId() {
        return viewId;
    }

    public Set<Long> getTemplateIds() {
        return templateIds;
    }

    public Long getOrgId() {
        return orgId;
    }

    public Long getYearPeriodId() {
        return yearPeriodId;
    }

    public Long getDataTypeId() {
        return dataTypeId;
    }

    public Long getVersionId() {
        return versionId;
    }

    public BgTaskStateEnum getStatus() {
        return status;
    }

    public boolean isFillBack() {
        return isFillBack;
    }

    public Long getApproveBillId() {
        return approveBillId;
    }

    /**
     * Changing the id after construction changes what a fill-back update writes.
     */
    public void setApproveBillId(Long approveBillId) {
        this.approveBillId = approveBillId;
    }
}

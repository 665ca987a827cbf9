/*
 * Holds, unchanged after construction, the dimensions one approval bill is submitted under, as
 * built by ApproveBillQuery. Model, view, template ids, org, year period, data type and version
 * select the bill's report processes. selectOrg with model, biz model, year period, version, data
 * type and view select bills with the same lock dimensions.
 */
package kd.epm.eb.common.approveBill.Entity;

import java.util.Set;

/**
 * The submit dimension of one approval bill.
 */
public class ApproveBillSubMitDim {
    private final String commitType;
    private final String selectOrg;
    private final Long modelId;
    private final Long bizModelId;
    private final Long yearPeriodId;
    private final Long versionId;
    private final Long dataTypeId;
    private final Long viewId;
    /**
     * The set is stored as given, not copied, so a caller that changes it later changes this value
     * too.
     */
    private final Set<Long> tempIds;
    /**
     * orgId comes from the bill's eborgid reference, while selectOrg is the bill's own selectorg
     * text.
     */
    private final Long orgId;

    /**
     * selectOrg comes second and orgId last, so two Long-typed neighbours are easy to swap
     * unnoticed.
     */
    public ApproveBillSubMitDim(String commitType, String selectOrg, Long modelId, Long bizModelId, Long yearPeriodId,
                                Long versionId, Long dataTypeId, Long viewId, Set<Long> tempIds, Long orgId) {
        this.commitType = commitType;
        this.selectOrg = selectOrg;
        this.modelId = modelId;
        this.bizModelId = bizModelId;
        this.yearPeriodId = yearPeriodId;
        this.versionId = versionId;
        this.dataTypeId = dataTypeId;
        this.viewId = viewId;
        this.tempIds = tempIds;
        this.orgId = orgId;
    }

    public String getCommitType() {
        return commitType;
    }

    public String getSelectOrg() {
        return selectOrg;
    }

    public Long getModelId() {
        return modelId;
    }

    public Long getBizModelId() {
        return bizModelId;
    }

    public Long getYearPeriodId() {
        return yearPeriodId;
    }

    public Long getVersionId() {
        return versionId;
    }

    public Long getDataTypeId() {
        return dataTypeId;
    }

    public Long getViewId() {
        return viewId;
    }

    public Set<Long> getTempIds() {
        return tempIds;
    }

    public Long getOrgId() {
        return orgId;
    }
}

/*
 * Reads eb_approvebill rows with one fixed field list and turns them into ApproveBillSubMitDim
 * values. Bills can be fetched by a set of ids or by matching another bill's dimensions.
 * getApproveBillSubMitDim parses one row's comma-separated tempids and referenced ids into a
 * dimension value. getApproveBillSubMitDims does this for a list, keyed by bill id.
 */
package kd.epm.eb.common.approveBill;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.eb.common.approveBill.Entity.ApproveBillSubMitDim;
import kd.epm.eb.common.utils.StringUtils;

/**
 * Queries approval bills and their submit dimensions.
 */
public class ApproveBillQuery {
    /**
     * Every query in this class asks only for these fields; they cover everything
     * getApproveBillSubMitDim reads.
     */
    private static final String FIELDS = "id,billno,billstatus,committype,selectorg,modelid,eborgid,bizmodelid,yearperiodid,versionid,datatypeid,viewid,tempids";

    public DynamicObject[] queryBillInfsByIds(Set<Long> billIds) {
        return queryBills(new QFilter("id", "in", billIds));
    }

    /**
     * Bills with the same lock dimensions as the given one.
     */
    public DynamicObject[] queryBillInfs(ApproveBillSubMitDim submitDim) {
        // The match covers selectorg, model, biz model, year period, version, data type and view,
        // but not eborgid, commit type or templates. Bills of other orgs and templates can
        // therefore match, and the given bill matches itself.
        return queryBills(new QFilter("selectorg", "=", submitDim.getSelectOrg()), new QFilter("modelid.id", "=", submitDim.getModelId()),
                new QFilter("bizmodelid.id", "=", submitDim.getBizModelId()), new QFilter("yearperiodid.id", "=", submitDim.getYearPeriodId()),
                new QFilter("versionid.id", "=", submitDim.getVersionId()), new QFilter("datatypeid.id", "=", submitDim.getDataTypeId()),
                new QFilter("viewid.id", "=", submitDim.getViewId()));
    }

    private DynamicObject[] queryBills(QFilter... filters) {
        return QueryServiceHelper.query("eb_approvebill", FIELDS, filters).toArray(new DynamicObject[0]);
    }

    public ApproveBillSubMitDim getApproveBillSubMitDim(DynamicObject bill) {
        Set<Long> tempIds = new HashSet<>(16);
        // A null or empty tempids gives an empty set. "5, 7,5" gives {5, 7}, because each part is
        // trimmed and duplicates collapse; a non-numeric part throws NumberFormatException.
        if (StringUtils.isNotEmpty(bill.getString("tempids"))) {
            for (String tempId : bill.getString("tempids").split(",")) {
                tempIds.add(Long.valueOf(tempId.trim()));
            }
        }
        return new ApproveBillSubMitDim(bill.getString("committype"), bill.getString("selectorg"), bill.getLong("modelid.id"),
                bill.getLong("bizmodelid.id"), bill.getLong("yearperiodid.id"), bill.getLong("versionid.id"),
                bill.getLong("datatypeid.id"), bill.getLong("viewid.id"), tempIds, bill.getLong("eborgid.id"));
    }

    /**
     * Bill id to submit dimension, in the order of the list.
     */
    public Map<Long, ApproveBillSubMitDim> getApproveBillSubMitDims(List<DynamicObject> bills) {
        // LinkedHashMap keeps the list's order. A bill id that appears twice keeps its first
        // position but holds the later dimension value.
        Map<Long, ApproveBillSubMitDim> submitDims = new LinkedHashMap<>(16);
        for (DynamicObject bill : bills) {
            submitDims.put(bill.getLong("id"), getApproveBillSubMitDim(bill));
        }
        return submitDims;
    }
}

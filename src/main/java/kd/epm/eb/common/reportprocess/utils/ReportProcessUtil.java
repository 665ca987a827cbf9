/*
 * Finds and changes eb_reportprocess rows. queryReportProcess is the lookup used by CommitCheck
 * and ReportProcessAggService. It matches one org, model, view, year period, data type and
 * version, and any template of a set. deleteApproveBill clears the bill link on processes of
 * removed bills. Both read the same field list, which includes status and approvebill, so the rows
 * can be changed and saved back.
 */
package kd.epm.eb.common.reportprocess.utils;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class ReportProcessUtil {
    private static final String FIELDS = "id,model,view,template,org,yearperiod,datatype,version,status,approvebill";

    /**
     * The report processes of the templates of one org in one model, view, year period, data type and version.
     */
    public static DynamicObjectCollection queryReportProcess(Long modelId, Long viewId, Set<Long> templateIds, Long orgId,
                                                             Long yearPeriodId, Long dataTypeId, Long versionId) {
        // Template is the only field matched with "in"; every other dimension must be equal.
        return QueryServiceHelper.query("eb_reportprocess", FIELDS, new QFilter[]{new QFilter("model", "=", modelId),
                new QFilter("view", "=", viewId), new QFilter("template", "in", templateIds), new QFilter("org", "=", orgId),
                new QFilter("yearperiod", "=", yearPeriodId), new QFilter("datatype", "=", dataTypeId), new QFilter("version", "=", versionId)});
    }

    /**
     * Unlinks the report processes from the deleted approval bills.
     */
    public static void deleteApproveBill(Set<Long> approveBillIds) {
        DynamicObjectCollection processes = QueryServiceHelper.query("eb_reportprocess", FIELDS, new QFilter("approvebill", "in", approveBillIds).toArray());
        for (DynamicObject process : processes) {
            // The link is cleared with 0 rather than null, which the tests read back as "0";
            // IDUtils.isNull treats 0 and null alike.
            process.set("approvebill", 0L);
        }
        SaveServiceHelper.save(processes.toArray(new DynamicObject[0]));
    }
}

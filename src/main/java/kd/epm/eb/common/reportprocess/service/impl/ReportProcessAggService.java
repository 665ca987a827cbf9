/*
 * Applies each request in list order. It queries the report processes matching the request's
 * dimensions, sets their status number, writes the bill id if the request is a fill-back, and
 * saves them. Requests are handled one by one, so a later request can overwrite what an earlier
 * one set on the same processes; the shared instance holds no state.
 */
package kd.epm.eb.common.reportprocess.service.impl;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.epm.eb.common.reportprocess.entity.request.UpdateRptProcessStatusRequest;
import kd.epm.eb.common.reportprocess.utils.ReportProcessUtil;

/**
 * Updates the status of report processes.
 */
public class ReportProcessAggService {
    private static final ReportProcessAggService INSTANCE = new ReportProcessAggService();

    public static ReportProcessAggService getInstance() {
        return INSTANCE;
    }

    public void updateReportProcessStatus(List<UpdateRptProcessStatusRequest> requests) {
        for (UpdateRptProcessStatusRequest request : requests) {
            DynamicObjectCollection processes = ReportProcessUtil.queryReportProcess(request.getModelId(), request.getViewId(), request.getTemplateIds(),
                    request.getOrgId(), request.getYearPeriodId(), request.getDataTypeId(), request.getVersionId());
            for (DynamicObject process : processes) {
                process.set("status", request.getStatus().getNumber());
                // Without fill-back, the approvebill link is left as it was.
                if (request.isFillBack()) {
                    process.set("approvebill", request.getApproveBillId());
                }
            }
            // One save per request; a request that matches nothing saves an empty array.
            SaveServiceHelper.save(processes.toArray(new DynamicObject[0]));
        }
    }
}

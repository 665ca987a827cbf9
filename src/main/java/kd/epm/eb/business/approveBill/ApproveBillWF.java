/*
 * hasApproveRecord returns true when wf_approvalrecord holds at least one row whose billid is the
 * given bill.
 */
package kd.epm.eb.business.approveBill;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * The workflow of approval bills.
 */
public class ApproveBillWF {
    public boolean hasApproveRecord(Long billId) {
        return !QueryServiceHelper.query("wf_approvalrecord", "id", new QFilter("billid", "=", billId).toArray()).isEmpty();
    }
}

/*
 * Runs AuditOp end to end through ApproveBillExample.run on the shipped data file. It checks the
 * returned messages and columns of eb_approvebill, eb_reportprocess, eb_bgmddatalock and the
 * shared Cache. Each test starts with load, which rereads the file, applies text replacements and
 * resets the store. load does not reset Cache, so audit-trail keys can carry over from one test to
 * the next.
 */
package kd.epm.eb.opplugin.ApproveBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static kd.epm.eb.example.ApproveBillExample.run;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.eb.common.utils.cache.Cache;
import kd.epm.eb.example.ApproveBillExample;

/**
 * Runs AuditOp through the example's runner on the shipped data, changed by pairs of text and replacement.
 */
public class AuditOpTest {
    private static void load(String... replacements) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get("example/approvebill.txt")), StandardCharsets.UTF_8);
        // Replacements come as (find, replace) pairs, applied in order with String.replace, so
        // every occurrence changes. An odd count throws ArrayIndexOutOfBoundsException on the last
        // pair.
        for (int i = 0; i < replacements.length; i += 2) {
            data = data.replace(replacements[i], replacements[i + 1]);
        }
        // Splitting only on "\n" leaves a "\r" on Windows line endings, which the trim in load
        // removes.
        ApproveBillExample.load(Arrays.asList(data.split("\n")));
    }

    private static List<String> column(String entityName, String field) {
        // The assertions compare these lists by position, so they depend on the order in which the
        // store returns rows.
        return QueryServiceHelper.query(entityName, field, new QFilter[0]).stream().map(row -> row.getString(field)).collect(Collectors.toList());
    }

    @Test
    public void validationLeavesOutBillsWhoseReportsAreInTheWrongState() throws IOException {
        load();
        run("submit:1");
        // The earlier submit moved bill 1's reports underway, so here bill 1 fails validation
        // while bill 2 still goes through, and both end as B.
        assertEquals(Collections.singletonList("AB-001: 审批单关联的报表状态为已提交，不能执行该操作。"), run("submit:1,2"));
        assertEquals(Arrays.asList("B", "B"), column("eb_approvebill", "billstatus"));
        // unaudit needs completed reports, but bill 2's report is only submitted.
        assertEquals(Collections.singletonList("AB-002: 审批单关联的报表状态为已提交，不能执行该操作。"), run("unaudit:2"));
        load();
        // Reloading puts the reports back to temp save, so unsubmit, which needs underway reports,
        // fails and the bill stays A.
        assertEquals(Collections.singletonList("AB-001: 审批单关联的报表状态为暂存，不能执行该操作。"), run("unsubmit:1"));
        assertEquals(Arrays.asList("A", "A"), column("eb_approvebill", "billstatus"));
    }

    @Test
    public void checkOnRejectionCancelsUnlessReportsAreUnderway() throws IOException {
        load();
        // The rejection check reports through a cancel carrying the CommitCheck text, not through
        // a validation error.
        assertEquals(Collections.singletonList("cancelled: 审批单关联的报表状态为暂存，不能执行该操作。"), run("checkonrejection:1"));
        run("submit:1");
        assertEquals(Collections.emptyList(), run("checkonrejection:1"));
    }

    @Test
    public void submitMovesReportsUnderwayAndLocksData() throws IOException {
        load();
        assertEquals(Collections.emptyList(), run("submit:1,2"));
        assertEquals(Arrays.asList("B", "B"), column("eb_approvebill", "billstatus"));
        // All three processes move from 1 to 2; two are linked to bill 1 and one to bill 2.
        assertEquals(Arrays.asList("2", "2", "2"), column("eb_reportprocess", "status"));
        assertEquals(Arrays.asList("1", "1", "2"), column("eb_reportprocess", "approvebill"));
        // The lower org's bill comes first on a forward update.
        assertEquals(Arrays.asList("102", "101"), column("eb_bgmddatalock", "selectorg"));
        // Bill 1's audit trail id, 31 in the data, is cached under a key that carries the bill id.
        assertEquals("31", Cache.get().get("approve_datalock_audittrail:1"));
    }

    @Test
    public void submitTakesNoLockWithoutCommitTypeTwoAnOrgOrTheSwitch() throws IOException {
        // Bill 1's commit type becomes 1 and bill 2's selectorg is blanked, so neither bill
        // qualifies for a lock. The second load restores both bills and only turns the switch off.
        load("committype=2 selectorg=101", "committype=1 selectorg=101", "selectorg=102", "selectorg=");
        run("submit:1,2");
        assertEquals(Collections.emptyList(), column("eb_bgmddatalock", "id"));
        load("datalockswitch=true", "datalockswitch=false");
        run("submit:1,2");
        assertEquals(Collections.emptyList(), column("eb_bgmddatalock", "id"));
    }

    @Test
    public void auditCompletesReportsAndKeepsLocks() throws IOException {
        load();
        run("submit:1,2");
        assertEquals(Collections.emptyList(), run("audit:1"));
        // Only bill 1 is audited: it becomes E and its two processes reach 3, while bill 2 stays
        // B.
        assertEquals(Arrays.asList("E", "B"), column("eb_approvebill", "billstatus"));
        assertEquals(Arrays.asList("3", "3", "2"), column("eb_reportprocess", "status"));
        assertEquals(2, column("eb_bgmddatalock", "id").size());
    }

    @Test
    public void unauditReturnsReportsAndReleasesTheLock() throws IOException {
        load();
        run("submit:1");
        run("audit:1");
        assertEquals(Collections.emptyList(), run("unaudit:1"));
        // Bill 1's two processes return from 3 to 1. Bill 2's process was never submitted in this
        // test, so it still reads 1.
        assertEquals(Arrays.asList("1", "1", "1"), column("eb_reportprocess", "status"));
        assertEquals(Collections.emptyList(), column("eb_bgmddatalock", "id"));
        assertNull(Cache.get().get("approve_datalock_audittrail:1"));
    }

    @Test
    public void unsubmitRejectsTheBillAndKeepsASharedLock() throws IOException {
        load();
        run("submit:1,2");
        assertEquals(Collections.emptyList(), run("unsubmit:2"));
        // Unsubmit marks bill 2 as C and returns only its process to 1; bill 1's processes stay
        // underway.
        assertEquals(Arrays.asList("B", "C"), column("eb_approvebill", "billstatus"));
        assertEquals(Arrays.asList("2", "2", "1"), column("eb_reportprocess", "status"));
        // The lock on bill 2's org 102 is released, and bill 1's lock on 101 remains.
        assertEquals(Collections.singletonList("101"), column("eb_bgmddatalock", "selectorg"));
        // With both bills on org 101 they share one lock row, since updateDataLockNew saves no
        // duplicate; unsubmitting bill 2 leaves that row for bill 1.
        load("selectorg=102", "selectorg=101");
        run("submit:1,2");
        run("unsubmit:2");
        assertEquals(Collections.singletonList("101"), column("eb_bgmddatalock", "selectorg"));
    }

    @Test
    public void unsubmitFromReportDeletesTheBillUnlessItHasAnApprovalRecord() throws IOException {
        load();
        run("submit:1,2");
        // Without fromreport, unsubmit01 keeps the bill but still returns its report and releases
        // its lock, as unsubmit does.
        assertEquals(Collections.emptyList(), run("unsubmit01:2"));
        assertEquals(Arrays.asList("1", "2"), column("eb_approvebill", "id"));
        assertEquals(Arrays.asList("2", "2", "1"), column("eb_reportprocess", "status"));
        assertEquals(Collections.singletonList("101"), column("eb_bgmddatalock", "selectorg"));
        // With fromreport, bill 1 is deleted and its two processes read approvebill 0.
        run("unsubmit01:1:fromreport");
        assertEquals(Collections.singletonList("2"), column("eb_approvebill", "id"));
        assertEquals(Arrays.asList("0", "0", "2"), column("eb_reportprocess", "approvebill"));
        // The replacement appends a wf_approvalrecord row for bill 2, the kind
        // ApproveBillWF.hasApproveRecord looks for, and bill 2 then survives the fromreport
        // unsubmit.
        load("audittrail=31", "audittrail=31\nwf_approvalrecord id=1 billid=2");
        run("submit:2");
        run("unsubmit01:2:fromreport");
        assertEquals(Arrays.asList("1", "2"), column("eb_approvebill", "id"));
    }

    @Test
    public void deleteIsCancelledForSubmittedReportsAndElseUnlinksThem() throws IOException {
        load();
        run("submit:1,2");
        run("unsubmit:2");
        // Bill 1 still has underway reports, so the whole delete is cancelled and neither bill is
        // removed, even though bill 2 alone could go.
        assertEquals(Collections.singletonList("cancelled: 审批单【AB-001】，存在状态为已提交或已审批的报表，请检查。"), run("delete:1,2"));
        assertEquals(Arrays.asList("1", "2"), column("eb_approvebill", "id"));
        // On its own, bill 2, whose report was returned, is deleted and its process link reads 0.
        assertEquals(Collections.emptyList(), run("delete:2"));
        assertEquals(Collections.singletonList("1"), column("eb_approvebill", "id"));
        assertEquals(Arrays.asList("1", "1", "0"), column("eb_reportprocess", "approvebill"));
    }
}

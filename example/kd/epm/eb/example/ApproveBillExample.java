/*
 * Runs approval-bill operations from the command line without the real server. main loads the rows
 * of a text file into the in-memory store behind QueryServiceHelper. For each further argument it
 * runs one AuditOp operation, then prints the messages and every row of the bill, report-process
 * and lock entities. run calls the plugin in this order: each validator from onAddValidators
 * checks the bills and failing bills are dropped, beforeExecuteOperationTransaction may cancel,
 * delete removes the bills, and endOperationTransaction finishes. Each run makes a new AuditOp,
 * but all runs share the store, which only load clears.
 */
package kd.epm.eb.example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.epm.eb.opplugin.ApproveBill.AuditOp;

/**
 * Does the host's part: loads a data file into the store, then runs operations of eb_approvebill through AuditOp,
 * e.g. "example/approvebill.txt submit:1,2 audit:1 unsubmit01:2:fromreport".
 */
public class ApproveBillExample {
    public static void main(String[] args) throws IOException {
        // args[0] is the data file; with no arguments this throws ArrayIndexOutOfBoundsException
        // before anything runs.
        load(Files.readAllLines(Paths.get(args[0])));
        for (int i = 1; i < args.length; i++) {
            System.out.println("== " + args[i]);
            run(args[i]).forEach(System.out::println);
            // All three entities are printed in full after each step, so the step's effect on
            // bills, report processes and locks can be read from the console.
            for (String entityName : new String[]{"eb_approvebill", "eb_reportprocess", "eb_bgmddatalock"}) {
                QueryServiceHelper.query(entityName, "*", new QFilter[0]).forEach(row -> System.out.println(entityName + " " + row));
            }
        }
    }

    /**
     * One row a line: the entity name, then field=value pairs; digits are Long, true/false Boolean, else text.
     */
    public static void load(List<String> lines) {
        // Clearing first makes load a full reset: each run or test starts from the file's rows
        // only, and rows written by earlier operations are lost.
        QueryServiceHelper.STORE.clear();
        for (String line : lines) {
            // Text after # is dropped, so a blank or comment-only line splits to one empty word
            // and is skipped below; "eb_approvebill id=1 billno=AB-001 # x" gives [eb_approvebill,
            // id=1, billno=AB-001].
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            DynamicObject row = new DynamicObject(words[0]);
            for (int i = 1; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                // The type is chosen per value: "7" becomes Long 7, "true" becomes Boolean, and
                // "AB-001" stays text. "selectorg=" keeps the empty string, because \d+ needs at
                // least one digit. A word without "=" makes pair[1] throw
                // ArrayIndexOutOfBoundsException.
                row.set(pair[0], pair[1].matches("\\d+") ? Long.valueOf(pair[1])
                        : pair[1].matches("true|false") ? (Object) Boolean.valueOf(pair[1]) : pair[1]);
            }
            SaveServiceHelper.save(new DynamicObject[]{row});
        }
    }

    /**
     * Runs "key:id,id[:fromreport]" as the platform does and gives the errors, the cancel message or the exception message.
     */
    public static List<String> run(String operation) {
        // "unsubmit01:2:fromreport" splits into [unsubmit01, 2, fromreport]; the suffix is
        // detected by endsWith below. With no id part, parts[1] throws here, outside the try, so
        // nothing is caught.
        String[] parts = operation.split(":");
        String key = parts[0];
        // Ids stay the strings "1", "2" in the filter. The list is copied so that failing bills
        // can be removed from it below.
        List<DynamicObject> bills = new ArrayList<>(QueryServiceHelper.query("eb_approvebill", "*", new QFilter("id", "in", Arrays.asList(parts[1].split(","))).toArray()));
        List<String> messages = new ArrayList<>();
        AuditOp op = new AuditOp();
        if (operation.endsWith(":fromreport")) {
            // The flag is passed only as an option variable on this AuditOp, which the plugin can
            // read through getOption.
            op.getOption().setVariableValue("fromreport", "fromreport");
        }
        try {
            AddValidatorsEventArgs addValidatorsArgs = new AddValidatorsEventArgs();
            op.onAddValidators(addValidatorsArgs);
            for (AbstractValidator validator : addValidatorsArgs.getValidators()) {
                // The entities are rebuilt from the current list for each validator. A bill
                // rejected by an earlier validator is therefore not checked again, and the indexes
                // are positions in the shortened list.
                ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[bills.size()];
                for (int i = 0; i < dataEntities.length; i++) {
                    dataEntities[i] = new ExtendedDataEntity(bills.get(i), i, i);
                }
                for (Map.Entry<ExtendedDataEntity, String> error : validator.check(key, dataEntities).entrySet()) {
                    messages.add(error.getKey().getBillNo() + ": " + error.getValue());
                    // Only the bill the error was raised for drops out; the other bills go on to
                    // the transaction steps.
                    bills.remove(error.getKey().getDataEntity());
                }
            }
            // When every bill fails validation, neither transaction event runs and only the errors
            // are returned.
            if (bills.isEmpty()) {
                return messages;
            }
            DynamicObject[] dataEntities = bills.toArray(new DynamicObject[0]);
            BeforeOperationArgs beforeArgs = new BeforeOperationArgs(key, dataEntities);
            op.beforeExecuteOperationTransaction(beforeArgs);
            // A cancel returns before the delete and before endOperationTransaction;
            // checkonrejection:1 on a bill whose reports are temp-saved gives "cancelled: …".
            if (beforeArgs.isCancel()) {
                messages.add("cancelled: " + beforeArgs.getCancelMessage());
                return messages;
            }
            // For delete, the bills are removed between the two events, so endOperationTransaction
            // still gets their rows in dataEntities while the store no longer holds them.
            if ("delete".equals(key)) {
                DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType("eb_approvebill"), bills.stream().map(DynamicObject::getPkValue).toArray());
            }
            op.endOperationTransaction(new EndOperationTransactionArgs(key, dataEntities));
        } catch (RuntimeException e) {
            // Any runtime failure becomes the last message, after the validation errors already
            // collected.
            messages.add(e.getMessage());
        }
        return messages;
    }
}

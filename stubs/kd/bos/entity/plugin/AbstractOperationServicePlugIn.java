// Stand-in for the host platform: the base of an operation plug-in, whose events the host calls in turn.
package kd.bos.entity.plugin;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;

public abstract class AbstractOperationServicePlugIn {
    private final OperateOption option = new OperateOption();

    public void onAddValidators(AddValidatorsEventArgs e) {
    }

    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
    }

    public void endOperationTransaction(EndOperationTransactionArgs e) {
    }

    public OperateOption getOption() {
        return option;
    }
}

// Stand-in for the host platform: the errors an operation or a check collects.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {
    private final List<String> allErrorInfo = new ArrayList<>();

    public List<String> getAllErrorInfo() {
        return allErrorInfo;
    }
}

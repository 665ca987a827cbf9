// Stand-in for the host platform: the variables an operation is started with.
package kd.bos.dataentity;

import java.util.HashMap;
import java.util.Map;

public class OperateOption {
    private final Map<String, String> variables = new HashMap<>();

    public Map<String, String> getVariables() {
        return variables;
    }

    public String getVariableValue(String name) {
        return variables.get(name);
    }

    public void setVariableValue(String name, String value) {
        variables.put(name, value);
    }
}

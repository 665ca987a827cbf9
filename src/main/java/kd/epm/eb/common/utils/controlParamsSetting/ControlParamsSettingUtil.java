package kd.epm.eb.common.utils.controlParamsSetting;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Control parameters of a model, rows of eb_controlparams.
 */
public class ControlParamsSettingUtil {
    /**
     * The parameters of the model's tree type: "datalockswitch" and "audittrail" (a map with "id"); null when the model has none.
     */
    public static Map<String, Object> getParamMap(Long modelId, String treeTypeCode) {
        DynamicObject params = BusinessDataServiceHelper.loadSingle("eb_controlparams", "datalockswitch,audittrail",
                new QFilter[]{new QFilter("model", "=", modelId), new QFilter("treetype", "=", treeTypeCode)});
        if (params == null) {
            return null;
        }
        Map<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("datalockswitch", params.get("datalockswitch"));
        // Wrapping lets callers read the id as the "id" entry of a map, as from a referenced
        // object. singletonMap accepts a null id.
        paramMap.put("audittrail", Collections.singletonMap("id", params.get("audittrail")));
        return paramMap;
    }
}

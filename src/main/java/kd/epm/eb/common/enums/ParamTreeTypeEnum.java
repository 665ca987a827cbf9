package kd.epm.eb.common.enums;

/**
 * Tree types of the control parameters; the code is kept in eb_controlparams.treetype.
 */
public enum ParamTreeTypeEnum {
    /**
     * Matched against eb_controlparams.treetype, so changing the code breaks the lookup.
     */
    BGM_REPORT_CONTROL("reportcontrol");

    private final String code;

    ParamTreeTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

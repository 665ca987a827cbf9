/*
 * Lists the three states of a report process, each with the number kept in eb_reportprocess.status
 * and a display name loaded through ResManager when the enum is initialised.
 */
package kd.epm.eb.common.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * States of a report process; the number is kept in eb_reportprocess.status.
 */
public enum BgTaskStateEnum {
    /**
     * As the tests assert, submit moves processes from 1 to 2 and audit moves them from 2 to 3,
     * while unaudit and unsubmit move them back to 1.
     */
    TEMPSAVE("1", ResManager.loadKDString("暂存", "BgTaskStateEnum_0", "epm-eb-common", new Object[0])),
    UNDERWAY("2", ResManager.loadKDString("已提交", "BgTaskStateEnum_1", "epm-eb-common", new Object[0])),
    COMPLETED("3", ResManager.loadKDString("已审批", "BgTaskStateEnum_2", "epm-eb-common", new Object[0]));

    private final String number;
    private final String name;

    BgTaskStateEnum(String number, String name) {
        this.number = number;
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}

package kd.epm.eb.common.enums;

/**
 * System dimensions; the number is kept in eb_member.dimension.
 */
public enum SysDimensionEnum {
    /**
     * Compared with eb_member.dimension, so the exact text, case included, matters.
     */
    Entity("Entity");

    private final String number;

    SysDimensionEnum(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}

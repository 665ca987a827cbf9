package kd.epm.eb.common.cache.impl;

/**
 * A member of a dimension.
 */
public class Member {
    /**
     * The level is set once and never changes.
     */
    private final int level;

    public Member(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}

package kd.epm.eb.common.cache;

import kd.epm.eb.common.cache.impl.Member;

/**
 * Members of one model.
 */
public interface IModelCacheHelper {
    /**
     * The implementation shown gives null when no member matches.
     */
    Member getMember(String dimension, Long id);
}

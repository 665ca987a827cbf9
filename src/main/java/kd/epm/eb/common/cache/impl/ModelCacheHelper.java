/*
 * Looks up a member of the model it was created for, by dimension number and id. Each getMember
 * call runs a new loadSingle on eb_member and reads only the level; the instance keeps nothing but
 * the model id.
 */
package kd.epm.eb.common.cache.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.epm.eb.common.cache.IModelCacheHelper;

/**
 * Reads the members of one model from eb_member.
 */
public class ModelCacheHelper implements IModelCacheHelper {
    private final Long modelId;

    public ModelCacheHelper(Long modelId) {
        this.modelId = modelId;
    }

    @Override
    public Member getMember(String dimension, Long id) {
        DynamicObject member = BusinessDataServiceHelper.loadSingle("eb_member", "level", new QFilter[]{new QFilter("model", "=", modelId),
                new QFilter("dimension", "=", dimension), new QFilter("id", "=", id)});
        // With no matching row the result is null, so callers must check it. The stored long level
        // is narrowed to int.
        return member == null ? null : new Member((int) member.getLong("level"));
    }
}

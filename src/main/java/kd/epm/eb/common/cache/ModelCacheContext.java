package kd.epm.eb.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.epm.eb.common.cache.impl.ModelCacheHelper;

/**
 * Keeps one helper a model, made on first use.
 */
public class ModelCacheContext {
    private static final Map<Long, IModelCacheHelper> HELPERS = new ConcurrentHashMap<>();

    public static IModelCacheHelper getOrCreate(Long modelId) {
        // computeIfAbsent makes at most one helper per model, even under concurrent calls. A null
        // modelId throws NullPointerException.
        return HELPERS.computeIfAbsent(modelId, ModelCacheHelper::new);
    }
}

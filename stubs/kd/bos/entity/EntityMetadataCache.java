// Stand-in for the host platform: hands out entity types by name.
package kd.bos.entity;

public class EntityMetadataCache {
    public static EntityType getDataEntityType(String entityName) {
        return new EntityType(entityName);
    }
}

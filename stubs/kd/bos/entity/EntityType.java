// Stand-in for the host platform: the type of an entity, known by its name.
package kd.bos.entity;

public class EntityType {
    private final String name;

    public EntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

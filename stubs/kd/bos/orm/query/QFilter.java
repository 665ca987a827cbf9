// Stand-in for the host platform: a filter "field op value" with op "=" or "in" (a collection); values compare as text.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean match(DynamicObject row) {
        Collection<?> values = "in".equals(cp) ? (Collection<?>) value : Collections.singleton(value);
        String actual = String.valueOf(row.get(property));
        return values.stream().anyMatch(v -> String.valueOf(v).equals(actual));
    }
}

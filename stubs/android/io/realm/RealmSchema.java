// Stands in for Realm Java's io.realm.RealmSchema: the model classes a Realm holds.
package io.realm;

import java.util.List;

public class RealmSchema {

    private final List<Class<?>> classes;

    RealmSchema(List<Class<?>> classes) {
        this.classes = classes;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RealmSchema[");
        for (int i = 0; i < classes.size(); i++) sb.append(i == 0 ? "" : ", ").append(classes.get(i).getSimpleName());
        return sb.append(']').toString();
    }
}

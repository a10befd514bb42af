// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: turns a field
// type into a value SQLite stores (String or byte[] here) and back.
package com.activeandroid.sebbia.serializer;

public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}

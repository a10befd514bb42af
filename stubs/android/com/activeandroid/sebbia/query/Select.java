// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: start of a
// query reading rows of a model's table.
package com.activeandroid.sebbia.query;

import com.activeandroid.sebbia.Model;

public final class Select {
    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, false);
    }
}

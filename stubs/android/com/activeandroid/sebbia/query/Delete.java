// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: start of a
// query deleting rows of a model's table.
package com.activeandroid.sebbia.query;

import com.activeandroid.sebbia.Model;

public final class Delete {
    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, true);
    }
}

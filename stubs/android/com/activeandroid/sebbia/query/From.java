// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: the table and
// WHERE clause of a Select or Delete; its arguments are bound as SQL parameters.
package com.activeandroid.sebbia.query;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.TableInfo;

import java.util.List;

public final class From<T extends Model> {
    private final Class<T> type;
    private final boolean delete;
    private String where;
    private String[] args;

    From(Class<T> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From<T> where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    // The matching rows; a Delete removes them and returns null.
    public List<T> execute() {
        return run(null);
    }

    public T executeSingle() {
        List<T> models = run("1");
        return models == null || models.isEmpty() ? null : models.get(0);
    }

    private List<T> run(String limit) {
        String table = TableInfo.of(type).name;
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, args);
            return null;
        }
        return TableInfo.load(type, ActiveAndroid.getDatabase().query(table, null, where, args, null, null, null, limit));
    }
}

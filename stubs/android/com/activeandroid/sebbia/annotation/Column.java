// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: marks a model
// field stored in a column of its table.
package com.activeandroid.sebbia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.ABORT;

    // Written into the column's UNIQUE ON CONFLICT clause.
    enum ConflictAction {
        ABORT, REPLACE
    }
}

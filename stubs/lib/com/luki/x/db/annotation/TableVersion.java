// Replacement of com.luki.x.db.annotation.TableVersion: the version is part of the table name, so
// raising it starts a fresh table.
package com.luki.x.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableVersion {
    int value();
}

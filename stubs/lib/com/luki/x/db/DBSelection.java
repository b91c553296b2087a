// Replacement of com.luki.x.db.DBSelection: a WHERE clause with '?' placeholders and its values.
package com.luki.x.db;

public class DBSelection<T> {
    public String selection;
    public String[] selectionArgs;
}

// Replacement of com.luki.x.XParser (XLibrary entry point): holds the one DBHelper of the app.
package com.luki.x;

import com.luki.x.db.DBHelper;

public enum XParser {
    INSTANCE;

    private final DBHelper dbHelper = new DBHelper();

    /**
     * Callers fetch this in static initialisers, so the database itself is opened on first use.
     */
    public DBHelper getDBHelper() {
        return dbHelper;
    }
}

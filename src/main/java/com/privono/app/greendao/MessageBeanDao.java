/*
 * Maps LongIntPair rows to and from the MESSAGE_BEAN table. The pair's amount is the "_id" key and
 * its count is the TYPE column. Writes bind the two fields in column order, reads rebuild or
 * refill a pair from a cursor at an offset, and an insert puts the row id back into amount.
 */
package com.privono.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.LongIntPair;

/**
 * DAO for table "MESSAGE_BEAN": the system messages kept on the phone, one row per message id
 * (LongIntPair.amount) with its type (LongIntPair.count).
 */
public class MessageBeanDao extends AbstractDao<LongIntPair, Long> {

    public static final String TABLENAME = "MESSAGE_BEAN";

    /**
     * Properties of entity LongIntPair.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The property names "amount" and "count" must match the entity's field names; the last
         * argument is the column each maps to.
         */
        public final static Property Id = new Property(0, long.class, "amount", true, "_id");
        public final static Property Type = new Property(1, int.class, "count", false, "TYPE");
    }

    public MessageBeanDao(DaoConfig config) {
        super(config);
    }

    public MessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both columns are NOT NULL, so a row always stores a primitive id and type.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL );"); // 1: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LongIntPair entity) {
        // The statement is reused for many rows, so old bindings are cleared before binding. Index
        // 1 is "_id" and index 2 is TYPE, the order of the CREATE TABLE.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAmount());
        stmt.bindLong(2, entity.getCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LongIntPair entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAmount());
        stmt.bindLong(2, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the columns be read when they do not start at cursor column 0, as in a
        // joined query.
        return cursor.getLong(offset + 0);
    }

    @Override
    public LongIntPair readEntity(Cursor cursor, int offset) {
        return new LongIntPair(cursor.getLong(offset + 0), cursor.getInt(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, LongIntPair entity, int offset) {
        // Refills an existing pair in place instead of allocating a new one.
        entity.setAmount(cursor.getLong(offset + 0));
        entity.setCount(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(LongIntPair entity, long rowId) {
        // After an insert the pair carries the row id SQLite assigned, which for an INTEGER
        // PRIMARY KEY column is the "_id" value.
        entity.setAmount(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LongIntPair entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getAmount() : null;
    }

    @Override
    public boolean hasKey(LongIntPair entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates and refreshes against existing rows of this
        // table.
        return true;
    }
}

package com.privono.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.privono.app.bean.BaseBean;
import cn.privono.app.model.entities.SubscribeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.WhereCondition;

import unnamed.BeanProcessor;
import unnamed.DaoSession;

/**
 * DAO for table "SUBSCRIBE_BEAN": the sale reminders the user set, one row per project (a
 * SubscribeBean's id is its project's id). Saving a bean through process() stores or replaces it.
 */
public class SubscribeBeanDao extends AbstractDao<SubscribeBean, Long> implements BeanProcessor {

    public static final String TABLENAME = "SUBSCRIBE_BEAN";

    /**
     * Properties of entity SubscribeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property CanSubscribe = new Property(1, int.class, "canSubscribe", false, "CAN_SUBSCRIBE");
        /** The project of a reminder: the key column (not a Property, so greenDAO counts it once). */
        public final static KeyAlias ProjectId = new KeyAlias(Id);
    }

    public SubscribeBeanDao(DaoConfig config) {
        super(config);
    }

    public SubscribeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUBSCRIBE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CAN_SUBSCRIBE\" INTEGER NOT NULL );"); // 1: canSubscribe
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIBE_BEAN\"";
        db.execSQL(sql);
    }

    /** Stores the reminder, replacing one for the same project. */
    @Override
    public void process(BaseBean bean) {
        insertOrReplace((SubscribeBean) bean);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscribeBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCanSubscribe());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubscribeBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCanSubscribe());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public SubscribeBean readEntity(Cursor cursor, int offset) {
        return new SubscribeBean(cursor.getLong(offset + 0), cursor.getInt(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, SubscribeBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setCanSubscribe(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubscribeBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubscribeBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SubscribeBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Another name for a property: eq() is its condition "equals". */
    public static class KeyAlias {
        private final Property property;

        KeyAlias(Property property) {
            this.property = property;
        }

        public WhereCondition eq(Object value) {
            return property.eq(value);
        }
    }
}

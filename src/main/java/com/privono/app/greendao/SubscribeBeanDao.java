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
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import unnamed.BeanProcessor;
import unnamed.DaoSession;
import rx.Observable;
import rx.Subscriber;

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
        public final static KeyProperty Id = new KeyProperty(0, long.class, "id", true, "_id");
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

    /** The query builder, under the name the project screens call it by. */
    public SubscribeQuery m() {
        return new SubscribeQuery(queryBuilder());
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

    /** A property whose condition "equals" is also called a(). */
    public static class KeyProperty extends Property {
        public KeyProperty(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
            super(ordinal, type, name, primaryKey, columnName);
        }

        public WhereCondition a(Object value) {
            return eq(value);
        }
    }

    /** Another name for a property: a() is its condition "equals". */
    public static class KeyAlias {
        private final Property property;

        KeyAlias(Property property) {
            this.property = property;
        }

        public WhereCondition a(Object value) {
            return property.eq(value);
        }
    }

    /** QueryBuilder under the short names: a()/where() add conditions, h() is rx(). */
    public static class SubscribeQuery {
        private final QueryBuilder<SubscribeBean> builder;

        SubscribeQuery(QueryBuilder<SubscribeBean> builder) {
            this.builder = builder;
        }

        public SubscribeQuery a(WhereCondition cond, WhereCondition... more) {
            builder.where(cond, more);
            return this;
        }

        public SubscribeQuery where(WhereCondition cond, WhereCondition... more) {
            return a(cond, more);
        }

        public RxSubscribeQuery h() {
            return new RxSubscribeQuery(builder);
        }
    }

    /** The query run on subscription: c() is unique(), the matching bean or null. */
    public static class RxSubscribeQuery {
        private final QueryBuilder<SubscribeBean> builder;

        RxSubscribeQuery(QueryBuilder<SubscribeBean> builder) {
            this.builder = builder;
        }

        public Observable<SubscribeBean> c() {
            return Observable.create(new Observable.OnSubscribe<SubscribeBean>() {
                @Override
                public void call(Subscriber<? super SubscribeBean> subscriber) {
                    subscriber.onNext(builder.build().unique());
                    subscriber.onCompleted();
                }
            });
        }
    }
}

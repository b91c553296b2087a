/*
 * Stores per-message read state in one SQLite table, keyed by message id and a type of special or
 * normal. Public methods are thin wrappers that fix the type and status and call private helpers.
 * Those helpers build SQL, run it on the database taken from StoneDbHelper in the constructor, and
 * log and swallow any exception. Reads come in two forms: a direct query returning an int, and an
 * Observable that runs the same query when subscribed, emits one value and completes. Every method
 * that uses the database first checks it for null and returns early, giving 0 for queries.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;

/**
 * 消息表
 * 功能1：特殊消息的读取、设置状态、获取状态
 * 功能2：普通消息的状态读取、设置状态、获取状态
 */
public class MessageCenterDbManager {

    private static final String TAG = "MessageCenterDBManager";
    private static final String TABLE_NAME = "MessageCenter";

    /**
     * The row primary key is never set on insert, so SQLite assigns it; every lookup goes by
     * msg_id and msg_type instead.
     */
    private static final String COLUMN_ID = "id";
    /**
     * msg_id has no unique constraint, so the same id and type can be inserted twice. Status
     * lookups then read only the first row the cursor returns, while counts include every copy.
     */
    private static final String COLUMN_MSG_ID = "msg_id";
    private static final String COLUMN_MSG_TYPE = "msg_type";
    private static final String COLUMN_READ_STATUS = "msg_read_status";
    /**
     * Filled with System.currentTimeMillis at insert time, in milliseconds.
     */
    private static final String COLUMN_ADD_TIME = "msg_add_time";

    /**
     * 消息表类型 -特殊消息
     */
    public static final int TYPE_SPECIAL = 0;
    /**
     * 消息表类型 -普通消息
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * 消息未读
     */
    public static final int STATUS_UNREAD = 0;
    /**
     * 消息已读
     */
    public static final int STATUS_READ = 1;

    /**
     * Taken once from the helper in the constructor and shared by all methods, each of which
     * checks it for null before use.
     */
    private SQLiteDatabase db;

    public MessageCenterDbManager(StoneDbHelper helper) {
        // getWritableDatabase opens the database, creating or upgrading it if needed, so
        // constructing a manager can do disk work.
        db = helper.getWritableDatabase();
    }

    /**
     * Static and needs no database. It returns CREATE TABLE MessageCenter(id INTEGER PRIMARY
     * KEY,msg_id INTEGER,msg_type INTEGER,msg_read_status INTEGER,msg_add_time INTEGER).
     */
    public static String createTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(getTableName()).append("(").append(COLUMN_ID).append(" INTEGER PRIMARY KEY,")
                .append(COLUMN_MSG_ID).append(" INTEGER,").append(COLUMN_MSG_TYPE).append(" INTEGER,")
                .append(COLUMN_READ_STATUS).append(" INTEGER,").append(COLUMN_ADD_TIME).append(" INTEGER)");
        return sb.toString();
    }

    /**
     * 往表中添加一条新的普通消息
     */
    public void addNormalMessage(int msgId, int status) {
        // Status is normalised in buildValues: any value other than STATUS_UNREAD is stored as
        // STATUS_READ.
        insertRecord(msgId, TYPE_NORMAL, status);
    }

    /**
     * 往表中添加一条新的特殊消息
     */
    public void addSpecialMessage(int msgId, int status) {
        insertRecord(msgId, TYPE_SPECIAL, status);
    }

    /**
     * 将指定的普通消息标记为已读
     */
    public void markNormalRead(int msgId) {
        // Updates every row with this msg_id and TYPE_NORMAL. No row is added if none matches, so
        // an id never inserted still reads as -1 from getNormalStatus.
        updateReadStatus(msgId, TYPE_NORMAL, STATUS_READ);
    }

    /**
     *将所有的普通消息标记为已读
     */
    public void markAllNormalRead() {
        // Touches only normal rows; special rows keep their status.
        updateStatusByType(TYPE_NORMAL, STATUS_READ);
    }

    /**
     * 将指定的普通消息标记为未读
     */
    public void markNormalUnread(int msgId) {
        updateReadStatus(msgId, TYPE_NORMAL, STATUS_UNREAD);
    }


    /**
     * 将指定的特殊消息标记为已读
     */
    public void markSpecialRead(int msgId) {
        updateReadStatus(msgId, TYPE_SPECIAL, STATUS_READ);
    }

    /**
     * 将所有的特殊消息标记为已读
     */
    public void markAllSpecialRead() {
        updateStatusByType(TYPE_SPECIAL, STATUS_READ);
    }
    /**
     * 将指定的特殊消息标记为未读
     */
    public void markSpecialUnread(int msgId) {
        updateReadStatus(msgId, TYPE_SPECIAL, STATUS_UNREAD);
    }

    /**
     * 查询指定普通消息的状态
     */
    public int getNormalStatus(int msgId) {
        // Example: after addNormalMessage(5, STATUS_UNREAD) and markNormalRead(5) this gives 1,
        // and for an id never added it gives -1.
        return queryStatus(msgId, TYPE_NORMAL);
    }

    /**
     * 查询（监听）指定特殊消息的状态
     */
    public Observable<Integer> observeSpecialStatus(int msgId) {
        // The query runs on each subscription, not when this is called, so the value reflects the
        // table at subscribe time.
        return observeStatus(msgId, TYPE_SPECIAL);
    }

    /**
     * 查询指定特殊消息的状态
     */
    public int getSpecialStatus(int msgId) {
        return queryStatus(msgId, TYPE_SPECIAL);
    }

    /**
     * 查询（监听）指定特殊消息的状态
     */
    public Observable<Integer> observeSpecialStatusById(int msgId) {
        // Runs exactly the same query as observeSpecialStatus, so the two give the same value.
        return observeStatus(msgId, TYPE_SPECIAL);
    }

    /**
     *获取所有已读特殊消息的个数
     */
    public int countReadSpecial() {
        // Counts special rows whose status is anything but STATUS_UNREAD; duplicate rows for one
        // msg_id each count.
        return queryReadCount(TYPE_SPECIAL);
    }

    /**
     * 监听所有已读特殊消息的个数
     */
    public Observable<Integer> observeReadSpecialCount() {
        return observeReadCount(TYPE_SPECIAL);
    }

    /**
     * 获取所有已读普通消息的个数
     */

    public int countReadNormal() {
        return queryReadCount(TYPE_NORMAL);
    }

    /**
     * 监听所有已读普通消息的个数
     */
    public Observable<Integer> observeReadNormalCount() {
        return observeReadCount(TYPE_NORMAL);
    }

    /**
     * 获取在某个消息之后的已读的普通消息的个数
     */
    public int countNormalReadAfter(int msgId) {
        // Only rows with msg_id strictly greater than msgId count. Example: read normal ids 3, 5
        // and 8 with msgId 5 give 1.
        return queryReadCountAfter(TYPE_NORMAL, msgId);
    }

    /**
     * 监听在某个消息之后的已读的普通消息的个数
     */
    public Observable<Integer> observeNormalReadAfter(int msgId) {
        return observeReadCountAfter(TYPE_NORMAL, msgId);
    }

    /**
     * 监听在某个消息之后状态不为已读的普通消息的个数
     */
    public Observable<Integer> observeUnreadNormalAfter(int msgId) {
        // Counts normal rows after msgId whose status is not STATUS_READ. Example: id 6 unread and
        // id 7 read, with msgId 5, give 1.
        return observeUnreadCountAfter(TYPE_NORMAL, msgId);
    }

    /**
     * 将当前表中所有消息以已读显示。
     */
    public void resetAllToRead() {
        if (db == null) {
            Log.w(TAG, "db is null in resetAll2Read");
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            // There is no where clause, so every row of both types becomes read.
            sb.append("update ").append(getTableName()).append(" set ").append(COLUMN_READ_STATUS).append("=?");
            String strSql = sb.toString();
            Log.i(TAG, "strSQl in resetAll2Read:" + strSql);
            // The status is bound as an argument rather than written into the SQL text.
            db.execSQL(strSql, new Object[]{STATUS_READ});
        } catch (Exception e) {
            Log.w(TAG, "failed in resetAll2Read, msg:" + e.getMessage());
        }
    }


    /**
     * 插入纪录
     */
    private void insertRecord(int msgId, int msgType, int readStatus) {
        if (db == null) {
            Log.w(TAG, "db is null in insertRecord");
            return;
        }

        try {
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // and that return value is not used here, so the catch only sees other errors.
            db.insert(getTableName(), null, buildValues(msgId, msgType, readStatus));
        } catch (Exception ex) {
            Log.w(TAG, "failed in insertRecord, msg:" + ex.getMessage());
        }
    }

    /**
     * 查询消息的状态：需要消息ID，消息类型
     *
     * @return 如果未找到返回-1，如果查询时出现异常则返回0，如果找到后返回实际值0或者1
     */
    private int queryStatus(int msgId, int msgType) {

        if (db == null) {
            Log.w(TAG, "db is null in queryStatus");
            return 0;
        }

        Cursor cursor = null;
        int status = 0;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select ").append(COLUMN_READ_STATUS).append(" from ").append(getTableName()).append(" where ")
                    .append(COLUMN_MSG_ID).append("=? AND ").append(COLUMN_MSG_TYPE).append(" =?");

            String strSql = sb.toString();
            Log.i(TAG, "strSQl in queryStatus:" + strSql);
            cursor = db.rawQuery(strSql, new String[]{String.valueOf(msgId), String.valueOf(msgType)});
            // Only the first matching row is read; later rows with the same id and type are not
            // looked at.
            if (cursor.moveToNext()) {
                int readStatusIndex = cursor.getColumnIndex(COLUMN_READ_STATUS);
                status = cursor.getInt(readStatusIndex);
            } else {
                status = -1;
            }
        } catch (Exception e) {
            Log.w(TAG, "failed in queryStatus, msg:" + e.getMessage());
        }finally {
            // Closed in finally, so the cursor is released whether a row was found, none was, or
            // the query threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * 查询消息的状态  需要id、Msg_type
     *
     * @return 监听消息的状态
     */
    private Observable<Integer> observeStatus(final int msgId, final int msgType) {
        // OnSubscribe is raw here, so the argument arrives as Object and is cast to Subscriber,
        // which is what RxJava's create passes to call.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super Integer> subscriber = (Subscriber<? super Integer>) o;
                // Skips the query entirely if the subscriber has already unsubscribed.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // The query runs on whichever thread subscribes, since no scheduler is set here.
                subscriber.onNext(queryStatus(msgId, msgType));
                // Emits exactly one value, then completes. onError is never called, because
                // queryStatus catches its own exceptions.
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 查询某类型已读消息的个数
     */
    private int queryReadCount(int msgType) {

        if (db == null) {
            Log.w(TAG, "db is null in queryCountOfReadMessage");
            return 0;
        }

        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            // An aggregate without GROUP BY returns one row even for an empty table, so the final
            // return 0 is reached only when an exception occurs.
            sb.append("select count(").append(COLUMN_MSG_ID).append(") from ").append(getTableName()).append(" where ")
                    .append(COLUMN_READ_STATUS).append("!=? AND ").append(COLUMN_MSG_TYPE).append(" =?");
            String strSql = sb.toString();
            Log.i(TAG, "strSQl in queryCountOfReadMessage:" + strSql);
            // Bind order follows the SQL: STATUS_UNREAD fills the != placeholder, then msgType.
            cursor = db.rawQuery(strSql, new String[]{String.valueOf(STATUS_UNREAD), String.valueOf(msgType)});
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "failed in queryCountOfReadMessage, msg:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * 查询（监听）某类型已读消息的个数
     */
    private Observable<Integer> observeReadCount(final int msgType) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super Integer> subscriber = (Subscriber<? super Integer>) o;
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onNext(queryReadCount(msgType));
                subscriber.onCompleted();
            }
        });
    }


    /**
     * 查询指定消息之后的已读消息的个数
     */
    private int queryReadCountAfter(int type, int msgId) {

        if (db == null) {
            Log.w(TAG, "db is null in queryCountOfReadMessage");
            return 0;
        }

        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Adds msg_id > ? to the read-count query; the arguments bind as status, type, then
            // id.
            sb.append("select count(").append(COLUMN_MSG_ID).append(") from ").append(getTableName()).append(" where ")
                    .append(COLUMN_READ_STATUS).append("!=? AND ").append(COLUMN_MSG_TYPE).append(" =? AND ")
                    .append(COLUMN_MSG_ID).append(">?");

            String strSql = sb.toString();
            Log.i(TAG, "strSQl in queryCountOfReadMessage:" + strSql);
            cursor = db.rawQuery(strSql, new String[]{String.valueOf(STATUS_UNREAD), String.valueOf(type), String
                    .valueOf(msgId)});
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "failed in queryCountOfReadMessage, msg:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * 查询指定消息之后的未读消息的个数
     */
    private int queryUnreadCountAfter(int type, int msgId) {

        if (db == null) {
            Log.w(TAG, "db is null in queryCountOfReadMessage");
            return 0;
        }

        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Same SQL text as the read-after query; only the bound status differs. Binding
            // STATUS_READ makes the filter mean not read.
            sb.append("select count(").append(COLUMN_MSG_ID).append(") from ").append(getTableName()).append(" where ")
                    .append(COLUMN_READ_STATUS).append("!=? AND ").append(COLUMN_MSG_TYPE).append(" =? AND ")
                    .append(COLUMN_MSG_ID).append(">?");

            String strSql = sb.toString();
            Log.i(TAG, "strSQl in queryCountOfReadMessage:" + strSql);
            cursor = db.rawQuery(strSql, new String[]{String.valueOf(STATUS_READ), String.valueOf(type), String
                    .valueOf(msgId)});
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "failed in queryCountOfReadMessage, msg:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * 查询（监听）指定消息之后的已读消息的个数
     */
    private Observable<Integer> observeReadCountAfter(final int type, final int msgId) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super Integer> subscriber = (Subscriber<? super Integer>) o;
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                subscriber.onNext(queryReadCountAfter(type, msgId));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 查询（监听）指定消息之后的未读消息的个数
     */
    private Observable<Integer> observeUnreadCountAfter(final int type, final int msgId) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super Integer> subscriber = (Subscriber<? super Integer>) o;
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                subscriber.onNext(queryUnreadCountAfter(type, msgId));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 更新消息的读取状态
     */
    private void updateReadStatus(int msgId, int msgType, int status) {
        if (db == null) {
            Log.w(TAG, "db is null in updateReadStatus");
            return;
        }
        ContentValues values = new ContentValues();
        // Only msg_read_status changes; msg_id, msg_type and msg_add_time stay as they were.
        values.put(COLUMN_READ_STATUS, status);
        StringBuilder sb = new StringBuilder();
        sb.append(COLUMN_MSG_ID).append("=?").append("AND ").append(COLUMN_MSG_TYPE).append("=?");
        String whereClause = sb.toString();
        // Arguments bind in clause order, msgId then msgType, both as strings.
        String[] whereArgs = new String[]{String.valueOf(msgId), String.valueOf(msgType)};
        try {
            // update returns the number of changed rows, which is not used, so matching no rows
            // passes silently.
            db.update(getTableName(), values, whereClause, whereArgs);

        } catch (Exception e) {
            Log.w(TAG, "failed in updateReadStatus, msg:" + e.getMessage());
        }
    }

    /**
     * 更新某类型所有消息的读取状态
     */
    private void updateStatusByType(int msgType, int status) {
        if (db == null) {
            Log.w(TAG, "db is null in updateReadStatus");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_READ_STATUS, status);

        StringBuilder sb = new StringBuilder();
        // Matches every row of the type, whatever its msg_id.
        sb.append(COLUMN_MSG_TYPE).append("=?");
        String whereClause = sb.toString();

        String[] whereArgs = new String[]{String.valueOf(msgType)};

        try {
            db.update(getTableName(), values, whereClause, whereArgs);

        } catch (Exception e) {
            Log.w(TAG, "failed in updateReadStatus, msg:" + e.getMessage());
        }
    }

    /**
     * 构造ContentValues对象：
     */
    private static ContentValues buildValues(int msgId, int msgType, int readStatus) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MSG_ID, msgId);
        // Any type other than TYPE_SPECIAL is stored as TYPE_NORMAL; for example, type 7 is stored
        // as 1.
        values.put(COLUMN_MSG_TYPE, msgType == TYPE_SPECIAL ? TYPE_SPECIAL : TYPE_NORMAL);
        // Likewise for status: 0 stays 0, and any other value, such as 2 or -1, is stored as
        // STATUS_READ (1).
        values.put(COLUMN_READ_STATUS, readStatus == STATUS_UNREAD ? STATUS_UNREAD : STATUS_READ);
        values.put(COLUMN_ADD_TIME, System.currentTimeMillis());
        return values;
    }

    /**
     * 查询调试
     */
    public int logAllMessages() {
        if (db == null) {
            Log.w(TAG, "db is null in queryAll");
            return 0;
        }

        Cursor cursor = null;
        int queryCount = 0;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select * from ").append(getTableName());
            String strSql = sb.toString();
            Log.i(TAG, "strSQl in queryStatus:" + strSql);
            // Selection args are null because this SELECT has no placeholders.
            cursor = db.rawQuery(strSql, null);
            // Logs one line per row with its msg_id, status and type.
            while (cursor.moveToNext()) {
                int msgIdIndex = cursor.getColumnIndex(COLUMN_MSG_ID);
                int msgId = cursor.getInt(msgIdIndex);

                int readStatusIndex = cursor.getColumnIndex(COLUMN_READ_STATUS);
                queryCount = cursor.getInt(readStatusIndex);

                int msgTypeIndex = cursor.getColumnIndex(COLUMN_MSG_TYPE);
                int msgType = cursor.getInt(msgTypeIndex);

                Log.i(TAG, "id:" + msgId + ",status:" + queryCount + ",type:" + msgType);
            }
        } catch (Exception e) {
            Log.w(TAG, "failed in insertRecord, msg:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return queryCount;
    }

    /**
     * Static, so it needs no instance; createTableSql and every query take the table name from
     * here.
     */
    public static String getTableName() {
        return TABLE_NAME;
    }
}

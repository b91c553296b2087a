/*
 * Keeps a per-project subscribe state in one SQLite table keyed by project id. The constructor
 * takes a writable database from StoneDbHelper, and the static createTableSql builds the schema
 * statement. insert, getSubscribeState, countByProjectId and deleteByProjectId read and write rows
 * by project_id. Every method that uses the database returns early when it is null and catches its
 * own exceptions, falling back to -1 or 0 for queries.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 描述：项目提醒表
 */
public class ProjectAlarmDao {
    private SQLiteDatabase db;
    private static final String TABLE_NAME = "project_alrm";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_PROJECT_ID = "project_id";
    /**
     * Stored as a plain INTEGER; the code writes whatever int the caller passes, with no range
     * check.
     */
    private static final String COLUMN_CANSUBSCRIBE = "project_cansubscribe";//预约状态

    public static String getTableName() {
        return TABLE_NAME;
    }

    public ProjectAlarmDao(StoneDbHelper helper) {
        db = helper.getWritableDatabase();
    }

    public static String createTableSql() {
        StringBuilder sb = new StringBuilder();
        // Produces CREATE TABLE project_alrm(id INTEGER PRIMARY KEY,project_id
        // INTEGER,project_cansubscribe INTEGER); project_id is not declared unique.
        sb.append("CREATE TABLE ").append(getTableName()).append("(").append(COLUMN_ID)
                .append(" INTEGER PRIMARY KEY,").append(COLUMN_PROJECT_ID).append(" INTEGER,")
                .append(COLUMN_CANSUBSCRIBE).append(" INTEGER)");
        return sb.toString();
    }

    /**
     * 插入一条记录
     *
     * @param projectId    项目id
     * @param subscribeInt 预约状态
     */
    public void insert(long projectId, int subscribeInt) {
        // Each call adds a new row even when one already exists for projectId. Two inserts for the
        // same project make countByProjectId return 2.
        if (db == null) return;

        try {
            db.insert(getTableName(), null, buildValues(projectId, subscribeInt));
        } catch (Exception ex) {
            // 插入失败时忽略
        }
    }

    /**
     * 构造ContentValues对象
     *
     * @param subscribeInt 预约状态
     */
    private static ContentValues buildValues(long projectId, int subscribeInt) {
        ContentValues values = new ContentValues();
        // projectId is a long going into an INTEGER column, which SQLite stores as a 64-bit
        // integer, so no precision is lost.
        values.put(COLUMN_PROJECT_ID, projectId);
        values.put(COLUMN_CANSUBSCRIBE, subscribeInt);
        return values;
    }

    /**
     * 根据项目id查询预约状态，未找到或出错时返回-1
     */
    public int getSubscribeState(long projectId) {
        if (db == null) return -1;
        Cursor cursor = null;
        int isCheckd = -1;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select ").append(COLUMN_CANSUBSCRIBE).append(" from ").append(getTableName())
                    .append(" where ").append(COLUMN_PROJECT_ID).append(" =?");
            String strSql = sb.toString();
            cursor = db.rawQuery(strSql, new String[]{String.valueOf(projectId)});
            // If several rows exist for one project, only the first row the cursor returns is
            // used.
            if (cursor.moveToNext()) {
                isCheckd = cursor.getInt(cursor.getColumnIndex(COLUMN_CANSUBSCRIBE));
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return isCheckd;
    }


    /**
     * 根据项目id统计提醒记录数，出错时返回0
     */
    public int countByProjectId(long projectId) {
        if (db == null) return 0;
        Cursor cursor = null;
        int count = 0;
        try {
            // count(*) always yields one row, so 0 here means no row matched.
            cursor = db.rawQuery("select count(*) from " + getTableName() + " where " + COLUMN_PROJECT_ID + " =?",
                    new String[]{String.valueOf(projectId)});
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return count;
    }

    /**
     * 删除
     */
    public void deleteByProjectId(long projectId) {
        if (db == null) return;
        try {
            // Removes every row for the project, duplicates included.
            db.delete(getTableName(), COLUMN_PROJECT_ID + " =?", new String[]{String.valueOf(projectId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

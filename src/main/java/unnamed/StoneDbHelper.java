/*
 * Singleton SQLite helper for database stoneDB at schema version 2, owning two table managers that
 * each receive this helper. onCreate creates both tables. Upgrading from version 1 or below adds
 * only the ProjectAlarmDao table. SQL errors are logged, not thrown.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.privono.app.StoneApp;

public class StoneDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "StoneDBHelper";

    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "stoneDB";

    private MessageCenterDbManager investTable;

    private final ProjectAlarmDao ticketTable;

    public static StoneDbHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private StoneDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // The constructor opens no database; it only builds the managers around this helper.
        investTable = new MessageCenterDbManager(this);
        ticketTable = new ProjectAlarmDao(this);
    }

    public MessageCenterDbManager getInvestTable() {
        return investTable;
    }

    public ProjectAlarmDao getTicketTable() {
        return ticketTable;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate()");

        try {
            db.execSQL(MessageCenterDbManager.createTableSql());

            db.execSQL(ProjectAlarmDao.createTableSql());
        } catch (SQLException e) {
            Log.w(TAG, "failed in onCreate, msg:" + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // From version 2 onward nothing runs.
        if (oldVersion <= 1) {
            try {
                sqLiteDatabase.execSQL(ProjectAlarmDao.createTableSql());
            } catch (SQLException e) {
                Log.w(TAG, "failed in onUpgrade, msg:" + e.getMessage());
            }

        }
    }

    static final class InstanceHolder {
        /**
         * StoneApp's instance must exist by the first getInstance call, since the application
         * context comes from it.
         */
        private static final StoneDbHelper INSTANCE =
                new StoneDbHelper(StoneApp.getInstance().getApplicationContext());

        private InstanceHolder() {}
    }
}

/*
 * Lazily opens the writable "stone_greendao" database once per process and keeps a single
 * DaoSession over it. getInstance is synchronized, so racing first calls still build one
 * DaoManager, and every caller shares that one session.
 */
package unnamed;

import cn.privono.app.StoneApp;

/**
 * The app's greenDAO database ("stone_greendao"): one session over its DAOs.
 */
public class DaoManager {

    private static final String DB_NAME = "stone_greendao";
    private static DaoManager instance;

    private final DaoSession daoSession;

    private DaoManager() {
        daoSession = new DaoMaster(new DaoMaster.DropAllOpenHelper(StoneApp.getContext(), DB_NAME)
                .getWritableDb()).newDaoSession();
    }

    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}

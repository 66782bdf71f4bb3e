package com.jallatec.hdxw.db;

import com.jallatec.hdxw.common.CustomApplication;

/**
 * Process-wide owner of the single OrmDBHelper. It is created on first use from
 * CustomApplication.gContext (set in Application.onCreate), so getInstance must not be called
 * before that. Safe to use from worker threads.
 */
public class DBController {

    /**
     * The field is volatile so that a thread skipping the lock still sees a fully built instance.
     */
    private static volatile DBController instance;

    private final OrmDBHelper mHelper;

    private DBController() {
        mHelper = new OrmDBHelper(CustomApplication.gContext);
    }

    public static DBController getInstance() {
        // The field is read once into a local so the common path touches the volatile field only
        // once.
        DBController controller = instance;
        if (controller == null) {
            synchronized (DBController.class) {
                // It is checked again under the lock, because another thread may have created it
                // while this one waited.
                controller = instance;
                if (controller == null) {
                    controller = new DBController();
                    instance = controller;
                }
            }
        }
        return controller;
    }

    /**
     * The shared helper; its getDao(Class) and getConnectionSource() back the db controllers.
     */
    public OrmDBHelper getDB() {
        return mHelper;
    }
}

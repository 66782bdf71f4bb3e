/*
 * Opens the app's SQLite database under the fixed name DB_NAME at schema version CURRENT_VERSION
 * for ORMLite. The first time it is opened, it creates one table for each of five entity classes:
 * car list, alarm types, live-video car list, notifications and downloaded videos. Whenever the
 * stored version differs, onUpgrade drops those five tables and calls onCreate again, so the rows
 * in them are discarded rather than migrated.
 */
package com.jallatec.hdxw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jallatec.hdxw.entities.AlarmType;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.entities.DownLoadVideoInfo;
import com.jallatec.hdxw.entities.NotificationMsg;
import com.jallatec.hdxw.entities.VideoLiveCarListData;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class OrmDBHelper extends OrmLiteSqliteOpenHelper {
    private final static int START_VERSION = 1;
    //当前版本
    private final static int CURRENT_VERSION = START_VERSION + 3;
    
    public final static String DB_NAME = "hdxw_x";

    public OrmDBHelper(Context context, String databaseName,
                       SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, DB_NAME, factory, CURRENT_VERSION);
    }

    public OrmDBHelper(Context context) {
        super(context, DB_NAME, null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // The creates share one try block, so an SQLException on one table skips every table after
        // it and is only printed.
        try {
            TableUtils.createTable(connectionSource, CarListEntity.class);
            TableUtils.createTable(connectionSource, AlarmType.class);
            TableUtils.createTable(connectionSource, VideoLiveCarListData.class);
            TableUtils.createTable(connectionSource, NotificationMsg.class);
            TableUtils.createTable(connectionSource, DownLoadVideoInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag tells ORMLite to ignore errors, so a table that does not exist yet
            // does not stop the remaining drops. onCreate runs afterwards even if a drop threw,
            // since it sits outside the try.
            TableUtils.dropTable(connectionSource, CarListEntity.class, true);
            TableUtils.dropTable(connectionSource, AlarmType.class, true);
            TableUtils.dropTable(connectionSource, VideoLiveCarListData.class, true);
            TableUtils.dropTable(connectionSource, NotificationMsg.class, true);
            TableUtils.dropTable(connectionSource, DownLoadVideoInfo.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 重建被删除的表
        onCreate(sqLiteDatabase, connectionSource);
    }

}

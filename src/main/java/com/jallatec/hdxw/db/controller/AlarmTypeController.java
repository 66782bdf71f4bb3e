/*
 * Static wrappers over the ORMLite DAO for AlarmType rows. Every method fetches the DAO anew from
 * the shared database that DBController holds, so DBController must be ready before any call. Each
 * method catches SQLException, prints it and falls back: writes and deletes do nothing, queryById
 * and the two safe_alarm filters return null, and queryAll returns an empty list. The safe_alarm
 * column splits rows into the "0" set read by querySafeAlarmList and the "1" set read by
 * querySafeAlarm.
 */
package com.jallatec.hdxw.db.controller;

import com.jallatec.hdxw.db.DBController;
import com.jallatec.hdxw.entities.AlarmType;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AlarmTypeController {

    //得到Dao对象
    public static Dao<AlarmType, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(AlarmType.class);
    }


    public static void addOrUpdate(AlarmType entity) {
        try {
            getDao().createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list returns without touching the database. Items are saved one by one with
     * no transaction, so an exception part way leaves earlier items stored and skips the rest.
     */
    public static void addOrUpdate(List<AlarmType> entities) {
        try {
            if (entities == null) {
                return;
            }
            if (entities.size() > 0) {
                for (AlarmType entity : entities) {
                    getDao().createOrUpdate(entity);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(AlarmType entity) {
        try {
            getDao().delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void clearTable() {
        try {
            // Deletes every row but keeps the table and its schema.
            TableUtils.clearTable(DBController.getInstance().getDB().getConnectionSource(), AlarmType.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static AlarmType queryById(String id) {
        AlarmType data = null;
        try {
            data = getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static List<AlarmType> queryAll() {
        List<AlarmType> datas = new ArrayList<>();
        try {
            datas = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }
    
    /*查询安全预警报警列表*/
    public static List<AlarmType> querySafeAlarmList() {
        try {
            QueryBuilder<AlarmType,String> queryBuild = getDao().queryBuilder();
            queryBuild.where().eq("safe_alarm","0");
            return queryBuild.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must handle null here, unlike with queryAll.
        return null;
    }

    public static List<AlarmType> querySafeAlarm() {
        try {
            QueryBuilder<AlarmType, String> queryBuilder=getDao().queryBuilder();
            queryBuilder.where().eq("safe_alarm","1");
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}

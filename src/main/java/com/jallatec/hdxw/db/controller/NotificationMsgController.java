/*
 * Stores NotificationMsg rows and reads them back through the ORMLite DAO that DBController
 * supplies. Besides the single-row and whole-table helpers, two list queries return an account's
 * messages with the newest TIME first, one of them narrowed to a GROUPID. On an SQLException,
 * these list queries and queryAll return an empty list, queryById returns null, and writes do
 * nothing.
 */
package com.jallatec.hdxw.db.controller;

import com.jallatec.hdxw.db.DBController;
import com.jallatec.hdxw.entities.NotificationMsg;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NotificationMsgController {

    //得到Dao对象
    public static Dao<NotificationMsg, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(NotificationMsg.class);
    }


    public static void addOrUpdate(NotificationMsg entity) {
        try {
            getDao().createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input leaves the table unchanged. Items are written one at a time without a
     * transaction, so a failure keeps the ones already written.
     */
    public static void addOrUpdate(List<NotificationMsg> entities) {
        try {
            if (entities == null) {
                return;
            }
            if (entities.size() > 0) {
                for (NotificationMsg entity : entities) {
                    getDao().createOrUpdate(entity);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(NotificationMsg entity) {
        try {
            getDao().delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all stored notifications but keeps the table.
     */
    public static void clearTable() {
        try {
            TableUtils.clearTable(DBController.getInstance().getDB().getConnectionSource(), NotificationMsg.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static NotificationMsg queryById(String id) {
        NotificationMsg data = null;
        try {
            data = getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static List<NotificationMsg> queryAll() {
        List<NotificationMsg> datas = new ArrayList<NotificationMsg>();
        try {
            datas = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 查询指定account和groupID的所有得通知信息
     *
     * @param account
     * @param groupID
     * @return
     */
    public static ArrayList<NotificationMsg> queryAllAccountAndGroupByTimeDesc(String account, String groupID) {
        ArrayList<NotificationMsg> datas = new ArrayList<NotificationMsg>();
        try {
            QueryBuilder<NotificationMsg, String> queryBuilder = getDao().queryBuilder();
            // false sorts descending, so the largest TIME value comes first.
            queryBuilder.orderBy("TIME", false);
            // The where clause set here stays on queryBuilder, so the prepared query on the next
            // line still filters on both account and GROUPID.
            queryBuilder.where().eq("account", account).and().eq("GROUPID",groupID).query();
            // The cast succeeds only when the DAO returns an ArrayList, and a ClassCastException
            // is not covered by the SQLException handler.
            datas = (ArrayList<NotificationMsg>) getDao().query(queryBuilder.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }
    public static ArrayList<NotificationMsg> queryAllAtPointedAccountByTimeDesc(String account) {
        ArrayList<NotificationMsg> datas = new ArrayList<NotificationMsg>();
        try {
            QueryBuilder<NotificationMsg, String> queryBuilder = getDao().queryBuilder();
            queryBuilder.orderBy("TIME", false);
            // in() with a single account behaves as an equality test, and no group filter is
            // applied.
            queryBuilder.where().in("account",account);
            datas = (ArrayList<NotificationMsg>) getDao().query(queryBuilder.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }
}

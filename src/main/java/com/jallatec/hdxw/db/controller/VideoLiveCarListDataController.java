/*
 * Stores VideoLiveCarListData rows and looks them up through the ORMLite DAO from DBController.
 * Lookups match the text column (exactly in queryByCarid, by substring in queryByCertid), the
 * mobile column, or onLineStatus together with groupid. queryByGroup groups the table on a column
 * the caller names. Every method prints an SQLException; writes then do nothing, queryAll returns
 * an empty list and the other queries return null.
 */
package com.jallatec.hdxw.db.controller;

import com.jallatec.hdxw.db.DBController;
import com.jallatec.hdxw.entities.VideoLiveCarListData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VideoLiveCarListDataController {

    //得到Dao对象
    public static Dao<VideoLiveCarListData, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(VideoLiveCarListData.class);
    }


    public static void addOrUpdate(VideoLiveCarListData entity) {
        try {
            getDao().createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty lists are skipped. Rows are saved one by one without a transaction, so an
     * exception stops the loop and keeps what was already written.
     */
    public static void addOrUpdate(List<VideoLiveCarListData> entities) {
        try {
            if (entities == null) {
                return;
            }
            if (entities.size() > 0) {
                for (VideoLiveCarListData entity : entities) {
                    getDao().createOrUpdate(entity);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(VideoLiveCarListData entity) {
        try {
            getDao().delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void clearTable() {
        try {
            TableUtils.clearTable(DBController.getInstance().getDB().getConnectionSource(), VideoLiveCarListData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static VideoLiveCarListData queryById(String id) {
        VideoLiveCarListData data = null;
        try {
            data = getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static List<VideoLiveCarListData> queryAll() {
        List<VideoLiveCarListData> datas = new ArrayList<VideoLiveCarListData>();
        try {
            datas = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /*通过车牌号查询数据*/
    public static VideoLiveCarListData queryByCarid(String carid) {
        try {
            QueryBuilder<VideoLiveCarListData, String> queryBuilder = getDao().queryBuilder();
            Where<VideoLiveCarListData, String> where = queryBuilder.where();
            where.in("text", carid);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<VideoLiveCarListData> queryOnlineCars(String onlineStatus, String groupId) {
        try {
            QueryBuilder<VideoLiveCarListData, String> queryBuilder = getDao().queryBuilder();
            Where<VideoLiveCarListData, String> where = queryBuilder.where();
            where.eq("onLineStatus", onlineStatus).and().eq("groupid", groupId);
            return where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<VideoLiveCarListData> queryByGroup(String group) {
        try {
            // group is used as a column name, not a value. For example, passing "groupid" gives
            // one row per distinct groupid, with the other columns taken from one row of each
            // group.
            return getDao().queryBuilder().groupBy(group).distinct().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<VideoLiveCarListData> queryByCertid(String text) {
        try {
            QueryBuilder<VideoLiveCarListData, String> queryBuilder = getDao().queryBuilder();
            Where<VideoLiveCarListData, String> where = queryBuilder.where();
            where.like("text", "%" + text + "%");
            return where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static VideoLiveCarListData queryByMobile(String mobile) {
        try {
            QueryBuilder<VideoLiveCarListData, String> queryBuilder = getDao().queryBuilder();
            Where<VideoLiveCarListData, String> where = queryBuilder.where();
            where.in("mobile", mobile);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}

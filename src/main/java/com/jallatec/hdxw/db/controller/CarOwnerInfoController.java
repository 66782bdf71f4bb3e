/*
 * Stores and looks up CarListEntity rows through the ORMLite DAO that DBController's shared
 * database supplies on each call. Writes use createOrUpdate, so an entity whose id is already
 * stored replaces that row. Lookups filter on certid, either exactly or by substring, or on
 * onLineStatus. An SQLException is printed and turns into null, except in queryAll, which then
 * yields an empty list. clearTable also drops the separate CarOwnerInfo table before emptying the
 * car list table.
 */
package com.jallatec.hdxw.db.controller;

import com.jallatec.hdxw.db.DBController;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.entities.CarOwnerInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CarOwnerInfoController {

    //得到Dao对象
    public static Dao<CarListEntity, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(CarListEntity.class);
    }


    public static void addOrUpdate(CarListEntity entity) {
        try {
            getDao().createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void addOrUpdate(List<CarListEntity> entities) {
        try {
            if (entities == null) {
                return;
            }
            if (entities.size() > 0) {
                for (CarListEntity entity : entities) {
                    getDao().createOrUpdate(entity);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(CarListEntity entity) {
        try {
            getDao().delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void clearTable() {
        try {
            ConnectionSource connectionSource = DBController.getInstance().getDB().getConnectionSource();
            // OrmDBHelper's onCreate does not create this table. The true flag makes ORMLite
            // ignore errors such as the table being absent, and an exception escaping here would
            // skip the clear on the next line.
            TableUtils.dropTable(connectionSource, CarOwnerInfo.class, true);
            TableUtils.clearTable(connectionSource, CarListEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static CarListEntity queryById(String id) {
        CarListEntity data = null;
        try {
            data = getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static List<CarListEntity> queryOnlineCars(String onlineStatus) {
        try {
            QueryBuilder<CarListEntity,String> queryBuilder = getDao().queryBuilder();
            // Matches onLineStatus exactly against the given string. A status with no rows gives
            // an empty list, not null.
            Where<CarListEntity,String> where=queryBuilder.where();
            where.eq("onLineStatus",onlineStatus);
            return where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<CarListEntity> queryAll() {
        List<CarListEntity> datas = new ArrayList<CarListEntity>();
        try {
            datas = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /*通过车牌号查询数据*/
    public static CarListEntity queryByCarid(String certid) {
        try {
            QueryBuilder<CarListEntity, String> queryBuilder = getDao().queryBuilder();
            // in() with one value works as an equality test. queryForFirst returns the first
            // match, or null when nothing matches.
            Where<CarListEntity,String> where=queryBuilder.where();
            where.in("certid", certid);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<CarListEntity> fuzzyQueryByCertid(String certid) {
        try {
            QueryBuilder<CarListEntity, String> queryBuilder = getDao().queryBuilder();
            // The value is wrapped in % wildcards, so "12" matches a certid such as "A123B". A %
            // or _ inside the input also acts as a wildcard.
            Where<CarListEntity,String> where=queryBuilder.where();
            where.like("certid","%"+certid+"%");
            return where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }
}

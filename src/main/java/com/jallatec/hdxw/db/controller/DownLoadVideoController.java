/*
 * Persists and queries DownLoadVideoInfo records through the ORMLite DAO from DBController, with
 * almost every query scoped by the account column. queryAllBy lists an account's videos by
 * descending _ID. queryByCar and queryByCarCam collapse rows to one per car or one per camera.
 * queryByVideoList ANDs optional date, car and camera filters onto the account. SQLExceptions are
 * printed; queryAll and queryAllBy then return an empty list, and the other lookups return null.
 */
package com.jallatec.hdxw.db.controller;

import android.text.TextUtils;

import com.jallatec.hdxw.db.DBController;
import com.jallatec.hdxw.entities.DownLoadVideoInfo;
import com.jallatec.hdxw.utils.DateUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoController {

	// 得到Dao对象
	public static Dao<DownLoadVideoInfo, String> getDao() throws SQLException {
		return DBController.getInstance().getDB()
				.getDao(DownLoadVideoInfo.class);
	}

	public static void addOrUpdate(DownLoadVideoInfo entity) {
		try {
			getDao().createOrUpdate(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void addOrUpdate(List<DownLoadVideoInfo> entities) {
		try {
			if (entities == null) {
				return;
			}
			if (entities.size() > 0) {
				for (DownLoadVideoInfo entity : entities) {
					getDao().createOrUpdate(entity);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void delete(DownLoadVideoInfo entity) {
		try {
			getDao().delete(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void clearTable() {
		try {
			TableUtils.clearTable(DBController.getInstance().getDB()
					.getConnectionSource(), DownLoadVideoInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static DownLoadVideoInfo queryById(String id) {
		DownLoadVideoInfo data = null;
		try {
			data = getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static List<DownLoadVideoInfo> queryAll() {
		List<DownLoadVideoInfo> datas = new ArrayList<DownLoadVideoInfo>();
		try {
			datas = getDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datas;
	}
	//返回某个account的所有视频
	public static List<DownLoadVideoInfo> queryAllBy(String account) {
		List<DownLoadVideoInfo> datas = new ArrayList<DownLoadVideoInfo>();
		try {
			QueryBuilder<DownLoadVideoInfo, String> builder = getDao()
				.queryBuilder().orderBy(DownLoadVideoInfo._ID, false);
			Where<DownLoadVideoInfo, String> where = builder.where();
			where.eq("account",account);
			datas = where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datas;
	}
	// 查询单个视频
	public static DownLoadVideoInfo queryByoneVideoid(String videoId) {
		try {
			QueryBuilder<DownLoadVideoInfo, String> queryBuilder = getDao()
					.queryBuilder();
			// Unlike queryByVideoid, no account filter applies here, so when several accounts hold
			// the same videoId the first row found is returned.
			Where<DownLoadVideoInfo, String> where = queryBuilder.where();
			where.eq("videoId", videoId);
			return queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static DownLoadVideoInfo queryByVideoid(String videoId,String account) {
		try {
			QueryBuilder<DownLoadVideoInfo, String> queryBuilder = getDao()
					.queryBuilder();
			// The account and videoId conditions are joined with and(). in() with one value acts
			// as an equality test, and the first matching row or null is returned.
			Where<DownLoadVideoInfo, String> where = queryBuilder.where();
			where.eq("account", account);
			where.and().in("videoId", videoId);
			return queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static DownLoadVideoInfo queryByurl(String urlurl,String account) {
		try {
			QueryBuilder<DownLoadVideoInfo, String> queryBuilder = getDao()
					.queryBuilder();
			Where<DownLoadVideoInfo, String> where = queryBuilder.where();
			where.eq("account", account);
			where.and().in("fileUrl", urlurl);

			return queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	//按车查询
	public static List<DownLoadVideoInfo> queryByCar(String account) {
		try {
			QueryBuilder<DownLoadVideoInfo, String> queryBuilder = getDao()
					.queryBuilder().groupBy("certid").distinct();
			Where<DownLoadVideoInfo, String> where = queryBuilder.where();
			where.eq("account", account);

			return where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	//按车和cam查询
	public static List<DownLoadVideoInfo> queryByCarCam(String certid,String account) {
		try {
			QueryBuilder<DownLoadVideoInfo, String> queryBuilder = getDao()
					.queryBuilder().groupBy("cameraids");
			Where<DownLoadVideoInfo, String> where = queryBuilder.where();
			where.eq("certid", certid);
			where.and().eq("account", account);

			return where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}


	//按照条件查询
	public static List<DownLoadVideoInfo> queryByVideoList(String account,String startTime,String endTime,String carid,int cams) {
		try {
			QueryBuilder<DownLoadVideoInfo, String> queryBuilder = getDao()
					.queryBuilder();
			// account is always required, and each further filter is appended with and() only when
			// given. For example, a startTime with empty endTime and carid and cams 0 yields
			// account = ? AND startTimeL >= the converted start.
			Where<DownLoadVideoInfo,String> where = queryBuilder.where();
			where.eq("account",account);
			if (!TextUtils.isEmpty(startTime))
				where.and().ge("startTimeL",DateUtils.changeDates(startTime));
			if (!TextUtils.isEmpty(endTime))
				where.and().le("endTimeL", DateUtils.changeDates(endTime));
			if (!TextUtils.isEmpty(carid))
				where.and().eq("certid",carid);
			// A cams value of 0 or below means every camera.
			if (cams > 0)
				where.and().eq("cameraids",cams);
			return where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

}

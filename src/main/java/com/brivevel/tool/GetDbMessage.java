/*
 * Reads and writes the SQLite database province_city.db through one shared instance: rows of the
 * Area table with TypeID 2, or with TypeID 3 under a given ParentID, are copied into CityModel
 * objects. getTnstantiation must run first, because it stores the Context that every later
 * database open uses. Each method opens its own handle and closes it before returning.
 */
package com.brivevel.tool;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivevel.model.CityModel;

import java.util.ArrayList;
import java.util.List;

public class GetDbMessage {

	/**
	 * Shared by all calls and replaced on every getTnstantiation call, so queries use the Context
	 * passed most recently.
	 */
	static Context context;
	
	private GetDbMessage() {

	}
	 private static GetDbMessage hander;
	
	/**
	 * Creates the instance only on the first call but stores cot on every call, even when the
	 * instance already exists.
	 */
	public static GetDbMessage getTnstantiation(Context cot){
		context = cot;
		if(hander==null){
			
			hander= new GetDbMessage();
		}
		
		return hander;
	}

	/**
	 * Opening and then closing at once is enough to create the database file if it is absent.
	 */
	public void createCurrentUserTable() {
		SQLiteDatabase db = getCurrentUserDataBase();
		db.close();
	}

	/**
	 * Opens or creates province_city.db in the app's private storage. Each call returns a
	 * new handle that the caller must close.
	 */
	public SQLiteDatabase getCurrentUserDataBase() {
		return context.openOrCreateDatabase("province_city.db", Context.MODE_PRIVATE, null);
	}
	
	
	
	
	/**
	 * 获取所有省包含市
	 * @param pid 
	 * @return
	 */
	public List<CityModel> queryGroupList(String pid) {
		// Stays null only when the open returns null; otherwise the result is a list, empty when
		// no row matches.
		List<CityModel> cityModels = null;
			SQLiteDatabase db = getCurrentUserDataBase();
			if (db == null) {
				return cityModels;
			}
			Cursor c = db.rawQuery("SELECT * FROM Area  where  TypeID=2"
					, null);
			cityModels = new ArrayList<CityModel>();
			System.out.println("多少数量=="+c.getCount());
			// Each row becomes a new CityModel; columns are looked up by name, so the table must
			// have all five.
			while (c.moveToNext()) {
				 CityModel cityModel=new CityModel();
				 cityModel.AreaName = c.getString(c.getColumnIndex("AreaName"));
				 cityModel.Id = c.getString(c.getColumnIndex("Id"));
				 cityModel.FullAreaName = c.getString(c.getColumnIndex("FullAreaName"));
				 cityModel.ParentID = c.getString(c.getColumnIndex("ParentID"));
				 cityModel.TypeID = c.getString(c.getColumnIndex("TypeID"));
				 cityModels.add(cityModel);
			}
			c.close();
			// 注意这里先关闭游标以后再关闭数据库
			db.close();
		return cityModels;
	}
	
	/**
	 * 获取省下面所有市
	 * @param pid 
	 * @return
	 */
	public List<CityModel> queryGroupCity(String pid) {
		List<CityModel> cityModels = null;
			SQLiteDatabase db = getCurrentUserDataBase();
			if (db == null) {
				return cityModels;
			}
			// pid is bound as a parameter, so only rows whose ParentID equals it match;
			// String.valueOf turns a null pid into the text "null".
			Cursor c = db.rawQuery("SELECT * FROM Area  where  TypeID=3 and ParentID=?"
					, new String[]{String.valueOf(pid)});
			cityModels = new ArrayList<CityModel>();
			System.out.println("多少数量=="+c.getCount());
			while (c.moveToNext()) {
				 CityModel cityModel=new CityModel();
				 cityModel.AreaName = c.getString(c.getColumnIndex("AreaName"));
				 cityModel.Id = c.getString(c.getColumnIndex("Id"));
				 cityModel.FullAreaName = c.getString(c.getColumnIndex("FullAreaName"));
				 cityModel.ParentID = c.getString(c.getColumnIndex("ParentID"));
				 cityModel.TypeID = c.getString(c.getColumnIndex("TypeID"));
				 cityModels.add(cityModel);
			}
			c.close();
			// 注意这里先关闭游标以后再关闭数据库
			db.close();
		return cityModels;
	}
	
	
		/**
	 * 删除数据
	 */
	public void deleteMessage(String sid) {
		SQLiteDatabase db = getCurrentUserDataBase();
		// Removes the T_ICHAT_FRIEND rows whose id equals sid; if none match, nothing changes.
		db.execSQL("delete from T_ICHAT_FRIEND where  id = ?", new String[]{sid});
		db.close();
	}
	
	

}

/*
 * Area record whose toString chooses a display label according to TypeID.
 */
package com.brivevel.model;

public class CityModel {
	public String Id;
	public String ParentID;
	public String TypeID;
	public String AreaName;
	public String FullAreaName;
	/**
	 * TypeID "1" or "2" shows the second comma-separated part of FullAreaName, e.g. "A,B,C" gives
	 * "B"; any other TypeID shows AreaName.
	 */
	public String toString()
	{
		if(!TypeID.equals("1")&&!TypeID.equals("2")){
			if(TypeID.equals("3")){
				return AreaName.toString();
			}
			return AreaName;
		}else{
			if(FullAreaName.contains(",")){
				return FullAreaName.split(",")[1].toString();
			}
			return FullAreaName.toString();
		}
		
	}
}

/*
 * An id and name pair that stands for one selectable item. toString returns the name, so
 * TypeAdapter shows it as it is, and the class implements Serializable.
 */
package com.brivevel.model;

import java.io.Serializable;

/**
 * 求测类别、服务项目、周易技能的一项 (getitem / getservice / getskill)
 */
public class YuCeShiXiangModel implements Serializable {
	public int id;
	public String name;

	public YuCeShiXiangModel() {
	}

	public YuCeShiXiangModel(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}

/*
 * Public-field record of an id, name, level and image path, with no behavior.
 */
package com.brivevel.model;

public class BannderModel {
	public int id;
	public String name;
	public int level;
	public String img;
}

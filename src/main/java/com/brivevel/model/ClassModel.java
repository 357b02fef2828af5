/*
 * Serializable wrapper around an array of Class objects, with no behavior.
 */
package com.brivevel.model;

import java.io.Serializable;

public class ClassModel implements Serializable{
	public Class[] classes;
}

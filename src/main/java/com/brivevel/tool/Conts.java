/*
 * Holds a public static screen width field, zero until assigned.
 */
package com.brivevel.tool;

public class Conts {
	
	//**********************屏幕尺寸
	public static int width;
	

}

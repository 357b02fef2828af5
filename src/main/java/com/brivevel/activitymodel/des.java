/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivevel.activitymodel;

public class des {
	
}

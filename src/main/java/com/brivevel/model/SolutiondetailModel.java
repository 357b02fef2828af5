/*
 * Public-field record of contents, solution and time strings.
 */
package com.brivevel.model;

public class SolutiondetailModel {

	public String contents;
	public String solution;
	public String time;
}

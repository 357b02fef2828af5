/*
 * Three public int counters (good, comments, notice), with no behavior.
 */
package com.brivevel.model;

public class MsgCenterModel {
	public int good;
	public int comments;
	public int notice;
}

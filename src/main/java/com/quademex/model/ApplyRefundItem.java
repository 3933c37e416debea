/*
 * Serializable holder for a raid string and a path string, accessed through plain getters and
 * setters.
 */
package com.quademex.model;

import java.io.Serializable;

public class ApplyRefundItem implements Serializable{
	
	private static final long serialVersionUID = -5221596077074976836L;
	private String raid;
	private String path;
	public String getRaid() {
		return raid;
	}
	public void setRaid(String raid) {
		this.raid = raid;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}	
}

/*
 * Serializable holder for a path string and a varson string, exposed through plain getters and
 * setters.
 */
package com.quademex.model;

import java.io.Serializable;

public class CheckVersionResult implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String path;
	private String varson;
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getVarson() {
		return varson;
	}
	public void setVarson(String varson) {
		this.varson = varson;
	}	
}

/*
 * Serializable holder for two ParterDetailItem lists, team and partner; both stay null until their
 * setters are called.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.List;

public class ParterDetailPackage implements Serializable{
	
	private static final long serialVersionUID = -4121431080818533719L;
	
	private List<ParterDetailItem> team;
	private List<ParterDetailItem> partner;
	
	public List<ParterDetailItem> getTeam() {
		return team;
	}
	public void setTeam(List<ParterDetailItem> team) {
		this.team = team;
	}
	public List<ParterDetailItem> getPartner() {
		return partner;
	}
	public void setPartner(List<ParterDetailItem> partner) {
		this.partner = partner;
	}
}

/*
 * Every field except distance can be set, so app code can build entries or adjust them.
 * cloneConfigItem gives a separate object to change without touching the original. sign and
 * defaultFlag have setters but no getters, and distance has a getter but no setter.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One category, region, channel or filter entry (from the server's config lists or built by the
 * app); pid is null for a top-level entry. Passed as an Intent extra, so it is Serializable.
 */
public class ConfigItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * null marks a top-level entry; any other value is the id of its parent entry.
	 */
	private String pid;
	private String pidName;
	private int order;
	private String sign;
	private boolean moreCount;
	private int distance;
	private boolean defaultFlag;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPidName() {
		return pidName;
	}

	public void setPidName(String pidName) {
		this.pidName = pidName;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public boolean isMoreCount() {
		return moreCount;
	}

	public void setMoreCount(boolean moreCount) {
		this.moreCount = moreCount;
	}

	public int getDistance() {
		return distance;
	}

	public void setDefaultFlag(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * A new item with the same values, so the copy can be changed without touching this one.
	 */
	public ConfigItem cloneConfigItem() {
		// The implicit no-argument constructor exists because the class declares none.
		ConfigItem item = new ConfigItem();
		// Field-by-field copy: primitives are copied, and Strings can be shared because they never
		// change, so later changes to either item leave the other as it was.
		item.id = id;
		item.name = name;
		item.pid = pid;
		item.pidName = pidName;
		item.order = order;
		item.sign = sign;
		item.moreCount = moreCount;
		item.distance = distance;
		item.defaultFlag = defaultFlag;
		item.remark = remark;
		return item;
	}
}

/*
 * Serializable rating summary holding a float average, a total size and five per-level counts,
 * totalNum5 down to totalNum1.
 */
package com.quademex.model;

import java.io.Serializable;

public class OpinionResult implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * averageNum is stored as given and is not computed from the counts. Nothing here keeps
	 * totalSize equal to the sum of totalNum1 to totalNum5.
	 */
	private float averageNum;
	private int totalSize;
	private int totalNum5;
	private int totalNum4;
	private int totalNum3;
	private int totalNum2;
	private int totalNum1;
	
	public float getAverageNum() {
		return averageNum;
	}
	public void setAverageNum(float averageNum) {
		this.averageNum = averageNum;
	}
	public int getTotalSize() {
		return totalSize;
	}
	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
	public int getTotalNum5() {
		return totalNum5;
	}
	public void setTotalNum5(int totalNum5) {
		this.totalNum5 = totalNum5;
	}
	public int getTotalNum4() {
		return totalNum4;
	}
	public void setTotalNum4(int totalNum4) {
		this.totalNum4 = totalNum4;
	}
	public int getTotalNum3() {
		return totalNum3;
	}
	public void setTotalNum3(int totalNum3) {
		this.totalNum3 = totalNum3;
	}
	public int getTotalNum2() {
		return totalNum2;
	}
	public void setTotalNum2(int totalNum2) {
		this.totalNum2 = totalNum2;
	}
	public int getTotalNum1() {
		return totalNum1;
	}
	public void setTotalNum1(int totalNum1) {
		this.totalNum1 = totalNum1;
	}
	
}

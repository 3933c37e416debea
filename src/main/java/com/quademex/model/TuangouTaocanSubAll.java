/*
 * Leaf row of the taocan tree, held in the t_t_s_all list of TuangouTaocanSubDetail.
 */
package com.quademex.model;

import java.io.Serializable;

public class TuangouTaocanSubAll implements Serializable{

	private static final long serialVersionUID = 1L;
	private String t_t_s_content;
    private String t_t_s_quantity;
    private String t_t_s_price;
    /**
     * All four fields are strings, so t_t_s_sum is stored exactly as given; the class never checks
     * it against t_t_s_quantity and t_t_s_price or computes it from them.
     */
    private String t_t_s_sum;
    
    public String getT_t_s_content() {
		return t_t_s_content;
	}
	public void setT_t_s_content(String t_t_s_content) {
		this.t_t_s_content = t_t_s_content;
	}
	public String getT_t_s_quantity() {
		return t_t_s_quantity;
	}
	public void setT_t_s_quantity(String t_t_s_quantity) {
		this.t_t_s_quantity = t_t_s_quantity;
	}
	public String getT_t_s_price() {
		return t_t_s_price;
	}
	public void setT_t_s_price(String t_t_s_price) {
		this.t_t_s_price = t_t_s_price;
	}
	public String getT_t_s_sum() {
		return t_t_s_sum;
	}
	public void setT_t_s_sum(String t_t_s_sum) {
		this.t_t_s_sum = t_t_s_sum;
	}
	
}

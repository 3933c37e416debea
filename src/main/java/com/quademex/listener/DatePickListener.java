/*
 * Callback handed the chosen date as a Calendar after picking.
 */
package com.quademex.listener;

import java.util.Calendar;

/**
 * pick完日期调用
 */
public interface DatePickListener {

	void onDatePicked(Calendar date);
	
}

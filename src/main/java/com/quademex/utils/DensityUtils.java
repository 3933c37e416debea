/*
 * Forwards dp-to-pixel conversion unchanged to util.DensityUtil, so both packages share one
 * formula.
 */
package com.quademex.utils;

import android.content.Context;

import com.quademex.util.DensityUtil;

/**
 * The merchant screens' name for util.DensityUtil's conversions.
 */
public class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		return DensityUtil.dpToPx(context, dp);
	}
}

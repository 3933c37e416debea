/*
 * Static converters between dp, sp and pixels that use the context's display metrics. Each
 * conversion has two overloads with the parameters swapped, and both compute the same result.
 * Results are rounded by adding 0.5 and truncating to int, which moves toward zero, so -1.2 + 0.5
 * = -0.7 gives 0.
 */
package com.quademex.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {

	 /**
	  * densityDpi over DENSITY_DEFAULT (160) gives the dp scale: at 480 dpi, 10 dp gives 10 * 3 +
	  * 0.5 = 30.5, truncated to 30.
	  */
	 public static int dpToPx(Context context, float dp) {  
	        final float scale = context.getResources().getDisplayMetrics().densityDpi;  
	        return (int) (dp * (scale / DisplayMetrics.DENSITY_DEFAULT) + 0.5f);  
	    }  
	 public static int dpToPx(float dp, Context context) {  
	        final float scale = context.getResources().getDisplayMetrics().densityDpi;  
	        return (int) (dp * (scale / DisplayMetrics.DENSITY_DEFAULT) + 0.5f);  
	    }  
	  
	    /**
	     * Inverse of dpToPx: at 480 dpi, 45 px gives 160 * 45 / 480 + 0.5 = 15.5, truncated to 15.
	     */
	    public static int pxToDp(Context context, float px) {  
	        final float scale = context.getResources().getDisplayMetrics().densityDpi;  
	        return (int) (DisplayMetrics.DENSITY_DEFAULT * px / scale + 0.5f);  
	    }  
	    
	    public static int pxToDp(float px, Context context) {  
	        final float scale = context.getResources().getDisplayMetrics().densityDpi;  
	        return (int) (DisplayMetrics.DENSITY_DEFAULT * px / scale + 0.5f);  
	    }  
	  
	    /**
	     * A null context falls back to the system resources; scaledDensity also carries the user's
	     * font size setting.
	     */
	    public static int spToPx(Context context, float sp) {  
	        final Resources r;  
	        if (context == null) {  
	            r = Resources.getSystem();  
	        } else {  
	            r = context.getResources();  
	        }  
	        final float scale = r.getDisplayMetrics().scaledDensity;  
	        return (int) (sp * scale + 0.5f);  
	    }  
	    
	    public static int spToPx(float sp, Context context) {  
	        final Resources r;  
	        if (context == null) {  
	            r = Resources.getSystem();  
	        } else {  
	            r = context.getResources();  
	        }  
	        final float scale = r.getDisplayMetrics().scaledDensity;  
	        return (int) (sp * scale + 0.5f);  
	    }  
	  
	    /**
	     * Unlike spToPx, this needs a non-null context.
	     */
	    public static int pxToSp(Context context, float px) {  
	        final float scale = context.getResources().getDisplayMetrics().scaledDensity;  
	        return (int) (px / scale + 0.5f);  
	    }  
	    
	    public static int pxToSp(float px, Context context) {  
	        final float scale = context.getResources().getDisplayMetrics().scaledDensity;  
	        return (int) (px / scale + 0.5f);  
	    } 
}

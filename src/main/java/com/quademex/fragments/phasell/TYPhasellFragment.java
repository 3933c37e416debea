/*
 * Base for the phasell fragments. It gives typed access to the host activity and the application,
 * plus empty tab hooks for subclasses to override.
 */
package com.quademex.fragments.phasell;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quademex.activity.TYBaseActivity;
import com.quademex.app.TYApplication;

public class TYPhasellFragment extends Fragment{
	
    /**
     * Returns null instead of failing when the host is another activity type.
     */
    protected TYBaseActivity getBaseActivity() {
        TYBaseActivity baseActivity = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof TYBaseActivity) {
            baseActivity = ((TYBaseActivity) activity);
        }
        return baseActivity;
    }
    
    /**
     * The cast is unchecked, so it needs an attached host whose application is a TYApplication.
     */
    protected TYApplication getTyApplication(){
    	return (TYApplication)getActivity().getApplication();
    }
    
    public void showFirstTab(){};
    public void showSecondTab(){};
}

/*
 * Shows the logged-in partner's account details and lets the user call the service phone or log
 * out. The layout is inflated once and reused, and initViews wires only the logout button. Each
 * onResume either redirects to login when no partner user is stored, or fills every value TextView
 * and its label from the UserInfo getters and then wires the service row. onClick dispatches on
 * the view id.
 */
package com.quademex.fragments.phasell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.activity.TYBaseActivity;
import com.quademex.activity.TYLoginActivity;
import com.quademex.model.UserInfo;
import com.quademex.util.AppUtils;

public class TYMoresFragment extends TYPhasellFragment implements View.OnClickListener{
    
    private View rootView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflation and initViews run only on the first call. Later calls detach the cached view
        // from its old parent so the framework can attach it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ui_phasell_more, null);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
	
	private void initViews(){
		// The service row is wired in onResume instead, and only once a user exists, so it stays
		// inert on the redirect path.
		rootView.findViewById(R.id.more_logout).setOnClickListener(this);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        UserInfo user = getTyApplication().getPartnerUserInfo();
        // Without a partner user, the login screen opens as a partner login and the host finishes
        // before any field is read.
        if(user == null){
        	Activity activity = getActivity();
			Intent intent = new Intent(activity, TYLoginActivity.class);
			intent.putExtra("IS_EITHER_PARTNER", true);
			startActivity(intent);
			activity.finish();
        } else {
        	((TextView)rootView.findViewById(R.id.more_merchat_name)).setText(user.getPartner_value());
        	((TextView)rootView.findViewById(R.id.more_account_name)).setText(user.getTeller_value());
        	((TextView)rootView.findViewById(R.id.more_account_tel)).setText(user.getTeller_mobile_value());
        	((TextView)rootView.findViewById(R.id.more_receipt_name)).setText(user.getPayee_value());
        	((TextView)rootView.findViewById(R.id.more_receipt_tel)).setText(user.getAccounting_mobile_value());
        	// A null or empty service phone becomes a single space, so the span always covers at
        	// least one character. For example, "" becomes " " with an underline over index 0 to
        	// 1.
        	String tel = user.getService_phone_value() == null || user.getService_phone_value().equals("")?" ":user.getService_phone_value();
		    SpannableString content = new SpannableString(tel);
	        // The underline spans the whole text, from 0 to its length.
	        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
	        ((TextView)rootView.findViewById(R.id.more_service_tel)).setText(content);
        	((TextView)rootView.findViewById(R.id.more_merchat_name_lbl)).setText(user.getPartner_name() + "：");
        	((TextView)rootView.findViewById(R.id.more_account_name_lbl)).setText(user.getTeller_name() + "：");
        	((TextView)rootView.findViewById(R.id.more_account_tel_lbl)).setText(user.getTeller_mobile_name() + "：");
        	((TextView)rootView.findViewById(R.id.more_receipt_name_lbl)).setText(user.getPayee_name() + "：");
        	((TextView)rootView.findViewById(R.id.more_receipt_tel_lbl)).setText(user.getAccounting_mobile_name() + "：");
        	((TextView)rootView.findViewById(R.id.more_service_tel_lbl)).setText(user.getService_phone_name() + "：");
        	// This runs on every resume. Setting the listener again replaces the previous one with
        	// the same fragment.
        	rootView.findViewById(R.id.more_service_layout).setOnClickListener(this);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_service_layout:
			// Dials whatever text is displayed, which is the single-space placeholder when no
			// phone was given.
			AppUtils.callPhone(getActivity(), ((TextView)rootView.findViewById(R.id.more_service_tel)).getText().toString());
			break;
		// Requires the host to be a TYBaseActivity. Logout goes through its application field,
		// then closes that activity.
		case R.id.more_logout:
			((TYBaseActivity)getActivity()).application.logout();
			((TYBaseActivity)getActivity()).finish();
			break;

		default:
			break;
		}
	}

}

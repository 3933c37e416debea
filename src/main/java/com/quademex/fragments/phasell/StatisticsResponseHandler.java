/*
 * Handles the reply to a review-page request made for a TYEvalueFragment. It stops the list's
 * refresh and load-more indicators, parses the JSON body into a response wrapping a list of review
 * items, and acts on the response state. On success it hands the items to the fragment and
 * advances the fragment's page counter. Other states, unparsed replies and transport failures end
 * in a toast.
 */
package com.quademex.fragments.phasell;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.model.PartnerGrouponReviewItem;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Handles the response of loading a page of groupon reviews
 * for merchant users
 *
 */
class StatisticsResponseHandler extends AsyncHttpResponseHandler {
	final TYEvalueFragment owner;
	/**
	 * Page this request asked for; fixed at construction and used to set the owner's next page
	 * after a successful reply.
	 */
	private final int page;

	StatisticsResponseHandler(TYEvalueFragment evalueFragment, int page) {
		owner = evalueFragment;
		this.page = page;
	}

	@Override
	public void onSuccess(int statusCode,
			String response) {
		super.onSuccess(statusCode, response);
		
		// Both indicators stop before any other check, so the list stops spinning on every
		// outcome, including an empty reply.
		owner.listView.stopRefresh();
		owner.listView.stopLoadMore();

		Logger.debug("","Statistics response: " + response);

		// A null or empty body ends handling silently, with no toast and no change to owner.page.
		if (response == null || response.equals("")) {
			return;
		}

		// The token supplies the generic type so the data parses as a list of review items rather
		// than untyped maps.
		Type type = new ReviewListTypeToken(this).getType();
		GenericResponse<List<PartnerGrouponReviewItem>> result
				= (GenericResponse<List<PartnerGrouponReviewItem>>) JsonUtils.fromJson(
				response, type);
		TYApplication application = owner.getTyApplication();
		if (result != null) {
			// State "1000" is success. Example: a handler built for page 2 shows the items and
			// then sets owner.page to 3.
			if ("1000".equals(result.getState())) {
				// 成功
				owner.showItems(result.getData());
                owner.page = page + 1;
			} else if ("6000".equals(result.getState())) {
				Toast.makeText(owner.getActivity(),
						"登录状态已过期", Toast.LENGTH_LONG).show();
				// State "6000" means the login has expired; the toast is shown before
				// application.logout() runs.
				application.logout();
			} else if ("4001".equals(result.getState())) {
				// State "4001" shows the server's own err_info text. Any other state, and a null
				// parse result, fall through to the generic network error.
				Toast.makeText(owner.getActivity(),
						result.getErr_info(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(owner.getActivity(),
						owner.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(owner.getActivity(),
					owner.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable error,
			String content) {
		super.onFailure(error, content);
		// A transport failure stops both indicators as onSuccess does but leaves owner.page
		// unchanged.
		owner.listView.stopRefresh();
		owner.listView.stopLoadMore();
		Logger.error("", "User more info failure: " + content);
		Toast.makeText(owner.getActivity(),
				owner.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}

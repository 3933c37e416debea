/*
 * Gson type token for GenericResponse<ApplyWeixinPaymentItem>, letting WeixinPayHandler parse a
 * reply whose data field is the payment item.
 */
package com.quademex.activity;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.ApplyWeixinPaymentItem;
import com.quademex.model.GenericResponse;

class WeixinPaymentItemTypeToken extends TypeToken<GenericResponse<ApplyWeixinPaymentItem>> {
	final WeixinPayHandler parent;

	WeixinPaymentItemTypeToken(WeixinPayHandler parent) {
		this.parent = parent;
	}
}

/*
 * Gson type token whose getType() keeps the full generic type
 * GenericResponse<List<PartnerGrouponReviewItem>>, which a plain class literal would lose to
 * erasure.
 */
package com.quademex.fragments.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;
import com.quademex.model.PartnerGrouponReviewItem;

import java.util.List;

class ReviewListTypeToken extends
		TypeToken<GenericResponse<List<PartnerGrouponReviewItem>>> {
    final StatisticsResponseHandler handler;

    ReviewListTypeToken(StatisticsResponseHandler handler1) {
        handler = handler1;
    }
}

/*
 * Gson type token for GenericResponse<TimelinePackage>, built with a reference to the timeline
 * list handler, which it keeps in owner.
 */
package com.quademex.activity;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;
import com.quademex.model.TimelinePackage;

class TimelinePackageResponseType extends TypeToken<GenericResponse<TimelinePackage>> {
    final TYTimeTuangouListActivity.TimelineListHandler owner;

    TimelinePackageResponseType(final TYTimeTuangouListActivity.TimelineListHandler timelinelisthandler) {
        super();
        owner = timelinelisthandler;
    }
}

/*
 * Shows the map screen's results from teamList when isTeamApply is set and from shopList
 * otherwise. Both fields are read when the runnable runs.
 */
package com.quademex.activity;

class LocationMapRefreshRunnable implements Runnable {

	final TYLocationMapActivity activity;
	
	LocationMapRefreshRunnable(TYLocationMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.isTeamApply) {
			activity.showResults(activity.teamList);
		} else {
			activity.showResults(activity.shopList);
		}
	}

}

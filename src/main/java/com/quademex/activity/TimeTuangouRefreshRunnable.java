/*
 * Once-a-second tick: resets the list adapter's current time when an adapter exists, then posts
 * the activity's refreshRunnable again after 1000 ms.
 */
package com.quademex.activity;

class TimeTuangouRefreshRunnable implements Runnable {
	final TYTimeTuangouListActivity activity;
	
	TimeTuangouRefreshRunnable(TYTimeTuangouListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.listAdapter!=null) {
			activity.listAdapter.resetCurrentTime();
		}
		activity.handler.postDelayed(activity.refreshRunnable, 1000);
	}

}

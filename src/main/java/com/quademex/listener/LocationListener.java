/*
 * Callback for Baidu location results, delivering a location and a point-of-interest result.
 */
package com.quademex.listener;

import com.baidu.location.BDLocation;

public interface LocationListener {

	public void onReceiveLocation(BDLocation addr);
	public void onReceivePoi(BDLocation addr);

}

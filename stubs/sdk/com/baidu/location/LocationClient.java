package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (the SDK is not available here).
 * When started, and on each requestLocation while started, it reports on the main looper the
 * last location Android's {@link LocationManager} knows (GPS provider first when the option
 * allows GPS, else the network provider) to its registered listeners. With the address option
 * it adds the address and city that Android's {@link Geocoder} gives for that point. When no
 * location is known (or location access is not permitted) nothing is reported.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = lastKnownLocation();
			if (location == null) {
				return;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/** Asks for one more report; answers 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		// The Baidu client also answers 2 when no listener is registered and 6 when requests come
		// too close together. This stub answers only 0 or 1, and with no listeners a posted report
		// reaches no one.
		if (!started) {
			return 1;
		}
		handler.post(report);
		return 0;
	}

	private BDLocation lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			if (option.openGps) {
				fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// location permission not granted: nothing is known
			return null;
		}
		if (fix == null) {
			return null;
		}
		String addrStr = null;
		String city = null;
		if (option.withAddress) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address address = found.get(0);
					StringBuilder lines = new StringBuilder();
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
						lines.append(address.getAddressLine(i));
					}
					addrStr = lines.toString();
					city = address.getLocality();
				}
			} catch (IOException e) {
				// no geocoding service: the location is reported without an address
			}
		}
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), fix.getBearing(), addrStr, city);
	}
}

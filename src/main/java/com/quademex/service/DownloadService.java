/*
 * Each start command spawns its own thread, which streams the URL's body into a file in 8 KB
 * chunks and then calls stopSelf with that command's startId, so the service stops only once the
 * download of the latest start has ended. START_NOT_STICKY keeps the system from restarting the
 * service with a null intent after the process is killed.
 */
package com.quademex.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.quademex.config.AppConstants;
import com.quademex.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file named by the String extra "url" (the new app package) on a background
 * thread into {@link AppConstants#STORAGE_DIR}, under the URL's last path segment, then stops.
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String url) {
		File dir = new File(AppConstants.STORAGE_DIR);
		dir.mkdirs();
		// The file name is the URL's last path segment, and an existing file of that name is
		// overwritten.
		File file = new File(dir, Uri.parse(url).getLastPathSegment());
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				// Closing in finally releases the file and the connection even when the copy fails
				// part way; whatever was written stays on disk.
				out.close();
				in.close();
				connection.disconnect();
			}
		} catch (IOException e) {
			// Failures are only logged, and the service still stops afterwards.
			Logger.error("DownloadService", "download failed: " + url, e);
		}
	}
}

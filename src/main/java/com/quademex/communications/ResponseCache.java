/*
 * Stores any serializable object under a key. saveData serializes it, Base64-encodes the bytes
 * without line breaks and commits the text to private SharedPreferences; getDataObject reverses
 * these steps. The name selects the preferences file, so the same key under two names holds two
 * values. The typed getters only cast the stored object.
 */
package com.quademex.communications;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quademex.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A small persistent cache: each value is kept by Java serialization, as Base64 text, in the
 * SharedPreferences file named by the cache name, so it outlives the process. A value that
 * cannot be serialized is not saved; one that cannot be read back counts as absent.
 */
public class ResponseCache {

	public static void saveData(Context context, String name, String key, Object value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			// commit writes synchronously, so the value is on disk when saveData returns, at the
			// cost of blocking the calling thread.
			getPreferences(context, name).edit()
					.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (IOException e) {
			Logger.error("ResponseCache", "Cannot save " + key, e);
		}
	}

	public static Object getDataObject(Context context, String name, String key, Object def) {
		String data = getPreferences(context, name).getString(key, null);
		if (data == null) {
			return def;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(data, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.error("ResponseCache", "Cannot read " + key, e);
			return def;
		}
	}

	public static String getDataString(Context context, String name, String key, String def) {
		return (String) getDataObject(context, name, key, def);
	}

	public static boolean getDataBoolean(Context context, String name, String key, boolean def) {
		// def is boxed so it can pass through getDataObject and come back unchanged when the key
		// is absent.
		return ((Boolean) getDataObject(context, name, key, Boolean.valueOf(def))).booleanValue();
	}

	public static int getDataInt(Context context, String name, String key, int def) {
		return ((Integer) getDataObject(context, name, key, Integer.valueOf(def))).intValue();
	}

	public static void delData(Context context, String name, String key) {
		getPreferences(context, name).edit().remove(key).commit();
	}

	private static SharedPreferences getPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}

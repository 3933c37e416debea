/*
 * Helpers for the merchant screens. One resolves a picked picture's URI to a file path through the
 * content resolver. The others forward keyboard, view and dialog calls to AppUtils, and one adapts
 * an OnDialogClickListener to the ConfirmCallback that AppUtils expects.
 */
package com.quademex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.quademex.callback.OnDialogClickListener;
import com.quademex.listener.ConfirmCallback;
import com.quademex.util.AppUtils;

/**
 * The merchant screens' helpers; most hand on to AppUtils.
 */
public class CommonUtils {

	/**
	 * The file path of a picked picture: a file URI's own path, or the path the media store holds
	 * for a content URI (null when it has none).
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		// A file URI already holds its path, so no query is made.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		// A null cursor falls back to the URI's own path, while an empty cursor gives null.
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no DATA
				// column.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return null;
		} finally {
			// The finally block closes the cursor on every path, including a throw from
			// getColumnIndexOrThrow.
			cursor.close();
		}
	}

	public static void hideSoftInput(Activity activity) {
		AppUtils.hideSoftInput(activity);
	}

	public static void hideView(View view) {
		AppUtils.hideView(view);
	}

	public static void showAlertDialog(Context context, String title, String message, String okText,
			String cancelText, boolean cancelable, ConfirmCallback callback) {
		AppUtils.showAlertDialog(context, title, message, okText, cancelText, cancelable, callback);
	}

	/** As AppUtils.showConfirmDialog, for a merchant-screen listener. */
	public static void showConfirmDialog(Context context, String title, String message, String okText,
			String cancelText, final OnDialogClickListener listener) {
		// The anonymous callback only relays both outcomes; listener must not be null, since
		// either button dereferences it.
		AppUtils.showConfirmDialog(context, title, message, okText, cancelText, new ConfirmCallback() {
			@Override
			public void onConfirm() {
				listener.onConfirm();
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	public static Dialog showLoadingDialog(Context context) {
		return AppUtils.showLoadingDialog(context);
	}

	/** Creates and shows an indeterminate progress dialog with the given texts. */
	public static Dialog showProgressDialog(Context context, String title, String message, boolean cancelable) {
		// Passing true makes the dialog indeterminate; it comes back already shown, and the caller
		// must dismiss it.
		return ProgressDialog.show(context, title, message, true, cancelable);
	}
}

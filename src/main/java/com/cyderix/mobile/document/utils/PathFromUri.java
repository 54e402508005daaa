/*
 * Turns a Uri into a filesystem path: a file URI yields its own path, and any other URI is looked
 * up in the MediaStore DATA column.
 */
package com.cyderix.mobile.document.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathFromUri {
	public static String retrieve(ContentResolver resolver, Uri uri) {
		String path = null;
		if (uri.getScheme().equals("file")) {
			path = uri.getPath();
		} else {
			final String column = MediaStore.Images.Media.DATA;
			final String[] projection = { column };
			final Cursor cursor = resolver.query(uri, projection, null, null,
					null);

			try {
				// Only the first row is read, and a query that returns no rows throws; the cursor
				// is closed in both cases.
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				} else {
					throw new RuntimeException("Can't retrieve path from uri: "
							+ uri.toString());
				}
			} finally {
				cursor.close();
			}
		}

		return path;
	}
}

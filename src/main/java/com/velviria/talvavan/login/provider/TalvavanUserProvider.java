/*
 * Exposes two stored login strings to other components through a content provider that answers
 * only getType, using the number at the end of the URI path to choose the value. onCreate
 * registers user/# under the package name plus .login.user.provider. getType returns values only
 * while LoginMsgHandler reports a valid token. Insert, delete, update and query do nothing and
 * return null or 0.
 */
package com.velviria.talvavan.login.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.velviria.talvavan.login.core.LoginMsgHandler;

public class TalvavanUserProvider extends ContentProvider {

	/**
	 * The matcher is static, so all instances share it, and onCreate adds the same pattern again
	 * each time it runs.
	 */
	public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	@Override
	public final boolean onCreate() {
		String authority = getContext().getPackageName() + ".login.user.provider";
		int codeLoginUser = 100;
		URI_MATCHER.addURI(authority, "user/#", codeLoginUser);
		return true;
	}

	@Override
	public final String getType(Uri uri) {
		if (!LoginMsgHandler.getInstance().isTokenValid()) {
			return null;
		}
		int match = URI_MATCHER.match(uri);
		switch (match) {
			case 100:
				try {
					// # matches digits only, but a number too large for int throws here and is
					// caught, giving null.
					int actionCode = Integer.parseInt(uri.getLastPathSegment());
					if (actionCode == 1) {
						// Path number 1 returns talvavan_login_login_key and 2 returns
						// talvavan_login_login_user_key, both from the same private preferences
						// file and empty when unset; any other number returns null.
						SharedPreferences preferences = getContext().getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
						return preferences.getString("talvavan_login_login_key", "");
					} else if (actionCode == 2) {
						SharedPreferences preferences = getContext().getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
						return preferences.getString("talvavan_login_login_user_key", "");
					}
				} catch (Exception ignored) {
				}
				return null;

		}
		return null;
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}
}

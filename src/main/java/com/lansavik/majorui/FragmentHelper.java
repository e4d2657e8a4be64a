/*
 * Static helpers for swapping a support fragment into a container and rejecting null arguments.
 */
package com.lansavik.majorui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class FragmentHelper {

	public static void replaceFragment(FragmentManager fm, Fragment fragment, int id, String tag) {
		requireNonNull(fm);
		requireNonNull(fragment);

		FragmentTransaction trans = fm.beginTransaction();
		trans.replace(id, fragment, tag);
		// commit() only schedules the replace, so it is not yet applied when this method returns.
		trans.commit();
	}

	public static <T> T requireNonNull(T object) {
		if (object == null) {
			throw new NullPointerException("object is null, is invalid.");
		}
		return object;
	}

}

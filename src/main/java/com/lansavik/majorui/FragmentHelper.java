package com.lansavik.majorui;

import android.support.v4.b.Fragment;
import android.support.v4.b.FragmentManager;
import android.support.v4.b.FragmentTransaction;

public final class FragmentHelper {

	/**
	 * Throws NullPointerException on a null manager or fragment before any transaction is started.
	 */
	public static void replaceFragment(FragmentManager fm, Fragment fragment, int id, String tag) {
		requireNonNull(fm);
		requireNonNull(fragment);

		FragmentTransaction trans = fm.a();
		trans.b(id, fragment, tag);
		trans.b();
	}

	public static <T> T requireNonNull(T object) {
		if (object == null) {
			throw new NullPointerException("object is null, is invalid.");
		}
		return object;
	}

}

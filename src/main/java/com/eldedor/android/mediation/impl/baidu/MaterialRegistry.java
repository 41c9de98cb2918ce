/*
 * Tracks shown materials by weak reference together with the one clicked last. A call-to-action
 * URL is then forwarded to that material alone, while it is still alive and registered.
 */
package com.eldedor.android.mediation.impl.baidu;

import com.eldedor.android.mediation.impl.MaterialImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MaterialRegistry {

	private static ArrayList<WeakReference<MaterialImpl>> materials = new ArrayList<WeakReference<MaterialImpl>>();
	private static WeakReference<MaterialImpl> lastClicked = new WeakReference<MaterialImpl>(null);

	static void register(MaterialImpl m) {
		WeakReference<MaterialImpl> wr = new WeakReference<MaterialImpl>(m);
		// Builds a new list instead of editing the old one, so a dispatch already iterating keeps
		// its own snapshot. Registering the same material twice adds two entries.
		ArrayList<WeakReference<MaterialImpl>> temp = new ArrayList<WeakReference<MaterialImpl>>(materials);
		ArrayList<WeakReference<MaterialImpl>> alive = new ArrayList<WeakReference<MaterialImpl>>();
		// drop references whose materials have been collected
		for (WeakReference<MaterialImpl> r : temp) {
			if (r.get() != null) {
				alive.add(r);
			}
		}
		alive.add(wr);
		materials = alive;
	}

	/** The material that the user clicked last: the one that a call to action belongs to. */
	static void clicked(MaterialImpl m) {
		lastClicked = new WeakReference<MaterialImpl>(m);
	}

	static void dispatchCallToAction(String url) {
		MaterialImpl clicked = lastClicked.get();
		// Matches by identity, and the material is called once per entry it holds. Nothing happens
		// if no click was recorded or the clicked material has been collected.
		for(WeakReference<MaterialImpl> mr : materials) {
			MaterialImpl m = mr.get();
			if (m != null && m == clicked) m.onCallToAction(url);
		}
	}
}

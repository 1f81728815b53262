/*
 * Stand-in for the Corona engine's CoronaEnvironment (the engine is not served by any
 * registry): the process-wide runtime listeners and the engine's current activity.
 */
package com.ansca.corona;

import android.content.Context;

import java.util.ArrayList;

public final class CoronaEnvironment {
	private static final ArrayList<CoronaRuntimeListener> listeners = new ArrayList<CoronaRuntimeListener>();
	private static CoronaActivity activity;

	private CoronaEnvironment() {
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		listeners.add(listener);
	}

	public static CoronaActivity getCoronaActivity() {
		return activity;
	}

	public static Context getApplicationContext() {
		return activity.getApplicationContext();
	}

	static void setCoronaActivity(CoronaActivity coronaActivity) {
		activity = coronaActivity;
	}

	static ArrayList<CoronaRuntimeListener> getRuntimeListeners() {
		return listeners;
	}
}

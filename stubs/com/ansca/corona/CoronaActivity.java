/*
 * Stand-in for the Corona engine's activity (the engine is not served by any registry).
 * When created it becomes the environment's activity, makes a runtime, tells every runtime
 * listener that it has loaded, runs the Lua script named by the intent's "script" extra
 * (the real engine runs main.lua from the app's assets), then tells them that it has started.
 */
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CoronaActivity extends Activity {
	public static final String EXTRA_SCRIPT = "script";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CoronaEnvironment.setCoronaActivity(this);
		CoronaRuntime runtime = new CoronaRuntime();
		for (CoronaRuntimeListener listener : CoronaEnvironment.getRuntimeListeners()) {
			listener.onLoaded(runtime);
		}
		String script = getIntent().getStringExtra(EXTRA_SCRIPT);
		if (script != null) {
			try (InputStream in = new FileInputStream(script)) {
				runtime.getLuaState().load(in, script);
				runtime.getLuaState().call(0, 0);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + script, e);
			}
		}
		for (CoronaRuntimeListener listener : CoronaEnvironment.getRuntimeListeners()) {
			listener.onStarted(runtime);
		}
	}
}

package com.mycompany.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.WebServices;

/**
 * Plays the host's part under Robolectric, for the launcher and the tests: the device (its
 * installed apps and running tasks, what the app starts and shows) and the engine's start.
 */
public abstract class CoronaHost {
	protected Application app;
	protected CoronaRuntime runtime;
	/** The web services' stand-in, once startServices has started it; stopped after each test. */
	protected WebServices services;
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	private final AtomicInteger pending = new AtomicInteger();
	/** The async tasks' executor: counts a task as pending until it has run (and posted its result). */
	private final Executor tasks = task -> {
		pending.incrementAndGet();
		pool.execute(() -> {
			try {
				task.run();
			} finally {
				pending.decrementAndGet();
			}
		});
	};

	protected void startServices() throws Exception {
		services = WebServices.start();
	}

	/** Starts the app's launcher activity, which loads the runtime and runs the Lua script (or none). */
	protected void launch(String script) throws ClassNotFoundException {
		app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener() {
			public void onLoaded(CoronaRuntime loaded) { runtime = loaded; }
			public void onStarted(CoronaRuntime started) { }
			public void onSuspended(CoronaRuntime suspended) { }
			public void onResumed(CoronaRuntime resumed) { }
			public void onExiting(CoronaRuntime exiting) { }
		});
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (script != null) {
			intent.putExtra(CoronaActivity.EXTRA_SCRIPT, script);
		}
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(launcher, intent).setup();
	}

	/** Runs a Lua chunk in the app's runtime and returns its first result as a string. */
	protected String lua(String chunk) throws Exception {
		LuaState luaState = runtime.getLuaState();
		luaState.load(new ByteArrayInputStream(chunk.getBytes(StandardCharsets.UTF_8)), "test");
		luaState.call(0, 1);
		String result = luaState.toString(-1);
		luaState.pop(1);
		return result;
	}

	/** Puts apps on the device, each with a launcher activity. */
	protected void install(String... packages) throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		for (String name : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			shadowOf(pm).installPackage(info);
			ComponentName main = new ComponentName(name, name + ".MainActivity");
			shadowOf(pm).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(pm).addIntentFilterForActivity(main, filter);
		}
	}

	/** Makes the activity manager report a running task for each app. */
	protected void running(String... packages) {
		List<ActivityManager.RunningTaskInfo> list = new ArrayList<ActivityManager.RunningTaskInfo>();
		for (String name : packages) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.id = list.size() + 1;
			task.topActivity = new ComponentName(name, name + ".MainActivity");
			task.numActivities = 1;
			task.numRunning = 1;
			list.add(task);
		}
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(list);
	}

	/** Lets the async tasks finish and runs the main looper, for 20 seconds at most. */
	protected void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** The activities the app started since the last call, in order, as "action data-or-package". */
	protected List<String> startedActivities() {
		List<String> started = new ArrayList<String>();
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			started.add(0, intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getPackage()));
		}
		return started;
	}

	/** The last dialog shown, as "title: message", or null. */
	protected String lastDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
	}

	@After
	public void stopServices() {
		if (services != null) {
			services.stop();
		}
	}

	/** The engine's listeners are process-wide: each test is a new process. */
	@After
	public void forgetRuntimeListeners() throws Exception {
		java.lang.reflect.Field listeners = CoronaEnvironment.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear();
	}
}

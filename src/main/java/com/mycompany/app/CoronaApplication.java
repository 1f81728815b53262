/*
 * Hooks into the Corona runtime lifecycle so that, once a runtime has loaded, Lua code can call
 * Java through two global tables that map function names to NamedJavaFunction objects. Only the
 * load event does any work.
 */
package com.mycompany.app;

import android.app.Application;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class CoronaApplication extends Application
{
	@Override
	public void onCreate()
	{
		// Application.onCreate runs before any activity, so the listener is in place when the
		// first runtime loads.
		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeEventHandler());
	}
	
	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener
	{
		@Override
		public void onLoaded(CoronaRuntime runtime)
		{
			LuaState luaState = runtime.getLuaState();

			//Methods of the MyCardSDK table called from the Corona project
			NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {new GetDeviceID(), new GetTransaction(), new CallOutside(), new CallReward(), new UploadPackages(), new GetMainMenu()};
			luaState.register("MyCardSDK", luaFunctions);
			// register leaves the new table on the Lua stack, and popping it keeps the stack
			// balanced.
			luaState.pop(1);
			NamedJavaFunction[] ZdFunctions = new NamedJavaFunction[] {new GetProcessesInfo() };
			
			luaState.register("ZdTool", ZdFunctions);
			luaState.pop(1);
		}

		@Override
		public void onStarted(CoronaRuntime runtime)
		{
		}

		@Override
		public void onSuspended(CoronaRuntime runtime)
		{

		}

		@Override
		public void onResumed(CoronaRuntime runtime)
		{
		}

		@Override
		public void onExiting(CoronaRuntime runtime)
		{
		}
	}
}

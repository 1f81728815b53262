/*
 * Hooks into the Corona runtime at application start so that, each time a runtime loads, Java
 * functions are exposed to Lua scripts as two global tables. The first table groups the device,
 * transaction, outside-link, reward, package-upload and main-menu functions. The second holds only
 * the process-information function. Nothing runs on the other lifecycle events.
 */
package com.bradara.projectv.gf;

import android.app.Application;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.mycompany.app.CallOutside;
import com.mycompany.app.CallReward;
import com.mycompany.app.GetDeviceID;
import com.mycompany.app.GetMainMenu;
import com.mycompany.app.GetProcessesInfo;
import com.mycompany.app.GetTransaction;
import com.mycompany.app.UploadPackages;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
* The Application class is used to handle system events. In the case of Corona, it is used to receive notifications
* about Corona runtime events.
*/
public class CoronaApplication extends Application
{
	// Called when the application is created.
	@Override
	public void onCreate()
	{
		// Registering in onCreate puts the listener in place before any activity can start a
		// runtime, so no onLoaded event is missed.
		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeEventHandler());
	}

	/**
	* This class receives Corona runtime events, such as when it has been loaded, entered the suspended state, or exited.
	*/
	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener
	{
		@Override
		public void onLoaded(CoronaRuntime runtime)
		{
			LuaState L = runtime.getLuaState();
			NamedJavaFunction[] mysdk_luafunctions = new NamedJavaFunction[]
			{											
				new GetDeviceID(),
				new GetTransaction(),
				new CallOutside(),
				new CallReward(),
				new UploadPackages(),
				new GetMainMenu()
			};
			
			// Register above LuaJavaFunctions to LUA Scripts. "MyCardSDK" is the LUA Table Name
			L.register("MyCardSDK", mysdk_luafunctions);
			// JNLua's register leaves the new module table on the stack; popping it returns the
			// Lua stack to its starting height before the next registration.
			L.pop(1);
			
			// Register the ZD LuaJavaFunctions as a new LUA table: "ZdTool".
			NamedJavaFunction[] ZD_luafunctions = new NamedJavaFunction[]
			{
				new GetProcessesInfo()
			};
			
			// Register above LuaJavaFunctions to LUA Scripts. "ZdTool" is a LUA Table Name
			L.register("ZdTool", ZD_luafunctions);
			L.pop(1);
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

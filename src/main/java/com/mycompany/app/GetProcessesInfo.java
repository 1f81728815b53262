/*
 * Lua function that returns the package names of running tasks as a JSON-style array string. It
 * asks ActivityManager for all tasks, logs details of each, and keeps only tasks that have at
 * least one running activity.
 */
package com.mycompany.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.Iterator;
import java.util.List;

public class GetProcessesInfo implements NamedJavaFunction {

  @Override
  public String getName() {
    return "getProcessesInfo"; // <-- has to match java function in Lua
  }

  @Override
  public int invoke(LuaState luaState) {
	  
	  String msg =  "[";

	  System.out.println(msg);
	  
	  try {
		    ActivityManager activityManager = (ActivityManager)
		      CoronaEnvironment.getApplicationContext().getSystemService( Context.ACTIVITY_SERVICE );
		    // Integer.MAX_VALUE asks for every task instead of a capped count.
		    List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
		   
		    if (runningTaskInfo != null) {
		      Iterator<ActivityManager.RunningTaskInfo> it = runningTaskInfo.iterator();
		      while (it.hasNext()) {
		        ActivityManager.RunningTaskInfo rti = it.next();
		        ComponentName c = rti.topActivity;
		        System.out.println("ActivityManager task.id           :" + rti.id );
		        System.out.println("ActivityManager classname         :" + c.getClassName() );
		        System.out.println("ActivityManager packagename       :" + c.getPackageName());
		        System.out.println("ActivityManager task.description  :" + rti.description );
		        System.out.println("ActivityManager task.numActivities:" + rti.numActivities );
		        System.out.println("ActivityManager task.numRunning   :" + rti.numRunning );
		        System.out.println( "=================================================================" );
		        if(rti.numRunning > 0){
			            // A comma is added only when msg already holds an entry, e.g. two tasks
			            // give [{"pname" : "a.b"}, {"pname" : "c.d"}].
			            msg = msg + (msg.equals("[") ? "" : ", ") + "{\"pname\" : \"" +  c.getPackageName() + "\"}";
		        }
		      }
		    }
		  } catch (Exception e) {
			  
		    System.out.println("exception occurred "+ e.getMessage() );

		  }

	// This line is reached even after an exception, so Lua always gets a closed array: [] when
	// nothing matched, or the entries added before the failure.
	msg += ("]");
		
	luaState.pushString(msg);
		
	return 1;
  }
 
}

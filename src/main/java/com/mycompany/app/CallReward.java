/*
 * Lets a Lua script launch an installed mission app and claim its reward in two server steps.
 * invoke parses the Stringresult field the same way as the outside-link function and signs the
 * player's game ID, the sequence and this game's ID with a SHA-1 hash. It then starts a
 * verification task on the UI thread and launches the app. When verification succeeds, the task
 * calls back Second_Task, which signs the same values again and sends them to the mission-deal
 * service. myGameID and Send_p2g_seq are instance state kept from invoke for these later steps.
 */
package com.mycompany.app;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import tw.com.MyCard.SOAP.MySoapObject;
import tw.com.MyCard.SOAP.MySoapService;

/**
 * A Corona JNLua function that LUA scripts can call: launches an installed
 * mission app and reports the launch to the mission service.
 */
public class CallReward implements NamedJavaFunction, corona_interface {
	Connection connection = new Connection();
	CallReward context;

	ArrayList<MySoapObject> objects;
	ArrayList<MySoapObject> myObjects;
	String domain;
	MySoapService myService;
	MySoapService callMission;
	String Send_p2g_seq;
	String myGameID;

	/**
	 * The production endpoints add a 'WebAPI/' path segment that the test endpoints lack; in each
	 * mode both services share one .asmx address.
	 */
	public CallReward() {
		if(connection.isTestServer){
			domain = "http://dev.payservice.example/";
			myService = new MySoapService(
								"Pay2go_Mission_Service/Pay2go_Launch_App",
								"Pay2go_Launch_App", "Pay2go_Mission_Service",
								domain + "Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
		callMission = new MySoapService(
								"Pay2go_Mission_Service/Deal_Pay2go_Mission",
								"Deal_Pay2go_Mission",
								"Pay2go_Mission_Service",
								domain + "Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
	}else if(!connection.isTestServer){
		domain = "https://api.payservice.example/";

		myService = new MySoapService("Pay2go_Mission_Service/Pay2go_Launch_App",
				"Pay2go_Launch_App",
				"Pay2go_Mission_Service",
				domain + "WebAPI/Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
		callMission = new MySoapService(
				"Pay2go_Mission_Service/Deal_Pay2go_Mission",
				"Deal_Pay2go_Mission",
				"Pay2go_Mission_Service",
				domain + "WebAPI/Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
		}
	}

	// Returns the LUA method name for JavaFunction referencing in LUA scripts
	@Override
	public String getName() {
		return "callReward";
	}

	// Call this Java function from ANY LUA script
	@Override
	public int invoke(LuaState L) {
		System.out.println("INVOKED!!");

		// Read the entries of the LUA table passed as the first argument
		context = this;
		String result = getLuaTableEntryValueFrom(L, 1, "Stringresult");
		this.myGameID = getLuaTableEntryValueFrom(L, 1, "SendMyGameID");
		String[] url_array;
		url_array = result.split("&");
		for (int i = 0; i < url_array.length; i++) {
			System.out.println(url_array[i]);
		}

		String p2g_seq = "Default";
		String p2g_url = "Default";
		String p2g_pkname = "Default";

		// Send_p2g_seq is only updated when the string has at least four parts, so with fewer
		// parts it keeps whatever an earlier call set.
		if (url_array.length >= 4) {
			p2g_seq = url_array[1].substring(4);
			Send_p2g_seq = p2g_seq;
			p2g_url = url_array[2].substring(4);
			p2g_pkname = url_array[3].substring(7);
		}

		System.out.println("p2g_seq:    " + p2g_seq);
		System.out.println("p2g_url:    " + p2g_url);
		System.out.println("p2g_pkname: " + p2g_pkname);

		if (isPackageExists(p2g_pkname)) {

			String p2g_signString = "";

			/* Launch App Part */
			System.out
					.println("Sign String: " + this.myGameID + p2g_seq + connection.Game_ID);
			try {
				// The signature is SHA-1 over the plain concatenation myGameID + seq + Game_ID +
				// CompanySecurityKey, with no separators; the printed line leaves the key out.
				p2g_signString = Libraries.SHA1(this.myGameID + p2g_seq
								+ connection.Game_ID + connection.CompanySecurityKey);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			objects = new ArrayList<MySoapObject>();
			objects.add(new MySoapObject("MyGameID", this.myGameID));
			objects.add(new MySoapObject("Pay2go_Seq", p2g_seq));
			objects.add(new MySoapObject("From_GameID", connection.Game_ID));
			objects.add(new MySoapObject("signstring", p2g_signString));
			// The AsyncTask is created and executed on the UI thread, as Android requires for that
			// class. The runnable reads the objects field when it runs, not when it is posted.
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ConnectionTask_VerifyOpen verify_open = new ConnectionTask_VerifyOpen(CoronaEnvironment.getCoronaActivity(), myService,
							objects, CallReward.this.Send_p2g_seq, context);
					verify_open.execute();
				}
			});
			// The app is launched right after the task is posted, without waiting for the server's
			// answer; a package with no launcher activity gives a null intent and is not started.
			Intent LaunchIntent = CoronaEnvironment.getCoronaActivity()
					.getPackageManager().getLaunchIntentForPackage(p2g_pkname);
			if (LaunchIntent != null)
				CoronaEnvironment.getCoronaActivity().startActivity(LaunchIntent);

		} else {
			System.out.println("Package does not exist");
		}
		return 0; // No items returned to LUA
	}

	@Override
	public void Second_Task(String seq) {
		try {
			System.out.println("Sign String: " + this.myGameID + seq
					+ connection.Game_ID);
			String signstring = Libraries.SHA1(this.myGameID + seq
					+ connection.Game_ID + connection.CompanySecurityKey);
			this.myObjects = new ArrayList<MySoapObject>();
			this.myObjects.add(new MySoapObject("MyGameID", this.myGameID));
			this.myObjects.add(new MySoapObject("Pay2go_Seq", seq));
			this.myObjects.add(new MySoapObject("From_GameID",
					connection.Game_ID));
			this.myObjects.add(new MySoapObject("signstring", signstring));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// Uses the list constructor, so the task sends myObjects as a parameter list rather than
		// as a single object.
		ConnectionTask_SecondTask second_task = new ConnectionTask_SecondTask(CoronaEnvironment.getCoronaActivity(),
				this.callMission, this.myObjects, seq);
		second_task.execute();
	}
	
	/**
	 * Same exact-name scan of installed applications as in the outside-link function.
	 */
	public boolean isPackageExists(String targetPackage){
		List<ApplicationInfo> packages;
		PackageManager pm;
		pm = CoronaEnvironment.getCoronaActivity().getPackageManager();
		packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
		        if(packageInfo.packageName.equals(targetPackage))
		            return true;
		}
		return false;
	}
	
	// Returns a string that describes the value stored in the LUA table's
	// field/key pair.
	private String getLuaTableEntryValueFrom(LuaState L, int table_index,
			String key) {
		String value;
		// PUSH THE FIELD OF THE TABLE ON TOP OF LUA STACK
		L.getField(table_index, key);

		LuaType type = L.type(-1);
		switch (type) {
		case BOOLEAN: // Boolean
			value = Boolean.toString(L.toBoolean(-1));
			break;
		case STRING: // String
			value = L.toString(-1);
			break;
		case NUMBER: // Numeric
			value = L.toString(-1);
			break;
		default: // nil, table, function, and thread type
			value = type.displayText();
			break;
		}
		if (value == null) {
			value = LuaType.NIL.displayText();
		}
		L.pop(1); // Pop the field off of the LUA stack
		return value;
	}
}

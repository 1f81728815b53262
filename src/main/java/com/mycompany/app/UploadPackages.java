package com.mycompany.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;
import java.util.List;

import tw.com.MyCard.SOAP.Caller;
import tw.com.MyCard.SOAP.MySoapObject;
import tw.com.MyCard.SOAP.MySoapService;

/**
 * A Corona JNLua function that LUA scripts can call: sends the packages installed
 * on the device to the mission service and returns its reply.
 */
public class UploadPackages implements NamedJavaFunction {
	Connection connection = new Connection();
	String domain;
	MySoapService myService;

	public UploadPackages() {
		if(connection.isTestServer){
			domain = "http://dev.payservice.example/";
		}else if(!connection.isTestServer){
			domain = "https://api.payservice.example/WebAPI/";
		}
		// the mission service's URLs, as CallReward's myService has them
		myService = new MySoapService("Pay2go_Mission_Service/Upload_Packages",
				"Upload_Packages",
				"Pay2go_Mission_Service",
				domain + "Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
	}

	// Returns the LUA method name for JavaFunction referencing in LUA scripts
	@Override
	public String getName() {
		return "uploadPackages";
	}

	// Call this Java function from ANY LUA script with {MyGameID=...}
	@Override
	public int invoke(LuaState L) {
		L.getField(1, "MyGameID");
		String myGameID = L.toString(-1);
		L.pop(1);

		PackageManager pm = CoronaEnvironment.getCoronaActivity().getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		StringBuilder names = new StringBuilder();
		for (ApplicationInfo packageInfo : packages) {
			if (names.length() > 0)
				names.append(",");
			names.append(packageInfo.packageName);
		}
		System.out.println("Packages: " + names);

		ArrayList<MySoapObject> objects = new ArrayList<MySoapObject>();
		objects.add(new MySoapObject("MyGameID", myGameID));
		objects.add(new MySoapObject("From_GameID", connection.Game_ID));
		objects.add(new MySoapObject("Packages", names.toString()));
		String result = new Caller(myService, objects).Call();
		System.out.println("Upload result: " + result);

		L.pushString(result);
		return 1; // the service's reply
	}
}

/*
 * Lua function that asks the platform web service for the player's MyGameID and returns it as one
 * Lua string. It sends the device identifier and a SHA-1 verify code in a SOAP call, then parses
 * the JSON reply. The server domain is chosen once from Connection's test flag, and device details
 * are read once in the constructor, which needs the Corona activity.
 */
package com.mycompany.app;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.MyCard.SOAP.Caller;
import tw.com.MyCard.SOAP.MySoapObject;
import tw.com.MyCard.SOAP.MySoapService;

public class GetDeviceID implements NamedJavaFunction {

	Connection connection = new Connection();
	/**
	 * Keeps its value between calls: it starts as NONE and is only replaced on a Success reply, so
	 * a failed call returns the last id obtained.
	 */
	String MyGameID = "NONE";
	String domain;
	DeviceInformation device;
	String DeviceID;
	
	public GetDeviceID() //constructor will set the domain properly (test/production)
	{
		if(connection.isTestServer)
		{
			domain = "https://devb2b.gameportal.example/";
		}
		else if(!connection.isTestServer)
		{
			domain = "https://services.gameportal.example/";
		}
		
		device = new DeviceInformation(CoronaEnvironment.getCoronaActivity());
		DeviceID = device.getDeviceID();
	}
	
	@Override
	public String getName() {
		
		//note that the return name will have to match the java function in Lua
		return "getDeviceID";
	}

	@Override
	public int invoke(LuaState luaState) 
	{
		{
			
			String SOAPMethod = "Get_MyGameId";
			
			// The arguments are the SOAP action, method name, namespace and endpoint, and the
			// endpoint sits under the domain chosen in the constructor.
			MySoapService getMyGameID = new MySoapService("http://tempuri.org/" + SOAPMethod,SOAPMethod, "http://tempuri.org/", domain + "PlatformWebService/PlatformWebService.asmx");

			
			String Key1  = "KEY1_PLACEHOLDER";
			String Key2 = "KEY2_PLACEHOLDER";
			
			//Make a list of parameters to pass into the SOAP Object
			ArrayList<MySoapObject> mySoapObjects = new ArrayList<MySoapObject>();
			mySoapObjects.add(new MySoapObject("DEVICE_ID", device.getDeviceID()));
			mySoapObjects.add(new MySoapObject("VerifyCode", device.getSHA1Hash(Key1, Key2)));
						
			System.out.println("DEVICE_ID: " + device.getDeviceID());
			System.out.println("Verify Code: " + device.getSHA1Hash(Key1, Key2));
			
			Caller download_MyGameID = new Caller(getMyGameID,mySoapObjects);
			String resultJSON = download_MyGameID.Call();
		
			System.out.println("Result JSON: " + resultJSON);
			
			JSONObject jsonObjResults;
			
			try {
				jsonObjResults = new JSONObject(resultJSON);
				
				//this is the first array [{ }]
				JSONArray ServDataArray = jsonObjResults.getJSONArray("ServData");
				
				// Only the first ServData row is read. A missing or empty array or a missing key
				// throws JSONException, which is logged and leaves MyGameID unchanged.
				JSONObject row = ServDataArray.getJSONObject(0);
				
				String ReturnMessage = row.getString("ReturnMsg");
				
				if(ReturnMessage.equals("Success"))
				{
					MyGameID = row.getString("MyGameId");
					System.out.println("1) Original MyGameID: " + MyGameID);
			
				}
				else
				{
					System.out.println("Error! Could not Obtain MyGameID");
				}

				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		
		luaState.pushString(MyGameID);
			
		// One return value, the MyGameID string, is pushed for Lua.
		return 1;
	}

	public void getMyGameID()
	{
		
	}
}

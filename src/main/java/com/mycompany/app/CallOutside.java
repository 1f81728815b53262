/*
 * Lets a Lua script open a download link or a store page for a mission app. invoke reads the
 * Stringresult field of the first Lua argument, splits it on '&', and takes the sequence, URL and
 * package name from its second to fourth parts. A URL ending in .apk is opened with a view intent;
 * otherwise the store page opens only when the package is not installed.
 */
package com.mycompany.app;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import tw.com.MyCard.SOAP.MySoapService;

/**
* A Corona JNLua function that LUA scripts can call: opens an APK link or the
* Play Store page of a package that is not installed.
*/
public class CallOutside implements NamedJavaFunction {

	Connection connection = new Connection();
	String domain = "";
	MySoapService callMission;
	
	/**
	 * Picks the test or production base address from the Connection flag and builds the mission
	 * SOAP endpoint on it.
	 */
	public CallOutside(){
		if(connection.isTestServer){
			domain = "http://dev.payservice.example/";
		}else if(!connection.isTestServer){
			domain =  "https://api.payservice.example/";
		}

		callMission = new MySoapService(
				"Pay2go_Mission_Service/Deal_Pay2go_Mission",
				"Deal_Pay2go_Mission",
				"Pay2go_Mission_Service",
				domain + "Pay2Go_Mission_Service/Pay2go_Mission_Service.asmx");
	}
	
		// Returns the LUA method name for Java function referencing in LUA scripts
		@Override
		public String getName() {
			return "callOutside";
		}

		// Call this Java function from ANY LUA script
	public int invoke(LuaState L){		
		System.out.println("INVOKED!!");
		// Read the entries of the LUA table passed as the first argument
		String result = getLuaTableEntryValueFrom( L, 1, "Stringresult" );
		getLuaTableEntryValueFrom( L, 1, "SendMyGameID" );
		String[] url_array;
		url_array = result.split("&");
		for(int i = 0 ; i < url_array.length; i++){
			System.out.println(url_array[i]);
		}

		String p2g_seq = "Default";
		String p2g_url = "Default";
		String p2g_pkname = "Default";

		// The offsets strip a key prefix: 4 characters, so 'seq=42' gives '42', and 7 characters,
		// so 'pkname=com.e.g' gives 'com.e.g'. With fewer than four parts all three values stay
		// 'Default'.
		if(url_array.length >= 4){
			p2g_seq = url_array[1].substring(4);
			p2g_url = url_array[2].substring(4);
			p2g_pkname = url_array[3].substring(7);
		}

		System.out.println("p2g_seq:    " + p2g_seq);
		System.out.println("p2g_url:    " + p2g_url);
		System.out.println("p2g_pkname: " + p2g_pkname);
		try {
			p2g_url = URLDecoder.decode(p2g_url, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		int stringLength = p2g_url.length();

		if(stringLength >= 4 && p2g_url.substring(stringLength - 4,stringLength).equals(".apk")){
			Uri uri = Uri.parse(p2g_url);
			  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              CoronaEnvironment.getCoronaActivity().startActivity(intent);
		}else if(isPackageExists(p2g_pkname) == false){
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + p2g_pkname);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            CoronaEnvironment.getCoronaActivity().startActivity(intent);
		}
		
	    return 0; // No items returned to LUA
	}
	
	/**
	 * Exact-name linear scan over all installed applications.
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
	
	// Returns a string that describes the value stored in the LUA table's field/key pair.
	private String getLuaTableEntryValueFrom( LuaState L, int table_index, String key )
	{
		// Booleans, strings and numbers become text; any other type, nil included, becomes its
		// type's display name.
		String value;
		// PUSH THE FIELD OF THE TABLE ON TOP OF LUA STACK
		L.getField( table_index, key );
		
		LuaType type = L.type( -1 );
		switch( type )
		{
			case BOOLEAN: // Boolean
			value = Boolean.toString( L.toBoolean( -1 ) );
			break;
			case STRING: // String
			value = L.toString( -1 );
			break;
			case NUMBER: // Numeric
			value = L.toString( -1 );
			break;
			default: // nil, table, function, and thread type
			value = type.displayText();
			break;
		}
		if( value == null )
		{
			value = LuaType.NIL.displayText();
		}
		// Popping restores the stack, so repeated reads of the table at absolute index 1 stay
		// valid.
		L.pop( 1 ); // Pop the field off of the LUA stack
		return value;
	}

}

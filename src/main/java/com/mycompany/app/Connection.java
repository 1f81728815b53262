/*
 * Holds the game identifiers, the key appended to signed strings, and the flag choosing the test
 * or production server.
 */
package com.mycompany.app;

public class Connection {
	/*Product Parameters*/
	String Game_ID = "YOUR_GAME_ID";
	String Realm_ID = "";
	String Realm_Name = "";
	String Character_ID = "";
	String Character_Name = "";

	String CompanySecurityKey = "YOUR_COMPANY_SECURITY_KEY";
	/*Debug Switch*/
	Boolean showDebugger = true;
	public Boolean isTestServer = false;
}

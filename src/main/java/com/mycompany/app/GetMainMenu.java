/*
 * Lua function that builds the platform main-menu URL for a MyGameID read from a Lua table
 * argument, signs it with an MD5 verify code and returns it as a string, without any network call.
 */
package com.mycompany.app;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

//builds the platform main menu URL for the MyGameID passed from Lua
public class GetMainMenu implements NamedJavaFunction {

	Connection connection = new Connection();
	String domain = "";
	String MainMenuURL = "MobileSDK/Front.aspx?";
	
	public GetMainMenu()
	{
		if(connection.isTestServer)
		{
			domain = "http://devmobile.gameportal.example/";
		}
		else if(!connection.isTestServer)
		{
			domain = "https://mobile.gameportal.example/";
		}
	}
	
	
	@Override
	public String getName() {
		return "getMainMenu";
	}

	@Override
	public int invoke(LuaState luaState) 
	{
		String MyGameID = "000000000";
		String loginToMenu;
		int luaStackIndexOf_LuaTable = 1;
		String verifyCode = "";

		// Argument 1 must be a table with a MyGameID field, and a missing field yields the nil
		// type's display text instead of an id.
		MyGameID = getLuaTableEntryValueFrom(luaState, luaStackIndexOf_LuaTable , "MyGameID");

		// The hashed text joins MobileSDK, the id and app id 1 with pipes, matching APPID=1 in the
		// URL below.
		verifyCode = Libraries.MD5Hash("MobileSDK|"+MyGameID+"|1|VERIFY_SALT_PLACEHOLDER");
		
		loginToMenu = domain
				+ MainMenuURL
				+"MyGameId="+MyGameID+"&APPID=1&VerifyCode="+verifyCode;
		
		System.out.println("Login To Menu: " + loginToMenu);

		
		luaState.pushString(loginToMenu);
			
		return 1;
	}
    /**
     * Reads one field from the table at the given stack index as a string. Strings and numbers go
     * through toString, booleans become true or false, and other types become their type name. The
     * value is popped so the stack is left as found.
     */
    private String getLuaTableEntryValueFrom(LuaState luaState, int luaStackIndexOf_LuaTable, String name) {
        luaState.getField(luaStackIndexOf_LuaTable, name);
        LuaType luaType = luaState.type(-1); // Get the type of element being pulled off the table
        String valueString;
        switch(luaType) {
            case STRING: // Getting the value of the string type is simple
                valueString = luaState.toString(-1);
                break;
            case BOOLEAN: // Boolean -> String
                valueString = Boolean.toString(luaState.toBoolean(-1));
                break;
            case NUMBER: // Number -> String
                valueString = luaState.toString(-1);
                break;
            default: // Table, Function, Thread, Light User Data, User Data
                valueString = luaType.displayText(); // Show the type name instead
                break;
        }
        if(valueString == null) {
            valueString = LuaType.NIL.displayText();
        }
        luaState.pop(1); // Pop the value off the stack.
        
        return valueString;
    }
}

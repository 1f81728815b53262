/*
 * Lua function that builds the signed billing URL for a purchase. It reads eight fields from a Lua
 * table argument and copies realm and character data into its Connection. It then URL-encodes and
 * lowercases the free-text values and hashes a fixed-order concatenation of company key,
 * transaction, game, realm, character, player id, pay mode, amount and description with SHA-1.
 * That hash becomes the SecurityKey query parameter, and the whole URL is returned to Lua as one
 * string.
 */
package com.mycompany.app;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class GetTransaction implements NamedJavaFunction {

	Connection connection = new Connection();
	String domain = "";
	
	public GetTransaction() //constructor will set the domain properly (test/production)
	{
		if(connection.isTestServer)
		{
			domain = "http://devmobile.gameportal.example/Billing_UnL/parameterCollector.aspx?";
		}
		else if(!connection.isTestServer)
		{
			domain = "https://mobile.gameportal.example/Billing_UnL/parameterCollector.aspx?";
		}
	}
	
	@Override
	public String getName() {
		return "getTransaction";
	}

	@Override
	public int invoke(LuaState luaState) 
	{
		
		String Cp_TxID = "";
		String MyGameID = "";
		String NTD = "";
		String ProductDescription = "";
		
		String Realm_ID = "";
		String Realm_Name = "";
		String Character_ID = "";
		String Character_Name = "";
		
		String unHashedSecurityKey  = ""; //the unhashed
		String HashedSecurityKey = "";
		
		String loginToBilling = "";

        int luaStackIndexOf_LuaTable = 1;
		// Argument 1 must be a table, and missing keys come back as the nil type's display text,
		// which then flows into both the hash and the URL.
		Cp_TxID = getLuaTableEntryValueFrom(luaState, luaStackIndexOf_LuaTable , "CP_TxID");
		MyGameID = getLuaTableEntryValueFrom(luaState, luaStackIndexOf_LuaTable , "MyGameID");
		NTD = getLuaTableEntryValueFrom(luaState, luaStackIndexOf_LuaTable , "NTD");
		ProductDescription = getLuaTableEntryValueFrom(luaState, luaStackIndexOf_LuaTable , "ProductDescription");
		Realm_ID = getLuaTableEntryValueFrom(luaState, luaStackIndexOf_LuaTable , "Realm_ID");
		Realm_Name = getLuaTableEntryValueFrom(luaState, luaStackIndexOf_LuaTable , "Realm_Name");
		Character_ID = getLuaTableEntryValueFrom(luaState, luaStackIndexOf_LuaTable , "Character_ID");
		Character_Name = getLuaTableEntryValueFrom(luaState, luaStackIndexOf_LuaTable , "Character_Name");
		
		// Connection keeps the raw values, while the encoded forms below live only in local
		// variables.
		connection.Realm_ID = Realm_ID;
		connection.Realm_Name = Realm_Name;
		connection.Character_ID = Character_ID;
		connection.Character_Name = Character_Name;

		
		try {
			// Encoding reads from connection, so these lines must follow the copies above.
			Character_Name = URLEncoder.encode(connection.Character_Name, "UTF-8");
			Realm_Name = URLEncoder.encode(connection.Realm_Name, "UTF-8");
			ProductDescription = URLEncoder.encode(ProductDescription, "UTF-8");
			// Lowercasing after encoding also lowercases percent escapes, e.g. "Gold Pack" becomes
			// "Gold+Pack" and then "gold+pack".
			ProductDescription = ProductDescription.toLowerCase(Locale.ENGLISH);
		} catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
		}

		
		Character_Name = Character_Name.toLowerCase(
			    Locale.getDefault());
		Realm_Name = Realm_Name.toLowerCase(
			    Locale.getDefault());
		
		// The hash covers the encoded, lowercased names and description in exactly the form placed
		// in the URL, and the literal 2 matches Paymode=2. Realm and character ids come raw from
		// connection, and Cp_TxID, MyGameID and NTD are not encoded.
		unHashedSecurityKey = connection.CompanySecurityKey + 
	    					  Cp_TxID + 
	    					  connection.Game_ID + 
	    					  connection.Realm_ID + 
	    					  Realm_Name +
					          connection.Character_ID +
					          Character_Name +
					          MyGameID +
					          "2"+
					          NTD +
					          ProductDescription;

		try {
			// If digesting fails, SecurityKey stays empty but the URL is still built and returned.
			HashedSecurityKey = Libraries.SHA1(unHashedSecurityKey);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		loginToBilling = domain
				+ "Cp_TxID=" + Cp_TxID +
				"&Game_ID=" + connection.Game_ID +
				"&Realm_ID=" + connection.Realm_ID +
				"&Realm_Name=" + Realm_Name+
				"&Character_ID=" + connection.Character_ID +
				"&Character_Name=" + Character_Name +
				"&Amount=" + NTD +
				"&Paymode=2" +
				"&MyGameID=" + MyGameID + 
				"&ProductDesc=" + ProductDescription +
				"&SecurityKey=" + HashedSecurityKey;
		
		System.out.println("Hashed Security Key 2: " + HashedSecurityKey);
		
		System.out.println("Login To Billing: " + loginToBilling);

		
		luaState.pushString(loginToBilling);
			
		return 1;
	}
	
        /**
         * Same table-field reader as in GetMainMenu: it converts the field to a string and pops it
         * so the stack is unchanged.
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

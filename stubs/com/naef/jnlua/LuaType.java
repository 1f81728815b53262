/*
 * Stand-in for JNLua's LuaType (JNLua is not served by any registry).
 * The constants stand in the order of Lua's type codes, which LuaJ's LuaValue.type() gives.
 */
package com.naef.jnlua;

public enum LuaType {
	NIL("nil"), BOOLEAN("boolean"), LIGHTUSERDATA("userdata"), NUMBER("number"), STRING("string"),
	TABLE("table"), FUNCTION("function"), USERDATA("userdata"), THREAD("thread");

	private final String displayText;

	LuaType(String displayText) {
		this.displayText = displayText;
	}

	/** Lua's name of the type. */
	public String displayText() {
		return displayText;
	}
}

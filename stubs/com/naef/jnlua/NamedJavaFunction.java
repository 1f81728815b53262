/*
 * Stand-in for JNLua's NamedJavaFunction (JNLua is not served by any registry):
 * a Java function that Lua calls under its name.
 */
package com.naef.jnlua;

public interface NamedJavaFunction {
	/** The key under which LuaState.register puts the function in its table. */
	String getName();

	/** Called with the call's arguments at stack index 1..n; returns how many values it left on top. */
	int invoke(LuaState luaState);
}

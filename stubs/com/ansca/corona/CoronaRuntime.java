/*
 * Stand-in for the Corona engine's CoronaRuntime (the engine is not served by any registry):
 * one runtime holds the Lua state that runs the app's scripts.
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntime {
	private final LuaState luaState = new LuaState();

	public LuaState getLuaState() {
		return luaState;
	}
}

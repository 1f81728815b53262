/*
 * Stand-in for JNLua's LuaState (JNLua is not served by any registry). It keeps JNLua's stack
 * model for the members that the app and the engine stand-in call, and hands the Lua work on
 * to LuaJ. Indexes are JNLua's: 1..n from the bottom, -1..-n from the top.
 */
package com.naef.jnlua;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	private final Globals globals = JsePlatform.standardGlobals();
	private ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

	/** Makes the global table name with each function under its name, and leaves the table on the stack. */
	public void register(String name, NamedJavaFunction[] functions) {
		LuaTable table = new LuaTable();
		for (NamedJavaFunction function : functions) {
			table.set(function.getName(), wrap(function));
		}
		globals.set(name, table);
		stack.add(table);
	}

	private LuaValue wrap(final NamedJavaFunction function) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				ArrayList<LuaValue> caller = stack;
				stack = new ArrayList<LuaValue>();
				for (int i = 1; i <= args.narg(); i++) {
					stack.add(args.arg(i));
				}
				try {
					int count = function.invoke(LuaState.this);
					return LuaValue.varargsOf(stack.subList(stack.size() - count, stack.size()).toArray(new LuaValue[0]));
				} finally {
					stack = caller;
				}
			}
		};
	}

	/** Compiles a chunk and pushes it as a function. */
	public void load(InputStream inputStream, String chunkname) throws IOException {
		stack.add(globals.load(inputStream, chunkname, "t", globals));
	}

	/** Calls the function below its argCount arguments and pushes returnCount results. */
	public void call(int argCount, int returnCount) {
		int base = stack.size() - argCount - 1;
		LuaValue function = stack.get(base);
		Varargs results = function.invoke(LuaValue.varargsOf(stack.subList(base + 1, stack.size()).toArray(new LuaValue[0])));
		pop(argCount + 1);
		for (int i = 1; i <= returnCount; i++) {
			stack.add(results.arg(i));
		}
	}

	/** Pushes t[key] for the table t at index. */
	public void getField(int index, String key) {
		stack.add(get(index).get(key));
	}

	public LuaType type(int index) {
		return LuaType.values()[get(index).type()];
	}

	public boolean toBoolean(int index) {
		return get(index).toboolean();
	}

	public double toNumber(int index) {
		return get(index).todouble();
	}

	/** The string at index, a number converted to one, else null. */
	public String toString(int index) {
		LuaValue value = get(index);
		return value.isstring() ? value.tojstring() : null;
	}

	public void pushString(String s) {
		stack.add(LuaValue.valueOf(s));
	}

	public void pop(int count) {
		for (int i = 0; i < count; i++) {
			stack.remove(stack.size() - 1);
		}
	}

	private LuaValue get(int index) {
		int position = index > 0 ? index - 1 : stack.size() + index;
		return position >= 0 && position < stack.size() ? stack.get(position) : LuaValue.NIL;
	}
}

/*
 * Creates a ScriptEngineManager by reflection, loading a named manager class through the given
 * class loader without initialising it and passing that same loader to its constructor.
 */
package com.torrimex.udriver.jdbc.tools;

import java.lang.reflect.InvocationTargetException;

import javax.script.ScriptEngineManager;

public class ScriptManagerUtil {
	private ScriptManagerUtil() {
	}

	public static ScriptEngineManager getScriptEngineManager (final ClassLoader classLoader) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException{
		return (ScriptEngineManager) Class.forName("com.zenriza.engine.common.scripting.StbScriptEngineManager", false, classLoader).getDeclaredConstructor(ClassLoader.class).newInstance(classLoader);
	}

	
	
}

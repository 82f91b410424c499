package com.zenriza.engine.common.scripting;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * Summary:Define how to processing an specific script language
 * Only use the methods in this class - do not use the base one :)
 * Every engine returned has its engine scope bindings cleared.
 */

public class StbScriptEngineManager extends ScriptEngineManager {

	public StbScriptEngineManager(ClassLoader loader) {
		super(loader);
	}
	
	
	/** Rhino engine outside the JDK, with a println function defined.
	 * 
	 * @return the engine with cleared engine scope bindings
	 */
	private ScriptEngine  rhinoNonJdk(){
		ScriptEngine engine = super.getEngineByName("rhino-nonjdk");
		javax.script.Bindings bindings = engine.getBindings(javax.script.ScriptContext.ENGINE_SCOPE);
		bindings.clear();
		try {
			// Evaluated after the clear, so clearing the bindings cannot drop this println
			// definition.
			engine.eval("function  println( str){print(str);};");
			
		} catch (javax.script.ScriptException e) {
			throw  new IllegalStateException(e);
		}
		return engine;
	}
	
	/**
	 *  Nashorn engine with the Mozilla compatibility script loaded and a println function defined.
	 * @return the engine with cleared engine scope bindings
	 */
	private ScriptEngine nashornRhinoCompat(){
 
		ScriptEngine engine = super.getEngineByName("nashorn");
		javax.script.Bindings bindings = engine.getBindings(javax.script.ScriptContext.ENGINE_SCOPE);
		bindings.clear();
		try {
			// The mozilla_compat script is a Nashorn built-in that adds Rhino-style functions such
			// as importPackage.
			engine.eval("function  println( str){print(str);};load('nashorn:mozilla_compat.js')");
		} catch (javax.script.ScriptException e) {
			throw  new IllegalStateException(e);
		}
		return engine;
	}
	
	/**
	 * Any other engine, with its engine scope bindings cleared.
	 * @param name the engine name
	 * @return the engine
	 */
	private ScriptEngine other (String name){
		ScriptEngine engine = super.getEngineByName(name);
		// An engine that is not installed is null, as from the base method.
		if (engine == null) {
			return null;
		}
		javax.script.Bindings bindings = engine.getBindings(javax.script.ScriptContext.ENGINE_SCOPE);
		bindings.clear();
		return engine;
	}

 
	
	/* (non-Javadoc)
	 * @see javax.script.ScriptEngineManager#getEngineByName(java.lang.String)
	 */
	@Override
	public ScriptEngine getEngineByName(String name) {
		// Routes through the two-argument form, so callers of the base method also get an engine
		// with cleared engine scope bindings.
		return getEngineByName(name,null);
	}
	
	public ScriptEngine getEngineByName(String name , ClassLoader loader) {
		ClassLoader cl = null;
 		try {
 			if (loader != null) {
 				// The caller's loader is saved only when a loader is given, so the finally block
 				// restores it. With a null loader, cl stays null and nothing is swapped or
 				// restored.
 				cl = Thread.currentThread().getContextClassLoader();
 				Thread.currentThread().setContextClassLoader(loader);
 			}
			switch(name) {
			// Both "rhino" and "rhino-nonjdk" resolve to the rhino-nonjdk engine.
			case "rhino" :
			case "rhino-nonjdk" :
				return rhinoNonJdk();
			case "nashorn-rhino" :
				return nashornRhinoCompat();
	 
			default : 
				return other(name);
			}
 		} finally {
 			if (cl != null) Thread.currentThread().setContextClassLoader(cl);
 		}
	}

 

}

/*
 * Runs three tools under JUnit: script engines obtained from a manager, a piped stream whose
 * reader callback receives the bytes written to it, and a parser of query descriptors. The helper
 * printed captures what a script prints so tests can compare it as a string. The parser tests
 * check the parsed tables and columns, and that each malformed input fails with the SQLException
 * carrying its own message.
 */
package com.torrimex.udriver.jdbc.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.SQLException;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.junit.jupiter.api.Test;

import com.zenriza.engine.common.scripting.StbScriptEngineManager;

/**
 * Script engines, the piped stream and the query descriptor parser.
 */
class ToolsTest {

	/**
	 * Points the engine's writer at a StringWriter, evaluates the script and trims the result, so
	 * println(1 + 1) compares as "2" without its line end.
	 */
	private static String printed(ScriptEngine engine, String script) throws Exception {
		StringWriter out = new StringWriter();
		// Autoflush is on, so println output is in the StringWriter by the time it is read.
		engine.getContext().setWriter(new PrintWriter(out, true));
		engine.eval(script);
		return out.toString().trim();
	}

	@Test
	void enginesRunPrintlnWithAndWithoutClassLoader() throws Exception {
		ScriptEngineManager manager = ScriptManagerUtil.getScriptEngineManager(getClass().getClassLoader());
		assertTrue(manager instanceof StbScriptEngineManager);
		// Each of the three engine names must run the same println script.
		for (String name : new String[] { "rhino", "rhino-nonjdk", "nashorn-rhino" }) {
			assertEquals("2", printed(manager.getEngineByName(name), "println(1 + 1)"), name);
		}
		// mozilla_compat is loaded into the Nashorn engine.
		assertEquals("ok", printed(manager.getEngineByName("nashorn-rhino"), "importPackage(java.util); println('ok')"));
		// An unknown engine name is expected to give null, not an exception.
		assertNull(manager.getEngineByName("no-such-engine"));

		ClassLoader caller = Thread.currentThread().getContextClassLoader();
		// An empty URL list with the caller as parent gives a loader that differs from the context
		// loader but finds the same classes.
		ClassLoader loader = new URLClassLoader(new URL[0], caller);
		ScriptEngine other = ((StbScriptEngineManager) manager).getEngineByName("js", loader);
		// An engine built for another loader is expected to start with empty engine-scope
		// bindings.
		assertTrue(other.getBindings(ScriptContext.ENGINE_SCOPE).isEmpty());
		// The call must leave the thread's context class loader as it found it.
		assertSame(caller, Thread.currentThread().getContextClassLoader());
		assertEquals("3", printed(((StbScriptEngineManager) manager).getEngineByName("rhino", loader), "println(3)"));
	}

	@Test
	void pipedStreamCarriesBytesAndRethrowsReaderFailure() throws Throwable {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		// The reader side copies everything it receives into received.
		StbPipedStream3 ps = new StbPipedStream3() {
			@Override
			public void readInputStream(InputStream in) throws Exception {
				in.transferTo(received);
			}
		};
		ps.exec();
		// 20000 bytes with a nonzero last byte, so a truncated or zero-padded copy fails the array
		// comparison.
		byte[] data = new byte[20000];
		data[19999] = 7;
		try (OutputStream out = ps.getOutputStream()) {
			out.write(data);
		}
		// received is compared right after close, so close is expected to return only once the
		// reader has consumed every byte.
		ps.close();
		assertArrayEquals(data, received.toByteArray());

		IllegalStateException failure = new IllegalStateException("reader failed");
		StbPipedStream3 failing = new StbPipedStream3() {
			@Override
			public void readInputStream(InputStream in) {
				throw failure;
			}
		};
		failing.exec();
		failing.getOutputStream().close();
		// The exception thrown inside readInputStream must come out of close as the very same
		// instance.
		assertSame(failure, assertThrows(IllegalStateException.class, failing::close));
	}

	@Test
	void pipedStreamMainPrints() throws Throwable {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is restored in finally so that a failing main does not leave the console
		// redirected.
		System.setOut(new PrintStream(out, true));
		try {
			StbPipedStream3.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		// The expected output is exact: no trailing line end.
		assertEquals("azertyuiop", out.toString());
	}

	@Test
	void parserReadsSchemasAliasesAndDecimals() throws Exception {
		QueryDescriptorParser parser = new QueryDescriptorParser("1");
		// "g.amount  total" is expected to give name amount, alias total, scale 2 and precision 10
		// from the second entries of "0,2,0" and "0,10,0"; "sales.orders" gives a schema, "items"
		// none.
		parser.parse("sales.orders, items", "g.id, g.amount  total, label", "integer, decimal, string", "g", "0,2,0", "0,10,0");
		assertEquals("sales", parser.tables.get("orders").schema);
		assertNull(parser.tables.get("items").schema);
		assertEquals(3, parser.tables.get("items").columns.size());
		QueryDescriptorParser.ColumnDesc total = parser.columns.get("total");
		assertEquals("amount", total.name);
		assertEquals(2, total.scale);
		assertEquals(10, total.precision);
		// An unaliased column, g.id, takes its bare name as alias.
		assertEquals("id", parser.columnsList.get(0).alias);
		assertEquals(0, parser.columns.get("label").precision);
	}

	@Test
	void parserRejectsWrongInput() throws Exception {
		QueryDescriptorParser parser = new QueryDescriptorParser("1");
		// Expected keys: three-part table name 8, wrong prefix 5, two dots 6, three words 7, scale
		// on numeric 4, non-numeric scale 2, non-numeric precision 3.
		assertMessage("QueryDescriptorParser.8", () -> parser.parse("a.b.c", "x", "string", null, null, null));
		assertMessage("QueryDescriptorParser.5", () -> parser.parse("t", "h.x", "string", "g", null, null));
		assertMessage("QueryDescriptorParser.6", () -> parser.parse("t", "g.h.x", "string", "g", null, null));
		assertMessage("QueryDescriptorParser.7", () -> parser.parse("t", "x y z", "string", null, null, null));
		assertMessage("QueryDescriptorParser.4", () -> parser.parse("t", "x", "numeric", null, "1", null));
		assertMessage("QueryDescriptorParser.2", () -> parser.parse("t", "x", "decimal", null, "a", "1"));
		assertMessage("QueryDescriptorParser.3", () -> parser.parse("t", "x", "decimal", null, "1", "b"));
		// Fewer datatypes than columns, and a repeated alias.
		assertThrows(SQLException.class, () -> parser.parse("t", "x, y", "string", null, null, null));
		assertThrows(SQLException.class, () -> parser.parse("t", "x, y x", "string, string", null, null, null));
	}

	/**
	 * Compares against the text the package's Messages gives for the key, so the test follows the
	 * bundle's wording.
	 */
	private static void assertMessage(String key, org.junit.jupiter.api.function.Executable call) {
		assertEquals(Messages.getString(key), assertThrows(SQLException.class, call).getMessage());
	}
}

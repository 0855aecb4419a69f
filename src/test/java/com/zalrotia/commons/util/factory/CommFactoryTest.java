/*
 * Tests that CommFactory builds a component container from an XML script, found either on the
 * classpath or at a URL. It also builds one from a BeanShell file run with a context map.
 */
package com.zalrotia.commons.util.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommFactoryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void assertWired(CommFactory factory) throws Exception {
		assertEquals("hello pico", factory.getComponentInstance("text"));
		// The reader component is expected to read back the same text as the text component.
		StringReader reader = (StringReader) factory.getComponentInstance("reader");
		assertEquals("hello pico", new BufferedReader(reader).readLine());
	}

	@Test
	public void xmlScriptFromResourceAndUrl() throws Exception {
		CommFactory factory = new CommFactory("commfactory.xml");
		assertWired(factory);
		assertNull(factory.getComponentInstance("unknown"));
		assertWired(new CommFactory(getClass().getClassLoader().getResource("commfactory.xml")));
	}

	@Test
	public void beanShellScriptGetsContext() throws Exception {
		File script = tmp.newFile("components.bsh");
		// The script stores its container in pico and reads the passed map as assemblyScope, which
		// is how greeting resolves to hi.
		Files.write(script.toPath(), ("pico = new org.picocontainer.defaults.DefaultPicoContainer();\n"
				+ "pico.registerComponentInstance(\"greeting\", assemblyScope.get(\"greeting\"));\n").getBytes("UTF-8"));
		Map context = new HashMap();
		context.put("greeting", "hi");
		assertEquals("hi", new CommFactory(script, context).getComponentInstance("greeting"));
	}
}

/*
 * Checks UtilFreeMarker.processTemplate in three cases: an inline template string, a template file
 * reached by URL, and broken syntax. The URL case also reads the static cachedTemplates map, keyed
 * by that URL, to confirm the parsed template is kept between the two calls.
 */
package com.zalrotia.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import freemarker.core.ParseException;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilFreeMarkerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void stringTemplateReadsBeanAndFormatsDateTime() throws Exception {
		Map context = new HashMap();
		context.put("file", new File("/data/report.txt"));
		// The Timestamp is expected to print as 2024-03-05 06:07:08.009, with milliseconds kept,
		// and file.name reads File.getName() as a bean property, giving report.txt.
		context.put("when", Timestamp.valueOf("2024-03-05 06:07:08.009"));
		assertEquals("report.txt at 2024-03-05 06:07:08.009",
				UtilFreeMarker.processTemplate("${file.name} at ${when}", context));
	}

	@Test
	public void templateAtUrlIsCached() throws Exception {
		File file = tmp.newFile("hello.ftl");
		Files.write(file.toPath(), "Hello ${who}!".getBytes("UTF-8"));
		URL url = file.toURI().toURL();
		Map context = new HashMap();
		context.put("who", "world");
		assertEquals("Hello world!", UtilFreeMarker.processTemplate(url, context));
		assertNotNull(UtilFreeMarker.cachedTemplates.get(url));
		assertEquals("Hello world!", UtilFreeMarker.processTemplate(url, context));
	}

	@Test(expected = ParseException.class)
	public void syntaxErrorThrows() throws Exception {
		UtilFreeMarker.processTemplate("${who", new HashMap());
	}
}

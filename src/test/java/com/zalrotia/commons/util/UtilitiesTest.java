/*
 * Tests util helpers one at a time: property comparators, collection merge and intersection, the
 * insertion-ordered map, XML printing and copying, a byte-counting stream, console logging, the
 * string cache and the sequence-id generator. The logging test swaps System.out and restores it in
 * finally before it asserts anything.
 */
package com.zalrotia.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.commons.util.collections.OrderedMap;
import com.zalrotia.commons.util.id.NumStrGenerator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UtilitiesTest {

	/**
	 * Bean read by property name in the comparator tests; toString joins name and age, so a sorted
	 * list prints as, for example, 张20.
	 */
	public static class Person {
		private String name;
		private Integer age;

		public Person(String name, int age) {
			this.name = name;
			this.age = Integer.valueOf(age);
		}

		public String getName() {
			return name;
		}

		public Integer getAge() {
			return age;
		}

		public String toString() {
			return name + age;
		}
	}

	/**
	 * Sorts four people plus a null with the given comparator and returns the printed list, so
	 * each assertion is one string comparison.
	 */
	private static String sorted(java.util.Comparator comparator) {
		List people = new ArrayList(Arrays.asList(new Object[] { new Person("张", 30), null, new Person("李", 40),
				new Person("阿", 50), new Person("张", 20) }));
		Collections.sort(people, comparator);
		return people.toString();
	}

	@Test
	public void comparatorsSortByPropertiesNullLast() {
		// Each order puts the null last. Equal names fall back to age, so 张20 comes before 张30,
		// and a null second property is accepted.
		assertEquals("[阿50, 李40, 张20, 张30, null]", sorted(new BeanComparator("name", "age")));
		assertEquals("[张20, 张30, 李40, 阿50, null]", sorted(new ObjectComparator("age", "name")));
		assertEquals("[张20, 张30, 李40, 阿50, null]", sorted(new BeanComparator("age", null)));
	}

	@Test
	public void collectionsMergeAndIntersect() {
		assertEquals(Arrays.asList(new Object[] { "a", "b", "c" }),
				UtilCollection.merge(new ArrayList(Arrays.asList(new Object[] { "a", "b" })), Arrays.asList(new Object[] { "b", "c" })));
		List all = Arrays.asList(new Object[] { new ArrayList(Arrays.asList(new Object[] { "a", "b", "c" })),
				Arrays.asList(new Object[] { "b", "c" }), Arrays.asList(new Object[] { "c", "d" }) });
		assertEquals(Arrays.asList(new Object[] { "c" }), UtilCollection.intersection(all));
		assertNull(UtilCollection.merge(new ArrayList()));
		assertNull(UtilCollection.intersection(new ArrayList()));
	}

	@Test
	public void orderedMapKeepsInsertionOrder() {
		OrderedMap map = new OrderedMap();
		map.put("c", "3");
		map.put("a", "1");
		map.put("b", "2");
		// Re-putting a key replaces its value but keeps its position, so after c is removed the
		// order is a, b, with a mapped to one.
		map.put("a", "one");
		map.remove("c");
		assertEquals(Arrays.asList(new Object[] { "a", "b" }), new ArrayList(map.keySet()));
		assertEquals(Arrays.asList(new Object[] { "a", "b" }), map.getOrderedKeys());
		assertEquals(Arrays.asList(new Object[] { "one", "2" }), map.values());
		OrderedMap copy = new OrderedMap();
		copy.putAll(map);
		assertEquals(Arrays.asList(new Object[] { "a", "b" }), copy.getOrderedKeys());
		map.clear();
		// After clear, values() is expected to be null rather than empty, while keySet() is empty.
		assertNull(map.values());
		assertTrue(map.keySet().isEmpty());
	}

	@Test
	public void displayXmlPrintsAndCopies() throws Exception {
		Document doc = UtilXml.readXmlDocument("<a x=\"1\"><b>t</b><c/></a>");
		Element root = doc.getDocumentElement();
		// The empty element c prints with an explicit end tag.
		assertEquals("<a x=\"1\"><b>t</b><c></c></a>", DisplayXml.showXml(doc));
		assertEquals("<b>t</b><c></c>", DisplayXml.getInnerXml(root));
		Document copy = UtilXml.readXmlDocument("<r/>");
		DisplayXml.copyElement(root, copy, copy.getDocumentElement());
		assertEquals("<r><a x=\"1\"><b>t</b><c></c></a></r>", DisplayXml.showXml(copy));
		Element c = (Element) root.getLastChild();
		DisplayXml.changeNodeValue(c, "v");
		assertEquals("<c>v</c>", DisplayXml.outXml(c));
		// Escapes must come back on output: the text keeps &lt;, &amp; and &gt;, and the attribute
		// keeps &lt;, &amp; and &quot;. The reparsed document therefore prints exactly as written.
		String escaped = "<a x=\"&lt;&amp;&quot;\">1 &lt; 2 &amp;&amp; 3 &gt; 2</a>";
		assertEquals(escaped, DisplayXml.showXml(UtilXml.readXmlDocument(escaped)));
	}

	@Test
	public void outputStreamCountsBytes() throws Exception {
		OutputStreamByteCount out = new OutputStreamByteCount();
		out.write("hello".getBytes("UTF-8"));
		assertEquals(5, out.getByteCount());
	}

	@Test
	public void loggingNamesModuleOrCaller() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		try {
			CommonsDebug.logInfo("m1", "mod");
			CommonsDebug.logWarning("m2");
			CommonsDebug.logError("m3");
			Log.logInfo("m4");
		} finally {
			System.setOut(stdout);
		}
		String[] lines = captured.toString("UTF-8").split("\\R");
		assertEquals("[ mod: INFO :] m1", lines[0]);
		// Lines without a module start with the caller's class, method and source file, like a
		// stack-trace frame, and end with ' : ' and the message. Log.logInfo also reports the test
		// method as the caller.
		String caller = UtilitiesTest.class.getName() + ".loggingNamesModuleOrCaller(UtilitiesTest.java:";
		for (int i = 1; i < 4; i++) {
			assertTrue(lines[i], lines[i].startsWith(caller) && lines[i].endsWith(" : m" + (i + 1)));
		}
	}

	@Test
	public void cachePutGetRemove() {
		CommUtilCache cache = new CommUtilCache("test");
		cache.put("a.1", "1");
		cache.put("a.2", "2");
		cache.put("b", "3");
		assertEquals("2", cache.get("a.2"));
		cache.removeByPrefix("a.");
		assertEquals(1, cache.size());
		assertEquals(Arrays.asList(new Object[] { "3" }), cache.values());
		assertEquals("3", cache.remove("b"));
		cache.put("c", "4");
		cache.clear();
		assertEquals(0, cache.size());
	}

	@Test
	public void idsHaveTheirLengthsAndCharacters() {
		NumStrGenerator generator = new NumStrGenerator();
		// getShotSeqId gives 8 digits plus 8 letters or digits. getNextSeqId gives 13 digits plus
		// a suffix of 8 characters, or of the length passed to the constructor.
		assertTrue(generator.getShotSeqId().matches("\\d{8}[a-zA-Z0-9]{8}"));
		assertTrue(generator.getNextSeqId().matches("\\d{13}[a-zA-Z0-9]{8}"));
		assertTrue(new NumStrGenerator(3).getNextSeqId().matches("\\d{13}[a-zA-Z0-9]{3}"));
		for (int i = 0; i < 200; i++) {
			// The part of getNextNumSeqId after its first 13 characters must parse as a number
			// from 10 to 100000; 200 draws sample that range.
			long number = Long.parseLong(generator.getNextNumSeqId().substring(13));
			assertTrue(String.valueOf(number), number >= 10 && number <= 100000);
		}
	}
}

package com.zalrotia.commons.util;

/**
 * 字符串输出格式的公共方法
 */
public class UtilFormatOut {

	/**
	 * @return null 时返回 ""
	 */
	public static String checkNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 转义 XML 属性值中的 &amp; &lt; &gt; &quot; &apos;
	 */
	public static String encodeXmlValue(String value) {
		value = replaceString(value, "&", "&amp;");
		value = replaceString(value, "<", "&lt;");
		value = replaceString(value, ">", "&gt;");
		value = replaceString(value, "\"", "&quot;");
		return replaceString(value, "'", "&apos;");
	}

	/**
	 * encodeXmlValue 的反向转换, null 时返回 null
	 */
	public static String decodeXmlValue(String value) {
		value = replaceString(value, "&lt;", "<");
		value = replaceString(value, "&gt;", ">");
		value = replaceString(value, "&quot;", "\"");
		value = replaceString(value, "&apos;", "'");
		return replaceString(value, "&amp;", "&");
	}

	/**
	 * 按字面替换所有出现的 oldStr, text 为 null 时返回 null
	 */
	public static String replaceString(String text, String oldStr, String newStr) {
		return text == null ? null : text.replace(oldStr, newStr);
	}
}

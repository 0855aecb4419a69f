/*
 * Collects every request parameter into one map keyed by name; for multipart requests it then
 * parses the body with Commons FileUpload, adding form fields as UTF-8 strings and file parts
 * wrapped in UpFile. All values go through one merge step so repeated names become lists.
 */
package com.zalrotia.commons.util.request;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 请求参数的处理
 */
public class UtilHttp {

	/**
	 * 请求参数: 一个值时为 String, 多个值时为按顺序的 List;
	 * multipart 请求的文件字段为 UpFile
	 */
	public static Map getParameterMap(HttpServletRequest request) throws ServletException {
		Map paramMap = new HashMap();
		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String[] values = request.getParameterValues(name);
			for (int i = 0; i < values.length; i++) {
				addParameter(paramMap, name, values[i]);
			}
		}
		// Multipart parts are added after the ordinary parameters, so a name present in both
		// gathers both values in a list.
		if (ServletFileUpload.isMultipartContent(request)) {
			try {
				Iterator items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request).iterator();
				while (items.hasNext()) {
					FileItem item = (FileItem) items.next();
					addParameter(paramMap, item.getFieldName(), item.isFormField() ? item.getString("UTF-8") : new UpFile(item));
				}
			} catch (FileUploadException | UnsupportedEncodingException e) {
				throw new ServletException(e);
			}
		}
		return paramMap;
	}

	/**
	 * For a=1, a=2, a=3 the entry goes "1", then ["1","2"], then ["1","2","3"], keeping arrival
	 * order.
	 */
	private static void addParameter(Map paramMap, String name, Object value) {
		Object old = paramMap.get(name);
		if (old == null) {
			paramMap.put(name, value);
		} else if (old instanceof List) {
			((List) old).add(value);
		} else {
			List values = new ArrayList();
			values.add(old);
			values.add(value);
			paramMap.put(name, values);
		}
	}
}

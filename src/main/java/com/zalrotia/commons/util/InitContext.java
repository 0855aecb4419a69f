/*
 * Fills a FreeMarker template data model from the current servlet request. The constructor keeps
 * the servlet context, request and response. populateContext then puts request attributes, request
 * parameters, JSP taglib support, the request, session and application hash models, the locale and
 * two empty message lists into the given map. The inner servlet and config classes exist because
 * ServletContextHashModel takes a GenericServlet, and the config returns the stored servlet
 * context.
 */
package com.zalrotia.commons.util;

import com.zalrotia.commons.util.request.UtilHttp;

import freemarker.ext.jsp.TaglibFactory;
import freemarker.ext.servlet.HttpRequestHashModel;
import freemarker.ext.servlet.HttpSessionHashModel;
import freemarker.ext.servlet.ServletContextHashModel;
import freemarker.template.ObjectWrapper;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class InitContext {
	
	public static final String module = InitContext.class.getName();
		
	protected ServletContext servletContext = null;


	protected HttpServletRequest request;
	protected HttpServletResponse response;

	public InitContext(ServletContext context, HttpServletRequest request, HttpServletResponse response) {

		this.servletContext = context;
		this.request = request;
		this.response = response;
	}
	
	/**
	 * 给模版文件列入使用管理。加入用户各种处理方法
	 * 
	 * @param context
	 *            上下文
	 * @throws ServletException
	 */
	public void populateContext(Map context) throws ServletException {
		// getSession() creates a session when none exists, so this call always leaves the request
		// with one.
		HttpSession session = request.getSession();
		Map attrMap = new HashMap();
		Enumeration attrNames = request.getAttributeNames();
		while (attrNames.hasMoreElements()) {
			String attrName = (String) attrNames.nextElement();
			// An existing entry is replaced only when it is an empty string; any other existing
			// value is kept, and the name is logged as a clash.
			Object param = attrMap.get(attrName);
			if (param == null) {
				attrMap.put(attrName, request.getAttribute(attrName));
			} else {
				if (param instanceof String) {
					if (((String) param).length() == 0) {
						attrMap.put(attrName, request.getAttribute(attrName));
						continue;
					}
				}
				CommonsDebug.logInfo(" request attribute 名称与 parameter name 冲突: " + attrName);
			}
		}

		// The map stored under "parameters" holds request attributes; the request parameters are
		// stored separately under "RequestParameters".
		context.put("parameters", attrMap);
		
		context.put("JspTaglibs", new TaglibFactory(servletContext));
	
		context.put("RequestParameters", UtilHttp.getParameterMap(request));
		// DEFAULT_WRAPPER turns the wrapped request and session values into template models when a
		// template reads them.
		context.put("Request", new HttpRequestHashModel(request, response, ObjectWrapper.DEFAULT_WRAPPER));
		context.put("Session", new HttpSessionHashModel(session, ObjectWrapper.DEFAULT_WRAPPER));
		GenericServlet dummyServlet = new DummyServlet();
		// init must run before the hash model is built, because GenericServlet.getServletContext
		// reads the config that init stores; through DummyServletConfig it returns servletContext.
		dummyServlet.init(new DummyServletConfig());
		context.put("Application", new ServletContextHashModel(dummyServlet, ObjectWrapper.DEFAULT_WRAPPER));
		context.put("locale", request.getLocale());

		List eventMessageList = new LinkedList();
		List errorMessageList = new LinkedList();
		context.put("eventMessageList", eventMessageList);
		context.put("errorMessageList", errorMessageList);
		// Both lists are newly created and empty at this point, so isError is always FALSE when
		// this method returns.
		if (errorMessageList.size() > 0) {
			context.put("isError", Boolean.TRUE);
		} else {
			context.put("isError", Boolean.FALSE);
		}

	}	
	
	/**
	 * Its service method does nothing; it only carries the config into ServletContextHashModel.
	 */
	public class DummyServlet extends GenericServlet {
		private static final long serialVersionUID = -169418906720481203L;

		public DummyServlet() {
		}

		public void service(ServletRequest servletrequest, ServletResponse servletresponse) {}
	}
	
	private class DummyServletConfig implements ServletConfig {
		public String getServletName() {
			return DummyServlet.class.getName();
		}

		public ServletContext getServletContext() {
			return servletContext;
		}

		/**
		 * There are no init parameters: lookups return null and the name enumeration is empty.
		 */
		public String getInitParameter(String s) {
			return null;
		}

		public Enumeration getInitParameterNames() {
			return new Enumeration() {
			
				public boolean hasMoreElements() {
					return false;
				}

				public Object nextElement() {
					return null;
				}

			};
		}

		private DummyServletConfig() {
		}

	}
}

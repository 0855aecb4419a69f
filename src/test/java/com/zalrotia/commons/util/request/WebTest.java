/*
 * Serves one servlet from an embedded server that starts once per class on a free port. The
 * servlet sets a request attribute and a session value, fills a map through
 * InitContext.populateContext, keeps that map in a static field and renders a FreeMarker template
 * from it. The tests call it over HTTP, once with a query string and once with a multipart body.
 */
package com.zalrotia.commons.util.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zalrotia.commons.util.InitContext;
import com.zalrotia.commons.util.UtilFreeMarker;

import freemarker.template.TemplateException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * InitContext and UtilHttp in a real servlet container: Jetty on 127.0.0.1.
 */
public class WebTest {
	/**
	 * The ! default turns a missing b into an empty string, and ?c prints the boolean isError as
	 * false. parameters.attr renders A, so request attributes are expected to appear among the
	 * parameters too.
	 */
	private static final String TEMPLATE = "${RequestParameters.a}${RequestParameters.b!}|${Request.attr}|${parameters.attr}|${Session.user}|${isError?c}";

	private static Server server;
	/**
	 * Context of the latest request, written by the servlet on a server thread and read by
	 * multipartFieldsAndFiles once the response has arrived.
	 */
	private static Map lastContext;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static class PageServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			request.setAttribute("attr", "A");
			// getSession creates a session if there is none, so Session.user is set even on the
			// first request.
			request.getSession().setAttribute("user", "U");
			Map context = new HashMap();
			new InitContext(getServletContext(), request, response).populateContext(context);
			lastContext = context;
			try {
				response.getWriter().write(UtilFreeMarker.processTemplate(TEMPLATE, context));
			} catch (TemplateException e) {
				throw new ServletException(e);
			}
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 asks for any free port; open() reads the port actually bound.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
		handler.addServlet(new ServletHolder(new PageServlet()), "/*");
		server.setHandler(handler);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static HttpURLConnection open(String query) throws IOException {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		return (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/page" + query).openConnection();
	}

	private static String read(HttpURLConnection connection) throws IOException {
		// Checks the status first, because getInputStream throws on an error status.
		assertEquals(200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toString("UTF-8");
	}

	@Test
	public void populateContextFeedsTemplate() throws Exception {
		assertEquals("12|A|A|U|false", read(open("?a=1&b=2")));
	}

	@Test
	public void multipartFieldsAndFiles() throws Exception {
		byte[] data = "file content\n".getBytes("UTF-8");
		// The file part's filename is a Windows path, yet the expected name is only note.txt. The
		// last part has an empty filename.
		String head = "--XyZ\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\nhello\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"doc\"; filename=\"C:\\\\up\\\\note.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\n";
		String tail = "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"none\"; filename=\"\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n\r\n--XyZ--\r\n";
		HttpURLConnection connection = open("");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		OutputStream out = connection.getOutputStream();
		out.write(head.getBytes("UTF-8"));
		out.write(data);
		out.write(tail.getBytes("UTF-8"));
		out.close();
		// No b parameter is sent, so hello stands alone before the first bar.
		assertEquals("hello|A|A|U|false", read(connection));

		Map params = (Map) lastContext.get("RequestParameters");
		assertEquals("hello", params.get("a"));
		UpFile doc = (UpFile) params.get("doc");
		assertEquals("note.txt", doc.getFileName());
		// The body follows the file bytes with the CRLF that precedes the boundary, so the saved
		// file must equal data exactly, trailing newline included.
		File saved = doc.saveAs(new File(tmp.getRoot(), "saved.txt").getPath());
		assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
		UpFile none = (UpFile) params.get("none");
		// A part with an empty filename still yields an UpFile, but it holds no file and saveAs
		// returns null.
		assertFalse(none.hasFile());
		assertNull(none.saveAs(new File(tmp.getRoot(), "none.txt").getPath()));
	}
}

/*
 * Renders FreeMarker templates from text or from URLs, all through one lazily built shared
 * Configuration. Text templates are compiled anew on every call. URL templates are compiled once
 * and kept in a soft-reference cache keyed by URL. A null context is always replaced with an empty
 * HashMap before processing.
 */
package com.zalrotia.commons.util;

import com.zalrotia.commons.util.cache.CommUtilCache;

import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UtilFreeMarker {

	public static CommUtilCache cachedTemplates = new CommUtilCache("template.ftl.general.comm");
    static{
        // With soft references, the cached templates can be reclaimed by the garbage collector
        // under memory pressure and are then reloaded on the next request.
        cachedTemplates.setUseSoftReference(true); 
    }
	
	private static Configuration defaultConfig=null;
	
	private static Template getTemplateFromCache(String location) throws IOException, TemplateException {
        return getTemplateFromCache(new URL(location));
    }
    
	/**
	 * The cache is checked once without locking and again inside the class lock, so concurrent
	 * first requests for one URL compile it only once.
	 */
	private static Template getTemplateFromCache(URL locationUrl) throws IOException, TemplateException {
        Template template = (Template) cachedTemplates.get(locationUrl);
        if (template == null) {
            synchronized (UtilFreeMarker.class) {
                template = (Template) cachedTemplates.get(locationUrl);
                if (template == null) {
                    // The reader uses the platform default charset, so template files must be in
                    // that encoding.
                    Reader locationReader = new InputStreamReader(locationUrl.openStream());
                    Configuration config = UtilFreeMarker.makeDefaultConfig();
                    // The template's name is the URL path only, without protocol or host.
                    String locationString = locationUrl.getPath();
                    template = new Template(locationString, locationReader, config) ;
                    cachedTemplates.put(locationUrl, template);
                }
            }
        }
        return template;
    }

    public static Configuration makeDefaultConfig() throws TemplateException {
        // The Configuration is built on the first call and reused afterwards, with double-checked
        // creation under the class lock.
        if(defaultConfig==null){
	        synchronized (UtilFreeMarker.class) {
	            if(defaultConfig==null){
		            Configuration config = new Configuration();
		            config.setObjectWrapper(BeansWrapper.getDefaultInstance());
		            // Date-time values render with millisecond precision, for example as
		            // "yyyy-MM-dd HH:mm:ss.SSS".
		            config.setSetting("datetime_format", "yyyy-MM-dd HH:mm:ss.SSS");
		            
		            
		            config.setCacheStorage(new FtlCacheStorage("ftl"));  //使用自已项目中修改定义过的 cacheStorage
		            defaultConfig = config; 
	            }
	        }
        }
        return defaultConfig;
    }
    
	public static String processTemplate(String str, Map context) throws TemplateException, IOException {
        // The template text's hashCode serves only as the template name, so two different texts
        // with equal hashes share a name but are still compiled separately.
        return renderTemplate(String.valueOf(str.hashCode()), str, context);
    }
    
	public static String renderTemplate(String templateIdString,String template, Map context) throws TemplateException, IOException {
        StringWriter outWriter = new StringWriter();
        if (context == null) context = new HashMap();
        Reader templateReader = new StringReader(template);
        renderTemplate(templateIdString, templateReader, context, outWriter);
        
        return outWriter.toString();
    }
    
    public static void renderTemplate(String template, Map context, Writer outWriter) throws TemplateException, IOException {
    	Reader templateReader = new StringReader(template);
        renderTemplate(String.valueOf(template.hashCode()), templateReader, context, outWriter);
    }

    public static void renderTemplate(String templateIdString, Reader templateReader, Map context, Writer outWriter) throws TemplateException, IOException {
        if (context == null) context = new HashMap();
            Configuration config = UtilFreeMarker.makeDefaultConfig();        
            // Each call parses the reader into a new Template, with no caching on this path.
            Template template = new Template(templateIdString, templateReader, config);
            template.process(context, outWriter);
        }

    public static void processTemplate(String location, Map context, Writer outWriter) throws MalformedURLException, TemplateException, IOException {
        // The string is parsed as a URL, so a plain file path without a scheme throws
        // MalformedURLException.
        Template template = getTemplateFromCache(location);
        if (context == null) context = new HashMap();
        template.process(context, outWriter);
    }

    public static void processTemplate(URL location, Map context, Writer outWriter) throws MalformedURLException, TemplateException, IOException {
        Template template = getTemplateFromCache(location);
        if (context == null) context = new HashMap();
        template.process(context, outWriter);
    }
    
    public static String processTemplate(URL location, Map context) throws MalformedURLException, TemplateException, IOException {
        StringWriter writer = new StringWriter();
        // This delegates to the Writer overload and returns what was written to a StringWriter.
        processTemplate(location, context, writer);
        return writer.toString();
    }
}

/*
 * Builds a PicoContainer from a component script and returns its components by key. Each
 * constructor opens the script from a file, a URL or a classpath resource, and turns any
 * IOException into a RuntimeException. A name with a "bsh" extension selects the BeanShell
 * builder; any other name selects the XML builder. Both builders go through one helper, which
 * passes the parent in through parentContainerRef and reads the new container back from
 * containerRef. The build runs inside the constructor, so cl and parent are still null at that
 * point, and the builder uses this class's own loader with no parent.
 */
package com.zalrotia.commons.util.factory;

import com.zalrotia.commons.util.UtilURL;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Map;

import org.nanocontainer.script.ScriptedContainerBuilder;
import org.nanocontainer.script.bsh.BeanShellContainerBuilder;
import org.nanocontainer.script.xml.XMLContainerBuilder;
import org.picocontainer.PicoContainer;
import org.picocontainer.defaults.ObjectReference;
import org.picocontainer.defaults.SimpleReference;

public class CommFactory
{
	private PicoContainer pico;
	
	/**
	 * The builder writes the new container into this reference. The reference is reused on every
	 * build, so only its latest value is read back.
	 */
	private ObjectReference containerRef = new SimpleReference();
    private ObjectReference parentContainerRef = new SimpleReference();
	
    private ClassLoader cl;
    
    private PicoContainer parent;
    
	public CommFactory(Reader script)
	{
		this.pico = buildContainer(script);
	}
	
	/**
	 * context 供 beanshell 用。
	 * @param file
	 * @param context
	 */
	public CommFactory(File file, Map context)
	{
		Reader scriptReader;
		try
		{
			scriptReader = new FileReader(file);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		if ("bsh".equals(this.getFileType(file.getName())))
		{
			this.pico = buildBshContainer(scriptReader, context);
		}
		else
		{
			this.pico = buildContainer(scriptReader);
		}
	}
	
	public CommFactory(File file)
	{
		this(file, null);
	}
	
	/**
	 * Returns the text after the last dot, lower-cased. For example, "app.BSH" gives "bsh", and
	 * "app" with no dot gives null, which then selects the XML builder.
	 */
	private String getFileType(String fileName)
	{
		int last = fileName.lastIndexOf("."); 
		if (last < 0)
		{
			return null;
		}
		return fileName.substring(last + 1).toLowerCase();
	}
	
	public CommFactory(URL fileName, Map context)
	{
		Reader scriptReader;
		try
		{
			scriptReader = new InputStreamReader(fileName.openStream());
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		// getFile keeps any query string, so "/conf/a.bsh?v=1" yields "bsh?v=1" and is parsed as
		// XML.
		if ("bsh".equals(this.getFileType(fileName.getFile())))
		{
			this.pico = buildBshContainer(scriptReader, context);
		}
		else
		{
			this.pico = buildContainer(scriptReader);
		}
	}
	
	public CommFactory(URL fileName )
	{
		this(fileName, null);
	}
	
	public CommFactory(String resourceName, Map context )
	{
		Reader scriptReader;
		try
		{
			scriptReader = new InputStreamReader(UtilURL.fromResource(resourceName).openStream());
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		
		if ("bsh".equals(this.getFileType(resourceName)))
		{
			this.pico = buildBshContainer(scriptReader, context);
		}
		else
		{
			this.pico = buildContainer(scriptReader);
		}
	}
	
	public CommFactory(String resourceName )
	{
		this(resourceName, null);
	}
	
	public Object getComponentInstance(String key)
	{
		// This check runs only when assertions are enabled; otherwise a null key goes straight to
		// the container.
		assert key != null;
		return pico.getComponentInstance(key);
	}
	
	
	
	private PicoContainer buildContainer(Reader script) {
		PicoContainer result;
		if (cl != null)
		{
		    // The XML builder always gets the fixed scope "SOME_SCOPE", while the BeanShell
		    // builder gets the caller's context map as its scope.
		    result = buildContainer(new XMLContainerBuilder(script, cl), parent, "SOME_SCOPE");
		}
		else
		{
		    result = buildContainer(new XMLContainerBuilder(script, getClass().getClassLoader()), parent, "SOME_SCOPE");
		}
	    return result;
	}
	
	
	private PicoContainer buildBshContainer(Reader script, Map context) {
		PicoContainer result;
		if (cl != null)
		{
		    result = buildContainer(new BeanShellContainerBuilder(script, cl), parent, context);
		}
		else
		{
		    result = buildContainer(new BeanShellContainerBuilder(script, getClass().getClassLoader()), parent, context);
		}
	    return result;
	}
	
	
	private PicoContainer buildContainer(ScriptedContainerBuilder builder,
	        PicoContainer parentContainer, Object scope) {
	    parentContainerRef.set(parentContainer);
	    builder.buildContainer(containerRef, parentContainerRef, scope, true);
	    return (PicoContainer)containerRef.get();
	}
	
	public ClassLoader getClassLoader() 
	{
		return cl;
	}
	
	public void setClassLoader(ClassLoader cl) 
	{
		this.cl = cl;
	}
	
	public PicoContainer getParent() {
		return parent;
	}
	
	public void setParent(PicoContainer parent) {
		this.parent = parent;
	}
}

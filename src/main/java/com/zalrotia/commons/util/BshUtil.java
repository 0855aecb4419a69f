/*
 * Runs a BeanShell script against a caller-supplied map of variables and writes the results back
 * into that same map. makeInterpreter copies each map entry into a fresh interpreter and also
 * binds the whole map under the name "context". eval then runs the script and copies every
 * variable in the interpreter's namespace back into the map, so values the script assigns become
 * visible to the caller.
 */
package com.zalrotia.commons.util;

import bsh.EvalError;
import bsh.Interpreter;
import bsh.NameSpace;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>给类加上用 bsh来调用的运行期类
 */
public final class BshUtil {

    /**
     * 执行脚本
     * 
     * @param expression  要运行的脚本
     * @param context     运行脚本包内含有的变量
     * @return 脚本的运行结果
     * @throws EvalError
     */
    public static final Object eval(String expression, Map context) throws EvalError {    	
        Object o = null;
        // A null or empty script is reported on stderr and returns null, without building an
        // interpreter or touching the map.
        if (expression == null || expression.equals("")) {
            System.err.println("BSH Evaluation error. Empty expression");
            return null;
        }

        try {        	
            Interpreter bsh = makeInterpreter( context );
            o = bsh.eval(expression);
            NameSpace ns= bsh.getNameSpace();

            // This copy-back step is what makes the map an in/out parameter: a script that sets x
            // = 5 leaves the key "x" mapped to 5 afterwards.
            String[] varNames = ns.getVariableNames();
            for (int x = 0; x < varNames.length; x++) {
                context.put(varNames[x], bsh.get(varNames[x]));
            }
            return o;
        } catch (EvalError ee) {
        	System.err.println(expression);
        	System.err.println(context);
            throw ee;
        } catch (Exception e) {
        	System.err.println(expression);
        	System.err.println(context);
            throw new RuntimeException(e);
        }
    }
    
    public static Interpreter makeInterpreter(Map context) throws EvalError {
        Interpreter bsh = new Interpreter();
        if (context != null) {
            Set keySet = context.keySet();
            Iterator i = keySet.iterator();
            while ( i.hasNext() ) {
                Object key = i.next();
                Object value = context.get( key );
                // Keys must be Strings; any other key type fails this cast with a
                // ClassCastException.
                bsh.set( (String) key, value );
            }
            bsh.set( "context", context );
           
        }
        return bsh;
    }
}

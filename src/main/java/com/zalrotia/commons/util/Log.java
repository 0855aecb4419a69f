/*
 * Prints a message to standard output, prefixed with the stack frame of whoever called the logger.
 */
package com.zalrotia.commons.util;

public class Log {

	private static final CallDetective detective;
	private int callLevel = 1;
	static {
		detective = new CallDetective();
	}
	
	public Log(){
		
	}
	/**
	 * Level 2 skips the extra logInfo frame, so the printed source is logInfo's caller.
	 */
	private static final Log log = new Log(2);
	
	public static void logInfo(Object msg){
		log.log(msg);
	}

	public Log(int level){
		callLevel = level;
	}
   
    private static class CallDetective {
       
        private final Throwable tracer;
       
        public CallDetective() {
            tracer = new Throwable();
        }
       
       
        /**
         * The stack holds findCaller at index 0 and log at 1, so depth+1 skips findCaller. Depth 1
         * therefore selects the caller of log, and depth 2 selects the caller of the static
         * logInfo.
         */
        public String findCaller(int depth) {
            if(depth < 0) 
                throw new IllegalArgumentException();
           
            // One Throwable is reused, and its trace is refilled from the current stack on each
            // call.
            tracer.fillInStackTrace();
            
            return tracer.getStackTrace()[depth+1].toString();
        }
       
    } 
    
    public void log(String msg){
    	String source = detective.findCaller(callLevel);
    	System.out.println(source+" : " +msg);
    }
    
    public void log(Object msg){
    	String source = detective.findCaller(callLevel);
    	if (msg != null)
    		System.out.println(source+" : " +msg);
    	else
    		System.out.println(source+" : " + "null");
    }
	public int getCallLevel() {
		return callLevel;
	}

	public void setCallLevel(int callLevel) {
		this.callLevel = callLevel;
	}
    
    
}

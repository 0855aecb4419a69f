/*
 * Models one condition (a key, a comparison sign, a value, a data type and a display value) and
 * holds all five in one string map. It turns the condition into text in three forms. toStr and
 * toExp each build a boolean expression string in a Java-like syntax, choosing its shape first by
 * the null marker, then by whether the type is Select, then by the sign and last by the type.
 * toXML writes the condition as an expression element. Readers of the sign go through getSign,
 * which rewrites the four ordering symbols into word codes, so the branching in toStr and toExp
 * tests codes, not symbols.
 */
package com.zalrotia.commons.util.condition;

import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.defImpl.UtilDebugImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 条件判断表达式
 */
public class Expression {
	//为空时xml值
	public static final String EMPTY_CHAR = "&empty&";
	/**
	 * Marker value meaning a comparison against null. toStr and toExp check for it before the type
	 * and sign branches and emit a literal null instead of a quoted value.
	 */
	public static final String NULL_CHAR = "&null&";
	
	/**
	 * Date patterns written into the generated SimpleDateFormat call in toExp. A value with a
	 * colon past its first character gets DATETIME_FORMAT; any other value gets DATE_FORMAT.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	
	/**
	 * Property names that serve both as keys into attr and, in toXML, as the XML attribute names.
	 */
	public static final String KEY = "key";
	public static final String TYPE = "type";
	public static final String SIGN = "sign";
	public static final String VALUE = "value";
	public static final String DISPLAY_VALUE = "displayValue";
	/**
	 * Backing store for all five properties. It is private and written only by the setters, which
	 * take String arguments, so every stored value is a String or null and the casts in the
	 * getters and checkNull hold.
	 */
	private Map attr = new HashMap();
	
	//表达式数据类型
	public static final String TYPE_STRING = "String";				//字符串型
	/**
	 * Date values are compared as strings. toStr compares the key's own text with the value, while
	 * toExp first formats the key with one of the date patterns above.
	 */
	public static final String TYPE_DATE = "date-time";		//时间类型
	/**
	 * Select marks a key holding a collection-like value. Both builders then use contains and
	 * isEmpty instead of indexOf and the typed comparisons.
	 */
	public static final String TYPE_SELECT = "Select";		//下拉框
	/**
	 * For Long and Float keys, toStr wraps the key in Long.parseLong or Float.parseFloat with an
	 * empty key read as "0", while toExp compares the key directly.
	 */
	public static final String TYPE_LONG = "Long";		//长整型
	public static final String TYPE_FLOAT = "Float";		//浮点型

	
	//表达式符号
	public static final String SIGN_EQUALS = "==";					//相等
	/**
	 * "==" and "!=" are not rewritten by getSign, so the builders match them as written. In the
	 * null-marker path of toStr they are the only signs that produce any output.
	 */
	public static final String SIGN_NOT_EQUAL = "!=";					//不相等
	public static final String SIGN_LESS_THAN = "<";				//小于
	/**
	 * getSign returns this code when the stored sign decodes to "<". The builders branch on the
	 * code, so the raw symbol never reaches the ordering branches.
	 */
	public static final String SIGN_LESS_THAN_CODE = "LESS";				//小于编码
	public static final String SIGN_GREATER_THAN = ">";			//大于
	/**
	 * Returned by getSign in place of a stored ">" after XML decoding.
	 */
	public static final String SIGN_GREATER_THAN_CODE = "GREATER";			//大于
	public static final String SIGN_LESS_THAN_EQUAL_TO = "<=";		//小于等于
	/**
	 * Returned by getSign in place of a stored "<=" after XML decoding.
	 */
	public static final String SIGN_LESS_THAN_EQUAL_TO_CODE = "LESS=";		//小于等于
	public static final String SIGN_GREATER_THAN_EQUAL_TO = ">=";		//大于等于
	/**
	 * Returned by getSign in place of a stored ">=" after XML decoding.
	 */
	public static final String SIGN_GREATER_THAN_EQUAL_TO_CODE = "GREATER=";		//大于等于
	/**
	 * In the Select branch IN and NOT become key.contains("value"), with NOT negated. For other
	 * types they become an indexOf test against -1.
	 */
	public static final String SIGN_IN = "IN";				//包含
	public static final String SIGN_NOT_IN = "NOT";		//不包含
	/**
	 * NULL and NOTNULL have dedicated output only under the Select type. Under other types they
	 * reach the fallback branch, which places the sign text itself between key and value.
	 */
	public static final String SIGN_EMPTY = "NULL";		//为空
	public static final String SIGN_NOT_EMPTY = "NOTNULL";		//不为空
	/**
	 * PREFIX and SUFFIX become startsWith and endsWith calls with the value as a quoted literal,
	 * guarded by a key!=null check.
	 */
	public static final String SIGN_PREFIX = "PREFIX";		//以什么开始
	public static final String SIGN_SUFFIX = "SUFFIX";		//以什么结束
	
	/**
	 * Leaves every property unset. Until the setters run, the getters return null and toStr and
	 * toExp throw because key and sign are empty.
	 */
	public Expression(){}
	/**
	 * Stores all properties except the display value, which stays null and is written as an empty
	 * attribute by toXML.
	 */
	public Expression(String key,String sign,String value,String type){
		setKey(key);
		setSign(sign);
		setValue(value);
		setType(type);
	}
	
	/**
	 * Same as the four-argument form, but also stores the display value. The display value takes
	 * part in toXML only, not in compareTo or the expression builders.
	 */
	public Expression(String key,String sign,String value,String displayValue,String type){
		setKey(key);
		setSign(sign);
		setValue(value);
		setType(type);
		setDisplayValue(displayValue);
	}
	
	/**
	 * Setting a property again replaces its previous value in attr. Passing null stores null,
	 * which checkNull later reads as an empty string.
	 */
	public void setKey(String key){
		attr.put(KEY,key);
	}
	public void setSign(String sign){
		attr.put(SIGN,sign);
	}
	public void setValue(String value){
		attr.put(VALUE,value);
	}
	/**
	 * The display value is carried only for toXML. Neither expression builder nor compareTo reads
	 * it.
	 */
	public void setDisplayValue(String value){
		attr.put(DISPLAY_VALUE,value);
	}
	public void setType(String type){
		attr.put(TYPE,type);
	}
	public String getType(){
		return (String)attr.get(TYPE);
	}
	public String getKey(){
		return (String)attr.get(KEY);
	}
	/**
	 * Normalizes the ordering symbols. The stored sign is passed through
	 * UtilFormatOut.decodeXmlValue and compared with "<", ">", "<=" and ">=", and a match returns
	 * LESS, GREATER, LESS= or GREATER=. For example, a stored "<=" returns "LESS=". Any other
	 * sign, including "==", "IN" or null, is returned exactly as stored, without the decoding.
	 */
	public String getSign(){
		String sign = (String)attr.get(SIGN);
		// "<" is tested before "<=" only by position; each check is an exact equals, so "<=" never
		// matches the "<" test.
		if (SIGN_LESS_THAN.equals(UtilFormatOut.decodeXmlValue(sign))) {
			return SIGN_LESS_THAN_CODE;
		} else if (SIGN_GREATER_THAN.equals(UtilFormatOut.decodeXmlValue(sign))) {
			return SIGN_GREATER_THAN_CODE;
		} else if (SIGN_LESS_THAN_EQUAL_TO.equals(UtilFormatOut.decodeXmlValue(sign))) {
			return SIGN_LESS_THAN_EQUAL_TO_CODE;
		} else if (SIGN_GREATER_THAN_EQUAL_TO.equals(UtilFormatOut.decodeXmlValue(sign))) {
			return SIGN_GREATER_THAN_EQUAL_TO_CODE;
		}
		// Unmatched signs come back undecoded, so the builders see any other sign in its stored
		// form.
		return sign;
	}
	public String getValue(){
		return (String)attr.get(VALUE);
	}
	public String getDisplayValue(){
		return (String)attr.get(DISPLAY_VALUE);
	}
	/**
	 * Returns true when key, sign, type and value all match; the display value is ignored. This
	 * side's fields pass through checkNull, but the other side's getters are used raw. So a null
	 * on this side matches only an empty string on the other, and a null on the other side never
	 * matches. Both signs go through getSign, so the test uses the normalized codes.
	 */
	public boolean compareTo(Expression exp){
		if(checkNull(getKey()).equals(exp.getKey()) && 
		   checkNull(getSign()).equals(exp.getSign()) &&
		   checkNull(getType()).equals(exp.getType()) &&
		   checkNull(getValue()).equals(exp.getValue()))
			return true;
		return false;
	}
	/**
	 * Builds the expression text from the normalized sign. The value marker EMPTY_CHAR becomes an
	 * empty string here but not in toExp. Key and value pass through toXmlStr before being spliced
	 * in, so embedded double quotes are escaped. For example, key age, sign "<", type Long and
	 * value 18 give (age!=null&&Long.parseLong("".equals(age)?"0":age)<18).
	 */
	public String toStr() throws ConditionException{
		StringBuffer buf = new StringBuffer();
		String key = checkNull(getKey());
		String sign = checkNull(getSign());
		String value = checkNull(getValue());
		// Runs before the null-marker and sign checks, so an EMPTY_CHAR value is compared as an
		// empty string by every branch below.
		if(EMPTY_CHAR.equals(value))
			value = "";

		// The key and sign are required. Both are already null-safe through checkNull, so only an
		// empty or missing key or sign triggers the exception.
		if(key.equals(""))
			throw new ConditionException("条件不足,不能生成表达式:比较变量为空");
		if(sign.equals(""))
			throw new ConditionException("条件不足,不能生成表达式:比较符号为空");

		// The null marker short-circuits all type handling. Only "==" and "!=" produce output such
		// as key==null; any other sign returns an empty string, not an exception.
		if(NULL_CHAR.equals(value)){
			if (SIGN_EQUALS.equals(sign) || SIGN_NOT_EQUAL.equals(sign)) {
				buf.append(toXmlStr(key));
				buf.append(sign);
				buf.append("null");
			}
			return buf.toString();
		}
		// Select keys get collection-style tests; every other type, including a null type, goes to
		// the else branch.
		if(checkNull(getType()).equals(TYPE_SELECT)){
			// IN produces (key!=null&&key.contains("value")), and NOT inserts a "!" before the
			// contains call. The null guard comes first so the contains call is reached only for a
			// non-null key.
			if(sign.equals(SIGN_NOT_IN) || sign.equals(SIGN_IN)){
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&");
				if(sign.equals(SIGN_NOT_IN)){
					buf.append("!");
				}
				buf.append(toXmlStr(key) );
				buf.append(".contains(\"");
				buf.append(toXmlStr(value) );
				buf.append("\")");
				buf.append(")");
			}else if(sign.equals(SIGN_NOT_EMPTY) || sign.equals(SIGN_EMPTY)){
				if(sign.equals(SIGN_NOT_EMPTY)){
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&!");
					buf.append(toXmlStr(key));
					buf.append(".isEmpty()");
					buf.append(")");
				}else{
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("==null");
                    buf.append("||");
					buf.append(toXmlStr(key));
					buf.append(".isEmpty()");
					buf.append(")");
				}
			}else{
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&");
				buf.append(toXmlStr(key) );
				buf.append(this.getSign() );
				buf.append(toXmlStr(value) );
				buf.append(")");
			}
		}else{
			// NOT passes when value does not occur in key's text, using indexOf(...)==-1 inside
			// the null guard.
			if(sign.equals(SIGN_NOT_IN)){
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&(");
				buf.append(toXmlStr(key));
				buf.append(".indexOf(\"");
				buf.append(toXmlStr(value)+"\"))");
				buf.append("==-1)");
			}else if(sign.equals(SIGN_IN)){
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&(");
					buf.append(toXmlStr(key));
					buf.append(".indexOf(\"");
					buf.append(toXmlStr(value)+"\"))");
					buf.append("!=-1)");
			} else if (sign.equals(SIGN_LESS_THAN_CODE)) {
				// The operands are reversed, so the test is on "value".compareTo(key). For key <
				// value this means a result above 0, and no key!=null guard is emitted in this
				// form.
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")>0");
				} else if (TYPE_DATE.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(".compareTo(\"");
					buf.append(toXmlStr(value));
					buf.append("\")<0)");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Long.parseLong(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append(":" + toXmlStr(key) + ")" );
					buf.append( "<" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Float.parseFloat(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append(":" + toXmlStr(key) + ")" );
					buf.append( "<" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("<");
					buf.append(toXmlStr(value));
					buf.append(")");
				}
			} else if (sign.equals(SIGN_LESS_THAN_EQUAL_TO_CODE)) {
				// Reversed as above, so key <= value becomes "value".compareTo(key)>-1, meaning
				// the result is 0 or greater.
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")>-1");					
				} else if (TYPE_DATE.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(".compareTo(\"");
					buf.append(toXmlStr(value));
					buf.append("\")<1)");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Long.parseLong(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append(":" + toXmlStr(key) + ")" );
					buf.append( "<=" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Float.parseFloat(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append(":" + toXmlStr(key) + ")" );
					buf.append( "<=" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("<=");
					buf.append(toXmlStr(value));
					buf.append(")");
				}
			} else if (sign.equals(SIGN_GREATER_THAN_CODE)) {
				// Reversed operands: key > value holds when "value".compareTo(key) is below 0.
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")<0");
				} else if (TYPE_DATE.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(".compareTo(\"");
					buf.append(toXmlStr(value));
					buf.append("\")>0)");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Long.parseLong(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append(":" + toXmlStr(key) + ")" );
					buf.append( ">" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Float.parseFloat(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append( ":" + toXmlStr(key) + ")" );
					buf.append( ">" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(">");
					buf.append(toXmlStr(value));
					buf.append(")");
				}
			} else if (sign.equals(SIGN_GREATER_THAN_EQUAL_TO_CODE)) {
				// Reversed operands: key >= value becomes "value".compareTo(key)<1. For example,
				// value M and key N compare to -1 and pass.
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")<1");
				} else if (TYPE_DATE.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(".compareTo(\"");
					buf.append(toXmlStr(value));
					buf.append("\")>-1)");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Long.parseLong(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append(":" + toXmlStr(key) + ")" );
					buf.append( ">=" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Float.parseFloat(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append(":" + toXmlStr(key) + ")" );
					buf.append( ">=" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(">=");
					buf.append(toXmlStr(value));
					buf.append(")");

				}
			} else if (sign.equals(SIGN_EQUALS)) {
				// String equality is expressed through compareTo equal to 0, with the value as the
				// receiver.
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")==0");
				} else if (TYPE_DATE.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(".compareTo(\"");
					buf.append(toXmlStr(value));
					buf.append("\")==0)");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Long.parseLong(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append(":" + toXmlStr(key) + ")" );
					buf.append( "==" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Float.parseFloat(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append(":" + toXmlStr(key) + ")" );
					buf.append( "==" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append( "==" );
					buf.append(toXmlStr(value));
					buf.append(")");
				}
			} else if (sign.equals(SIGN_NOT_EQUAL)) {
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")!=0");
				} else if (TYPE_DATE.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(".compareTo(\"");
					buf.append(toXmlStr(value));
					buf.append("\")!=0)");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Long.parseLong(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append(":" + toXmlStr(key) + ")" );
					buf.append( "!=" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append("Float.parseFloat(");
					buf.append( "\"\".equals(" );
					buf.append( toXmlStr(key) );
					buf.append(")?" );
					buf.append( "\"0\"" );
					buf.append(":" + toXmlStr(key) + ")" );
					buf.append( "!=" );
					buf.append( toXmlStr(value) );
					buf.append( ")" );
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append( "!=" );
					buf.append(toXmlStr(value));
					buf.append(")");
				}
			} else if(sign.equals(SIGN_PREFIX)){
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&");
				buf.append(toXmlStr(key) );
				buf.append(".startsWith(\"");
				buf.append(toXmlStr(value) + "\"))");
			} else if(sign.equals(SIGN_SUFFIX)){
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&");
				buf.append(toXmlStr(key) );
				buf.append(".endsWith(\"");
				buf.append(toXmlStr(value) + "\"))");
			}else{
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&");
				buf.append(toXmlStr(key) );
				buf.append(this.getSign() );
				buf.append(toXmlStr(value) );
				buf.append(")");
			}
		}
		// Logs the generated text through UtilDebugImpl at info level with the "sss" prefix and
		// this class name, then returns the same text.
		new UtilDebugImpl().logInfo("sss" + buf.toString(), this.getClass().getName());
		return buf.toString();
	}
	/**
	 * Builds a second form of the expression. It shares the checks and Select handling with toStr
	 * but differs in three places. EMPTY_CHAR is not converted. The null marker is emitted with
	 * any sign. Date keys are first formatted with SimpleDateFormat, and Long and Float keys are
	 * compared directly without parsing. For example, key age, sign ">=", type Long and value 18
	 * give (age!=null&&age>=18).
	 */
	public String toExp() throws ConditionException{
		StringBuffer buf = new StringBuffer();
		String key = checkNull(getKey());
		String sign = checkNull(getSign());
		String value = checkNull(getValue());

		if(key.equals(""))
			throw new ConditionException("条件不足,不能生成表达式:比较变量为空");
		if(sign.equals(""))
			throw new ConditionException("条件不足,不能生成表达式:比较符号为空");

		// Unlike toStr, this applies to every sign, so a sign such as IN with the null marker
		// yields keyINnull.
		if(NULL_CHAR.equals(value)){
			buf.append(toXmlStr(key));
			buf.append(sign);
			buf.append("null");
			return buf.toString();
		}
		if(checkNull(getType()).equals(TYPE_SELECT)){
			if(sign.equals(SIGN_NOT_IN) || sign.equals(SIGN_IN)){
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&");
				if(sign.equals(SIGN_NOT_IN)){
					buf.append("!");
				}
				buf.append(toXmlStr(key) );
				buf.append(".contains(\"");
				// Appends the closing quote, the call parenthesis and the group parenthesis in one
				// string, matching the separate appends toStr uses for the same shape.
				buf.append(toXmlStr(value) + "\"))");
			}else if(sign.equals(SIGN_NOT_EMPTY) || sign.equals(SIGN_EMPTY)){
				if(sign.equals(SIGN_NOT_EMPTY)){
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&!");
					buf.append(toXmlStr(key));
					buf.append(".isEmpty()");
					buf.append(")");
				}else{
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("==null");
                    buf.append("||");
					buf.append(toXmlStr(key));
					buf.append(".isEmpty()");
					buf.append(")");
				}
			}else{
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&");
				buf.append(toXmlStr(key) );
				buf.append(this.getSign() );
				buf.append(toXmlStr(value) );
				buf.append(")");
			}
		}else{
			// Here the "==-1" comparison and the closing group parenthesis are appended
			// separately. The resulting text is the same as toStr's NOT form.
			if(sign.equals(SIGN_NOT_IN)){
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&(");
				      buf.append(toXmlStr(key));
				      buf.append(".indexOf(\"");
				      buf.append(toXmlStr(value)+"\"))");
				      buf.append("==-1");
				buf.append(")");
			}else if(sign.equals(SIGN_IN)){
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&(");
				      buf.append(toXmlStr(key));
				      buf.append(".indexOf(\"");
				      buf.append(toXmlStr(value)+"\"))");
				      buf.append("!=-1");
				buf.append(")");
			} else if (sign.equals(SIGN_LESS_THAN_CODE)) {
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")>0");
				} else if (TYPE_DATE.equals(getType())) {
					// The value is escaped once and reused both for choosing the pattern and as
					// the literal being compared.
					String dateV = toXmlStr(value);
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&(");
					buf.append("new SimpleDateFormat(\"");
					// The pattern is picked from the value alone. A colon at any index above 0
					// selects DATETIME_FORMAT, and otherwise DATE_FORMAT is used. The formatted
					// key therefore has the same layout as the value, and string compareTo orders
					// the two field by field.
					if (dateV.indexOf(":") > 0) {
						buf.append(DATETIME_FORMAT);
					} else {
						buf.append(DATE_FORMAT);
					}
					buf.append("\").format(");
					buf.append(toXmlStr(key));
					buf.append(")");
					buf.append(".compareTo(\"");
					buf.append(dateV);
					// Two closing parentheses are needed: one ends the group opened after "&&("
					// and the other ends the outer group.
					buf.append("\")<0))");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("<");
					buf.append(toXmlStr(value));
					buf.append(")");					
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("<");
					buf.append(toXmlStr(value));
					buf.append(")");
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("<");
					buf.append(toXmlStr(value));
					buf.append(")");					
				}
			} else if (sign.equals(SIGN_LESS_THAN_EQUAL_TO_CODE)) {
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")>-1");					
				} else if (TYPE_DATE.equals(getType())) {
					// The same pattern choice and formatted comparison as the LESS case, with a
					// result below 1 meaning earlier or equal.
					String dateV = toXmlStr(value);
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&(");
					buf.append("new SimpleDateFormat(\"");
					if (dateV.indexOf(":") > 0) {
						buf.append(DATETIME_FORMAT);
					} else {
						buf.append(DATE_FORMAT);
					}
					buf.append("\").format(");
					buf.append(toXmlStr(key));
					buf.append(")");
					buf.append(".compareTo(\"");
					buf.append(dateV);
					buf.append("\")<1))");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("<=");
					buf.append(toXmlStr(value));
					buf.append(")");										
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("<=");
					buf.append(toXmlStr(value));
					buf.append(")");										
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("<=");
					buf.append(toXmlStr(value));
					buf.append(")");										
				}
			} else if (sign.equals(SIGN_GREATER_THAN_CODE)) {
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")<0");
				} else if (TYPE_DATE.equals(getType())) {
					// Formatted key compared with the value; a result above 0 means the key's date
					// text sorts after the value.
					String dateV = toXmlStr(value);
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&(");
					buf.append("new SimpleDateFormat(\"");
					if (dateV.indexOf(":") > 0) {
						buf.append(DATETIME_FORMAT);
					} else {
						buf.append(DATE_FORMAT);
					}
					buf.append("\").format(");
					buf.append(toXmlStr(key));
					buf.append(")");
					buf.append(".compareTo(\"");
					buf.append(dateV);
					buf.append("\")>0))");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(">");
					buf.append(toXmlStr(value));
					buf.append(")");										
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(">");
					buf.append(toXmlStr(value));
					buf.append(")");										
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(">");
					buf.append(toXmlStr(value));
					buf.append(")");										
				}
			} else if (sign.equals(SIGN_GREATER_THAN_EQUAL_TO_CODE)) {
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")<1");
				} else if (TYPE_DATE.equals(getType())) {
					// A result above -1 means the formatted key is equal to or after the value.
					String dateV = toXmlStr(value);
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&(");
					buf.append("new SimpleDateFormat(\"");
					if (dateV.indexOf(":") > 0) {
						buf.append(DATETIME_FORMAT);
					} else {
						buf.append(DATE_FORMAT);
					}
					buf.append("\").format(");
					buf.append(toXmlStr(key));
					buf.append(")");
					buf.append(".compareTo(\"");
					buf.append(dateV);
					buf.append("\")>-1))");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(">=");
					buf.append(toXmlStr(value));
					buf.append(")");										
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(">=");
					buf.append(toXmlStr(value));
					buf.append(")");										
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append(">=");
					buf.append(toXmlStr(value));
					buf.append(")");										
				}
			} else if (sign.equals(SIGN_EQUALS)) {
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")==0");
				} else if (TYPE_DATE.equals(getType())) {
					// Equality on the formatted text, so any part finer than the chosen pattern
					// does not take part in the comparison.
					String dateV = toXmlStr(value);
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&(");
					buf.append("new SimpleDateFormat(\"");
					if (dateV.indexOf(":") > 0) {
						buf.append(DATETIME_FORMAT);
					} else {
						buf.append(DATE_FORMAT);
					}
					buf.append("\").format(");
					buf.append(toXmlStr(key));
					buf.append(")");
					buf.append(".compareTo(\"");
					buf.append(dateV);
					buf.append("\")==0))");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("==");
					buf.append(toXmlStr(value));
					buf.append(")");										
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("==");
					buf.append(toXmlStr(value));
					buf.append(")");										
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("==");
					buf.append(toXmlStr(value));
					buf.append(")");										
				}
			} else if (sign.equals(SIGN_NOT_EQUAL)) {
				if (TYPE_STRING.equals(getType())) {
					buf.append("\"");
					buf.append(toXmlStr(value));
					buf.append("\".compareTo(");
					buf.append(toXmlStr(key));
					buf.append(")!=0");
				} else if (TYPE_DATE.equals(getType())) {
					// Inequality on the formatted text, using the same pattern choice as the other
					// date cases.
					String dateV = toXmlStr(value);
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&(");
					buf.append("new SimpleDateFormat(\"");
					if (dateV.indexOf(":") > 0) {
						buf.append(DATETIME_FORMAT);
					} else {
						buf.append(DATE_FORMAT);
					}
					buf.append("\").format(");
					buf.append(toXmlStr(key));
					buf.append(")");
					buf.append(".compareTo(\"");
					buf.append(dateV);
					buf.append("\")!=0))");
				} else if (TYPE_LONG.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("!=");
					buf.append(toXmlStr(value));
					buf.append(")");										
				} else if (TYPE_FLOAT.equals(getType())) {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("!=");
					buf.append(toXmlStr(value));
					buf.append(")");										
				} else {
					buf.append("(");
					buf.append(toXmlStr(key));
					buf.append("!=null");
					buf.append("&&");
					buf.append(toXmlStr(key));
					buf.append("!=");
					buf.append(toXmlStr(value));
					buf.append(")");										
				}
			} else if(sign.equals(SIGN_PREFIX)){
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&");
				buf.append(toXmlStr(key) );
				buf.append(".startsWith(\"");
				buf.append(toXmlStr(value) + "\"))");
			} else if(sign.equals(SIGN_SUFFIX)){
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&");
				buf.append(toXmlStr(key) );
				buf.append(".endsWith(\"");
				buf.append(toXmlStr(value) + "\"))");
			}else{
				buf.append("(");
				buf.append(toXmlStr(key));
				buf.append("!=null");
				buf.append("&&");
				buf.append(toXmlStr(key) );
				buf.append(this.getSign() );
				buf.append(toXmlStr(value) );
				buf.append(")");
			}
		}
		// Logs the result with the "sss1" prefix, which tells these entries apart from toStr's
		// "sss" lines.
		new UtilDebugImpl().logInfo("sss1" + buf.toString(), this.getClass().getName());
		return buf.toString();
	}
	/**
	 * Serializes the condition as one expression element. Key, sign, type and display value are
	 * written as attributes through UtilFormatOut.encodeXmlValue, with null read as empty. The
	 * sign is written as returned by getSign, so an ordering symbol is stored as its word code.
	 * The value goes into a CDATA block without encoding.
	 */
	public String toXML(){
		StringBuffer buf = new StringBuffer();
		buf.append("<expression");
		buf.append(" ").append(KEY).append("=\"").append(UtilFormatOut.encodeXmlValue(checkNull(getKey()))).append("\"");
		buf.append(" ").append(SIGN).append("=\"").append(UtilFormatOut.encodeXmlValue(checkNull(getSign()))).append("\"");
		buf.append(" ").append(TYPE).append("=\"").append(UtilFormatOut.encodeXmlValue(checkNull(getType()))).append("\"");
		buf.append(" ").append(DISPLAY_VALUE).append("=\"").append(UtilFormatOut.encodeXmlValue(checkNull(getDisplayValue()))).append("\"");
		buf.append(">");
		buf.append("<![CDATA[");
		// The value is written as is inside CDATA, so it is kept apart from the attribute encoding
		// used above.
		buf.append(checkNull(getValue()) );
		buf.append("]]>");
		buf.append("</expression>");
		return buf.toString();
	}

	/**
	 * Maps null to an empty string so the builders can call equals on every property. Any non-null
	 * value is cast to String, which holds because the setters store only Strings.
	 */
	private String checkNull(Object obj){
		if(obj == null) return "";
		return (String)obj;
	}

	/**
	 * Escapes double quotes in key and value to backslash-quote through
	 * UtilFormatOut.replaceString. Text spliced between the quotes of a generated string literal
	 * therefore stays inside that literal.
	 */
	private String toXmlStr(String value) {
		return UtilFormatOut.replaceString(value, "\"", "\\\"");
	}
}

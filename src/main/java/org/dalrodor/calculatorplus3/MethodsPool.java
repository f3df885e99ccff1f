package org.dalrodor.calculatorplus3;

import android.app.Activity;

/**
 * Key handlers that build the displayed expression with the symbols × and ÷. EqualCode swaps these
 * for * and / before Main.calc. Most handlers treat null and "0" as the empty display.
 */
public class MethodsPool extends Activity {
	/**
	 * Formats for display with a trailing " =". One trailing operator other than '%' is dropped, a
	 * trailing '.' gets a "0", and unmatched braces are closed: "(2+(3" becomes "(2+(3)) =". Null
	 * is returned as is.
	 */
	public static String CorrectExpr (String expr){
		String result = null;
		String lastChar;
		int leftbrace = 0;
		int rightbrace = 0;
				if (expr!=null){	// если выражение не пустое, работаем с ним
				 String comp = "^";
				 String comp0 = "×";
				 String comp1 = "÷";
				 String comp2 = "+";
				 String comp3 = "-";
				 String comp4 = ".";
// Если последний символ вычисляемого выражения является символом операции, очищаем от него выражение
					      lastChar = expr.substring(expr.length()-1,expr.length());	
					      if ( (lastChar.equals(comp))|(lastChar.equals(comp0))|(lastChar.equals(comp1))|
					   		  (lastChar.equals(comp2))|(lastChar.equals(comp3)) )
					          result = expr.substring(0,expr.length()-1);
// Если выражение заканчивается на десятичную точку, добавляем к нему ноль.
					      else
					    	  if (lastChar.equals(comp4))
					    		  result = expr.concat("0");
					    	      else
					    	    	result = expr;
// Проверяем, нет ли неправильно расставленных скобок. Если есть, закрываем их.
					
							for (int i=0; i<=result.length()-1; i++)
								if (result.charAt(i)=='(')
									leftbrace++;
								else if (result.charAt(i)==')')
									rightbrace++;
							// Appends leftbrace - rightbrace closing braces.
							if (leftbrace>rightbrace)
								for (int i=rightbrace+1; i<=leftbrace; i++)
									result = result.concat(")");
// Добавляем в правую часть выражения знак = .			
						result = result.concat(" =");		
		} else return expr;
					return result;					
	}
	
	/**
	 * Same clean-up as CorrectExpr, except a trailing '.' is dropped instead of padded; then the
	 * value is computed. × and ÷ are swapped first so the trailing-character test sees the ASCII
	 * forms.
	 */
	public static String EqualCode (String expr){
		String result = null;
		String lastChar;
		int leftbrace = 0;
		int rightbrace = 0;
		if (expr!=null && expr.length()!=1){	// если выражение не пустое и состоит не из одного знака (это обычно ноль), работаем с ним
	 	    expr = expr.replace("×", "*");
		    expr = expr.replace("÷", "/");
			String comp = "^";
			String comp0 = "*";
			String comp1 = "/";
			String comp2 = "+";
			String comp3 = "-";
			String comp4 = ".";
// Если последний символ вычисляемого выражения является символом операции, очищаем от него выражение
		      lastChar = expr.substring(expr.length()-1,expr.length());
		      	 if ( (lastChar.equals(comp))|(lastChar.equals(comp0))|(lastChar.equals(comp1))|
		   		  (lastChar.equals(comp2))|(lastChar.equals(comp3))|(lastChar.equals(comp4)) )
		          result = expr.substring(0,expr.length()-1);
		      	 else
		      		 result = expr;
//Проверяем, нет ли неправильно расставленных скобок. Если есть, закрываем их.
		for (int i=0; i<=result.length()-1; i++)
			if (result.charAt(i)=='(')
				leftbrace++;
			else if (result.charAt(i)==')')
				rightbrace++;
		if (leftbrace>rightbrace)
			for (int i=rightbrace+1; i<=leftbrace; i++)
				result = result.concat(")");
	//вычисляем результат без знака =
			if (result.length()>=2) {	// если объем результирующего выражения не превышает один знак, работа не производится	
				try {
					result = Main.calc(result);
				} catch (ArithmeticException | NumberFormatException e) {	// деление на ноль, дробная степень, число без операнда
					result = "Failure!";
				}
					if (result.length()>=2)	// если объем результата больше или равен двум символам, производим очистку его от лишних нулей и точки
						result = Zero_Cut(result); 
					}
		return result;					
			} else return expr;
	}
	
	/**
	 * Trims ".0" or ".00" from the end: "12.0" becomes "12", "5.00" becomes "5", "2.50" is kept. A
	 * string of four to seven zeros becomes "0". Null passes through.
	 */
	public static String Zero_Cut (String expr){
		if (expr!=null){
			if (expr.length()>2 && (expr.charAt(expr.length()-2)=='.') && (expr.charAt(expr.length()-1)=='0'))
				expr = expr.substring(0,expr.length()-2);
				if (expr.length()>3 && (expr.charAt(expr.length()-3)=='.') && (expr.charAt(expr.length()-2)=='0')
					 && (expr.charAt(expr.length()-1)=='0'))
					expr = expr.substring(0,expr.length()-3);
					if (expr.equals("0000") || expr.equals("00000") || expr.equals("000000") || expr.equals("0000000"))
						expr = "0";
		}
		return expr;	
	}
	
	/**
	 * Returns only the text to append for the '.' key. This is "0." after null or a trailing
	 * operator, "." when the last number has no point yet, and "" when it has one. "12+3" gives
	 * "." and "12+3.5" gives "".
	 */
	public static String DotCode (String expr){
		String dotResult = null;
		if (expr==null){
			dotResult = "0.";
		}
		else if (expr!=null){	// проверочное условие на нулевое значение модели выражения
			String comp = "^";
			String comp0 = "%";
			String comp1 = "×";
			String comp2 = "÷";
			String comp3 = "+";
			String comp4 = "-";
// Если последний символ вычисляемого выражения является символом операции, то дописываем в результат тянущийся за операцией ноль и десятичную точку (0.)
			String lastChar = expr.substring(expr.length()-1,expr.length());
			      if ( (lastChar.equals(comp))|(lastChar.equals(comp0))|(lastChar.equals(comp1))|
			   		  (lastChar.equals(comp2))|(lastChar.equals(comp3))|(lastChar.equals(comp4)) )
			    	  dotResult = "0.";
			      	 else
//	лист для строки, которая впоследствии определит наличие десятичной точки
			    	  	{String dotCheack = ""; 
//пробегаем от конца строки до первой найденной операции и получаем последнее число выражения.
//Проверяем на наличие в нем десятичной точки, если не обнаруживаем, возвращаем десятичную точку
			    	  		for (int i=expr.length()-1; i>=0; i--){
			    	  			if ( (expr.charAt(i)=='^')|(expr.charAt(i)=='%')|(expr.charAt(i)=='×')|(expr.charAt(i)=='÷')|
			    	  					(expr.charAt(i)=='+')|(expr.charAt(i)=='-') )
			    	  				break; 
			    	  			else 
			    	  				dotCheack = expr.substring(i,expr.length());
			    	  				}
			    	  					if (!dotCheack.contains(".")){
			    	  						dotResult = ".";}
			    	  				else 
			    	  					dotResult = "";
			    	  	}    
			    	  		 }
			return dotResult;	     
	}
	
	/**
	 * '+' key. Null, "0", and anything ending in an operator or '(' come back unchanged, so
	 * operators never stack. A trailing '.' is padded first: "3." becomes "3.0+".
	 */
	public static String addCode (String expr){
		if ( (expr!=null) && (!expr.equals("0")) ) {	// если выражение не пустое и не равно нулю, работаем с ним
			String comp = "^";
			String comp0 = "%";
			String comp1 = "×";
			String comp2 = "÷";
			String comp3 = "+";
			String comp4 = "-";
			String comp5 = ".";
			String comp6 = "(";
// Если последний символ выражения не является символом операции или открывающей скобкой, дописываем к выражению оператор "+"
		      String lastChar = expr.substring(expr.length()-1,expr.length());
		      if ( (lastChar.equals(comp))|(lastChar.equals(comp0))|(lastChar.equals(comp1))|
					  (lastChar.equals(comp2))|(lastChar.equals(comp3))|(lastChar.equals(comp4))|(lastChar.equals(comp6)) ) 
		           return expr;
		      	 else
// Если последний найденный  символ вычисляемого выражения является десятичной точкой, дописываем к выражению "0"
		      		 if (lastChar.equals(comp5))
		      			 expr = expr.concat("0");
		      			 // Runs whether or not the "0" was added; only the line above depends on
		      			 // the dot test.
		      			 expr = expr.concat("+");
		      	 			return expr;
			} else return expr;
	}
	
	/**
	 * '-' key, which can also start a negative number: null or "0" gives "-". '(' is not in the
	 * blocking list, so "(" becomes "(-". A lone "-" or any trailing operator is left as is.
	 */
	public static String SubtCode (String expr){
		if (expr==null){
			expr = "".concat("-");
				return expr;
		}
		else if (expr!=null){
			if (expr.equals("0")){		// если ноль -- то работает иначе
				expr = "".concat("-");
					return expr;
			}
			else if (!expr.equals("-")){
			String comp = "^";
			String comp0 = "%";
			String comp1 = "×";
			String comp2 = "÷";
			String comp3 = "+";
			String comp4 = "-";
			String comp5 = ".";
// Если последний символ выражения не является символом операции, дописываем к выражению оператор "-"
		      String lastChar = expr.substring(expr.length()-1,expr.length());
			      if ( (lastChar.equals(comp))|(lastChar.equals(comp0))|(lastChar.equals(comp1))|
			   		  (lastChar.equals(comp2))|(lastChar.equals(comp3))|(lastChar.equals(comp4)) )
		           return expr;
			      	 else
// Если последний найденный  символ вычисляемого выражения является десятичной точкой, дописываем к выражению "0"
			      		 if (lastChar.equals(comp5))
			      			 expr = expr.concat("0");
			      			 expr = expr.concat("-");
			      	 					return expr;
			}
		} else
			return null;
		// Reached only when expr is exactly "-".
		return expr;
	}
	
	/**
	 * '÷' key, with the same rules as addCode.
	 */
	public static String DividCode (String expr){
		if ( (expr!=null) && (!expr.equals("0")) ) {
			String comp = "^";
			String comp0 = "%";
			String comp1 = "×";
			String comp2 = "÷";
			String comp3 = "+";
			String comp4 = "-";
			String comp5 = ".";
			String comp6 = "(";
// Если последний символ выражения не является символом операции или открывающей скобкой, дописываем к выражению оператор "÷"
		      String lastChar = expr.substring(expr.length()-1,expr.length());
			      if ( (lastChar.equals(comp))|(lastChar.equals(comp0))|(lastChar.equals(comp1))|
			   		  (lastChar.equals(comp2))|(lastChar.equals(comp3))|(lastChar.equals(comp4))|(lastChar.equals(comp6)) ) 
		           return expr;
			      	 else
// Если последний найденный  символ вычисляемого выражения является десятичной точкой, дописываем к выражению "0"
			      		 if (lastChar.equals(comp5))
			      			 expr = expr.concat("0");
			      			 expr = expr.concat("÷");
			      	 					return expr;
			} else return expr;
	}
	
	/**
	 * '×' key, with the same rules as addCode.
	 */
	public static String MultCode (String expr){
		if ( (expr!=null) && (!expr.equals("0")) ) {
			String comp = "^";
			String comp0 = "%";
			String comp1 = "×";
			String comp2 = "÷";
			String comp3 = "+";
			String comp4 = "-";
			String comp5 = ".";
			String comp6 = "(";
// Если последний символ выражения не является символом операции или открывающей скобкой, дописываем к выражению оператор "×"
		      String lastChar = expr.substring(expr.length()-1,expr.length());
			      if ( (lastChar.equals(comp))|(lastChar.equals(comp0))|(lastChar.equals(comp1))|
			   		  (lastChar.equals(comp2))|(lastChar.equals(comp3))|(lastChar.equals(comp4))|(lastChar.equals(comp6)) ) 
		           return expr;
			      	 else
// Если последний найденный  символ вычисляемого выражения является десятичной точкой, дописываем к выражению "0"
			      		 if (lastChar.equals(comp5))
			      			 expr = expr.concat("0");
			      			 expr = expr.concat("×");
			      	 					return expr;
			} else return expr;
	}
	
	/**
	 * '^' key, with the same rules as addCode.
	 */
	public static String PowerCode (String expr){
		if ( (expr!=null) && (!expr.equals("0")) ) {
			String comp = "^";
			String comp0 = "%";
			String comp1 = "×";
			String comp2 = "÷";
			String comp3 = "+";
			String comp4 = "-";
			String comp5 = ".";
			String comp6 = "(";
// Если последний символ выражения не является символом операции или открывающей скобкой, дописываем к выражению оператор "^"
		      String lastChar = expr.substring(expr.length()-1,expr.length());
			      if ( (lastChar.equals(comp))|(lastChar.equals(comp0))|(lastChar.equals(comp1))|
			   		  (lastChar.equals(comp2))|(lastChar.equals(comp3))|(lastChar.equals(comp4))|(lastChar.equals(comp6)) ) 
		           return expr;
			      	 else
// Если последний найденный  символ вычисляемого выражения является десятичной точкой, дописываем к выражению "0"
			      		 if (lastChar.equals(comp5))
			      			 expr = expr.concat("0");
			      			 expr = expr.concat("^");
			      	 					return expr;
			} else return expr;
	}
	
	/**
	 * '%' key, with the same rules as addCode. '%' is binary in Main.calc, so "200%10" evaluates
	 * to 20.
	 */
	public static String Percent (String expr){
		if ( (expr!=null) && (!expr.equals("0")) ) {
			String comp = "^";
			String comp0 = "%";
			String comp1 = "×";
			String comp2 = "÷";
			String comp3 = "+";
			String comp4 = "-";
			String comp5 = ".";
			String comp6 = "(";
// Если последний символ выражения не является символом операции или открывающей скобкой, дописываем к выражению оператор "%"
		      String lastChar = expr.substring(expr.length()-1,expr.length());
			      if ( (lastChar.equals(comp))|(lastChar.equals(comp0))|(lastChar.equals(comp1))|
			   		  (lastChar.equals(comp2))|(lastChar.equals(comp3))|(lastChar.equals(comp4))|(lastChar.equals(comp6)) ) 
		           return expr;
			      	 else
// Если последний найденный  символ вычисляемого выражения является десятичной точкой, дописываем к выражению "0"
			      		 if (lastChar.equals(comp5))
			      			 expr = expr.concat("0");
			      			 expr = expr.concat("%");
			      	 					return expr;
			} else return expr;
	}
	
	/**
	 * Backspace drops the last character. A single character or null becomes "0", and "0" stays:
	 * "12" becomes "1", then "0".
	 */
	public static String ArrowCode(String expr){
		if (expr==null)
			expr = "0";
			else if (!expr.equals("0") ) {
					if (expr.length()==1)
						expr = "0";
						else expr = expr.substring(0, expr.length()-1);
	 }	
		return expr;			
	}
	
	/**
	 * '(' key. Null or "0" is replaced by "(". After an operator or '(' the brace is appended.
	 * After a number or ')' a "×" goes in first, so "2" becomes "2×(". A trailing '.' is padded as
	 * well: "2." becomes "2.0×(".
	 */
	public static String Left_brace_Code(String expr){
		String result = null;
		if (expr==null){
			result = "".concat("(");
		}
		else if (expr!=null){
			if (expr.equals("0")){		// если ноль -- то работает иначе
				result = "".concat("(");
			}
			else {
				String comp = "^";
				String comp0 = "%";
				String comp1 = "×";
				String comp2 = "÷";
				String comp3 = "+";
				String comp4 = "-";
				String comp5 = ".";
				String comp6 = "(";
// Если последний символ выражения является символом операции или открывающей скобкой, дописываем к выражению "("
			      String lastChar = expr.substring(expr.length()-1,expr.length());
				      if ( (lastChar.equals(comp))|(lastChar.equals(comp0))|(lastChar.equals(comp1))|
				   		  (lastChar.equals(comp2))|(lastChar.equals(comp3))|(lastChar.equals(comp4))|(lastChar.equals(comp6)) )
			           result = expr.concat("(");
				      	 else
// Если последний найденный  символ вычисляемого выражения является десятичной точкой, дописываем к выражению "0×(", иначе "×("
				      		 if (lastChar.equals(comp5))
				      			result = expr.concat("0×(");
				      		 else
				      			result = expr.concat("×(");
				      }
			}
		return result;
	}
	
	/**
	 * ')' key. It is added only while open braces outnumber closed ones and the last character is
	 * not an operator or '('. This keeps "()" and "2+)" from being typed. Null returns null.
	 */
	public static String Right_brace_Code(String expr){
		String comp = "^";
		String comp0 = "×";
		String comp1 = "÷";
		String comp2 = "+";
		String comp3 = "-";
		String comp4 = "(";
		int leftbrace = 0;
		int rightbrace = 0;
		if (expr!=null){
			for (int i=0; i<=expr.length()-1; i++){
				if (expr.charAt(i)=='(')
					leftbrace++;
				else if (expr.charAt(i)==')')
					rightbrace++;
			}
			String lastChar = expr.substring(expr.length()-1,expr.length());
// Если выражение не заканчивается символом операции и количество открытых скобок больше, чем закрытых, то закрываем скобку;
			      if ( !( (lastChar.equals(comp))|(lastChar.equals(comp0))|(lastChar.equals(comp1))|
			   		  (lastChar.equals(comp2))|(lastChar.equals(comp3))|(lastChar.equals(comp4)) ) &&
			   		  (leftbrace > rightbrace) )
			     expr = expr.concat(")");
		}
	 	return expr;
	}
	
	/**
	 * "0" becomes "" so whatever is appended next replaces the initial zero. After ')' a "×" is
	 * added: "(2)" becomes "(2)×".
	 */
	public static String Expr_Check(String expr){
		if (expr!=null){
			if (expr.equals("0"))	
				expr = "";
				else {
					String comp7 = ")";
					String comp8 = "×";
					String lastChar = expr.substring(expr.length()-1,expr.length());
					if (lastChar.equals(comp7))
						expr = expr.concat(comp8);
					}
		}
		return expr;
	}
	
}

/*
 * Evaluates a calculator expression held as text by repeated rewriting. calc finds the
 * highest-priority operation left (a bracketed group, then sin, cos, exp, ^, %, the leftmost * or
 * /, then + and -), reads its operands with extractNumber, splices the result of calcShortExpr
 * into their place and calls itself on the new string until no operation is left. Numbers travel
 * as text, so exponent forms such as 1.0E-7 from Double.toString or BigDecimal.toString must stay
 * whole; the 'E' checks in calc and extractNumber do this. Parsing and arithmetic errors leave
 * calc as exceptions, while a bracket with no match yields the text "Failure!".
 */
package org.dalrodor.calculatorplus3;

import android.app.Activity;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

public class Main extends Activity {
    private static final int RIGHT_DIRECTION = 1;
    private static final int LEFT_DIRECTION = -1;
    /**
     * Characters that end an operand in extractNumber; the same six are counted by
     * countOccurrencesOfOprator.
     */
    private static final ArrayList<Character> DIVIDERS = new ArrayList<>(Arrays.asList('*', '/', '-', '+', '^', '%'));
    public static void main(String[] args) {
    }
    public static String calc(String expression){
        int pos, j;
        String number, rightNum, leftNum;
        String subexp;
        if (expression.startsWith("--")) expression = expression.substring(2); // a minus times a minus
        // The leading sign of a negative number is not counted as an operation, so "-1.0E-7" gives
        // 2 - 1 = 1.
        int count = countOccurrencesOfOprator(expression) - (expression.startsWith("-") ? 1 : 0);
        // Text with an 'E' and exactly one operator, as in 1.0E-7, is one number in exponent
        // notation and is returned unchanged; otherwise the exponent sign would be taken for
        // subtraction.
        if (!expression.contains("E") || count!=1) {
            if (-1 != (pos = expression.indexOf("("))){
                subexp = extractExpressionFromBraces(expression, pos);
                if (subexp.equals("Failure!")) return subexp;
                // replace substitutes every occurrence of the same bracketed text, and the outer
                // call then goes on with what is left: "(1+2)*3" becomes "3*3", then "9".
                expression = expression.replace("(" + subexp + ")", calc(subexp));
                expression = calc(expression); } else {
                if (-1 != (pos = expression.indexOf("sin"))) {
                    // pos + 2 makes extractNumber start at pos + 3, the first character after the
                    // three-letter name, so "sin0.5+1" reads "0.5"; the argument is in radians,
                    // and Double.toString can return exponent notation.
                    j = pos + 2;
                    number = extractNumber(expression, j, RIGHT_DIRECTION);
                    expression = expression.replace("sin" + number, Double.toString(Math.sin(Double.parseDouble(number))));
                    expression = calc(expression);
                } else
                    if (-1 != (pos = expression.indexOf("cos"))) {
                        j = pos + 2;
                        number = extractNumber(expression, j, RIGHT_DIRECTION);
                        expression = expression.replace("cos" + number, Double.toString(Math.cos(Double.parseDouble(number))));
                        expression = calc(expression);
                    } else
                        if (-1 != (pos = expression.indexOf("exp"))){
                            j = pos + 2;
                            number = extractNumber(expression, j, RIGHT_DIRECTION);
                            expression = expression.replace("exp" + number, Double.toString(Math.exp(Double.parseDouble(number))));
                            expression = calc(expression);
                        } else
                            if (-1 != (pos = expression.indexOf("^"))){
                                leftNum = extractNumber(expression, pos, LEFT_DIRECTION);
                                rightNum = extractNumber(expression, pos, RIGHT_DIRECTION);
                                char divider = expression.charAt(pos);
                                // The operator and both operands are cut out and replaced by the
                                // result: "2*3^2" becomes "2*9". The leftmost ^ goes first, so
                                // "2^3^2" is (2^3)^2 = 64.
                                expression = expression.substring(0, pos-leftNum.length()) + calcShortExpr(leftNum, rightNum, divider) + expression.substring(pos+1+rightNum.length());
                                expression = calc(expression);
                            } else if (-1 != (pos = expression.indexOf("%"))){
                                leftNum = extractNumber(expression, pos, LEFT_DIRECTION);
                                rightNum = extractNumber(expression, pos, RIGHT_DIRECTION);
                                char divider = expression.charAt(pos);
                                expression = expression.substring(0, pos-leftNum.length()) + calcShortExpr(leftNum, rightNum, divider) + expression.substring(pos+1+rightNum.length());
                                // A '*' left as the last character is removed, so no operator is
                                // left without a right operand.
                                if ((expression.substring(expression.length()-1,expression.length()).equals("*")))
                                    expression = expression.substring(0,expression.length()-1);
                                expression = calc(expression);
                            } else if (expression.indexOf("*") > 0 | expression.indexOf("/") > 0 ){
                                int multPos = expression.indexOf("*");
                                int divPos = expression.indexOf("/");
                                // Math.min returns -1 when one symbol is absent, so the next lines
                                // take the one that is present; the leftmost wins, which keeps
                                // left-to-right order: "8/4*2" becomes "2*2", then "4".
                                pos = Math.min(multPos, divPos);
                                if (multPos < 0) pos = divPos;
                                else
                                if (divPos < 0) pos = multPos;
                                char divider = expression.charAt(pos);
                                leftNum = extractNumber(expression, pos, LEFT_DIRECTION);
                                rightNum = extractNumber(expression, pos, RIGHT_DIRECTION);
                                expression = expression.substring(0, pos-leftNum.length()) + calcShortExpr(leftNum, rightNum, divider) + expression.substring(pos+1+rightNum.length());
                                expression = calc(expression);
                            } else if (expression.indexOf("-") == 0 && (expression.indexOf("+") > 0 | expression.indexOf("-",2) > 0)) {
                                int summPos = expression.indexOf("+");
                                int minusPos = expression.indexOf("-",2);
                                // A sign that directly follows 'E' is part of an exponent, so the
                                // search moves on to the next one.
                                if (summPos > 0 && expression.charAt(summPos-1)=='E') summPos = expression.indexOf("+", summPos+1);
                                if (minusPos > 0 && expression.charAt(minusPos-1)=='E') minusPos = expression.indexOf("-", minusPos+1);
                                pos = Math.min(summPos, minusPos);
                                if (summPos < 0) pos = minusPos;
                                else
                                if (minusPos < 0) pos = summPos;
                                char divider = expression.charAt(pos);
                                leftNum = extractNumber(expression, pos, LEFT_DIRECTION);
                                rightNum = extractNumber(expression, pos, RIGHT_DIRECTION);
                                // leftNum stops at the leading '-', so it holds only the
                                // magnitude, and the prefix ends one character earlier to drop
                                // that sign: "-3+5" becomes 5 - 3 = "2", and "-3-5" becomes "-" +
                                // (3 + 5) = "-8".
                                if (divider == '+')
                                    expression = expression.substring(0, pos-leftNum.length()-1) + calcShortExpr(rightNum, leftNum, '-') + expression.substring(pos+1+rightNum.length());
                                if (divider == '-')
                                    expression = expression.substring(0, pos-leftNum.length()-1) + "-"+calcShortExpr(leftNum, rightNum, '+') + expression.substring(pos+1+rightNum.length());
                                expression = calc(expression);
                            } else if (expression.indexOf("+") > 0 | expression.indexOf("-") > 0){
                                int summPos = -1;
                                int minusPos = -1;
                                // Only the first 'E' is checked: if the character after it is a
                                // sign, the first occurrence of that sign is skipped. In
                                // "1.0E-5+2" the '+' at index 6 is chosen and extractNumber then
                                // reads "1.0E-5" as the left operand.
                                if (expression.contains("E")) {
                                    int E_index =  expression.indexOf("E");
                                    E_index++;
                                    if (expression.charAt(E_index)=='+'){
                                        summPos = expression.indexOf("+") == E_index ? secdIndexOf(expression, '+') : expression.indexOf("+");
                                        minusPos = expression.indexOf("-");
                                    }
                                    else if (expression.charAt(E_index)=='-'){
                                        minusPos = expression.indexOf("-") == E_index ? secdIndexOf(expression, '-') : expression.indexOf("-");
                                        summPos = expression.indexOf("+");
                                    } } else
                                {
                                    summPos = expression.indexOf("+");
                                    minusPos = expression.indexOf("-");
                                }
                                // The earlier of the two signs is used, so + and - are evaluated
                                // left to right.
                                pos = Math.min(summPos, minusPos);
                                if (summPos < 0) pos = minusPos; else
                                if (minusPos < 0) pos = summPos;
                                char divider = expression.charAt(pos);
                                leftNum = extractNumber(expression, pos, LEFT_DIRECTION);
                                rightNum = extractNumber(expression, pos, RIGHT_DIRECTION);
                                expression = expression.substring(0, pos-leftNum.length()) + calcShortExpr(leftNum, rightNum, divider) + expression.substring(pos+1+rightNum.length());
                                expression = calc(expression);
                            }
            }
        }
        return expression;
    }
    /**
     * Copies everything after the opening brace at pos up to its matching closing brace, keeping
     * nested braces; "(1+(2*3))" gives "1+(2*3)".
     */
    private static String extractExpressionFromBraces(String expression, int pos) {
        int braceDepth = 1;
        String subexp = "";
        for (int i = pos + 1; i < expression.length(); i++) {
            switch (expression.charAt(i)) {
                case '(':
                    braceDepth++;
                    subexp += "(";
                    break;
                case ')':
                    // The closing brace that brings the depth back to zero is not copied.
                    if (--braceDepth != 0)
                        subexp += ")"; break;
                default:
                    if (braceDepth > 0)
                        subexp += expression.charAt(i);
                    break;
            }
            // An empty pair does not end the scan; if no non-empty match is found, "Failure!" is
            // returned and calc passes it on.
            if (braceDepth == 0 && !subexp.equals(""))
                return subexp;
        }
        return "Failure!";
    }
    /**
     * Reads characters from pos + direction outward until a divider or the end of the text and
     * returns them in reading order. The result is empty when the operator is at that end.
     */
    private static String extractNumber(String expression, int pos, int direction) {
        String resultNumber = "";
        int currPos = pos + direction;
        int tPos = 0;
        // a divider right after an exponent mark 'E' belongs to the number
        // and so does a minus right after the operator: the sign of a negative operand
        while (currPos >= 0 && currPos < expression.length() && !DIVIDERS.contains(expression.charAt(currPos)) ||
                currPos>=0 && currPos < expression.length() && expression.charAt(tPos) == 'E' ||
                currPos == pos + 1 && currPos < expression.length() && expression.charAt(currPos) == '-') {
                resultNumber += expression.charAt(currPos);
                currPos += direction;
            // tPos is kept as the index just before currPos in either direction, which lets the
            // sign right after an 'E' join the number.
            if (currPos > 0) tPos = currPos-1;
        }
        if (direction == LEFT_DIRECTION)
            resultNumber = new StringBuilder(resultNumber).reverse().toString();
        return resultNumber;
    }
    /**
     * Applies one binary operation with BigDecimal, rounding to 10 significant digits, half up.
     * toString can give exponent notation, as 1/10000000 gives "1E-7", which the E handling in
     * calc and extractNumber expects.
     */
    private static String calcShortExpr(String leftNum, String rightNum, char divider){
        BigDecimal leftNm, rightNm;
        leftNm = new BigDecimal(leftNum);
        rightNm = new BigDecimal(rightNum);
        BigDecimal hundred = new BigDecimal("100");
        MathContext mc = new MathContext(10, RoundingMode.HALF_UP);
        String result;
        switch (divider) {
            case '+': result = leftNm.add(rightNm, mc).toString();
                break;
            case '-': result = leftNm.subtract(rightNm, mc).toString();
                break;
            // A zero divisor throws ArithmeticException.
            case '/': result = leftNm.divide(rightNm, mc).toString();
                break;
            case '*': result = leftNm.multiply(rightNm, mc).toString();
                break;
            // The left operand is treated as a percentage of the right: "50%20" gives 50/100 =
            // 0.5, then 0.5 * 20 = "10.0".
            case '%': result = leftNm.divide(hundred, mc).multiply(rightNm,mc).toString();
                break;
            // The exponent must be an integer and the power is exact, with no rounding; "2.5"
            // throws NumberFormatException and a negative exponent throws ArithmeticException.
            case '^': result = (leftNm.pow(Integer.parseInt(rightNum))).toString();
                break;
            default: result = "0";
                break;
        }
        return result;
    }
    /**
     * Returns the index of the second occurrence of charc, or -1 when it occurs fewer than two
     * times.
     */
    private static int secdIndexOf(String expression, char charc){
        int result = -1; //if second index not found
        int indx = expression.indexOf(charc);
        indx++;
        for (int i = indx; i < expression.length(); i++){
            if (expression.charAt(i)==charc)
                return i;
        }
        return result;
    }
    /**
     * Counts every operator character, including the signs of negative numbers and exponents, so
     * "1.0E-7" counts 1.
     */
    private static int countOccurrencesOfOprator(String expression){
        int total = 0;
        for (int i = 0; i < expression.length(); i++){
            if ( (expression.charAt(i) == '^') | (expression.charAt(i) == '%') | (expression.charAt(i) == '*') |
                    (expression.charAt(i) == '/') | (expression.charAt(i) == '+') | (expression.charAt(i) == '-') )
                total++;
        }
        return total;
    }
}

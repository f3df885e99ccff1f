/*
 * Presses MainActivity's keypad buttons by id name and reads two text views: display holds the
 * current entry or result, and ex_display holds the expression or the previous answer. Each case
 * traces a short key sequence, and Clear resets between sequences inside one test.
 */
package org.dalrodor.calculatorplus3;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StartApp.resetApp();
        activity = StartApp.launch(1).get();
    }

    /**
     * Clicks each key in order through StartApp.find without settling the looper, then returns the
     * main display's text after the last key.
     */
    private String press(String... keys) {
        for (String key : keys) StartApp.find(activity, key).performClick();
        return ((TextView) activity.findViewById(R.id.display)).getText().toString();
    }

    private String upper() {
        return ((TextView) activity.findViewById(R.id.ex_display)).getText().toString();
    }

    @Test
    public void keypadShowsExpressionAndResultThenMovesResultToAns() {
        // (2+3)×4 = 20. After equal the upper line keeps the expression followed by " =", and the
        // next digit starts a new entry while the upper line shows the previous result as Ans.
        assertEquals("20", press("left_brace", "digit2", "plus", "digit3", "right_brace", "mul", "digit4", "equal"));
        assertEquals("(2+3)×4 =", upper());
        assertEquals("7", press("digit7"));
        assertEquals("Ans = 20", upper());
    }

    @Test
    public void precedenceAndBraces() {
        // Multiplication binds tighter than addition: 2+3×4 = 14, 2×(3+4)−5 = 9 and 1÷(1+1) = 0.5.
        assertEquals("14", press("digit2", "plus", "digit3", "mul", "digit4", "equal"));
        assertEquals("9", press("Clear", "digit2", "mul", "left_brace", "digit3", "plus", "digit4", "right_brace",
                "minus", "digit5", "equal"));
        assertEquals("0.5", press("Clear", "digit1", "div", "left_brace", "digit1", "plus", "digit1", "right_brace", "equal"));
    }

    @Test
    public void leadingMinus() {
        assertEquals("-2", press("minus", "digit5", "plus", "digit3", "equal"));
        assertEquals("-8", press("Clear", "minus", "digit5", "minus", "digit3", "equal"));
    }

    @Test
    public void percentAndPower() {
        // Percentage acts as a binary operator: 50 % 20 gives 10, which is 20 percent of 50. Power
        // gives 2³ = 8.
        assertEquals("10", press("digit5", "digit0", "percentage", "digit2", "digit0", "equal"));
        assertEquals("8", press("Clear", "digit2", "power", "digit3", "equal"));
    }

    @Test
    public void repeatedTermIsEvaluatedOnlyWhereItStands() {
        // 1−1−1−1 must give −2 and −1+2−1+2 must give 2, so each repeated term is applied where it
        // stands, left to right.
        assertEquals("-2", press("digit1", "minus", "digit1", "minus", "digit1", "minus", "digit1", "equal"));
        assertEquals("2", press("Clear", "minus", "digit1", "plus", "digit2", "minus", "digit1", "plus", "digit2", "equal"));
    }

    @Test
    public void negativeResultOfBracesIsAnOperand() {
        // 5−(2−3) = 6 and (0−2)×(0−3) = 6: a bracket that yields a negative value still counts as
        // one operand.
        assertEquals("6", press("digit5", "minus", "left_brace", "digit2", "minus", "digit3", "right_brace", "equal"));
        assertEquals("6", press("Clear", "left_brace", "digit0", "minus", "digit2", "right_brace", "mul",
                "left_brace", "digit0", "minus", "digit3", "right_brace", "equal"));
    }

    @Test
    public void emptyBracesAndDivisionByZeroShowFailure() {
        // An empty unclosed bracket after an operator shows Failure! instead of a number, and so
        // does 5÷0.
        assertEquals("Failure!", press("digit5", "mul", "left_brace", "equal"));
        assertEquals("Failure!", press("Clear", "digit5", "div", "digit0", "equal"));
    }

    @Test
    public void secondOperatorAndSecondDotAreRefused() {
        // Once an operator is shown, further operator keys are ignored, and so is a second dot in
        // the same number; the second press continues the same expression.
        assertEquals("5+", press("digit5", "plus", "mul", "minus", "div", "power", "percentage"));
        assertEquals("5+1.2", press("digit1", "dot", "digit2", "dot"));
    }

    @Test
    public void equalDropsTrailingOperatorAndClosesBraces() {
        // Equal drops the trailing + before evaluating and closes the open bracket, as the upper
        // line shows.
        assertEquals("7", press("digit7", "plus", "equal"));
        assertEquals("7 =", upper());
        assertEquals("5", press("Clear", "left_brace", "digit2", "plus", "digit3", "equal"));
        assertEquals("(2+3) =", upper());
    }

    @Test
    public void backspaceAndClear() {
        // Each arrow removes the last character, and removing the last digit shows 0; Clear also
        // shows 0.
        assertEquals("12", press("digit1", "digit2", "digit3", "arrow"));
        assertEquals("0", press("arrow", "arrow"));
        assertEquals("0", press("digit4", "digit5", "Clear"));
    }
}

/*
 * Generates math quiz content and handles small UI chores for it. The generators pick random
 * arithmetic, exponent or number-sequence questions, write the shown values into the caller's
 * TextViews and return the expected answer. Other methods show point markers, label the back
 * button, play a sound, show result toasts, and tint or swap button backgrounds on touch. Two
 * static fields carry state between calls. `question` is rebuilt by the four-operation
 * createOperation and by createNumbers, and is read by showCorrect(int, Context), so that call
 * must follow the generator it reports on. `lastExpNumber` stops the exponent generator from
 * repeating a base.
 */
package com.game.ela.mathoperations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

/**
 * Contains methods for GUI
 */
public class GUIHandler {

    static final int MAX_QUESTION = 10;
    /**
     * Returned by getMaxLevel only for EXPONENT; every other operation type gets MAX_LEVEL.
     */
    private static int MAX_LEVEL_EXPONENT = 10;
    static final int MAX_LEVEL = 15;
    public static final int MAX_LEVEL_NUMBER_GAME = 10;

    /**
     * Holds the text of the last question. The exponent createOperation does not update it, so
     * exponent answers are shown through the three-view showCorrect instead.
     */
    private static String question = "";
    /**
     * Base of the previous exponent question. It starts at -1, and bases are at least 2, so the
     * first call excludes nothing.
     */
    private static int lastExpNumber = -1;


    /**
     * Creates an operation.
     * @param number1Text number1TextView
     * @param number2Text number2TextView
     * @param operationText operator TextView
     * @param operationType OperationType
     * @param currentLevel level
     * @return the result of operation
     */
    public static int createOperation(TextView number1Text, TextView number2Text, TextView operationText,
                                      OperationType operationType, int currentLevel) {
        int retval = 0;
        Random randomGenerator = new Random();
        // nextInt needs a positive bound, so currentLevel must be at least 1, or these calls throw
        // IllegalArgumentException.
        int currMaxId = currentLevel * 20;
        // Narrower bound for the first multiplication factor and the divisor, which keeps products
        // and dividends small.
        int currMaxId2 = currentLevel * 2;

        // A type with no case here, such as EXPONENT, returns 0 and leaves the three views as they
        // were.
        switch (operationType) {
            case ADDITION:
                // Addends lie in [level, 21*level - 1]. For example, level 2 gives nextInt(40) +
                // 2, which is 2..41.
                int addX = randomGenerator.nextInt(currMaxId) + currentLevel;
                int addY = randomGenerator.nextInt(currMaxId) + currentLevel;
                number1Text.setText(String.valueOf(addX));
                number2Text.setText(String.valueOf(addY));
                operationText.setText("+");
                retval = addX + addY;
                break;

            case SUBTRACTION:
                int subX = randomGenerator.nextInt(currMaxId) + currentLevel;
                int subY = randomGenerator.nextInt(currMaxId) + currentLevel;
                operationText.setText("-");
                // The larger value goes first so the answer is never negative. Equal values give
                // 0.
                if (subX > subY) {
                    number1Text.setText(String.valueOf(subX));
                    number2Text.setText(String.valueOf(subY));
                    retval = subX - subY;
                } else {
                    number1Text.setText(String.valueOf(subY));
                    number2Text.setText(String.valueOf(subX));
                    retval = subY - subX;
                }
                break;

            case MULTIPLICATION:
                // The first factor lies in [level, 3*level - 1] and the second in [level, level +
                // 9]. At level 2 that is 2..5 times 2..11.
                int multiX = randomGenerator.nextInt(currMaxId2) + currentLevel;
                int multiY = randomGenerator.nextInt(10) + currentLevel;
                retval = multiX * multiY;
                number1Text.setText(String.valueOf(multiX));
                number2Text.setText(String.valueOf(multiY));
                operationText.setText("x");
                break;

            case DIVISION:
                // The question is built backward, with dividend = divisor * quotient, so the
                // division is always exact. At level 1, divY = 2 and divX = 7 show 14 / 2 and
                // return 7.
                int divY = randomGenerator.nextInt(currMaxId2) + currentLevel;
                int divX = randomGenerator.nextInt(10) + currentLevel;
                int divRet = divY * divX;
                number1Text.setText(String.valueOf(divRet));
                number2Text.setText(String.valueOf(divY));
                operationText.setText("/");
                retval = divX;
                break;
        }
        // Built from the displayed texts, for example "14 / 2 = ". showCorrect later appends the
        // answer.
        question = number1Text.getText() + " " + operationText.getText() + " " + number2Text.getText() + " = ";
        return retval;
    }

    /**
     * Creates an operation.
     *
     * @param exp base
     * @param power exponent
     * @param currentLevel level
     * @return the result of operation
     */
    public static int createOperation(TextView exp, TextView power, int currentLevel) {
        // Odd levels draw bases from 2..5; even levels draw them from 2..10.
        int maxVal1 = 4;
        if (currentLevel % 2 == 0) {
            maxVal1 = 9;
        }
        // The exponent ceiling grows every two levels. Level 1 gives powers 1..2, level 4 gives
        // 1..3 and level 10 gives 1..6.
        int maxVal2 = (currentLevel + 1) / 2 + 1;

        Random randomGenerator = new Random();
        int x = randomGenerator.nextInt(maxVal1) + 2;
        // avoid repeating the previous base
        while (x == lastExpNumber) {
            x = randomGenerator.nextInt(maxVal1) + 2;
        }
        // Remembered so the next call can exclude this base.
        lastExpNumber = x;
        int y = randomGenerator.nextInt(maxVal2) + 1;

        exp.setText(String.valueOf(x));
        power.setText(String.valueOf(y));
        // Math.pow returns a double. The cast is exact here, because the largest case at level 10
        // is 10^6, which fits in an int.
        return (int)Math.pow(x, y);
    }

    /**
     * Shows as many point images as the score.
     *
     * @param pointImages images of points
     * @param point score
     */
    public static void viewPoints(TextView[] pointImages, int point) {
        // The first `point` views become visible and the rest become INVISIBLE, so they keep their
        // layout space. A point of 0 or less hides all of them; a point at or above the array
        // length shows all of them.
        for (int i = 0; i < pointImages.length; i++) {
            if (i < point) {
                pointImages[i].setVisibility(View.VISIBLE);
            } else {
                pointImages[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets back button text.
     *
     * @param backButton back button
     * @param operationType current operation type
     */
    public static void setButtonText(Button backButton, OperationType operationType) {
        // Each case pairs a label with a left-side icon. A value with no case leaves the button
        // unchanged.
        switch (operationType) {
            case SUBTRACTION:
                backButton.setText(R.string.subtraction);
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.bird, 0, 0, 0);
                break;
            case MULTIPLICATION:
                backButton.setText(R.string.multiplication);
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.cat, 0, 0, 0);
                break;
            case DIVISION:
                backButton.setText(R.string.division);
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zebra, 0, 0, 0);
                break;
            case ADDITION:
                backButton.setText(R.string.addition);
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rabbit, 0, 0, 0);
                break;
            case EXPONENT:
                backButton.setText(R.string.exponents);
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.bear, 0, 0, 0);
                break;
        }
    }

    /**
     * Plays the given sound if sound is on.
     *
     * @param sound on or off
     */
    public static void ringtone(MediaPlayer player, boolean sound) {
        // Does nothing when sound is off, so callers can pass the setting without checking it
        // themselves.
        if (sound) {
            player.start();
        }
    }

    /**
     * Shows correct or incorrect answer using toast.
     *
     * @param isCorrect check user's click is correct
     * @return toast
     */
    public static Toast makeResultToast(boolean isCorrect, View toastView, Context context) {
        // The background is chosen before the view is attached, so the toast appears with the
        // right icon.
        if (isCorrect) {
            toastView.setBackgroundResource(R.mipmap.ok);
        } else {
            toastView.setBackgroundResource(R.mipmap.cross);
        }
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        // The toast is already shown when it is returned, so the caller receives a reference to
        // the visible toast.
        toast.show();
        return toast;
    }

    /**
     * Shows correct answer.
     *
     * @param value result
     */
    public static void showCorrect(int value, Context context) {
        // Relies on `question` from the last four-operation or sequence generator. For example,
        // "14 / 2 = " plus 7 displays "14 / 2 = 7".
        Toast toast = Toast.makeText(context, question + String.valueOf(value), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Shows correct answer.
     *
     * @param value result
     */
    public static void showCorrect(int value, TextView exp, TextView power, Context context) {
        // Html.fromHtml renders the power as a small superscript, so base 3, power 4 and value 81
        // display as 3⁴ = 81.
        Toast toast = Toast.makeText(context, Html.fromHtml(exp.getText() + "<sup><small>"
                + power.getText() + "</small></sup> = " + String.valueOf(value)), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }


    /**
     * Creates game panel numbers.
     *
     * @param currentQuestion Current question
     * @param currentLevel level
     * @return The unused number for creating different bottom button numbers
     */
    public static int createNumbers(TextView[] numbersText, int currentQuestion, int currentLevel) {
        int result = 0;
        Random randomGenerator = new Random();
        // questionIndex cycles 1..5 (question 0 gives 1, 4 gives 5, 5 gives 1). This widens the
        // start and step ranges from 1..7 up to 1..35. A negative currentQuestion yields a zero
        // bound and nextInt throws.
        int questionIndex = currentQuestion % 5 + 1;
        int x;
        int y;
        // Levels 1-6 build the sequence here, and 7-10 delegate. Any other level leaves the views
        // untouched and returns 0, yet still rebuilds `question` from their current text.
        switch (currentLevel) {
            //basic
            case 1:x = randomGenerator.nextInt(questionIndex * 7) + 1;
                y = randomGenerator.nextInt(questionIndex * 7) + 1;
                // Ascending arithmetic sequence. With x=3, y=4 and four views, it shows 3 7 11 15
                // and returns 19, the next term.
                for (int i = 0; i < numbersText.length; i++) {
                    numbersText[i].setText(String.valueOf(x));
                    x += y;
                }
                result = x;
                break;
            case 2:x = randomGenerator.nextInt(questionIndex * 7) + 1;
                y = randomGenerator.nextInt(questionIndex * 7) + 1;
                // The start is saved first, because the views are filled from last to first. With
                // x=3, y=4 and four views, they show 19 15 11 7, and the returned 3 continues the
                // descending sequence.
                result = x;
                for (int i = numbersText.length - 1; i >= 0; i--) {
                    x += y;
                    numbersText[i].setText(String.valueOf(x));
                }
                break;
            case 3:x = randomGenerator.nextInt(3) + 1;
                y = randomGenerator.nextInt(3) + 2;
                // Geometric sequence with a start of 1..3 and a ratio of 2..4. With x=2, y=3, it
                // shows 2 6 18 54 and returns 162.
                for (int i = 0; i < numbersText.length; i++) {
                    numbersText[i].setText(String.valueOf(x));
                    x *= y;
                }
                result = x;
                break;
            case 4:x = randomGenerator.nextInt(3) + 1;
                y = randomGenerator.nextInt(3) + 2;
                // Descending geometric sequence filled from the end. With x=2, y=3, it shows 162
                // 54 18 6 and returns 2.
                result = x;
                for (int i = numbersText.length - 1; i >= 0; i--) {
                    x *= y;
                    numbersText[i].setText(String.valueOf(x));
                }
                break;
            case 5:x = randomGenerator.nextInt(questionIndex * 7) + 1;
                y = randomGenerator.nextInt(questionIndex * 7) + 1;
                int z = randomGenerator.nextInt(questionIndex * 7) + 1;
                // The swap makes the added step y at least the subtracted step z, so each
                // add-subtract pair never lowers the value.
                if (y < z) {
                    int r = y;
                    y = z;
                    z = r;
                }
                // Even positions add y and odd positions subtract z. With x=5, y=6, z=2 and four
                // views, it shows 5 11 9 15 and returns 13.
                for (int i = 0; i < numbersText.length; i++) {
                    numbersText[i].setText(String.valueOf(x));
                    if (i % 2 == 0) {
                        x += y;
                    } else {
                        x -= z;
                    }
                }
                result = x;
                break;
            case 6:x = randomGenerator.nextInt(3) + 1;
                y = randomGenerator.nextInt(3) + 2;
                // The swap keeps x no larger than y before the multiply-subtract pattern starts.
                if (y < x) {
                    int r = y;
                    y = x;
                    x = r;
                }
                // Since x ≥ 1 and y ≥ 2, x*y/2 is at least 1, so nextInt never gets a zero bound.
                // With x=2, y=3 and z=2, the views show 2 6 4 12 and 10 is returned.
                z = randomGenerator.nextInt(x * y / 2) + 1;
                for (int i = 0; i < numbersText.length; i++) {
                    numbersText[i].setText(String.valueOf(x));
                    if (i % 2 == 0) {
                        x *= y;
                    } else {
                        x -= z;
                    }
                }
                result = x;
                break;
            //basic end
            //exact order
            case 7:result = createNumber(numbersText, currentQuestion, false);
                break;
            case 8:result = createNumber(numbersText, currentQuestion, true);
                break;
            //exact order end
            //last one
            case 9:result = createNumbersLast(numbersText, currentQuestion, false);
                break;
            case 10:result = createNumbersLast(numbersText, currentQuestion, true);
                break;
            //last one end
        }
        // Rebuilt from the views, for example "2 6 4 12 ". showCorrect appends the answer after
        // the trailing space.
        question = getQuestion(numbersText);
        return result;
    }

    private static String getQuestion(TextView[] numbersText) {
        String retval = "";
        for (TextView numberText : numbersText) {
            // Each value is followed by a space, which separates the last value from the number
            // showCorrect appends.
            retval += numberText.getText() + " ";
        }
        return retval;
    }


    /**
     * Creates new different numbers for each question. It returns different levels including exact order level
     *
     * @param currentQuestion current question
     * @param small whether to use the harder sequences
     * @return result of the the unused number, for creating different wrong answer numbers in the future
     */
    private static int createNumber(TextView[] answers, int currentQuestion, boolean small) {
        int result = 0;
        Random randomGenerator = new Random();
        // The start is in 2..6. Each variant then adds a step x to y, and x itself changes by a
        // fixed or shrinking amount per term.
        int x = randomGenerator.nextInt(5) + 2;
        int i;
        int y;
        // Only question numbers 0..9 match. Any other value returns 0 and leaves the views
        // unchanged. Forward-filled variants return the term after the last view. Backward-filled
        // variants show a descending sequence and return the starting x, which is the term that
        // would follow.
        switch (currentQuestion) {
            case 0:
            case 1:
                y = x;
                if (small) {
                    // With x=2 and four views, the gaps grow by one toward the first view. The
                    // views show 16 14 11 7 and 2 is returned.
                    result = x;
                    x = x + 4;
                    for (i = answers.length - 1; i >= 0; i--) {
                        x--;
                        y += x;
                        answers[i].setText(String.valueOf(y));
                    }
                } else {
                    // With x=2, the differences grow by 1. It shows 2 5 9 14 and returns 20.
                    for (i = 0; i < answers.length; i++) {
                        answers[i].setText(String.valueOf(y));
                        x++;
                        y += x;
                    }
                    result = y;
                }
                break;
            case 2:
            case 3:
                y = x;
                if (small) {
                    // With x=2 the step starts at 8 and shrinks by 2. It shows 2 10 16 20 and
                    // returns 22.
                    x = x + 8;
                    for (i = 0; i < answers.length; i++) {
                        answers[i].setText(String.valueOf(y));
                        x -= 2;
                        y += x;
                    }
                    result = y;
                } else {
                    result = x;
                    // With x=2 it shows 20 14 9 5 and returns 2.
                    for (i = answers.length - 1; i >= 0; i--) {
                        x++;
                        y += x;
                        answers[i].setText(String.valueOf(y));
                    }
                }
                break;
            case 4:
            case 5:
                y = x;
                if (small) {
                    result = x;
                    x = x + 8;
                    for (i = answers.length - 1; i >= 0; i--) {
                        x -= 2;
                        y += x;
                        answers[i].setText(String.valueOf(y));
                    }
                } else {
                    // With x=2 the differences are 4, 6, 8 and 10. It shows 2 6 12 20 and returns
                    // 30.
                    for (i = 0; i < answers.length; i++) {
                        answers[i].setText(String.valueOf(y));
                        x += 2;
                        y += x;
                    }
                    result = y;
                }
                break;
            case 6:
            case 7:
                y = x;
                if (small) {
                    // The post-decrement subtracts 5, then 4, then 3, and so on from the step.
                    // With x=2 and four views, it shows 2 17 28 36 and returns 42. With more than
                    // five views, s reaches zero and goes negative.
                    x = x + 18;
                    int s = 5;
                    for (i = 0; i < answers.length; i++) {
                        answers[i].setText(String.valueOf(y));
                        x -= s--;
                        y += x;
                    }
                    result = y;
                } else {
                    result = x;
                    // With x=2 it shows 30 20 12 6 and returns 2.
                    for (i = answers.length - 1; i >= 0; i--) {
                        x += 2;
                        y += x;
                        answers[i].setText(String.valueOf(y));
                    }
                }
                break;
            case 8:
            case 9:
                y = x;
                if (small) {
                    result = x;
                    x = x + 18;
                    int s = 5;
                    // Mirrors the case 6/7 pattern in reverse. With x=2 it shows 42 36 28 17 and
                    // returns 2.
                    for (i = answers.length - 1; i >= 0; i--) {
                        x -= s--;
                        y += x;
                        answers[i].setText(String.valueOf(y));
                    }
                } else {
                    // With x=2 the step shrinks by 1 from 5. It shows 2 7 11 14 and returns 16.
                    x = x + 4;
                    for (i = 0; i < answers.length; i++) {
                        answers[i].setText(String.valueOf(y));
                        x--;
                        y += x;
                    }
                    result = y;
                }
                break;
        }
        return result;
    }

    /**
     * Uses x * (x + 1), x^n, x * x, x * 3 * x + 2, x!, x * 2 * x + 1 and F(n) = F(n-1) + F(n-2)
     * formulas to make some numbers.(F:Fibonacci)
     *
     * @param answers texts for the bottom numbers
     * @param currentQuestion current question
     * @param small whether to use the harder sequences
     * @return the next number of the sequence
     */
    private static int createNumbersLast(TextView[] answers, int currentQuestion, boolean small) {
        int result = 0;
        Random randomGenerator = new Random();
        // Default start of 1..2. Some variants draw their own start instead.
        int i = randomGenerator.nextInt(2) + 1;
        int j;
        switch (currentQuestion) {
            case 0:
            case 1:
                if (small) {
                    // Products i(i+1). Starting from 1, it shows 2 6 12 20 and returns 30.
                    j = i * (i + 1);
                    for (int z = 0; z < answers.length; z++) {
                        answers[z].setText(String.valueOf(j));
                        i++;
                        j = i * (i + 1);
                    }
                    result = j;
                } else {
                    // Powers of a base in 1..4. Base 3 shows 3 9 27 81 and returns 243; base 1
                    // shows only 1s.
                    i = randomGenerator.nextInt(4) + 1;
                    j = i;
                    for (int z = 0; z < answers.length; z++) {
                        answers[z].setText(String.valueOf(j));
                        j *= i;
                    }
                    result = j;
                }
                break;
            case 2:
            case 3:
                if (small) {
                    // Values of 3i²+2 with i falling from 5 or 6. From 5 it shows 77 50 29 14 and
                    // returns 5.
                    i = randomGenerator.nextInt(2) + 5;
                    j = i * 3 * i + 2;
                    for (int z = 0; z < answers.length; z++) {
                        answers[z].setText(String.valueOf(j));
                        i--;
                        j = i * 3 * i + 2;
                    }
                    result = j;
                } else {
                    // Consecutive squares. From 2 it shows 4 9 16 25 and returns 36.
                    j = i * i;
                    for (int z = 0; z < answers.length; z++) {
                        answers[z].setText(String.valueOf(j));
                        i++;
                        j = i * i;
                    }
                    result = j;
                }
                break;
            case 4:
            case 5:
                if (small) {
                    // i(i+1) with i falling from 8 or 9. From 8 it shows 72 56 42 30 and returns
                    // 20.
                    i = randomGenerator.nextInt(2) + 8;
                    j = i * (i + 1);
                    for (int z = 0; z < answers.length; z++) {
                        answers[z].setText(String.valueOf(j));
                        i--;
                        j = i * (i + 1);
                    }
                    result = j;
                } else {
                    // Consecutive factorials. From 1 it shows 1 2 6 24 and returns 120. The start
                    // plus the view count must stay at 12 or less for exact values.
                    j = factorial(i);
                    for (int z = 0; z < answers.length; z++) {
                        answers[z].setText(String.valueOf(j));
                        i++;
                        j = factorial(i);
                    }
                    result = j;
                }
                break;
            case 6:
            case 7:
                if (small) {
                    i = randomGenerator.nextInt(4) + 1;
                    j = i;
                    // Writes indexes 0..2 directly, so the array must hold at least three views.
                    answers[0].setText(String.valueOf(j));
                    int k = i;
                    answers[1].setText(String.valueOf(k));
                    // Fibonacci-style sequence starting with two equal terms. From 2 it shows 2 2
                    // 4 6. The next term, fn + k, gives 10.
                    int fn = i + k;
                    answers[2].setText(String.valueOf(fn));
                    for (int s = 3; s < answers.length; s++) {
                        j = k;
                        k = fn;
                        fn = j + k;
                        answers[s].setText(String.valueOf(fn));
                    }
                    result = fn + k;
                } else {
                    // Values of 2i²+1. From 1 it shows 3 9 19 33 and returns 51.
                    j = i * 2 * i + 1;
                    for (int z = 0; z < answers.length; z++) {
                        answers[z].setText(String.valueOf(j));
                        i++;
                        j = i * 2 * i + 1;
                    }
                    result = j;
                }
                break;
            case 8:
            case 9:
                if (small) {
                    i = randomGenerator.nextInt(3) + 1;
                    j = i;
                    answers[0].setText(String.valueOf(j));
                    // The second term lies in i..i+2. With 1 and 3, the views show 1 3 4 7 and 11
                    // is returned.
                    int k = randomGenerator.nextInt(3) + i;
                    answers[1].setText(String.valueOf(k));
                    int fn = j + k;
                    answers[2].setText(String.valueOf(fn));
                    for (int s = 3; s < answers.length; s++) {
                        j = k;
                        k = fn;
                        fn = j + k;
                        answers[s].setText(String.valueOf(fn));
                    }
                    result = fn + k;
                } else {
                    // Values of 3i²+2 rising. From 1 it shows 5 14 29 50 and returns 77.
                    j = i * 3 * i + 2;
                    for (int z = 0; z < answers.length; z++) {
                        answers[z].setText(String.valueOf(j));
                        i++;
                        j = i * 3 * i + 2;
                    }
                    result = j;
                }
                break;
        }
        return result;
    }

    /**
     * Calculates the factorial of a number.
     *
     * @param number the number to use for factorial
     * @return F = N!
     */
    private static int factorial(int number) {
        // A number of 0 or less returns 1. Results are exact only up to 12!, because 13! exceeds
        // the int range and wraps.
        int result = 1;
        for (int i = 1; i <= number; i++) {
            result *= i;
        }
        return result;
    }

    /**
     * Sets max level option for current operation
     * @param currentOperationType current operation type
     */
    public static int getMaxLevel(OperationType currentOperationType) {
        int retval;
        // Calling equals on the constant means a null type falls through to MAX_LEVEL instead of
        // throwing.
        if (OperationType.EXPONENT.equals(currentOperationType)) {
            retval = MAX_LEVEL_EXPONENT;
        } else {
            retval = MAX_LEVEL;
        }
        return retval;
    }


    /**
     * Swaps the pressed and normal background drawables as the touch goes down and up. Other
     * actions, such as ACTION_CANCEL, change nothing.
     */
    static class ButtonTouchListener implements View.OnTouchListener {

        private final Resources resources;

        public ButtonTouchListener(Resources resources) {
            this.resources = resources;
        }

        /**
         * Resources.getDrawable(int) is deprecated on newer APIs; this silences that warning.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://press
                    v.setBackground(resources.getDrawable(R.drawable.button_pressed));
                    // Requests a redraw so the new background shows at once.
                    v.invalidate();
                    break;
                case MotionEvent.ACTION_UP://release
                    v.setBackground(resources.getDrawable(R.drawable.button));
                    v.invalidate();
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own handling, such as
            // firing its click, still runs.
            return false;
        }
    }

    /**
     * Tints the existing background while it is pressed instead of replacing it, and removes the
     * tint on release.
     */
    static class ButtonOKTouchListener implements View.OnTouchListener {

        /**
         * A color resource id, resolved through Resources.getColor on each press.
         */
        private final int buttonColor;
        private final Resources resources;

        ButtonOKTouchListener(int buttonColor, Resources resources) {
            this.buttonColor = buttonColor;
            this.resources = resources;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://press
                    // MULTIPLY darkens the current background by the color and keeps its shape.
                    // This assumes the view already has a background.
                    v.getBackground().setColorFilter(resources.getColor(buttonColor), PorterDuff.Mode.MULTIPLY);
                    v.invalidate();
                    break;
                case MotionEvent.ACTION_UP://release
                    v.getBackground().clearColorFilter();
                    v.invalidate();
                    break;
            }
            // Not consuming the touch lets the button's click handling proceed.
            return false;
        }
    }
}

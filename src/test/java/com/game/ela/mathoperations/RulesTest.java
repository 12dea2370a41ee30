/*
 * Checks the rules under the screens by calling GUIHandler's static helpers on plain TextViews
 * made on the menu activity, and by using the menu and DataSavingHandler for level limits and
 * saving. Each generator is called many times and the views it fills are read back against the
 * value it returned, so a rule that fails only for some results is still likely to be hit. The
 * sequence test relies on AppTest.next holding each level's rule, so a change to how GUIHandler
 * builds sequences must be matched there.
 */
package com.game.ela.mathoperations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** The rules that the screens rest on: questions, sequences, points, levels and saving. */
public class RulesTest extends AppTest {

    /**
     * Makes count new TextViews on the menu activity so GUIHandler can write into them without any
     * layout.
     */
    private TextView[] views(int count) {
        TextView[] views = new TextView[count];
        for (int i = 0; i < count; i++) {
            views[i] = new TextView(menu);
        }
        return views;
    }

    /**
     * Reads a view back as an int; an empty or non-numeric text makes parseInt throw and fails the
     * test.
     */
    private static int number(TextView view) {
        return Integer.parseInt(view.getText().toString());
    }

    @Test
    public void createOperationShowsOperandsThatGiveTheAnswer() {
        TextView[] v = views(3);
        for (OperationType type : new OperationType[]{OperationType.ADDITION, OperationType.SUBTRACTION,
                OperationType.MULTIPLICATION, OperationType.DIVISION}) {
            // Three hundred results per type, with level cycling through i % 15 + 1, so each level
            // from 1 to 15 is tried twenty times.
            for (int i = 0; i < 300; i++) {
                int level = i % 15 + 1;
                int answer = GUIHandler.createOperation(v[0], v[1], v[2], type, level);
                int x = number(v[0]);
                int y = number(v[1]);
                String sign = v[2].getText().toString();
                switch (type) {
                    case ADDITION:
                        assertEquals("+", sign);
                        assertEquals(x + y, answer);
                        break;
                    case SUBTRACTION:
                        assertEquals("-", sign);
                        assertEquals(x - y, answer);
                        // Subtraction answers are never below zero.
                        assertTrue(answer >= 0);
                        break;
                    case MULTIPLICATION:
                        assertEquals("x", sign);
                        assertEquals(x * y, answer);
                        break;
                    default:
                        assertEquals("/", sign);
                        // Division is checked by multiplying back, so the quotient must be exact;
                        // the divisor is also at least the level, so at level 7 no divisor below 7
                        // may appear.
                        assertEquals(x, answer * y);
                        assertTrue(y >= level);
                }
            }
        }
    }

    @Test
    public void exponentQuestionsFollowTheLevelAndNeverRepeatTheBase() {
        TextView[] v = views(2);
        for (int level = 1; level <= 10; level++) {
            // Even levels allow bases up to 10 and odd ones up to 5; the power limit rises every
            // two levels: level 1 gives 2/2+1 = 2, level 4 gives 5/2+1 = 3, level 10 gives 11/2+1
            // = 6.
            int maxBase = 5 + (level % 2 == 0 ? 5 : 0);
            int maxPower = (level + 1) / 2 + 1;
            // Starting at -1 lets the first base pass the no-repeat check.
            int lastBase = -1;
            int highestBase = 0;
            int highestPower = 0;
            for (int i = 0; i < 300; i++) {
                int answer = GUIHandler.createOperation(v[0], v[1], level);
                int base = number(v[0]);
                int power = number(v[1]);
                assertEquals((int) Math.pow(base, power), answer);
                assertNotEquals(lastBase, base);
                assertTrue(base >= 2 && base <= maxBase && power >= 1 && power <= maxPower);
                lastBase = base;
                highestBase = Math.max(highestBase, base);
                highestPower = Math.max(highestPower, power);
            }
            // The highest values seen must equal the limits, so the limits have to be reached and
            // not only kept; this relies on 300 calls being enough to reach them.
            assertEquals(maxBase, highestBase);
            assertEquals(maxPower, highestPower);
        }
    }

    @Test
    public void createNumbersShowsASequenceAndReturnsItsNextTerm() {
        TextView[] v = views(5);
        // Every level and question index is covered, because for some levels the rule changes with
        // question / 2.
        for (int level = 1; level <= 10; level++) {
            for (int question = 0; question < 10; question++) {
                for (int i = 0; i < 20; i++) {
                    int answer = GUIHandler.createNumbers(v, question, level);
                    int[] terms = new int[6];
                    for (int k = 0; k < 5; k++) {
                        terms[k] = number(v[k]);
                    }
                    // The answer is stored as a sixth term so next is checked twice: from the
                    // first four shown terms it must give the fifth, and from all five it must
                    // give the answer.
                    terms[5] = answer;
                    String where = "level " + level + ", question " + question;
                    assertEquals(where, terms[4], next(level, question, terms, 4));
                    assertEquals(where, answer, next(level, question, terms, 5));
                }
            }
        }
    }

    @Test
    public void viewPointsShowsOneImagePerPoint() {
        TextView[] images = views(5);
        // Three points leave the first three views visible and the last two INVISIBLE, not GONE;
        // zero points hide all five.
        GUIHandler.viewPoints(images, 3);
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, images[i].getVisibility());
        }
        GUIHandler.viewPoints(images, 0);
        for (TextView image : images) {
            assertEquals(View.INVISIBLE, image.getVisibility());
        }
    }

    @Test
    public void resumeIsNotOfferedAtTheMaximumLevel() {
        // Addition's maximum is 15 and exponents' 10; the saved line then puts addition (slot 0)
        // and the number game (slot 5) at their maximum.
        assertEquals(10, GUIHandler.getMaxLevel(OperationType.EXPONENT));
        assertEquals(15, GUIHandler.getMaxLevel(OperationType.ADDITION));
        save("15,1,1,1,1,10");
        click(menu, R.id.btn_addition);
        // Answering no keeps the saved level, so the round opens at the maximum.
        click(dialog(), R.id.no_button);
        play(follow(menu, Operation.class), 10, 10);
        // Ten right at the maximum level still offers OK instead of Resume, as there is no higher
        // level.
        assertEquals("10", text(dialog(), R.id.correct_text));
        assertEquals("OK", text(dialog(), R.id.score_ok_button));

        click(menu, R.id.btn_number_game);
        click(dialog(), R.id.no_button);
        play(follow(menu, NumberGame.class), 10, 10);
        assertEquals("10", text(dialog(), R.id.correct_text));
        assertEquals("OK", text(dialog(), R.id.score_ok_button));
    }

    @Test
    public void savedLevelsStartAtOneAndAreReadBack() {
        // With nothing saved every slot reads 1; a written line is read back slot by slot in the
        // same order.
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1}, saved());
        save("2,3,4,5,6,7");
        assertArrayEquals(new int[]{2, 3, 4, 5, 6, 7}, saved());
    }
}

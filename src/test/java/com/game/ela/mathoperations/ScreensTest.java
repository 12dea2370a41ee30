/*
 * Drives the app from the main menu as a child would: it taps buttons, follows each started
 * activity's intent, types answers on the keypad and reads back views, dialogs and toasts. Each
 * test starts from a new menu made by AppTest, with every sound player recorded so playing and
 * releasing can be checked. Rounds are answered right or wrong on purpose through AppTest.answer
 * and play, with idle waiting out the pause after each entry; the score dialog follows the tenth
 * answer. Levels are checked both on screen and in the saved line read by saved().
 */
package com.game.ela.mathoperations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** One test for each screen and feature of the app, started from the main menu. */
public class ScreensTest extends AppTest {

    @Test
    public void mainMenuShowsItsButtonsAndExitClosesIt() {
        // Buttons and labels are paired by index, so both arrays must keep the same order and
        // length.
        int[] buttons = {R.id.btn_multip_table, R.id.btn_addition, R.id.btn_subtraction, R.id.btn_multiplication,
                R.id.btn_division, R.id.btn_exponents, R.id.btn_number_game, R.id.btn_exit};
        String[] words = {"Multiplication table", "Addition", "Subtraction", "Multiplication", "Division",
                "Exponents", "Number game", "Exit"};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(menu.findViewById(buttons[i]).isShown());
            assertEquals(words[i], text(menu, buttons[i]));
        }
        assertTrue(menu.findViewById(R.id.btn_sound).isShown());
        // Exit finishes the menu activity itself.
        click(menu, R.id.btn_exit);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void soundSwitchReachesEveryScreenOpenedAfterIt() {
        ImageButton sound = menu.findViewById(R.id.btn_sound);
        // A drawable is identified by the resource it was created from; sound starts on.
        assertEquals(R.mipmap.sound_on, resource(sound.getDrawable()));
        click(menu, R.id.btn_sound);
        assertEquals(R.mipmap.sound_off, resource(sound.getDrawable()));
        ExponentsOption exponents = tap(menu, R.id.btn_exponents, ExponentsOption.class);
        // Every screen opened while sound is off, including those opened from the exponents
        // screen, gets a sound extra of false; the default of true makes a missing extra fail.
        Activity[] silent = {exponents, tap(exponents, R.id.btn_power_table, ExponentsTable.class),
                tap(exponents, R.id.btn_power, Operation.class), tap(menu, R.id.btn_multip_table, MultiplicationTable.class),
                tap(menu, R.id.btn_number_game, NumberGame.class)};
        for (Activity screen : silent) {
            assertFalse(screen.getIntent().getBooleanExtra("sound", true));
        }
        // A digit press on the practice round and on the number game must start no player.
        click(silent[2], R.id.btn_1);
        click(silent[4], R.id.btn_1);
        assertFalse(played());

        // Turning sound back on only reaches screens opened afterwards, so a new division round is
        // opened to check that a press now plays.
        click(menu, R.id.btn_sound);
        assertEquals(R.mipmap.sound_on, resource(sound.getDrawable()));
        Operation round = tap(menu, R.id.btn_division, Operation.class);
        click(round, R.id.btn_1);
        assertTrue(played());
    }

    /**
     * A player counts as played once it has left PREPARED; one that is only prepared does not
     * count.
     */
    private boolean played() {
        return players.stream().anyMatch(player -> player.getState() != ShadowMediaPlayer.State.PREPARED);
    }

    @Test
    public void multiplicationTableShowsTheChosenNumbersTable() {
        MultiplicationTable table = tap(menu, R.id.btn_multip_table, MultiplicationTable.class);
        // The table opens on 1, so its rows read 1 x n.
        assertEquals("1 x 1 = 1", row(table, 1));
        assertEquals("1 x 10 = 10", row(table, 10));
        click(table, R.id.btn_7);
        for (int i = 1; i <= 10; i++) {
            assertEquals("7 x " + i + " = " + 7 * i, row(table, i));
            // Only the picked number's button shows the pressed background; button ids are looked
            // up by name, btn_1 to btn_10.
            assertEquals(i == 7 ? R.drawable.button_pressed : R.drawable.button,
                    resource(table.findViewById(id("btn_" + i)).getBackground()));
        }
        // Going back and destroying the table must leave every player released.
        click(table, R.id.btn_back);
        destroy(table);
        assertReleased();
    }

    /**
     * The five views of row n are joined without separators, so the spaces in the expected rows
     * come from the views' own text.
     */
    private static String row(Activity table, int n) {
        return text(table, id("text_num1_" + n)) + text(table, id("text_op_" + n)) + text(table, id("text_num2_" + n))
                + text(table, id("text_equal_" + n)) + text(table, id("text_result_" + n));
    }

    @Test
    public void additionRound() {
        Operation round = openRound(R.id.btn_addition, "+");
        // Pressing 1 to 5 shows only 1234, so input stops at four digits.
        for (int digit : new int[]{1, 2, 3, 4, 5}) {
            click(round, DIGITS[digit]);
        }
        assertEquals("1234", text(round, R.id.text_result));
        // Four deletes empty the input, and OK on empty input counts nothing: the count stays at 1
        // / 10 from openRound.
        for (int i = 0; i < 4; i++) {
            click(round, R.id.btn_delete);
        }
        click(round, R.id.btn_ok);
        idle();
        assertEquals("1 / 10", text(round, R.id.statistic_text));

        String question = text(round, R.id.text_num1) + " + " + text(round, R.id.text_num2) + " = ";
        int right = answer(round);
        enter(round, right + 1);
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // A wrong answer leaves two toasts: the one before last has the cross background and the
        // last gives the question with its right answer.
        assertEquals(R.mipmap.cross, resource(toasts.get(toasts.size() - 2).getView().getBackground()));
        assertEquals(question + right, ShadowToast.getTextOfLatestToast());
        assertEquals("2 / 10", text(round, R.id.statistic_text));

        // Eight more right answers end the round at nine right and one wrong, and nine right
        // already show all five point images.
        play(round, 8, 8);
        Dialog score = dialog();
        assertTrue(score.isShowing());
        assertEquals("9", text(score, R.id.correct_text));
        assertEquals("1", text(score, R.id.wrong_text));
        assertEquals("10", text(score, R.id.total_text));
        for (int i = 1; i <= 5; i++) {
            assertEquals(View.VISIBLE, score.findViewById(id("img_" + i)).getVisibility());
        }
    }

    @Test
    public void subtractionRound() {
        openRound(R.id.btn_subtraction, "-");
    }

    @Test
    public void multiplicationRound() {
        openRound(R.id.btn_multiplication, "x");
    }

    @Test
    public void divisionRound() {
        openRound(R.id.btn_division, "/");
    }

    /** Opens a practice round, checks its question and that enter on "?" counts nothing, and answers right once. */
    private Operation openRound(int button, String operator) {
        Operation round = tap(menu, button, Operation.class);
        assertEquals(operator, text(round, R.id.text_op));
        // The input shows ? while empty; OK on it keeps the count hidden.
        assertEquals("?", text(round, R.id.text_result));
        click(round, R.id.btn_ok);
        idle();
        assertEquals(View.INVISIBLE, round.findViewById(R.id.statistic_text).getVisibility());
        enter(round, answer(round));
        assertEquals(R.mipmap.ok, resource(ShadowToast.getLatestToast().getView().getBackground()));
        assertEquals("1 / 10", text(round, R.id.statistic_text));
        // A counted answer resets the input to ?.
        assertEquals("?", text(round, R.id.text_result));
        return round;
    }

    @Test
    public void nineRightRaiseTheLevelWhichIsSavedAndCanBeReset() {
        Operation round = tap(menu, R.id.btn_subtraction, Operation.class);
        // Nine right of ten offer Resume, which closes the dialog and raises the same screen to
        // level 2.
        play(round, 10, 9);
        Dialog score = dialog();
        assertEquals("Resume", text(score, R.id.score_ok_button));
        click(score, R.id.score_ok_button);
        assertFalse(score.isShowing());
        assertEquals("Level 2", text(round, R.id.level_text));
        click(round, R.id.btn_back);
        assertTrue(round.isFinishing());
        // Back saves the raised level: subtraction's slot, second in the line, now holds 2.
        assertArrayEquals(new int[]{1, 2, 1, 1, 1, 1}, saved());

        // With a level above 1 saved, the menu asks about a new game first; no keeps level 2 and
        // the saved value, and yes resets the slot to 1 before the round opens at level 1.
        click(menu, R.id.btn_subtraction);
        Dialog newGame = dialog();
        assertTrue(newGame.isShowing());
        assertEquals("Subtraction", text(newGame, R.id.new_game_caption));
        click(newGame, R.id.no_button);
        assertEquals("Level 2", text(follow(menu, Operation.class), R.id.level_text));
        assertEquals(2, saved()[1]);

        click(menu, R.id.btn_subtraction);
        click(dialog(), R.id.yes_button);
        assertEquals(1, saved()[1]);
        assertEquals("Level 1", text(follow(menu, Operation.class), R.id.level_text));
    }

    @Test
    public void afterOkInputWaitsForRetryAndRetryOrCancelRestartsTheRound() {
        Operation round = tap(menu, R.id.btn_multiplication, Operation.class);
        // Eight right are below the nine needed, so the button reads OK and the level stays at 1.
        play(round, 10, 8);
        Dialog score = dialog();
        assertEquals("OK", text(score, R.id.score_ok_button));
        click(score, R.id.score_ok_button);
        // After OK the keypad is ignored until retry: a digit and a delete leave the input
        // unchanged.
        String typed = text(round, R.id.text_result);
        click(round, R.id.btn_5);
        click(round, R.id.btn_delete);
        assertEquals(typed, text(round, R.id.text_result));

        // Retry restarts at level 1; ten right then offer Resume, and cancelling the dialog
        // instead restarts at level 1 without raising it, so the next answer counts as 1 / 10.
        click(score, R.id.score_retry_button);
        assertEquals("Level 1", text(round, R.id.level_text));
        play(round, 10, 10);
        assertEquals("Resume", text(score, R.id.score_ok_button));
        score.cancel();
        idle();
        assertEquals("Level 1", text(round, R.id.level_text));
        play(round, 1, 1);
        assertEquals("1 / 10", text(round, R.id.statistic_text));
    }

    @Test
    public void aRoundCountsADoubleEnterOnceAndTheBackKeySavesAndReleasesIt() {
        Operation round = tap(menu, R.id.btn_addition, Operation.class);
        play(round, 10, 10);
        leaveInTheLastPause(round, OperationType.ADDITION.ordinal());
    }

    /**
     * After Resume, enter twice on one answer counts it once; the back key in the pause after the
     * tenth answer saves the level, shows no score and releases the sounds.
     */
    private void leaveInTheLastPause(Activity screen, int slot) {
        // Resume moves to level 2; OK pressed twice before the pause ends counts the answer once.
        click(dialog(), R.id.score_ok_button);
        type(screen, 0);
        click(screen, R.id.btn_ok);
        click(screen, R.id.btn_ok);
        idle();
        assertEquals("1 / 10", text(screen, R.id.statistic_text));
        // Eight more answers make nine; the tenth is entered without idling, so the back key
        // arrives during the pause that follows it.
        for (int i = 0; i < 8; i++) {
            enter(screen, 0);
        }
        type(screen, 0);
        click(screen, R.id.btn_ok);
        back(screen);
        assertTrue(screen.isFinishing());
        destroy(screen);
        // Idling after destroy runs whatever the pause had pending; the latest dialog must still
        // not be showing.
        idle();
        assertFalse(dialog().isShowing());
        // The slot holds 2, the level reached through Resume.
        assertEquals(2, saved()[slot]);
        assertReleased();
    }

    @Test
    public void exponentsMenuOpensTheTableAndTheRoundAfterAskingNewGame() {
        ExponentsOption exponents = tap(menu, R.id.btn_exponents, ExponentsOption.class);
        tap(exponents, R.id.btn_power_table, ExponentsTable.class);
        Operation round = tap(exponents, R.id.btn_power, Operation.class);
        // The power button starts an Operation whose operation extra is EXPONENT's ordinal.
        assertEquals(OperationType.EXPONENT.ordinal(), round.getIntent().getIntExtra("operation", -1));

        // Level 3 saved in exponents' slot, the fifth, makes the next tap ask about a new game
        // first.
        save("1,1,1,1,3,1");
        click(exponents, R.id.btn_power);
        Dialog newGame = dialog();
        assertEquals("Exponents", text(newGame, R.id.new_game_caption));
        click(newGame, R.id.no_button);
        assertEquals("Level 3", text(follow(exponents, Operation.class), R.id.level_text));
        click(exponents, R.id.btn_power);
        click(newGame, R.id.yes_button);
        // Yes resets exponents' slot to 1, leaving every slot at 1.
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1}, saved());
        assertEquals("Level 1", text(follow(exponents, Operation.class), R.id.level_text));

        click(exponents, R.id.btn_back);
        assertTrue(exponents.isFinishing());
    }

    @Test
    public void exponentsTableShowsThePickedExponent() {
        ExponentsOption exponents = tap(menu, R.id.btn_exponents, ExponentsOption.class);
        ExponentsTable table = tap(exponents, R.id.btn_power_table, ExponentsTable.class);
        // Before a pick the rows show exponent 1; row 1 has base 2 and row 7 base 8.
        assertEquals("2 1 2 2", row(table, 1));
        assertEquals("8 1 8 8", row(table, 7));
        click(table, R.id.btn_3);
        assertEquals("2 3 2x2x2 8", row(table, 1));
        assertEquals("8 3 8x8x8 512", row(table, 7));
        click(table, R.id.btn_5);
        // A press on 5 leaves the table at exponent 3, with 3 still shown pressed.
        assertEquals("2 3 2x2x2 8", row(table, 1));
        assertEquals(R.drawable.button_pressed, resource(table.findViewById(R.id.btn_3).getBackground()));
        click(table, R.id.btn_back);
        destroy(table);
        assertReleased();
    }

    private static String row(ExponentsTable table, int n) {
        // Joins base, exponent, expanded product and value of a row with single spaces.
        return text(table, id("text_num" + n)) + " " + text(table, id("text_exp" + n)) + " "
                + text(table, id("text_result_" + n)) + " " + text(table, id("text_result_" + n + "_1"));
    }

    @Test
    public void exponentRoundShowsBaseAndPowerAndTheAnswerWhenWrong() {
        ExponentsOption exponents = tap(menu, R.id.btn_exponents, ExponentsOption.class);
        Operation round = tap(exponents, R.id.btn_power, Operation.class);
        // Exponent rounds hide the two-operand layout; AppTest.answer tells the kinds apart by
        // operation_2's visibility.
        assertEquals(View.GONE, round.findViewById(R.id.operation_1).getVisibility());
        // The question toast shows base and power run together, then " = " and the right answer.
        String question = text(round, R.id.text_exp) + text(round, R.id.text_power) + " = ";
        int right = answer(round);
        enter(round, right + 1);
        assertEquals(question + right, ShadowToast.getTextOfLatestToast());
        // One wrong and nine right still reach the nine needed for Resume.
        play(round, 9, 9);
        assertEquals("Resume", text(dialog(), R.id.score_ok_button));
        click(dialog(), R.id.score_ok_button);
        assertEquals("Level 2", text(round, R.id.level_text));
    }

    @Test
    public void numberGameRaisesAndKeepsItsOwnLevel() {
        NumberGame game = tap(menu, R.id.btn_number_game, NumberGame.class);
        assertEquals("?", text(game, R.id.text_result));
        // Play takes the level because each level has its own sequence rule.
        play(game, 1, 10);
        assertEquals("Resume", text(dialog(), R.id.score_ok_button));
        click(dialog(), R.id.score_ok_button);
        assertEquals("Level 2", text(game, R.id.level_text));
        click(game, R.id.btn_back);
        // The number game keeps its level in the last slot.
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 2}, saved());

        click(menu, R.id.btn_number_game);
        assertEquals("Number game", text(dialog(), R.id.new_game_caption));
        click(dialog(), R.id.no_button);
        game = follow(menu, NumberGame.class);
        assertEquals("Level 2", text(game, R.id.level_text));
        play(game, 2, 10);
        assertEquals("Resume", text(dialog(), R.id.score_ok_button));
        // Cancelling Resume restarts the round at level 2 with an empty input; nine right then
        // show the dialog while the screen still reads level 2.
        dialog().cancel();
        idle();
        assertEquals("?", text(game, R.id.text_result));
        play(game, 2, 9);
        assertTrue(dialog().isShowing());
        assertEquals("9", text(dialog(), R.id.correct_text));
        assertEquals("Level 2", text(game, R.id.level_text));

        click(menu, R.id.btn_number_game);
        click(dialog(), R.id.yes_button);
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1}, saved());
        assertEquals("Level 1", text(follow(menu, NumberGame.class), R.id.level_text));
    }

    @Test
    public void numberGameCountsADoubleEnterOnceAndTheBackKeySavesAndReleasesIt() {
        NumberGame game = tap(menu, R.id.btn_number_game, NumberGame.class);
        play(game, 1, 10);
        leaveInTheLastPause(game, 5);
    }

    @Test
    public void everyScreenAsksForABannerAndTheMenuShowsInterstitialsFromItsSecondScreen() throws Exception {
        ExponentsOption exponents = tap(menu, R.id.btn_exponents, ExponentsOption.class);
        // menu.clickCount goes 1, 0, 1, 0 across four screens opened from the menu, whichever
        // button opens each.
        assertEquals(1, menu.clickCount);
        MultiplicationTable table = tap(menu, R.id.btn_multip_table, MultiplicationTable.class);
        assertEquals(0, menu.clickCount);
        Operation round = tap(menu, R.id.btn_addition, Operation.class);
        assertEquals(1, menu.clickCount);
        NumberGame game = tap(menu, R.id.btn_number_game, NumberGame.class);
        assertEquals(0, menu.clickCount);

        // Reads AdView's private request field by reflection; a non-null value on every screen's
        // adView, the exponents table included, means each banner was given a request.
        Field request = AdView.class.getDeclaredField("request");
        request.setAccessible(true);
        for (Activity screen : new Activity[]{menu, exponents, table, round, game,
                tap(exponents, R.id.btn_power_table, ExponentsTable.class)}) {
            assertNotNull(request.get(screen.findViewById(R.id.adView)));
        }
    }
}

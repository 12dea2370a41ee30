package com.game.ela.mathoperations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Starts the main menu as the host does and taps through the screens as a child would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int[] DIGITS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
    static final int[] NUMBERS = {R.id.txt_num1, R.id.txt_num2, R.id.txt_num3, R.id.txt_num4, R.id.txt_num5};

    final List<ShadowMediaPlayer> players = new ArrayList<>();
    static final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    GameLevel menu;

    @Before
    public void startMenu() {
        screens.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        menu = Robolectric.buildActivity(GameLevel.class).setup().get();
    }

    /** Taps the button and starts the screen that it opened. */
    static <T extends Activity> T tap(Activity from, int button, Class<T> screen) {
        click(from, button);
        return follow(from, screen);
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** Presses the system back key, as the host delivers it. */
    static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Takes a finished screen through pause, stop and destroy, as the host does. */
    static void destroy(Activity screen) {
        screens.remove(screen).pause().stop().destroy();
    }

    /** Every sound player created so far has been released. */
    void assertReleased() {
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    static int number(Activity screen, int id) {
        return Integer.parseInt(text(screen, id));
    }

    static int resource(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static int[] saved() {
        return DataSavingHandler.readFromFile(RuntimeEnvironment.getApplication());
    }

    static void save(String levels) {
        DataSavingHandler.writeToFile(levels, RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void type(Activity screen, int value) {
        for (char digit : String.valueOf(value).toCharArray()) {
            click(screen, DIGITS[digit - '0']);
        }
    }

    /** Types the number on the keypad, presses enter and waits out the pause. */
    static void enter(Activity screen, int value) {
        type(screen, value);
        click(screen, R.id.btn_ok);
        idle();
    }

    /** The answer to the question that a practice round shows. */
    static int answer(Operation screen) {
        if (screen.findViewById(R.id.operation_2).getVisibility() == View.VISIBLE) {
            return (int) Math.pow(number(screen, R.id.text_exp), number(screen, R.id.text_power));
        }
        int x = number(screen, R.id.text_num1);
        int y = number(screen, R.id.text_num2);
        switch (text(screen, R.id.text_op)) {
            case "+": return x + y;
            case "-": return x - y;
            case "x": return x * y;
            default: return x / y;
        }
    }

    /** Answers the next questions of a round: the first `right` of them correctly. */
    static void play(Operation screen, int questions, int right) {
        for (int i = 0; i < questions; i++) {
            enter(screen, answer(screen) + (i < right ? 0 : 1));
        }
    }

    /** Answers a number game round at the level, the first `right` questions correctly. */
    static void play(NumberGame screen, int level, int right) {
        for (int question = 0; question < 10; question++) {
            int[] shown = new int[5];
            for (int i = 0; i < 5; i++) {
                shown[i] = number(screen, NUMBERS[i]);
            }
            enter(screen, next(level, question, shown, 5) + (question < right ? 0 : 1));
        }
    }

    /** The term after the first n terms of a number game sequence, by the rule of its level and question. */
    static int next(int level, int question, int[] u, int n) {
        int pair = question / 2;
        boolean polynomial = level == 7 || level == 8 || (level == 9 && pair != 0 && pair != 2)
                || (level == 10 && pair < 3);
        if (polynomial) {
            // a third difference that stays the same
            return 4 * u[n - 1] - 6 * u[n - 2] + 4 * u[n - 3] - u[n - 4];
        }
        if (level <= 2) {
            return 2 * u[n - 1] - u[n - 2];
        }
        if (level <= 4 || level == 9 && pair == 0) {
            return u[n - 1] * u[n - 1] / u[n - 2];
        }
        if (level == 5 || level == 6 && n % 2 == 0) {
            return u[n - 1] + u[n - 2] - u[n - 3];
        }
        if (level == 6) {
            return u[n - 1] * u[n - 2] / u[n - 3];
        }
        if (level == 9) {
            // factorials
            return u[n - 1] * (u[n - 1] / u[n - 2] + 1);
        }
        // Fibonacci
        return u[n - 1] + u[n - 2];
    }
}

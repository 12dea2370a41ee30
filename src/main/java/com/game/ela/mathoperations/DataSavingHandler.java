package com.game.ela.mathoperations;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Keeps the saved levels in the app's private storage as one line of six comma-separated numbers:
 * the OperationType ordinals first, then the number game in slot 5.
 */
public class DataSavingHandler {

    private static final String FILE_NAME = "levels.txt";
    private static final int SLOTS = 6;

    /**
     * Reads the saved levels. Every level is 1 while nothing has been saved.
     */
    static int[] readFromFile(Context context) {
        int[] levels = new int[SLOTS];
        Arrays.fill(levels, 1);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(FILE_NAME)))) {
            String[] values = reader.readLine().split(",");
            for (int i = 0; i < SLOTS; i++) {
                levels[i] = Integer.parseInt(values[i]);
            }
        } catch (IOException e) {
            // Nothing saved yet: every level starts at 1.
        }
        return levels;
    }

    /**
     * Stores the given line of levels as it is, replacing the one saved before.
     */
    static void writeToFile(String data, Context context) {
        try (OutputStream output = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)) {
            output.write(data.getBytes());
        } catch (IOException e) {
            Log.e("DataSavingHandler", "The levels could not be saved", e);
        }
    }
}

/*
 * Runs one practice screen for a single arithmetic kind. It reads the kind and the sound setting
 * from the intent extras, and the saved level for that kind, then asks questions through
 * GUIHandler, keeping the expected answer in operationResult. Digit, delete and enter buttons edit
 * and check the answer text. Each checked answer pauses input for a second before the next
 * question or, after GUIHandler.MAX_QUESTION answers, the score dialog. The dialog's OK, retry and
 * cancel paths all reset the round counters, and OK may also raise the level. The level reached is
 * written to storage only through the back button, which the back key also triggers.
 */
package com.game.ela.mathoperations;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * The activity's state is held in fields because the click listeners and the delayed runnable
 * built in onCreate all read and change it.
 */
@SuppressWarnings("deprecation")
public class Operation extends AppCompatActivity
{
    private AdView mAdView;
    private Dialog scoreDialog;
    private TextView statisticText;
    /**
     * Expected answer of the question on screen, as returned by GUIHandler.createOperation; enter
     * compares the typed number with it.
     */
    private int operationResult = 0;
    /**
     * Correct answers in the current round; the score dialog shows it and the points are derived
     * from it.
     */
    private int trueAnswerCount = 0;
    /**
     * Questions answered in the current round, counted only when the one-second pause after enter
     * ends.
     */
    private int currentQuestionCount = 0;
    /**
     * Level of the chosen operation, loaded from the saved levels in onCreate and raised by one
     * when the score OK button carries a true tag.
     */
    private int currentLevel = 1;
    /**
     * While true, the keypad, delete and enter buttons respond. It is false during the pause after
     * an answer, and after the score OK button sets it so through the Boolean tag on that button.
     */
    private boolean initialized = true;
    /**
     * Created in onCreate and released in onDestroy; each is handed to GUIHandler.ringtone
     * together with the sound flag.
     */
    private MediaPlayer nokPlayer, okPlayer, successPlayer, buttonPlayer;
    /**
     * Created on the main thread, so the delayed runnable posted after enter runs on the UI thread
     * and may touch views.
     */
    private final Handler handler = new Handler();

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operation);
        // Input is enabled from the start; the first question is created at the end of this
        // method.
        initialized = true;
        Bundle extras = getIntent().getExtras();
        // The extra holds the enum position, so the order of OperationType constants must match
        // the sender; a missing extras bundle makes this line throw.
        final OperationType operationType = OperationType.values()[extras.getInt("operation")];
        final boolean soundOn = extras.getBoolean("sound");
        nokPlayer = MediaPlayer.create(getApplicationContext(), R.raw.failed);
        okPlayer = MediaPlayer.create(getApplicationContext(), R.raw.fallbackring);
        successPlayer = MediaPlayer.create(getApplicationContext(), R.raw.success);
        buttonPlayer = MediaPlayer.create(getApplicationContext(), R.raw.button);
        // One saved level per operation, indexed by ordinal; the back button writes the array back
        // after updating this operation's entry.
        final int[] levels = DataSavingHandler.readFromFile(getApplicationContext());
        currentLevel = levels[operationType.ordinal()];

        //Initialize the Mobile Ads SDK with an AdMob App ID.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);

        // Ad request limited to G-rated content and tagged as child-directed.
        Bundle extras1 = new Bundle();
        extras1.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras1)
                .tagForChildDirectedTreatment(true)
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        Typeface casualFont = Typeface.createFromAsset(getAssets(), "fonts/casual.ttf");
        Typeface kirstybold = Typeface.createFromAsset(getAssets(), "fonts/kirstybold.ttf");
        final Button backButton = findViewById(R.id.btn_back);
        final TextView levelText = findViewById(R.id.level_text);
        // The level string resource followed by a space and the number; the resume path rebuilds
        // it the same way after raising the level.
        levelText.setText(getResources().getString(R.string.level) + " " + String.valueOf(currentLevel));
        GUIHandler.setButtonText(backButton, operationType);
        backButton.setTypeface(kirstybold);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current level in this operation's slot before saving, so a raise from
                // the resume path is kept.
                levels[operationType.ordinal()] = currentLevel;
                // Saves entries 0 to 5 of the array joined by commas, for example 1,3,1,1,2,1.
                DataSavingHandler.writeToFile(levels[0] + "," + levels[1] + "," + levels[2] + "," + levels[3] + "," + levels[4] + "," + levels[5], getApplicationContext());
                Operation.this.finish();
            }
        });
        GUIHandler.ButtonOKTouchListener okTouchListener = new GUIHandler.ButtonOKTouchListener(R.color.colorPrimary, getResources());
        backButton.setOnTouchListener(okTouchListener);
        // The score dialog is built once here and reused: shown at the end of each round, hidden
        // by its buttons, and dismissed in onDestroy.
        scoreDialog = new Dialog(this);
        scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scoreDialog.setContentView(R.layout.score_result);
        final TextView correctLabel =  scoreDialog.findViewById(R.id.correct_label);
        final TextView wrongLabel = scoreDialog.findViewById(R.id.wrong_label);
        final TextView totalLabel = scoreDialog.findViewById(R.id.total_label);
        final TextView pointLabel = scoreDialog.findViewById(R.id.point_label);
        final Button scoreButton =  scoreDialog.findViewById(R.id.score_caption);
        final LinearLayout op1 = findViewById(R.id.operation_1);
        final LinearLayout op2 = findViewById(R.id.operation_2);
        TextView num1;
        TextView num2;
        final TextView result;
        TextView op;

        // Exponent questions use a separate layout with base and power fields and no operator
        // view, so op stays null and the createOperation overload without operator and type is
        // used for them everywhere below.
        if(OperationType.EXPONENT.equals(operationType)) {
            op1.setVisibility(View.GONE);
            op2.setVisibility(View.VISIBLE);
            num1 = findViewById(R.id.text_exp);
            num1.setTypeface(casualFont);
            num2 = findViewById(R.id.text_power);
            num2.setTypeface(casualFont);
            op = null;
            result = findViewById(R.id.text_exp_result);
            result.setTypeface(casualFont);
        } else {
            op1.setVisibility(View.VISIBLE);
            op2.setVisibility(View.GONE);
            num1 = findViewById(R.id.text_num1);
            num1.setTypeface(casualFont);
            num2 = findViewById(R.id.text_num2);
            num2.setTypeface(casualFont);
            op = findViewById(R.id.text_op);
            op.setTypeface(casualFont);
            result = findViewById(R.id.text_result);
            result.setTypeface(casualFont);
        }

        statisticText = findViewById(R.id.statistic_text);
        // The progress counter stays hidden until the first answer of a round is counted.
        statisticText.setVisibility(View.INVISIBLE);
        // Five point slots in the dialog, filled by GUIHandler.viewPoints from the points of the
        // round.
        final TextView[] pointImages = { scoreDialog.findViewById(R.id.img_1),
                                         scoreDialog.findViewById(R.id.img_2),
                                         scoreDialog.findViewById(R.id.img_3),
                                         scoreDialog.findViewById(R.id.img_4),
                                         scoreDialog.findViewById(R.id.img_5) };
        correctLabel.setTypeface(kirstybold);
        wrongLabel.setTypeface(kirstybold);
        totalLabel.setTypeface(kirstybold);
        pointLabel.setTypeface(kirstybold);
        scoreButton.setTypeface(casualFont);
        final TextView correctText =  scoreDialog.findViewById(R.id.correct_text);
        final TextView wrongText = scoreDialog.findViewById(R.id.wrong_text);
        final TextView totalText = scoreDialog.findViewById(R.id.total_text);
        final Button scoreOkButton = scoreDialog.findViewById(R.id.score_ok_button);
        final Button scoreRetryButton = scoreDialog.findViewById(R.id.score_retry_button);
        scoreOkButton.setTypeface(kirstybold);
        scoreRetryButton.setTypeface(kirstybold);
        // Cancelling the dialog, for example with the back key, starts a fresh round at the same
        // level, like retry but without hiding, since cancelling already removes the dialog.
        scoreDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Clear old values from previous questions
                trueAnswerCount = 0;
                currentQuestionCount = 0;

                // create new question
                if(OperationType.EXPONENT.equals(operationType)) {
                    operationResult = GUIHandler.createOperation(num1, num2, currentLevel);
                } else {
                    operationResult = GUIHandler.createOperation(num1, num2, op,
                            operationType, currentLevel);
                }

                // Reset the answer field
                result.setText("?");

                // Set the flag indicating that the Score dialog disappeared
                initialized = true;
            }
        });

        scoreOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true tag means the round earned a level raise; the same value becomes the new
                // input state.
                initialized = (Boolean)v.getTag();
                scoreDialog.hide();
                if(initialized) {
                    // Increase the level in the resume case
                    currentLevel += 1;
                    levelText.setText(getResources().getString(R.string.level) + " " + String.valueOf(currentLevel));

                    // create new question
                    trueAnswerCount = 0;
                    currentQuestionCount = 0;
                    if(OperationType.EXPONENT.equals(operationType)) {
                        operationResult = GUIHandler.createOperation(num1, num2, currentLevel);
                    } else {
                        operationResult = GUIHandler.createOperation(num1, num2, op,
                                operationType, currentLevel);
                    }

                    // Reset the answer field
                    result.setText("?");
                }
            }
        });

        // Retry keeps the current level and starts a new round with both counters cleared.
        scoreRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear old values from previous questions
                trueAnswerCount = 0;
                currentQuestionCount = 0;

                // create new question
                if(OperationType.EXPONENT.equals(operationType)) {
                    operationResult = GUIHandler.createOperation(num1, num2, currentLevel);
                } else {
                    operationResult = GUIHandler.createOperation(num1, num2, op,
                            operationType, currentLevel);
                }

                // Reset the answer field
                result.setText("?");
                scoreDialog.hide();

                // Set the flag indicating that the Score dialog disappeared
                initialized = true;
            }
        });

        // The index in this array is the digit each button enters.
        final Button[] buttons = {  findViewById(R.id.btn_0),
                findViewById(R.id.btn_1),
                findViewById(R.id.btn_2),
                findViewById(R.id.btn_3),
                findViewById(R.id.btn_4),
                findViewById(R.id.btn_5),
                findViewById(R.id.btn_6),
                findViewById(R.id.btn_7),
                findViewById(R.id.btn_8),
                findViewById(R.id.btn_9)
        };
        ImageButton buttonDel = findViewById(R.id.btn_delete);
        ImageButton enterButton = findViewById(R.id.btn_ok);

        GUIHandler.ButtonTouchListener buttonTouchListener = new GUIHandler.ButtonTouchListener(getResources());
        buttonDel.setOnTouchListener(buttonTouchListener);
        buttonDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored during the pause after enter and whenever input has been switched off.
                if(initialized) {
                    String curVal = result.getText().toString();
                    int length = curVal.length();
                    // Removes the last character; on the "?" placeholder (length 1) this leaves an
                    // empty field, and an empty field stays empty.
                    if (length > 1) {
                        result.setText(curVal.substring(0, length - 1));
                    } else if (length == 1) {
                        result.setText("");
                    }
                    GUIHandler.ringtone(buttonPlayer, soundOn);
                }
            }
        });

        enterButton.setOnTouchListener(buttonTouchListener);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field still holding "?" means nothing was typed yet, so enter does nothing.
                if (initialized && !result.getText().toString().contains("?")) {
                    int curValue;
                    // An empty field, left by delete, fails to parse, and the press is ignored.
                    try {
                        curValue = Integer.parseInt(result.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.relativeLayout1));
                    final Toast toast;

                    // Only a correct answer raises trueAnswerCount; a wrong one makes
                    // GUIHandler.showCorrect display the expected value, using the base and power
                    // fields for exponents.
                    if (curValue == operationResult) {
                        GUIHandler.ringtone(okPlayer, soundOn);
                        toast = GUIHandler.makeResultToast(true, layout, Operation.this);
                        trueAnswerCount++;
                    } else {
                        GUIHandler.ringtone(nokPlayer, soundOn);
                        toast = GUIHandler.makeResultToast(false, layout, Operation.this);
                        if(OperationType.EXPONENT.equals(operationType)) {
                            GUIHandler.showCorrect(operationResult, num1, num2, Operation.this);
                        } else {
                            GUIHandler.showCorrect(operationResult, Operation.this);
                        }
                    }
                    // The one-second delay keeps the result toast and any correct-answer display
                    // visible before the next question replaces them. Input waits for it, so a
                    // second enter cannot count the same answer again.
                    initialized = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initialized = true;
                            toast.cancel();
                            // The answer counts toward the round only now, after the pause.
                            currentQuestionCount++;
                            // Shows progress such as 3 / MAX_QUESTION.
                            statisticText.setText(String.valueOf(currentQuestionCount) + " / " + String.valueOf(GUIHandler.MAX_QUESTION));
                            statisticText.setVisibility(View.VISIBLE);
                            // End of round: the counters stay as they are for the dialog and are
                            // reset by whichever dialog action follows.
                            if(currentQuestionCount == GUIHandler.MAX_QUESTION) {
                                statisticText.setVisibility(View.INVISIBLE);
                                GUIHandler.ringtone(successPlayer, soundOn);
                                // Wrong answers are the answered count minus the correct ones.
                                wrongText.setText(String.valueOf(currentQuestionCount - trueAnswerCount));
                                correctText.setText(String.valueOf(trueAnswerCount));
                                totalText.setText(String.valueOf(currentQuestionCount));
                                // Halving with rounding up: 9 correct gives (9+1)/2 = 5 points, 8
                                // gives 4, and 10 also gives 5.
                                int points = (trueAnswerCount + 1) / 2;
                                GUIHandler.viewPoints(pointImages, points);

                                // Resume, with its level raise, is offered only for 5 or more
                                // points while below this operation's maximum level; otherwise the
                                // button reads OK and carries a false tag.
                                if(points < 5 || currentLevel == GUIHandler.getMaxLevel(operationType)) {
                                    scoreOkButton.setText(getResources().getString(R.string.ok));
                                    scoreOkButton.setTag(false);
                                } else {
                                    scoreOkButton.setText(getResources().getString(R.string.resume));
                                    scoreOkButton.setTag(true);
                                }
                                scoreDialog.show();
                            } else {
                                // create new question
                                if(OperationType.EXPONENT.equals(operationType)) {
                                    operationResult = GUIHandler.createOperation(num1, num2, currentLevel);
                                } else {
                                    operationResult = GUIHandler.createOperation(num1, num2, op,
                                            operationType, currentLevel);
                                }

                                // Reset the answer field
                                result.setText("?");
                            }
                        }
                    }, 1000);
                }
            }
        });

        for(int i = 0; i < buttons.length; i++) {
            final int index = i;
            buttons[i].setOnTouchListener(buttonTouchListener);
            buttons[i].setTypeface(casualFont);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(initialized) {
                        // The first digit replaces the "?" placeholder.
                        if(result.getText().toString().contains("?")) {
                            result.setText(String.valueOf(index));
                        } else {
                            // At most four characters are kept; further digit presses are ignored.
                            if(result.getText().length() < 4) {
                                String curValue = result.getText().toString() + String.valueOf(index);
                                // Parsing and reprinting drops leading zeros, so typing 0 then 7
                                // shows 7, and 0 then 0 stays 0.
                                int currentInt = Integer.parseInt(curValue);
                                result.setText(String.valueOf(currentInt));
                            }
                        }
                        GUIHandler.ringtone(buttonPlayer, soundOn);
                    }
                }
            });
        }

        // The first question is created only after all listeners are set up.
        if(OperationType.EXPONENT.equals(operationType)) {
            operationResult = GUIHandler.createOperation(num1, num2, currentLevel);
        } else {
            operationResult = GUIHandler.createOperation(num1, num2, op, operationType, currentLevel);
        }

        // "?" marks an untouched answer field; the digit and enter handlers test for it.
        result.setText("?");
    }

    /** The back key saves the level reached, as the back button does. */
    @Override
    public void onBackPressed() {
        findViewById(R.id.btn_back).performClick();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending post-answer runnable so it cannot show the dialog or play a sound after
        // the players below are released.
        handler.removeCallbacksAndMessages(null);
        // Dismissing the reused dialog here keeps its window from outliving the activity.
        scoreDialog.dismiss();
        nokPlayer.release();
        okPlayer.release();
        successPlayer.release();
        buttonPlayer.release();
        super.onDestroy();
    }
}

/*
 * Runs a level-based number quiz: GUIHandler.createNumbers fills five text views with a problem
 * and returns its answer, the player types a reply on a ten-digit keypad, and enter scores it. The
 * answer, the round counters, the level and the initialized input gate are fields shared by every
 * listener, all running on the main thread. After each answer a delayed task either builds the
 * next problem or, once GUIHandler.MAX_QUESTION answers are in, fills and shows a score dialog.
 * That dialog's OK button advances the level or locks input, and retry restarts the round. Leaving
 * the screen writes the level reached back through DataSavingHandler.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Activity for the number game. All of its behaviour is wired up in onCreate through anonymous
 * listeners that share the fields below.
 */
public class NumberGame extends AppCompatActivity {

    private AdView mAdView;
    /**
     * Expected answer to the problem on screen, as returned by the latest GUIHandler.createNumbers
     * call. Enter compares the typed integer against it.
     */
    private int operationResult = 0;
    /**
     * Correct answers in the current round. It is reset to zero by OK-advance and by retry.
     */
    private int trueAnswerCount = 0;
    /**
     * Answers given in this round. It is incremented only in the delayed task after enter, so it
     * reaches GUIHandler.MAX_QUESTION exactly when the score dialog opens.
     */
    private int currentQuestionCount = 0;
    /**
     * Level shown in levelText and passed to createNumbers. It is overwritten from the saved file
     * in onCreate and written back when leaving.
     */
    private int currentLevel = 1;
    /**
     * This flag gates every keypad, delete and enter action. It is false during the pause after
     * each answer, and after a round ends with OK on a score that did not allow advancing.
     */
    private boolean initialized = true;
    /**
     * These players are created once in onCreate and released in onDestroy. GUIHandler.ringtone is
     * given each one together with the sound flag.
     */
    private MediaPlayer nokPlayer, okPlayer, successPlayer, buttonPlayer;
    /**
     * Runs the one-second pause after each answer on the main thread. onDestroy clears it, so a
     * pending task cannot touch released players or a dismissed dialog.
     */
    private final Handler handler = new Handler();
    /**
     * The dialog is built once and reused for every round: hide keeps it for the next show, and it
     * is dismissed only in onDestroy.
     */
    private Dialog scoreDialog;
    private TextView statisticText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_game);
        initialized = true;
        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras, or getExtras returns null and this line throws.
        // A missing "sound" key reads as false.
        final boolean soundOn = b.getBoolean("sound");
        nokPlayer = MediaPlayer.create(this.getApplicationContext(),R.raw.failed);
        okPlayer = MediaPlayer.create(this.getApplicationContext(),R.raw.fallbackring);
        successPlayer = MediaPlayer.create(this.getApplicationContext(),R.raw.success);
        buttonPlayer = MediaPlayer.create(this.getApplicationContext(),R.raw.button);
        // Slot 5 gives the starting level for this screen.
        final int []levels = DataSavingHandler.readFromFile(this.getApplicationContext());
        currentLevel = levels[5];
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // Each ad request asks for content rated G and is tagged for child-directed treatment.
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true)
                .build();
        mAdView.loadAd(adRequest);

        final Typeface typeface =
                Typeface.createFromAsset(getAssets(),"fonts/casual.ttf");
        final Typeface typefaceCaption =
                Typeface.createFromAsset(getAssets(),"fonts/kirstybold.ttf");
        Button backButton = findViewById(R.id.btn_back);
        final TextView levelText = findViewById(R.id.level_text);
        levelText.setText(getResources().getString(R.string.level)+" "+String.valueOf(currentLevel));
        backButton.setTypeface(typefaceCaption);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level reached is stored in slot 5, the slot this screen started from.
                levels[5] = currentLevel;
                // All six values are rejoined comma-separated in their original order. The array
                // read at start must hold at least six entries, or this and the read of slot 5
                // throw.
                DataSavingHandler.writeToFile(levels[0]+","+levels[1]+","+levels[2]+","+levels[3]+","+levels[4]+","+levels[5],getApplicationContext());
                finish();
            }
        });
        Button.OnTouchListener okTouchListener = new GUIHandler.ButtonOKTouchListener(R.color.colorPrimary,
                this.getResources());
        backButton.setOnTouchListener(okTouchListener);

        scoreDialog = new Dialog(this);
        scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scoreDialog.setContentView(R.layout.score_result);
        TextView correctLabel = scoreDialog.findViewById(R.id.correct_label);
        TextView wrongLabel = scoreDialog.findViewById(R.id.wrong_label);
        TextView totalLabel = scoreDialog.findViewById(R.id.total_label);
        TextView pointLabel = scoreDialog.findViewById(R.id.point_label);
        Button scoreButton = scoreDialog.findViewById(R.id.score_caption);
        // These five views hold the problem. createNumbers writes into them each time a new
        // question starts.
        final TextView numbersText[] = new TextView[]{findViewById(R.id.txt_num1),
                findViewById(R.id.txt_num2),findViewById(R.id.txt_num3),
                findViewById(R.id.txt_num4),findViewById(R.id.txt_num5)};
        for( int i=0;i<numbersText.length;++i){
            numbersText[i].setTypeface(typeface);
        }
        statisticText = findViewById(R.id.statistic_text);
        // The progress counter stays hidden until the first answer of a round has been scored.
        statisticText.setVisibility(TextView.INVISIBLE);
        final TextView resultText = findViewById(R.id.text_result);
        resultText.setTypeface(typeface);
        // Point markers in the score dialog. GUIHandler.viewPoints is given these together with
        // the point count.
        final TextView[] pointImages = new TextView[]{
                scoreDialog.findViewById(R.id.img_1),
                scoreDialog.findViewById(R.id.img_2),
                scoreDialog.findViewById(R.id.img_3),
                scoreDialog.findViewById(R.id.img_4),
                scoreDialog.findViewById(R.id.img_5)
        };
        correctLabel.setTypeface(typefaceCaption);
        wrongLabel.setTypeface(typefaceCaption);
        totalLabel.setTypeface(typefaceCaption);
        pointLabel.setTypeface(typefaceCaption);
        scoreButton.setTypeface(typeface);
        final TextView correctText = scoreDialog.findViewById(R.id.correct_text);
        final TextView wrongText = scoreDialog.findViewById(R.id.wrong_text);
        final TextView totalText = scoreDialog.findViewById(R.id.total_text);
        final Button scoreOkButton = scoreDialog.findViewById(R.id.score_ok_button);
        final Button scoreRetryButton = scoreDialog.findViewById(R.id.score_retry_button);
        scoreOkButton.setTypeface(typefaceCaption);
        scoreRetryButton.setTypeface(typefaceCaption);
        scoreOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is a Boolean set just before scoreDialog.show, so it is present whenever
                // OK can be clicked. True means advance. False leaves input locked, and only retry
                // or back will free it.
                initialized = (boolean)v.getTag();
                scoreDialog.hide();
                if(initialized == true){
                    currentLevel++;
                    levelText.setText(getResources().getString(R.string.level)+" "+String.valueOf(currentLevel));
                    trueAnswerCount = 0;
                    currentQuestionCount = 0;
                    // Starting the new level at question zero gives a fresh problem and a new
                    // expected answer.
                    operationResult = GUIHandler.createNumbers(numbersText,currentQuestionCount,currentLevel);
                    resultText.setText("?");
                }
            }
        });
        scoreRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry keeps currentLevel and only restarts the round's counters and problem.
                trueAnswerCount = 0;
                currentQuestionCount = 0;
                operationResult = GUIHandler.createNumbers(numbersText,currentQuestionCount,currentLevel);
                resultText.setText("?");
                scoreDialog.hide();
                initialized = true;
            }
        });
        // Cancelling the dialog, for example with the back key, acts like retry.
        scoreDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                scoreRetryButton.performClick();
            }
        });
        final Button[] buttons = new Button[]{
                findViewById(R.id.btn_0),findViewById(R.id.btn_1),
                findViewById(R.id.btn_2),findViewById(R.id.btn_3),
                findViewById(R.id.btn_4),findViewById(R.id.btn_5),
                findViewById(R.id.btn_6),findViewById(R.id.btn_7),
                findViewById(R.id.btn_8),findViewById(R.id.btn_9),
        };

        ImageButton buttonDel = findViewById(R.id.btn_delete);
        ImageButton enterButton = findViewById(R.id.btn_ok);
        GUIHandler.ButtonTouchListener touchListener = new GUIHandler.ButtonTouchListener(this.getResources());
        buttonDel.setOnTouchListener(touchListener);
        buttonDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(initialized) {
                    String strVal = resultText.getText().toString();
                    int len = strVal.length();
                    // Text of length one, including the "?" placeholder, is cleared to empty.
                    // Clearing an empty field does nothing but still plays the click.
                    if (len > 1) {
                        resultText.setText(strVal.substring(0, len - 1));
                    } else if (len == 1) {
                        resultText.setText("");
                    }
                    GUIHandler.ringtone(buttonPlayer, soundOn);
                }
            }
        });

        enterButton.setOnTouchListener(touchListener);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "?" placeholder means no digit has been typed yet. In that case enter does
                // nothing.
                if(initialized && !resultText.getText().toString().contains("?")) {
                    int input = 0;
                    try {
                        // Empty text fails to parse, and the click is then ignored without sound
                        // or scoring.
                        input = Integer.parseInt(resultText.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast,
                            findViewById(R.id.relativeLayout1));
                    Toast toast;
                    if(input == operationResult){
                        GUIHandler.ringtone(okPlayer,soundOn);
                        toast = GUIHandler.makeResultToast(true,layout,NumberGame.this);
                        trueAnswerCount++;
                    }else{
                        GUIHandler.ringtone(nokPlayer,soundOn);
                        toast = GUIHandler.makeResultToast(false,layout,NumberGame.this);
                        // On a wrong answer, operationResult is passed to GUIHandler.showCorrect
                        // as well as a failure toast being built.
                        GUIHandler.showCorrect(operationResult,NumberGame.this);
                    }
                    // After a short pause, move on to the next question or show the score after ten
                    // (input waits for it, so a second enter cannot count the same answer again)
                    initialized = false;
                    // The task runs on the main thread, so its field updates cannot race with the
                    // click listeners.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Input is re-enabled before the round-end check. At round end the
                            // dialog is modal, so the keypad behind it can't be reached while it
                            // is shown.
                            initialized = true;
                            toast.cancel();
                            currentQuestionCount++;
                            statisticText.setText(String.valueOf(currentQuestionCount)+
                                    " / "+String.valueOf(GUIHandler.MAX_QUESTION));
                            statisticText.setVisibility(TextView.VISIBLE);

                            if(currentQuestionCount == GUIHandler.MAX_QUESTION) {
                                statisticText.setVisibility(TextView.INVISIBLE);
                                GUIHandler.ringtone(successPlayer, soundOn);
                                wrongText.setText(String.valueOf(currentQuestionCount - trueAnswerCount));
                                correctText.setText(String.valueOf(trueAnswerCount));
                                totalText.setText(String.valueOf(currentQuestionCount));
                                // Integer division rounds half-points up: 10 correct gives 5, 9
                                // gives 5, 8 gives 4 and 0 gives 0. Advancing therefore needs at
                                // least 9 correct answers.
                                int point = (trueAnswerCount+1) / 2;
                                GUIHandler.viewPoints(pointImages,point);
                                // At GUIHandler.MAX_LEVEL_NUMBER_GAME, even a full score only
                                // offers OK, which then locks input instead of raising the level.
                                if(point>= 5 && currentLevel != GUIHandler.MAX_LEVEL_NUMBER_GAME) {
                                    scoreOkButton.setText(getResources().getString(R.string.resume));
                                    scoreOkButton.setTag(true);
                                }else{
                                    scoreOkButton.setText(getResources().getString(R.string.ok));
                                    scoreOkButton.setTag(false);
                                }
                                scoreDialog.show();
                            }else{
                                operationResult = GUIHandler.createNumbers(numbersText,currentQuestionCount,currentLevel);
                                resultText.setText("?");
                            }

                        }
                    }, 1000);
                }
            }
        });
        for(int i=0;i<buttons.length;++i) {
            buttons[i].setOnTouchListener(touchListener);
            buttons[i].setTypeface(typeface);
            // Copied into a final local so each anonymous listener captures its own digit.
            final int index = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(initialized) {
                        // The first digit typed replaces the placeholder.
                        if (resultText.getText().toString().contains("?")) {
                            resultText.setText(String.valueOf(index));
                        }else if(resultText.getText().length() < 4){
                            String currValue = resultText.getText().toString()+String.valueOf(index);
                            // Parsing and reprinting drops leading zeros: "0" followed by 7 gives
                            // "07", which parses to 7 and shows "7".
                            int currentInt = Integer.parseInt(currValue);
                            resultText.setText(String.valueOf(currentInt));
                        }
                        GUIHandler.ringtone(buttonPlayer, soundOn);
                    }
                }
            });

        }
        // The first problem is created after every listener is attached, with the counters at zero
        // and the level read from the file.
        operationResult = GUIHandler.createNumbers(numbersText,currentQuestionCount,currentLevel);
        resultText.setText("?");
    }

    // The back key saves the level reached, as the back button does.
    @Override
    public void onBackPressed() {
        // Delegating to the back button saves and calls finish. super.onBackPressed is not called,
        // since finish already closes the activity.
        findViewById(R.id.btn_back).performClick();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, including an answer pause that
        // is still waiting.
        handler.removeCallbacksAndMessages(null);
        // The dialog is dismissed before the activity goes away so its window does not outlive it.
        scoreDialog.dismiss();
        nokPlayer.release();
        okPlayer.release();
        successPlayer.release();
        buttonPlayer.release();
        super.onDestroy();
    }
}

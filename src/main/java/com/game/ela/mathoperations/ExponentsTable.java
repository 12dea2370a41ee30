/*
 * Shows a table of powers for the bases 2 to 8, one row per base, for a chosen exponent from 1 to
 * 4. Parallel arrays hold the views of the seven rows. Each exponent button tap calls setNumber,
 * which rewrites the exponent, the written-out product and the numeric result in every row.
 * lastSelected records the highlighted button so its highlight can be cleared on the next choice.
 * One MediaPlayer for the button sound is created in onCreate and released in onDestroy.
 */
package com.game.ela.mathoperations;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ExponentsTable extends AppCompatActivity {

    /**
     * Holds all seven buttons from the layout; setNumber indexes it by expIndex to move the
     * pressed background.
     */
    private Button[] buttons;
    /**
     * These three arrays are fields because setNumber rewrites them on every tap. The number and
     * equals-sign arrays stay local, since only their typeface is set and their text comes from
     * the layout.
     */
    private TextView[] exp1Texts;
    private TextView[] result1Texts;
    private TextView[] result2Texts;
    private Button backButton;
    /**
     * Index of the button currently drawn pressed; it starts at 0 to match the first exponent
     * shown.
     */
    private int lastSelected = 0;
    private AdView mAdView;
    /**
     * Created once in onCreate, passed to setNumber on each tap, and released in onDestroy.
     */
    private MediaPlayer buttonPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exponents_table);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true)
                .build();
        mAdView.loadAd(adRequest);

        Typeface tfPowers = Typeface.createFromAsset(this.getAssets(), "fonts/casual.ttf");
        Typeface tfCaption = Typeface.createFromAsset(this.getAssets(), "fonts/kirstybold.ttf");

        // The launching intent must carry extras with a "sound" flag. It is held in a final local
        // so the click listeners can pass it to setNumber.
        Bundle b = getIntent().getExtras();
        final boolean soundOn = b.getBoolean("sound");

        backButton = (Button) this.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setTypeface(tfCaption);
        // The back button gets a drawable on its left and its own touch listener built with the
        // primary color, separate from the listener the exponent buttons share.
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.bear, 0, 0, 0);
        GUIHandler.ButtonOKTouchListener touchListener = new GUIHandler.ButtonOKTouchListener(R.color.colorPrimary, getResources());
        backButton.setOnTouchListener(touchListener);


        buttonPlayer = MediaPlayer.create(getApplicationContext(), R.raw.button);

        buttons = new Button[7];
        buttons[0] = (Button) this.findViewById(R.id.btn_1);
        buttons[1] = (Button) this.findViewById(R.id.btn_2);
        buttons[2] = (Button) this.findViewById(R.id.btn_3);
        buttons[3] = (Button) this.findViewById(R.id.btn_4);
        buttons[4] = (Button) this.findViewById(R.id.btn_5);
        buttons[5] = (Button) this.findViewById(R.id.btn_6);
        buttons[6] = (Button) this.findViewById(R.id.btn_7);

        // One touch listener instance is shared by every exponent button that gets a listener.
        GUIHandler.ButtonTouchListener buttonTouchListener = new GUIHandler.ButtonTouchListener(getResources());

        TextView[] num1Texts = new TextView[7];
        num1Texts[0] = (TextView) this.findViewById(R.id.text_num1);
        num1Texts[1] = (TextView) this.findViewById(R.id.text_num2);
        num1Texts[2] = (TextView) this.findViewById(R.id.text_num3);
        num1Texts[3] = (TextView) this.findViewById(R.id.text_num4);
        num1Texts[4] = (TextView) this.findViewById(R.id.text_num5);
        num1Texts[5] = (TextView) this.findViewById(R.id.text_num6);
        num1Texts[6] = (TextView) this.findViewById(R.id.text_num7);

        exp1Texts = new TextView[7];
        exp1Texts[0] = (TextView) this.findViewById(R.id.text_exp1);
        exp1Texts[1] = (TextView) this.findViewById(R.id.text_exp2);
        exp1Texts[2] = (TextView) this.findViewById(R.id.text_exp3);
        exp1Texts[3] = (TextView) this.findViewById(R.id.text_exp4);
        exp1Texts[4] = (TextView) this.findViewById(R.id.text_exp5);
        exp1Texts[5] = (TextView) this.findViewById(R.id.text_exp6);
        exp1Texts[6] = (TextView) this.findViewById(R.id.text_exp7);

        TextView[] eq1Texts = new TextView[7];
        eq1Texts[0] = (TextView) this.findViewById(R.id.text_equal_1);
        eq1Texts[1] = (TextView) this.findViewById(R.id.text_equal_2);
        eq1Texts[2] = (TextView) this.findViewById(R.id.text_equal_3);
        eq1Texts[3] = (TextView) this.findViewById(R.id.text_equal_4);
        eq1Texts[4] = (TextView) this.findViewById(R.id.text_equal_5);
        eq1Texts[5] = (TextView) this.findViewById(R.id.text_equal_6);
        eq1Texts[6] = (TextView) this.findViewById(R.id.text_equal_7);

        TextView[] eq2Texts = new TextView[7];
        eq2Texts[0] = (TextView) this.findViewById(R.id.text_equal_1_1);
        eq2Texts[1] = (TextView) this.findViewById(R.id.text_equal_2_1);
        eq2Texts[2] = (TextView) this.findViewById(R.id.text_equal_3_1);
        eq2Texts[3] = (TextView) this.findViewById(R.id.text_equal_4_1);
        eq2Texts[4] = (TextView) this.findViewById(R.id.text_equal_5_1);
        eq2Texts[5] = (TextView) this.findViewById(R.id.text_equal_6_1);
        eq2Texts[6] = (TextView) this.findViewById(R.id.text_equal_7_1);

        result1Texts = new TextView[7];
        result1Texts[0] = (TextView) this.findViewById(R.id.text_result_1);
        result1Texts[1] = (TextView) this.findViewById(R.id.text_result_2);
        result1Texts[2] = (TextView) this.findViewById(R.id.text_result_3);
        result1Texts[3] = (TextView) this.findViewById(R.id.text_result_4);
        result1Texts[4] = (TextView) this.findViewById(R.id.text_result_5);
        result1Texts[5] = (TextView) this.findViewById(R.id.text_result_6);
        result1Texts[6] = (TextView) this.findViewById(R.id.text_result_7);

        result2Texts = new TextView[7];
        result2Texts[0] = (TextView) this.findViewById(R.id.text_result_1_1);
        result2Texts[1] = (TextView) this.findViewById(R.id.text_result_2_1);
        result2Texts[2] = (TextView) this.findViewById(R.id.text_result_3_1);
        result2Texts[3] = (TextView) this.findViewById(R.id.text_result_4_1);
        result2Texts[4] = (TextView) this.findViewById(R.id.text_result_5_1);
        result2Texts[5] = (TextView) this.findViewById(R.id.text_result_6_1);
        result2Texts[6] = (TextView) this.findViewById(R.id.text_result_7_1);

        // Marks button 0 pressed before the first setNumber call. That call clears the background
        // at lastSelected, which is also 0, and then sets the same button pressed again.
        buttons[lastSelected].setBackgroundResource(R.drawable.button_pressed);

        for(int i=0;i<7;i++) {
            result1Texts[i].setTypeface(tfPowers);
            result2Texts[i].setTypeface(tfPowers);
            num1Texts[i].setTypeface(tfPowers);
            exp1Texts[i].setTypeface(tfPowers);
            eq1Texts[i].setTypeface(tfPowers);
            eq2Texts[i].setTypeface(tfPowers);

            // only the first four exponent buttons are active
            if(i<4) {
                buttons[i].setTypeface(tfPowers);
                // The loop variable is copied into a final local so each anonymous listener keeps
                // its own index; for example, the third button always passes 2.
                final int index=i;
                buttons[i].setOnTouchListener(buttonTouchListener);
                buttons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setNumber(index,soundOn,buttonPlayer);
                    }
                });
            }
        }
        // Fills the table for exponent 1 at start, so row 0 reads 2 as both the product and the
        // result. This call also hands the sound flag to GUIHandler.ringtone, as a tap does.
        setNumber(0,soundOn,buttonPlayer);
    }

    /**
     * The button index expIndex (0 to 3) gives exponent expIndex + 1. Row i shows base i + 2.
     * For example, index 2 gives exponent 3: row 0 shows 2x2x2 = 8 and row 6 shows 8x8x8 = 512.
     * The largest value is 8 to the power 4 = 4096, which fits an int exactly after the cast.
     */
    private void setNumber(int expIndex,boolean soundOn,MediaPlayer buttonPlayer) {
        // The old highlight is cleared before the new one is set, so tapping the already selected
        // button still leaves it pressed.
        buttons[lastSelected].setBackgroundResource(R.drawable.button);
        buttons[expIndex].setBackgroundResource(R.drawable.button_pressed);
        lastSelected=expIndex;
        int exponent=expIndex+1;
        for(int i=0;i<7;i++) {
            exp1Texts[i].setText(String.valueOf(exponent));
            // result2Texts gets the numeric value and result1Texts the written-out product; for
            // example, base 5 with exponent 3 gives 125 and 5x5x5.
            result2Texts[i].setText(String.valueOf((int)Math.pow(i+2,exponent)));
            result1Texts[i].setText(getOperation(i+2,exponent));
        }
        GUIHandler.ringtone(buttonPlayer,soundOn);
    }

    /**
     * Builds the product as text with exponent copies of base, for example (3, 4) gives "3x3x3x3".
     * When exponent is 1 or less, only the base itself is returned.
     */
    private String getOperation(int base, int exponent) {
        String retval = String.valueOf(base);
        // The loop starts at 2 because the first copy of base is already in retval, so it appends
        // exponent - 1 more copies.
        for(int i=2;i<=exponent;i++) {
            retval += "x" + base;
        }
        return retval;
    }

    @Override
    protected void onDestroy() {
        // Frees the sound player created in onCreate, since no tap can reach setNumber after this.
        buttonPlayer.release();
        super.onDestroy();
    }
}

/*
 * Shows the multiplication table for one number from 1 to 10 as ten rows, chosen with ten buttons.
 * onCreate gathers the row views into five parallel arrays indexed 0 to 9. setNumber then fills
 * those arrays for the chosen number and moves the pressed background from the button tracked in
 * lastSelected to the new one. The sound flag comes from the launching activity's "sound" extra
 * and is passed, with one shared MediaPlayer, to GUIHandler.ringtone on each selection. The player
 * is released in onDestroy.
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

public class MultiplicationTable extends AppCompatActivity {
    private Button[] buttons;
    /**
     * Parallel arrays in which index r holds row r+1 of the table: the left operand, right
     * operand, operator, equals sign and result views of that row.
     */
    private TextView[] num1Texts, num2Texts, operationTexts, equalTexts, resultTexts;
    /**
     * Index of the button drawn as pressed; setNumber restores its normal background before
     * highlighting a new one.
     */
    private int lastSelected=0;
    private Button backButton;
    private AdView mAdView;
    /**
     * Created once in onCreate, shared by every button click, and released in onDestroy.
     */
    private MediaPlayer buttonPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiplication_table);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        final AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true).build();

        mAdView.loadAd(adRequest);
        // The casual font is used for the table rows and number buttons, and kirstybold for the
        // back button caption.
        Typeface font= Typeface.createFromAsset(getAssets(), "fonts/casual.ttf"),
                fontCaption= Typeface.createFromAsset(getAssets(), "fonts/kirstybold.ttf");
        Bundle extraParameters=getIntent().getExtras();
        // Reads the extras without a fallback, so the activity expects to be started with a bundle
        // carrying "sound", as GameLevel does.
        final boolean soundOn=extraParameters.getBoolean("sound");
        backButton=(Button)findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setTypeface(fontCaption);
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.elephant,0,0,0);
        // The back button gets its own OK-style listener colored with colorPrimary, while the ten
        // number buttons share one ButtonTouchListener instance.
        GUIHandler.ButtonOKTouchListener okTouchListener=new GUIHandler.ButtonOKTouchListener(R.color.colorPrimary,
                getResources());
        backButton.setOnTouchListener(okTouchListener);

        buttonPlayer= MediaPlayer.create(getApplicationContext(), R.raw.button);
        // Index k selects the table for k+1, so btn_1 through btn_10 map to indices 0 through 9.
        buttons=new Button[10];
        buttons[0]=(Button)findViewById(R.id.btn_1);
        buttons[1]=(Button)findViewById(R.id.btn_2);
        buttons[2]=(Button)findViewById(R.id.btn_3);
        buttons[3]=(Button)findViewById(R.id.btn_4);
        buttons[4]=(Button)findViewById(R.id.btn_5);
        buttons[5]=(Button)findViewById(R.id.btn_6);
        buttons[6]=(Button)findViewById(R.id.btn_7);
        buttons[7]=(Button)findViewById(R.id.btn_8);
        buttons[8]=(Button)findViewById(R.id.btn_9);
        buttons[9]=(Button)findViewById(R.id.btn_10);
        GUIHandler.ButtonTouchListener touchListener=new GUIHandler.ButtonTouchListener(getResources());



        num1Texts=new TextView[10];
        num1Texts[0]=(TextView)findViewById(R.id.text_num1_1);
        num1Texts[1]=(TextView)findViewById(R.id.text_num1_2);
        num1Texts[2]=(TextView)findViewById(R.id.text_num1_3);
        num1Texts[3]=(TextView)findViewById(R.id.text_num1_4);
        num1Texts[4]=(TextView)findViewById(R.id.text_num1_5);
        num1Texts[5]=(TextView)findViewById(R.id.text_num1_6);
        num1Texts[6]=(TextView)findViewById(R.id.text_num1_7);
        num1Texts[7]=(TextView)findViewById(R.id.text_num1_8);
        num1Texts[8]=(TextView)findViewById(R.id.text_num1_9);
        num1Texts[9]=(TextView)findViewById(R.id.text_num1_10);

        num2Texts=new TextView[10];
        num2Texts[0]=(TextView)findViewById(R.id.text_num2_1);
        num2Texts[1]=(TextView)findViewById(R.id.text_num2_2);
        num2Texts[2]=(TextView)findViewById(R.id.text_num2_3);
        num2Texts[3]=(TextView)findViewById(R.id.text_num2_4);
        num2Texts[4]=(TextView)findViewById(R.id.text_num2_5);
        num2Texts[5]=(TextView)findViewById(R.id.text_num2_6);
        num2Texts[6]=(TextView)findViewById(R.id.text_num2_7);
        num2Texts[7]=(TextView)findViewById(R.id.text_num2_8);
        num2Texts[8]=(TextView)findViewById(R.id.text_num2_9);
        num2Texts[9]=(TextView)findViewById(R.id.text_num2_10);

        operationTexts=new TextView[10];
        operationTexts[0]=(TextView)findViewById(R.id.text_op_1);
        operationTexts[1]=(TextView)findViewById(R.id.text_op_2);
        operationTexts[2]=(TextView)findViewById(R.id.text_op_3);
        operationTexts[3]=(TextView)findViewById(R.id.text_op_4);
        operationTexts[4]=(TextView)findViewById(R.id.text_op_5);
        operationTexts[5]=(TextView)findViewById(R.id.text_op_6);
        operationTexts[6]=(TextView)findViewById(R.id.text_op_7);
        operationTexts[7]=(TextView)findViewById(R.id.text_op_8);
        operationTexts[8]=(TextView)findViewById(R.id.text_op_9);
        operationTexts[9]=(TextView)findViewById(R.id.text_op_10);

        equalTexts=new TextView[10];
        equalTexts[0]=(TextView)findViewById(R.id.text_equal_1);
        equalTexts[1]=(TextView)findViewById(R.id.text_equal_2);
        equalTexts[2]=(TextView)findViewById(R.id.text_equal_3);
        equalTexts[3]=(TextView)findViewById(R.id.text_equal_4);
        equalTexts[4]=(TextView)findViewById(R.id.text_equal_5);
        equalTexts[5]=(TextView)findViewById(R.id.text_equal_6);
        equalTexts[6]=(TextView)findViewById(R.id.text_equal_7);
        equalTexts[7]=(TextView)findViewById(R.id.text_equal_8);
        equalTexts[8]=(TextView)findViewById(R.id.text_equal_9);
        equalTexts[9]=(TextView)findViewById(R.id.text_equal_10);

        resultTexts=new TextView[10];
        resultTexts[0]=(TextView)findViewById(R.id.text_result_1);
        resultTexts[1]=(TextView)findViewById(R.id.text_result_2);
        resultTexts[2]=(TextView)findViewById(R.id.text_result_3);
        resultTexts[3]=(TextView)findViewById(R.id.text_result_4);
        resultTexts[4]=(TextView)findViewById(R.id.text_result_5);
        resultTexts[5]=(TextView)findViewById(R.id.text_result_6);
        resultTexts[6]=(TextView)findViewById(R.id.text_result_7);
        resultTexts[7]=(TextView)findViewById(R.id.text_result_8);
        resultTexts[8]=(TextView)findViewById(R.id.text_result_9);
        resultTexts[9]=(TextView)findViewById(R.id.text_result_10);


        // setNumber(0, ...) then resets and re-highlights this same button and fills in the table
        // for 1, so the screen opens on 1 × 1 to 1 × 10 and plays the button sound if enabled.
        buttons[lastSelected].setBackgroundResource(R.drawable.button_pressed);
        setNumber(0, soundOn, buttonPlayer);
        for(int i=0;i<10;i++) {
            buttons[i].setTypeface(font);
            resultTexts[i].setTypeface(font);
            num1Texts[i].setTypeface(font);
            num2Texts[i].setTypeface(font);
            operationTexts[i].setTypeface(font);
            equalTexts[i].setTypeface(font);
            buttons[i].setOnTouchListener(touchListener);
            // A final copy of the loop counter lets each anonymous listener capture its own index
            // rather than the changing loop variable.
            final int index=i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   setNumber(index, soundOn, buttonPlayer);
                }
            });
        }
    }


    /**
     * Converts the zero-based index to the table number and writes each row i as that number, i
     * and their product. For example, multipIndex 2 gives 3, and row index 3 shows 3, 4 and 12.
     * The operator and equals views are not touched here. The highlight moves before the rows are
     * filled, and the sound call runs last, including on the first display from onCreate.
     */
    private void setNumber(int multipIndex, boolean soundOn, MediaPlayer buttonPlayer)
    {
        buttons[lastSelected].setBackgroundResource(R.drawable.button);
        buttons[multipIndex].setBackgroundResource(R.drawable.button_pressed);
        lastSelected=multipIndex;
        int multipNumber=multipIndex+1;
        for(int i=1;i<=10;i++) {
            num1Texts[i-1].setText(String.valueOf(multipNumber));
            num2Texts[i-1].setText(String.valueOf(i));
            resultTexts[i-1].setText(String.valueOf(multipNumber*i));
        }
        GUIHandler.ringtone(buttonPlayer, soundOn);
    }

    @Override
    protected void onDestroy() {
        // Frees the one player created in onCreate; it is not recreated afterwards.
        buttonPlayer.release();
        super.onDestroy();
    }
}

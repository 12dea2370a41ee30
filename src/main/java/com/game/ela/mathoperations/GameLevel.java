/*
 * Main menu activity that styles its buttons, starts each practice activity with the current sound
 * setting, and shows an interstitial ad on every second launch once one has loaded. The addition,
 * subtraction, multiplication, division and number game buttons go through openOperation(int,
 * Button), which reads the saved levels from DataSavingHandler. When the stored value for that
 * index is above 1, it first shows the new-game dialog, whose Yes and No handlers then call
 * openOperation(int) with the index kept in currentOperation. The banner and the interstitial
 * share one request built in onCreate.
 */
package com.game.ela.mathoperations;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class GameLevel extends AppCompatActivity{
    /**
     * Toggled by the sound button and copied into the "sound" extra of each started activity; it
     * is read at launch time, so a change affects only activities started afterwards.
     */
    private boolean soundOn=true;
    private Dialog newGameDialog;
    /**
     * Set by openOperation(int, Button) before the dialog is shown, so the dialog's Yes and No
     * handlers open the same operation.
     */
    private int currentOperation;
    ImageButton soundBtn;
    /**
     * Launches counted since the last interstitial was shown; see showAds.
     */
    int clickCount=0;
    private InterstitialAd interstitialAds;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_level);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        // The same request is reused for the banner and for every interstitial load; the extras
        // cap ad content at the G rating, and the request is tagged as child-directed.
        final AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true).build();

        mAdView.loadAd(adRequest);



        interstitialAds=new InterstitialAd(this);
        interstitialAds.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        loadAds(adRequest);
        // A new interstitial is requested each time one closes, so one can be ready for the next
        // launch that qualifies.
        interstitialAds.setAdListener(new AdListener(){
            @Override
            public void  onAdClosed()
            {

                loadAds(adRequest);
            }
        });

        Typeface font= Typeface.createFromAsset(getAssets(), "fonts/kirstybold.ttf");


        final Button multipTableBtn=findViewById(R.id.btn_multip_table);
        final Button additionBtn=findViewById(R.id.btn_addition);
        final Button subtractionBtn=findViewById(R.id.btn_subtraction);
        final Button multiplicationBtn=findViewById(R.id.btn_multiplication);
        final Button divisionBtn=findViewById(R.id.btn_division);
        final Button exponentBtn=findViewById(R.id.btn_exponents);
        final Button numberGameBtn=findViewById(R.id.btn_number_game);
        final Button exitBtn=findViewById(R.id.btn_exit);
        soundBtn=findViewById(R.id.btn_sound);

        exitBtn.setTypeface(font);
        multipTableBtn.setTypeface(font);
        additionBtn.setTypeface(font);
        subtractionBtn.setTypeface(font);
        multiplicationBtn.setTypeface(font);
        divisionBtn.setTypeface(font);
        exponentBtn.setTypeface(font);
        numberGameBtn.setTypeface(font);

        //set New game Dialog
        newGameDialog=new Dialog(this);
        // The dialog is built once and reused; its caption button is relabelled for each operation
        // in openOperation(int, Button).
        newGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newGameDialog.setContentView(R.layout.new_game);
        TextView newGameLabel=newGameDialog.findViewById(R.id.new_game_label);
        final Button yesButton=newGameDialog.findViewById(R.id.yes_button);
        final Button noButton=newGameDialog.findViewById(R.id.no_button);
        final Button newGameButton=newGameDialog.findViewById(R.id.new_game_caption);
        newGameLabel.setTypeface(font);
        yesButton.setTypeface(font);
        noButton.setTypeface(font);
        newGameButton.setTypeface(font);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the chosen operation's stored value is reset to 1, and all six values are
                // written back as one comma-separated line, so the array must hold at least six
                // entries.
                int[] levels = DataSavingHandler.readFromFile(getApplicationContext());
                levels[currentOperation]=1;
                DataSavingHandler.writeToFile(levels[0]+","+levels[1]+","+levels[2]+","+levels[3]+","+levels[4]+","+levels[5],
                        getApplicationContext());
                // hide() keeps the dialog for reuse; it is dismissed in onDestroy.
                newGameDialog.hide();
                openOperation(currentOperation);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newGameDialog.hide();
                openOperation(currentOperation);
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        soundBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundOn = !soundOn;
                if (soundOn) {
                    soundBtn.setImageResource(R.mipmap.sound_on);
                } else {
                    soundBtn.setImageResource(R.mipmap.sound_off);
                }
            }
        });

        // The multiplication table and exponents buttons skip the saved-level check and start
        // their activities directly.
        multipTableBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(GameLevel.this, MultiplicationTable.class);
                i.putExtra("sound", soundOn);
                startActivity(i);
                showAds();
            }
        });

        additionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               openOperation(OperationType.ADDITION.ordinal(), newGameButton);
            }
        });

        subtractionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openOperation(OperationType.SUBTRACTION.ordinal(), newGameButton);
            }
        });


        multiplicationBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               openOperation(OperationType.MULTIPLICATION.ordinal(), newGameButton);
            }
        });


        divisionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openOperation(OperationType.DIVISION.ordinal(), newGameButton);
            }
        });

        exponentBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(GameLevel.this, ExponentsOption.class);
                i.putExtra("sound", soundOn);
                startActivity(i);

                showAds();
            }
        });

        numberGameBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //5 is for number game
                openOperation(5, newGameButton);
            }
        });
    }

    /**
     * Starts Operation, with the index as the "operation" extra, for indices below the number of
     * OperationType constants. Any larger index, such as the 5 used by the number game button,
     * starts NumberGame instead. Both paths count toward the interstitial through showAds.
     */
    private void openOperation(int operation)
    {
        if(operation<OperationType.values().length) {
            Intent i = new Intent(GameLevel.this, Operation.class);
            i.putExtra("operation", operation);
            i.putExtra("sound", soundOn);
            startActivity(i);
            showAds();
        }
        else {
            Intent i = new Intent(GameLevel.this, NumberGame.class);
            i.putExtra("sound", soundOn);
            startActivity(i);
            showAds();
        }

    }

    /**
     * When the saved value at this index is above 1, the dialog is labelled for the operation and
     * shown, leaving the launch to its Yes or No handler. An index past the enum gets the number
     * game text and icon. For example, a stored 3 for addition shows the dialog, while a stored 1
     * opens addition at once.
     */
    private void openOperation(int operation, Button newGameButton)
    {
        int[] levels=DataSavingHandler.readFromFile(getApplicationContext());
        if(levels[operation]>1) {
            currentOperation=operation;
            if(operation<OperationType.values().length)
                GUIHandler.setButtonText(newGameButton, OperationType.values()[operation]);
           else
            {
                newGameButton.setText(R.string.number_game);
                newGameButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pig, 0, 0, 0);
            }

            newGameDialog.show();
        }
        else
            openOperation(operation);
    }
    /**
     * The interstitial is shown only when the count is above 1 and an ad has loaded, and the count
     * is then reset. On the first launch the count is 1 and no ad appears. On the second launch
     * the count is 2, and the ad is shown if loaded. If none has loaded, the count keeps rising
     * until a later launch finds one. Returns whether an ad was shown.
     */
    private boolean showAds(){
        boolean retval=false;
        clickCount++;
        if(clickCount>1) {
            if (interstitialAds.isLoaded()) {
                clickCount=0;
                interstitialAds.show();
                retval=true;
            }
        }

        return retval;
    }
    private void loadAds(AdRequest adRequest)
    {
        interstitialAds.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // The hidden dialog is dismissed here so its window does not outlive the activity.
        newGameDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, so the menu has nothing to select.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}

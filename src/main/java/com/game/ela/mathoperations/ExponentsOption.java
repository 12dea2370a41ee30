/*
 * Shows the exponents menu with a child-directed banner ad, a button that opens the power table
 * and a button that starts exponent practice. The sound flag from the launching intent is passed
 * on to both screens it starts. Practice reads the saved per-operation levels. When the exponent
 * level is above 1, a no-title dialog asks whether to start over: yes writes the exponent level
 * back as 1 and opens the game, and no opens it with the saved level kept.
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
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ExponentsOption extends AppCompatActivity {

    private Dialog newGameDialog;
    /**
     * Overwritten in onCreate by the "sound" extra, so the launching intent must carry extras with
     * that key.
     */
    private boolean soundOn = true;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exponents);
        soundOn = getIntent().getExtras().getBoolean("sound");

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        // The request caps ad content at rating G and tags it for child-directed treatment before
        // the banner loads.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true)
                .build();
        mAdView.loadAd(adRequest);

        Typeface tfPowers = Typeface.createFromAsset(this.getAssets(), "fonts/kirstybold.ttf");

        final Button powerTableBtn = findViewById(R.id.btn_power_table);
        final Button powerBtn = findViewById(R.id.btn_power);

        powerTableBtn.setTypeface(tfPowers);
        powerBtn.setTypeface(tfPowers);

        Typeface tfCaption = Typeface.createFromAsset(this.getAssets(), "fonts/kirstybold.ttf");
        final Button backButton = this.findViewById(R.id.btn_back);
        backButton.setTypeface(tfCaption);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The dialog is built once and reused: the practice button only fills its caption and
        // shows it, while both dialog buttons hide it and then open the game.
        newGameDialog = new Dialog(this);
        newGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newGameDialog.setContentView(R.layout.new_game);

        TextView newGameText = newGameDialog.findViewById(R.id.new_game_label);
        Button okBtn = newGameDialog.findViewById(R.id.yes_button);
        Button cancelBtn = newGameDialog.findViewById(R.id.no_button);
        final Button caption = newGameDialog.findViewById(R.id.new_game_caption);

        newGameText.setTypeface(tfPowers);
        okBtn.setTypeface(tfPowers);
        cancelBtn.setTypeface(tfPowers);
        caption.setTypeface(tfPowers);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting over rewrites the whole saved record by joining six entries with
                // commas, so the array read back must hold at least six values. For example,
                // levels 2,3,4,5,1,1 with the exponent entry at index 3 are written as
                // 2,3,4,1,1,1.
                int[] operationLevel = DataSavingHandler.readFromFile(getApplicationContext());
                int operation = OperationType.EXPONENT.ordinal();
                operationLevel[operation] = 1;
                String level = operationLevel[0] + "," + operationLevel[1] + "," +
                        operationLevel[2] + "," + operationLevel[3] + "," +
                        operationLevel[4] + "," + operationLevel[5];
                DataSavingHandler.writeToFile(level, getApplicationContext());
                newGameDialog.hide();
                openOperation(operation);
            }
        });

        // Declining keeps the saved level and opens the game at it.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newGameDialog.hide();
                openOperation(OperationType.EXPONENT.ordinal());
            }
        });

        //exponents table button
        powerTableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ExponentsOption.this, ExponentsTable.class);
                i.putExtra("sound", soundOn);
                startActivity(i);
            }
        });

        powerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int operationType = OperationType.EXPONENT.ordinal();
                openOperation(operationType, caption);
            }
        });
    }

    /**
     * Starts the game screen with only the operation ordinal and the sound flag; saved levels are
     * not touched here.
     */
    private void openOperation(int operationType) {
        Intent i = new Intent(this, Operation.class);
        i.putExtra("operation", operationType);
        i.putExtra("sound", soundOn);
        startActivity(i);
    }

    /**
     * Asks only when saved progress exists. A level above 1 sets the dialog caption from the
     * operation type and shows the dialog, leaving the choice to its buttons. A level of 1 or less
     * opens the game straight away.
     */
    private void openOperation(int operationType, Button caption) {
        int[] operationLevel = DataSavingHandler.readFromFile(getApplicationContext());
        if(operationLevel[operationType] > 1){
            GUIHandler.setButtonText(caption,OperationType.values()[operationType]);
            newGameDialog.show();
        } else {
            openOperation(operationType);
        }
    }

    @Override
    protected void onDestroy() {
        // The listeners only hide the dialog, so it is dismissed here with the activity that owns
        // its window.
        newGameDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}

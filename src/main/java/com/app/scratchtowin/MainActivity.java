/*
 * Runs the scratch-card screen. It shows the balance, draws a prize, lets the user scratch a card
 * and stores the result through DatabaseHelper. Each card counts against a daily allowance, which
 * grows by one for each share that comes back with RESULT_OK. CalculateScreen must run before
 * GenerateNextPrise: it sets WonRs, which the new card's scratch listener later stores. Banner,
 * interstitial and rewarded video ads are loaded around these steps, and the interstitial
 * callbacks start navigation and sharing.
 */
package com.app.scratchtowin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.scratchtowin.view.ScratchCard;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MainActivity extends AppCompatActivity {
    TextView txtearnRs;
    Button btnGet,btnShare,btnReedom;
    LinearLayout MainInterface;
    LinearLayout lenTxt;
    TextView txtDayremaining;
    /**
     * The base number of allowance cards per day, before any cards earned by sharing.
     */
    public static int TotalDaysLimit = 20;
    TextView txtBalance;
    LinearLayout linProgressbar;
    /**
     * The prize for the card now on screen. It is drawn in CalculateScreen and written to the
     * database only once the card is scratched.
     */
    int WonRs = 0;
    DatabaseHelper db;
    private ScratchCard mScratchCard;
    private int _shared = 0;
    /**
     * Extra cards earned by sharing. The value lives only in this field and starts at 0 for each
     * new activity instance.
     */
    public int _totalShareCardsCount =0;
    private boolean _veryfyLoad = true;
    private RewardedVideoAd mRewardedVideoAd;
    RequestQueue ExampleRequestQueue;
    /**
     * Counts calls to GenerateNextPrise for the rewarded-video cadence.
     */
    int count = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //------------------------------------------------------------ ADS --------------------------------------//

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);
        // Without a connection the user gets the settings dialog, and the interstitial is not
        // preloaded.
        if (!InterAd.isInternetOn(this)) {
            alert(this);

        } else {
            InterAd.getInstance().loadintertialads(this);
        }



        //------------------------------------------------------------ ADS END --------------------------------------//


        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        // Preloads a rewarded video so one can be shown on every fifth card.
        mRewardedVideoAd.loadAd(getString(R.string.admob_reward_video_id),
                new AdRequest.Builder().build());

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

                // Loads a fresh video after each one closes, so the next fifth card has one ready.
                mRewardedVideoAd.loadAd(getString(R.string.admob_reward_video_id),
                        new AdRequest.Builder().build());
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        db = new DatabaseHelper(MainActivity.this);
        MainInterface = findViewById(R.id.MainInterface);
        btnGet = findViewById(R.id.btnGet);
        btnReedom = findViewById(R.id.btnReedom);


        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // This order matters. CalculateScreen draws the new WonRs before the card
                    // whose listener stores it is created.
                    CalculateScreen();
                    GenerateNextPrise();
            }
        });

        btnReedom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // RedeemActivity opens only from inside the interstitial callback, so navigation
            // depends on InterAd invoking it.
            InterAd.getInstance().displayInterstitial(MainActivity.this, new InterAd.MyCallback() {
                        @Override
                        public void callbackCall() {
                            Intent intent = new Intent(MainActivity.this,RedeemActivity.class);
                            startActivity(intent);
                        }
                    });

            }
        });


        db = new DatabaseHelper(MainActivity.this);
        Toast.makeText(MainActivity.this, "Welcome Back ", Toast.LENGTH_LONG).show();
        ExampleRequestQueue = Volley.newRequestQueue(this);
        // The first card on launch also goes through GenerateNextPrise, so it counts toward the
        // rewarded-video cadence.
        CalculateScreen();
        GenerateNextPrise();
    }





    private int _todaysCount() {
        // This count includes only allowance cards, not cards earned by sharing.
        return db.getTodaysRowCount();
    }

    private int _totalRemaining() {
        // For example, with a limit of 20, 1 share and 18 allowance cards today, the result is 20
        // + 1 - 18 = 3.
        return TotalDaysLimit + _totalShareCardsCount - _todaysCount();
    }


    private void CalculateScreen() {
        txtearnRs = findViewById(R.id.txtearnRs);
        txtBalance = findViewById(R.id.txtBalance);
        txtDayremaining = findViewById(R.id.txtDayremaining);
        int totalBalance = db.getTotalBalance();
        txtBalance.setText("Points " + totalBalance);
        // Passing the balance makes the prize range follow the point tiers in NumberGenerator.
        WonRs = DatabaseHelper.NumberGenerator(false, totalBalance);
        // A prize of 0 still gets stored as a 0-amount row when scratched, and that row uses up a
        // daily card.
        if (WonRs == 0) {
            txtearnRs.setText("Better Luck Next time");
        } else {
            txtearnRs.setText("You Won " + WonRs + " Points");
        }

        txtDayremaining.setText("आपके खाते मे आजके लिये टोटल कुपन्स है... " + _totalRemaining());
    }


    private void GenerateNextPrise() {
        lenTxt = findViewById(R.id.lenTxt);
        btnShare = findViewById(R.id.btnShare);
        // A new card is created and added to lenTxt on each call. Earlier cards stay in the layout
        // and are hidden only once scratched.
        final ScratchCard mScratchCard = new ScratchCard(MainActivity.this);
        lenTxt.addView(mScratchCard);
        // Each call replaces the share button's previous listener.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InterAd.getInstance().displayInterstitial(MainActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent txtIntent = new Intent(Intent.ACTION_SEND);
                        txtIntent.setType("text/plain");
                        // The share is limited to one messaging app's package. If that app is
                        // missing, startActivityForResult throws ActivityNotFoundException and a
                        // toast is shown instead.
                        txtIntent.setPackage("com.whatsapp");
                        txtIntent.putExtra(Intent.EXTRA_TEXT,
                                "\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1 \u0938\u092d\u0940 \u0938\u094d\u092e\u093e\u0930\u094d\u091f\u092b\u094b\u0928 \u092f\u0942\u091c\u0930 \u0927\u094d\u092f\u093e\u0928 \u0926\u0947 \ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\u0911\u0928\u0932\u093e\u0907\u0928 \u092a\u0948\u0938\u0947 \ud83d\udcb0\u0915\u092e\u093e\u0928\u0947 \u0915\u093e \u090f\u0915 \u092c\u0939\u0941\u0924 \u0939\u0940 \u0938\u0941\u0928\u0939\u0930\u093e \u0905\u0935\u0938\u0930 \u0939\u0948\u0902 \u0906\u092a\u0915\u0947 \u092a\u093e\u0938, \"\u0907\u0938\u0947 \u090f\u0915 \u092c\u093e\u0930 \u091c\u0930\u0942\u0930 \u092a\u095d\u0947\"| \ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47 \ud83c\udf81\ud83c\udf81\ud83c\udf81 Scratch Cash  \u092e\u0947\u0902 \u0906\u092a\u0915\u093e \u0938\u094d\u0935\u093e\u0917\u0924 \u0939\u0948\u0902\ud83c\udf81\ud83c\udf81\ud83c\udf81ScratchCash \u0926\u0947 \u0930\u0939\u093e \u0939\u0948\u0902 \u092a\u0948\u0938\u0947 \u0915\u092e\u093e\u0928\u0947 \u0915\u093e \u090f\u0915 \u0938\u0941\u0928\u0939\u0930\u093e \u092e\u094c\u0915\u093e | ScratchCash \u0905\u092a\u094d\u092a \u092e\u0947\u0902 \u0906\u092a \u0930\u094b\u091c\u093e\u0928\u093e 400-500 \u0930\u0942\u092a\u090f \u0906\u0938\u093e\u0928\u0940 \u0938\u0947 \u0915\u092e\u093e \u0938\u0915\u0924\u0947 \u0939\u094b | \u092e\u0939\u0940\u0928\u0947 \u0915\u0947 15000 \u0938\u0947 20000 \u0930\u0942\u092a\u090f \u0906\u092a\u0915\u0940 \u0907\u0928\u0915\u092e \u0939\u094b \u0938\u0915\u0924\u0940 \u0939\u0948\u0902 | ScratchCash \u0906\u092a\u0915\u094b \u092b\u094d\u0930\u0940 \u092e\u0947\u0902 Cash \u0928\u0939\u0940\u0902 \u0926\u0947 \u0930\u0939\u093e \u0939\u0948\u0902 \u0906\u092a\u0915\u094b \u0930\u094b\u091c\u093e\u0928\u093e \u0905\u092a\u094d\u092a \u092e\u0947\u0902 10 \u092e\u093f\u0928\u091f \u0915\u093e \u0935\u0930\u094d\u0915 \u0915\u0930\u0928\u093e \u0939\u0948\u0902 \u0909\u0938\u0940 \u0915\u0947 \u092a\u0948\u0938\u0947 \u0906\u092a\u0915\u094b \u0926\u0947 \u0930\u0939\u093e \u0939\u0948\u0902 \u0924\u094b \u0926\u094b\u0938\u094d\u0924\u094b\u0902 \u092a\u0948\u0938\u0947 \u0915\u092e\u093e\u0928\u0947 \u0915\u0947 \u0907\u0938 \u0905\u091a\u094d\u091b\u0947 \u092e\u094b\u0915\u0947 \u0915\u094b \u0917\u0935\u093e\u0902\u092f\u0947 \u0928\u0939\u0940\u0902 \u0914\u0930 \u0905\u092d\u0940 \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0930\u0947 \u0914\u0930 \u0935\u0930\u094d\u0915 \u0938\u094d\u091f\u093e\u0930\u094d\u091f \u0915\u0930 \u0926\u0947| Download this link https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                        try {
                            // Request code 1 marks a share, which onActivityResult checks for.
                            startActivityForResult(txtIntent, 1);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(MainActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });



        mScratchCard.setVisibility(View.VISIBLE);
        mScratchCard.setScratchDrawable(ContextCompat.getDrawable(this, R.drawable.scratch_bg));
        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard card, float visiblePercent) {
                // Nothing happens until more than 0.3 of the card is revealed.
                if (visiblePercent > 0.3) {

                    // Once the allowance is used up, nothing is stored and the limit message is
                    // shown.
                    if (_totalRemaining() == 0) {
                        Toast.makeText(MainActivity.this, "आपके आजकी स्क्रॅच कार्ड की लिमिट समाप्त हो गई है.\nफिर भी आप एक शेअर पे एक स्क्रॅच कार्ड  पा सकते है.", Toast.LENGTH_LONG).show();
                        txtearnRs.setText("Limit Over");
                        btnGet.setText("Ok");
                    } else {
                        // After the allowance is used up, cards come from shares. For example,
                        // with 20 allowance cards today and 1 share, the remaining count is 1.
                        // Scratching stores a Shared=1 row, which leaves today's allowance count
                        // at 20, and the share counter drops to 0, so the remaining count becomes
                        // 0.
                        if (TotalDaysLimit <= _todaysCount()) {
                            db.insertTransation(WonRs, 1);//Share 1
                            _totalShareCardsCount--;
                        } else {
                            db.insertTransation(WonRs, 0);
                        }
                    }
                    // The card is hidden in every branch once it passes the threshold.
                    mScratchCard.setVisibility(View.GONE);
                }
            }
        });



        // every fifth card shows a rewarded video, if one is loaded
        if (count == 5){
            // Starting from count 1, calls one to four raise it to 5, and the fifth call shows the
            // video and resets it. If no video has loaded yet, that turn is skipped.
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            }
            count = 1;
        }else {
            count++;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Any other result than RESULT_OK, including a cancelled share, grants nothing.
        if (resultCode != RESULT_OK)
            return;


        // A successful share adds one card and refreshes the screen. CalculateScreen also redraws
        // WonRs, which replaces the prize for the card not yet scratched.
        if (requestCode == 1) {
            _totalShareCardsCount ++;
            Toast.makeText(getApplicationContext(), "अभिनंदन!\nआपके खाते मे एक कुपन बढाया गया है", Toast.LENGTH_SHORT).show();
            CalculateScreen();
        } else
            Toast.makeText(this, "प्लिज शेअर किजिए", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Volley queue created in onCreate.
        ExampleRequestQueue.stop();
    }


    public void alert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        builder.setIcon(R.mipmap.ic_launcher);
        // The dialog cannot be dismissed by tapping outside it; only OK closes it.
        builder.setCancelable(false);
        builder.setMessage("Please check your internet connection.");
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens system settings with request code 0. In onActivityResult this
                        // reaches the else branch only when the result is RESULT_OK.
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.show();
        // If the font or color resource is not found, the exception is caught and the dialog keeps
        // its default styling.
        try {
            TextView textView = alertDialog.findViewById(android.R.id.message);
            Typeface face = ResourcesCompat.getFont(this, R.font.poppinsmedium);
            textView.setTypeface(face);
            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ColorBlack, null));
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }


}

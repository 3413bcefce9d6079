/*
 * Home menu that starts the StartApp ad SDK in onCreate and wires five image buttons. Each button
 * calls InterAd.displayInterstitial and does its action only inside the ad callback. Three of them
 * open MainActivity, InquiryActivity and DontTouchMainActivity; one opens this app's store page by
 * package name, and one shares a text link to that page. Pressing back finishes the activity and
 * passes the press to the StartApp ad object.
 */
package com.app.scratchtowin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.app.scratchtowin.donttouchmyphone.DontTouchMainActivity;
import com.facebook.ads.NativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class StartActivity extends AppCompatActivity {

    ImageView img_scratch,img_inquiry,img_frame,img_rate,img_share;

    // StartApp
    private StartAppAd startAppAd = new StartAppAd(this);



    /**
     * Called in onCreate right after setContentView, before any click can request an ad. The
     * application id comes from a string resource.
     */
    private void initStartAppSdk() {
        StartAppSDK.init(this, getString(R.string.ApplicationID), true);
    }
    @Override
    public void onBackPressed() {
        // finish is called before the ad object receives the press, so the activity closes
        // regardless of what that call does.
        finish();
        System.gc();
        startAppAd.onBackPressed();
    }

    private NativeAd nativeAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        initStartAppSdk();

        img_scratch=findViewById(R.id.img_scratch);

        img_scratch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigation happens inside the callback, so MainActivity opens only when InterAd
                // calls callbackCall. If the callback never fires, the tap has no visible effect.
                InterAd.getInstance().displayInterstitial(StartActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                });



            }
        });

        img_inquiry=findViewById(R.id.img_inquiry);
        img_inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InterAd.getInstance().displayInterstitial(StartActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent = new Intent(StartActivity.this, InquiryActivity.class);
                        startActivity(intent);
                    }
                });




            }
        });

        img_frame = findViewById(R.id.img_frame);

        img_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InterAd.getInstance().displayInterstitial(StartActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent = new Intent(StartActivity.this, DontTouchMainActivity.class);
                        startActivity(intent);
                    }
                });


            }
        });

        img_rate = findViewById(R.id.img_rate);
        img_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InterAd.getInstance().displayInterstitial(StartActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        // The store address is built from the running package name, so it follows
                        // the installed app's id.
                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

                    }
                });

            }
        });
        img_share = findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InterAd.getInstance().displayInterstitial(StartActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        // A plain-text ACTION_SEND intent with no target lets the system choose
                        // the sharing app. The text embeds the same store address as the rate
                        // button.
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);

                        i.putExtra(Intent.EXTRA_TEXT,"Hey download this app from: https://play.google.com/store/apps/details?id="+getPackageName());
                        i.setType("text/plain");
                        startActivity(i);
                    }
                });



            }
        });

    }
}

/*
 * Arms and disarms a motion alarm from one toggle control. Every tap first shows an interstitial
 * through InterAd, and the toggle acts only inside its callback. Arming turns the screen red and
 * runs a countdown that reposts itself on the main Handler; at zero the countdown starts
 * MyService. Disarming stops MyService either at once or after a PIN popup, depending on whether
 * YourPreference holds a nonzero "password". The click handler, the PIN key listener and the
 * countdown all share check_status, which is true while disarmed. onCreate also sets up the ads,
 * or shows a blocking dialog when there is no connection.
 */
package com.app.scratchtowin.donttouchmyphone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.scratchtowin.InterAd;
import com.app.scratchtowin.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class DontTouchMainActivity extends AppCompatActivity {

    /**
     * relativeLayout is the toggle itself and main_layout the full background; both are recoloured
     * together on every arm and disarm.
     */
    RelativeLayout relativeLayout, main_layout;
    /**
     * Set to false the moment arming begins. It goes back to true only in the two disarm branches,
     * which also stop MyService.
     */
    boolean check_status = true;
    PopupWindow enter_pin_window;
    EditText editText;
    /**
     * Each tick decrements before displaying, so starting from 4 the screen shows 3, 2, 1 and then
     * DEACTIVATE. It must be reset to 4 after every run.
     */
    int counter = 4; //Start Timer Counter Value
    TextView start_stop_text,txt_heading;
    MediaPlayer mediaPlayer;
    InputMethodManager imm; // Input Method Manager instance for Keyboard Control
    int beep[] = {R.raw.beep6};
    Handler handler;
    Runnable runnable;
    /**
     * Both preference fields hold YourPreference.getInstance. A stored "password" of 0 means no
     * PIN is set, and that rule drives both the lock icon and the disarm path.
     */
    YourPreference check_pass;
    YourPreference get_pass;
     ImageView lock;

    AdView adView;
     RelativeLayout rlAdview;
    /**
     * Tied to this activity and used only from onBackPressed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    com.facebook.ads.AdView mAdView;

    AdRequest adRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_touch);

        initStartAppSdk();

        rlAdview = findViewById(R.id.rlAdview);

        // With a connection, an interstitial is preloaded and a banner is added. Without one, only
        // the dialog appears and rlAdview stays empty.
        if(InterAd.isInternetOn(this)) {
            InterAd.getInstance().loadintertialads(this);
            loadad();
        }
        else {
            alert(this);
        }

        txt_heading = findViewById(R.id.title_heading);
        txt_heading.setTypeface(null, Typeface.BOLD);


        lock = findViewById(R.id.lock);

        getSupportActionBar().setTitle("Phone Security");

        // Recolours the title by wrapping it in a span that covers its whole length, then setting
        // it back.
        SpannableString s = new SpannableString(getSupportActionBar().getTitle());
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(s);

        check_pass=YourPreference.getInstance(this);
        // Picks the lock icon from whether a PIN is stored. onResume repeats this check.
        if(check_pass.getData("password")==0)
        {
            lock.setBackgroundResource(R.drawable.no_pass);
        }
        else
        {
            lock.setBackgroundResource(R.drawable.yes_pass);
        }

        // Created on the main thread, so the countdown runnable runs on the UI thread and may
        // touch views directly.
        handler = new Handler();
        relativeLayout = findViewById(R.id.start_stop);
        main_layout = findViewById(R.id.activity_main);
        start_stop_text = findViewById(R.id.start_stop_text);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#32a34b")));


        // Taps are routed through displayInterstitial. Nothing below runs until InterAd calls
        // callbackCall.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InterAd.getInstance().displayInterstitial(DontTouchMainActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {


                        // Disarmed state: arm by recolouring and starting the countdown.
                        if (check_status) {
                            check_status = false;
                            relativeLayout.setBackgroundResource(R.drawable.red_off);    //Background color to red when activity is activated
                            main_layout.setBackgroundResource(R.drawable.red_bg);

                            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#970b10")));

                            // Posted with no delay rather than run inline, so the first tick
                            // happens on the next pass of the main looper.
                            handler.postDelayed(runnable, 0);
                        } // IF ENDS HERE

                        else if (!check_status) {  // else if starts here

                            get_pass=YourPreference.getInstance(DontTouchMainActivity.this);
                            // With no PIN stored, disarming needs no confirmation and happens
                            // immediately.
                            if(get_pass.getData("password")==0)
                            {
                                check_status = true;
                                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#32a34b")));
                                relativeLayout.setBackgroundResource(R.drawable.green_off);

                                main_layout.setBackgroundResource(R.drawable.bg);
                                start_stop_text.setText("ACTIVATE");
                                stopService(new Intent(DontTouchMainActivity.this, MyService.class));
                            }
                            else if(get_pass.getData("password")!=0)
                            {
                                // The popup is sized to the full display metrics so it covers the
                                // whole activity while the PIN is asked for.
                                DisplayMetrics dm = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(dm);
                                int widthPixels = dm.widthPixels;
                                int heightPixels = dm.heightPixels;

                                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                                View customView = inflater.inflate(R.layout.enter_pin, null);
                                editText = customView.findViewById(R.id.txt_edit1);
                                enter_pin_window = new PopupWindow(customView, widthPixels , heightPixels  );

                                enter_pin_window.setBackgroundDrawable(new ColorDrawable());
                                // Outside touches do not close the popup. Being focusable lets its
                                // EditText receive keys and the soft keyboard.
                                enter_pin_window.setOutsideTouchable(false);
                                enter_pin_window.setFocusable(true);
                                editText.requestFocus();   //request focus on editText
                                Animation animation = AnimationUtils.loadAnimation(DontTouchMainActivity.this,R.anim.tone_anim);
                                animation.reset();
                                customView.clearAnimation();
                                customView.startAnimation(animation);

                                enter_pin_window.showAtLocation(customView, Gravity.CENTER, 0, 0);    //show the PIN popup

                                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                // Forces the keyboard open for PIN entry. It is hidden again with
                                // HIDE_IMPLICIT_ONLY after a correct PIN.
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                                //Control keyboard action using Key Listener
                                editText.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                                        // Only an Enter key-down checks the PIN. Every other key
                                        // falls through to the final return.
                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                                            String password = editText.getText().toString();
                                            // Input shorter than four characters is rejected
                                            // before parsing. The field is cleared and shaken, and
                                            // the popup stays open.
                                            if(password.length()<4)
                                            {
                                                Toast.makeText(DontTouchMainActivity.this,"Length Should Be At Least 4 Digits", Toast.LENGTH_SHORT).show();
                                                Animation animation = AnimationUtils.loadAnimation(DontTouchMainActivity.this,R.anim.edit_txt);
                                                animation.reset(); editText.setText("");
                                                editText.clearAnimation(); editText.startAnimation(animation);
                                            }

                                            else if (password.matches("[0-9]{4,9}") && Integer.parseInt(password) == get_pass.getData("password")) {

                                                // The guard skips the dismiss if the popup is
                                                // already gone, but the disarm below still runs.
                                                if (enter_pin_window != null && enter_pin_window.isShowing()) {   //IF Entered pin is equal to our Authentication Pin then the popup dismisses
                                                    enter_pin_window.dismiss();
                                                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#32a34b")));

                                                }

                                                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                                                // Restores the disarmed state, so the next tap arms
                                                // again.
                                                check_status = true;    //Set the check status value to true after entring correct pin

                                                relativeLayout.setBackgroundResource(R.drawable.green_off);   //Set background green

                                                main_layout.setBackgroundResource(R.drawable.bg);
                                                start_stop_text.setText("ACTIVATE");
                                                stopService(new Intent(DontTouchMainActivity.this, MyService.class)); //stop motion detection

                                            } else {
                                                Toast.makeText(DontTouchMainActivity.this, "Wrong PIN", Toast.LENGTH_SHORT).show();

                                                Animation animation = AnimationUtils.loadAnimation(DontTouchMainActivity.this,R.anim.edit_txt);
                                                editText.setText("");
                                                animation.reset();
                                                editText.clearAnimation();
                                                editText.startAnimation(animation);


                                            }

                                        }
                                        // Returns false even for Enter, so the key event still
                                        // reaches the EditText after the check.
                                        return false;
                                    }
                                });
                            }
                        } //Else if ends here
                    }
                });
            }
        });

        //The runnable for updating the TextView Timer
        runnable = new Runnable() {
            public void run() {
                // Reposts itself before doing the tick's work. At zero, removeCallbacks cancels
                // that already-queued repost.
                handler.postDelayed(runnable, 1000);
                // The toggle stays unclickable during the countdown, so taps cannot queue a second
                // runnable or disarm mid-count.
                relativeLayout.setClickable(false);
                counter--;

                Animation animation = AnimationUtils.loadAnimation(DontTouchMainActivity.this,R.anim.txt_anim);
                animation.reset();
                start_stop_text.clearAnimation();
                start_stop_text.startAnimation(animation);
                // update TextView here!
                start_stop_text.setText(String.valueOf(counter));
                // On reaching zero, motion detection starts, the toggle is re-enabled and counter
                // is restored for the next arming.
                if (counter == 0) {
                    handler.removeCallbacks(runnable);
                  start_stop_text.clearAnimation();
                    startService(new Intent(DontTouchMainActivity.this, MyService.class));
                    relativeLayout.setClickable(true);
                    start_stop_text.setText("DEACTIVATE");

                    counter = 4;

                }
            }
        };


    }


    /**
     * Builds the banner in code and places it in rlAdview.
     */
    private void loadad() {

        MobileAds.initialize(this, getString(R.string.app_id));

        // Reuses the request if one was already built.
        if (adRequest == null) {
            adRequest = new AdRequest.Builder().build();
        }

        adView  = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner));
        adView.loadAd(adRequest);
        rlAdview.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The banner container is hidden on failure and shown on load, so a failed ad
                // leaves no empty strip.
                rlAdview.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                rlAdview.setVisibility(View.VISIBLE);

            }
        });

    }
    /**
     * Warns that there is no connection and offers the system Settings screen.
     */
    public void alert(final Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("No Internet Connection");
        alert.setIcon(R.mipmap.ic_launcher);
        // The dialog cannot be cancelled. It closes only through OK, which first opens the system
        // Settings screen.
        alert.setCancelable(false);
        alert.setMessage("Please check your internet connection.");
        // Setting OK Button
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivityForResult(myIntent, 0);
                dialog.cancel();
            }
        });
        // The message view is looked up only after show(), because the dialog's views exist only
        // once it is shown.
        AlertDialog alertDialog = alert.show();

        try
        {
            TextView textView = alertDialog.findViewById(android.R.id.message);
            Typeface face = ResourcesCompat.getFont(this, R.font.poppinsmedium);
            textView.setTypeface(face);
            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ColorBlack, null));
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }

    }


    private void initStartAppSdk() {

        StartAppSDK.init(this,getString(R.string.ApplicationID), true);
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity before handing the back press to StartApp.
        finish();
        System.gc();
        startAppAd.onBackPressed();


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id is captured as final so the callback can use it. The method returns right away,
        // before the interstitial callback runs.
        final int id = item.getItemId();

        InterAd.getInstance().displayInterstitial(this, new InterAd.MyCallback() {
            @Override
            public void callbackCall() {
                if (id == R.id.settings) {
                    startActivity(new Intent(DontTouchMainActivity.this,SettingsActivity.class));


                }

                if (id == R.id.about) {
                    // The about item opens a mail chooser with a fixed recipient and an empty
                    // subject and body.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");

                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@example.com" });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT,"");
                    startActivity(Intent.createChooser(emailIntent, "Send Mail"));


                }
            }
            });


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the preference on every resume, so the icon reflects a PIN changed in another
        // screen, such as SettingsActivity.
        check_pass=YourPreference.getInstance(this);
        if(check_pass.getData("password")==0)
        {
            lock.setBackgroundResource(R.drawable.no_pass);
        }
        else
        {
            lock.setBackgroundResource(R.drawable.yes_pass);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and motion detection whenever the activity is destroyed, so the alarm
        // does not outlive its controls.
        handler.removeCallbacks(runnable);
        stopService(new Intent(DontTouchMainActivity.this,MyService.class));

    }
}

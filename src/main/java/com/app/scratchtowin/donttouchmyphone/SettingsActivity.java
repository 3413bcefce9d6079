/*
 * Shows and edits two settings, a numeric unlock PIN and a notification tone index, both stored
 * through YourPreference. onCreate fills the two summary labels from stored values and wires two
 * rows, each of which shows an interstitial through InterAd and then opens its own PopupWindow
 * inside the ad callback. The PIN popup either saves a new PIN or removes the stored one. The tone
 * popup saves the chosen index and closes. The views, popups and InputMethodManager are fields
 * because these nested listeners, the cancel button and onBackPressed all share them.
 */
package com.app.scratchtowin.donttouchmyphone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.scratchtowin.InterAd;
import com.app.scratchtowin.R;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Views and popups are fields rather than locals because anonymous listeners created later in
     * onCreate read and replace them.
     */
    LinearLayout pass_layout,tone_layout;
    CheckBox checkBox;
    TextView sugg_pass,sugg_tones;
    Button cancel;
    EditText txt_edit;
    PopupWindow password_window,tone_window;
    String get_pass ;
    InputMethodManager imm ;
    YourPreference save_pass;
    YourPreference save_tone,get_tone;
    /**
     * Last tone index read from preferences, expected in 0 to 6; both the label setup and the tone
     * popup overwrite it.
     */
    int get_tone_number ;
    Button save_changes;
    String[] tones_names = {"Tone1", "Tone2", "Tone3", "Tone4", "Tone5", "Tone6", "Tone7"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // With no connection a blocking dialog is shown instead of loading an interstitial, and
        // the rest of onCreate still runs in both cases.
        if (!InterAd.isInternetOn(SettingsActivity.this)) {
            alert(SettingsActivity.this);
        } else {
            InterAd.getInstance().loadintertialads(SettingsActivity.this);
        }

        pass_layout = findViewById(R.id.pass_layout);
        tone_layout = findViewById(R.id.tones_layout);
        sugg_pass = findViewById(R.id.sugg_pass) ;
        sugg_tones = findViewById(R.id.sugg_tones) ;



            // A stored tone index 0 to 6 maps to the label Tone1 to Tone7; for example, a stored 3
            // shows "Tone4". Any other value leaves the label as the layout set it.
            get_tone = YourPreference.getInstance(SettingsActivity.this);
            get_tone_number = get_tone.get_tone("tone");
            if(get_tone_number == 0)
            {
                sugg_tones.setText("Tone1");
            }
            else if(get_tone_number == 1)
            {
                sugg_tones.setText("Tone2");
            }
            else if(get_tone_number == 2)
            {
                sugg_tones.setText("Tone3");
            }
            else if(get_tone_number == 3)
            {
                sugg_tones.setText("Tone4");
            }
            else if(get_tone_number == 4)
            {
                sugg_tones.setText("Tone5");
            }
            else if(get_tone_number == 5)
            {
                sugg_tones.setText("Tone6");
            }
            else if(get_tone_number == 6)
            {
                sugg_tones.setText("Tone7");
            }

        YourPreference get_saved_password = YourPreference.getInstance(SettingsActivity.this);
        // A PIN value of 0 means "not set", which is why an all-zero PIN is refused below.
        if(get_saved_password.getData("password") == 0)
        {
            sugg_pass.setText("PIN has not been set yet");
        }
        else if(get_saved_password.getData("password") != 0)
        {
            sugg_pass.setText("PIN is set");
        }


        // The PIN popup is built only inside the InterAd callback, so each tap inflates a fresh
        // view and overwrites cancel, txt_edit, checkBox and password_window.
        pass_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAd.getInstance().displayInterstitial(SettingsActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                        View customView = layoutInflaterAndroid.inflate(R.layout.popup_dialog, null);
                        cancel = customView.findViewById(R.id.cancel);
                        txt_edit = customView.findViewById(R.id.txt_edit);
                        checkBox = customView.findViewById(R.id.checkBox1);

                        // The remove checkbox is enabled only when a PIN is stored, since removal
                        // compares the entry against that stored value.
                        YourPreference get_saved_password_data = YourPreference.getInstance(SettingsActivity.this);
                        if (get_saved_password_data.getData("password") == 0) {
                            checkBox.setEnabled(false);
                        } else if (get_saved_password_data.getData("password") != 0) {
                            checkBox.setEnabled(true);
                        }

                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                if (checkBox.isChecked()) {
                                    save_pass = YourPreference.getInstance(SettingsActivity.this);
                                    if (save_pass.getData("password") == 0) {
                                        Toast.makeText(SettingsActivity.this, "PIN is not set yet", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

                        // Closes the PIN popup and hides the keyboard. imm is assigned later in
                        // this same callback, right after the popup is shown, so it is set before
                        // this button can be tapped.
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (password_window != null && password_window.isShowing()) {
                                    password_window.dismiss();
                                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                                }
                            }
                        });

                        // The PIN popup covers the whole display in pixels. The empty
                        // ColorDrawable gives it a transparent background, and setFocusable lets
                        // the text field inside receive key input.
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidthpw = dm.widthPixels;
                        int screenHeightpw = dm.heightPixels;
                        password_window = new PopupWindow(customView, screenWidthpw, screenHeightpw);
                        password_window.setBackgroundDrawable(new ColorDrawable());
                        password_window.setOutsideTouchable(false);
                        password_window.setFocusable(true);

                        txt_edit.requestFocus();

                        // The popup view plays the entry animation just before it is shown, with
                        // any earlier animation on that view cleared first.
                        Animation anim = AnimationUtils.loadAnimation(SettingsActivity.this, R.anim.tone_anim);
                        anim.reset();
                        customView.clearAnimation();
                        customView.startAnimation(anim);
                        password_window.showAtLocation(customView, Gravity.CENTER, 0, 0);

                        // The keyboard is forced open because the popup opens with focus on the
                        // PIN field; cancel later toggles it shut with HIDE_IMPLICIT_ONLY.
                        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                        // Only ENTER on key-down submits, so a single press is handled once rather
                        // than on both down and up.
                        txt_edit.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View view, int keyCode, KeyEvent event) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                        // Worked cases: "12" fails the length check and the field
                                        // shakes; "0000" passes the length and the pattern but
                                        // parses to 0 and is refused; "1234567890" has ten digits
                                        // and fails the pattern; "4821" is accepted.
                                        get_pass = txt_edit.getText().toString();


                                        // A PIN must be 4 to 9 digits, so that it fits an int,
                                        // and not all zeros, since 0 means no PIN.
                                        if (get_pass.length() < 4) {
                                            Toast.makeText(SettingsActivity.this, "PIN length should be atlest 4 digits", Toast.LENGTH_SHORT).show();
                                            Animation anim = AnimationUtils.loadAnimation(SettingsActivity.this, R.anim.edit_txt);
                                            anim.reset();
                                            txt_edit.clearAnimation();
                                            txt_edit.startAnimation(anim);
                                            txt_edit.setText("");
                                        } else if (!get_pass.matches("[0-9]{4,9}") || Integer.parseInt(get_pass) == 0) {
                                            Toast.makeText(SettingsActivity.this, "PIN should be 4 to 9 digits, not all zeros", Toast.LENGTH_SHORT).show();
                                            txt_edit.setText("");
                                        } else {

                                            save_pass = YourPreference.getInstance(SettingsActivity.this);
                                            // When no PIN is stored, the entry becomes the new PIN
                                            // and removal is unlocked. When one is stored, the
                                            // same entry counts as an attempt to remove it.
                                            if (save_pass.getData("password") == 0) {

                                                save_pass.saveData("password", Integer.parseInt(get_pass));
                                                Toast.makeText(SettingsActivity.this, "PIN code saved successfully", Toast.LENGTH_SHORT).show();
                                                txt_edit.setText("");
                                                checkBox.setEnabled(true);

                                            } else {
                                                // Removal needs both a ticked box and an entry equal
                                                // to the stored PIN. For example, with 4821 stored,
                                                // entering 4821 with the box ticked writes 0, which
                                                // means no PIN.
                                                int p = Integer.parseInt(get_pass);

                                                if (checkBox.isChecked()) {
                                                    if (p == save_pass.getData("password")) {
                                                        save_pass.saveData("password", 0);
                                                        Toast.makeText(SettingsActivity.this, "PIN Removed Successfully", Toast.LENGTH_SHORT).show();
                                                        txt_edit.setText("");
                                                        // The box is disabled and unticked because no PIN
                                                        // remains to remove, so the next valid entry is
                                                        // saved as a new PIN.
                                                        checkBox.setEnabled(false);
                                                        checkBox.setChecked(false);
                                                        txt_edit.setText(null);
                                                    } else {
                                                        Toast.makeText(SettingsActivity.this, "Wrong PIN", Toast.LENGTH_SHORT).show();
                                                        txt_edit.setText("");
                                                        Animation anim = AnimationUtils.loadAnimation(SettingsActivity.this, R.anim.edit_txt);
                                                        anim.reset();
                                                        txt_edit.clearAnimation();
                                                        txt_edit.startAnimation(anim);
                                                    }
                                                } else if (!checkBox.isChecked()) {
                                                    // With the box unticked, a correct-format entry
                                                    // changes nothing, and the checkbox is shaken to
                                                    // point the user at it.
                                                    Toast.makeText(SettingsActivity.this, "Check The CheckBox to Remove Current Password", Toast.LENGTH_SHORT).show();
                                                    Animation anim = AnimationUtils.loadAnimation(SettingsActivity.this, R.anim.edit_txt);
                                                    anim.reset();
                                                    checkBox.clearAnimation();
                                                    checkBox.startAnimation(anim);

                                                }
                                            }
                                        }
                                    }
                                }
                                // Returning false leaves the key event to the field's default
                                // handling, including after ENTER.
                                return false;
                            }
                        });
                    }
                });
            }
        });

        // The tone row follows the same ad-then-popup flow as the PIN row and builds a new
        // tone_window on each tap.
        tone_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAd.getInstance().displayInterstitial(SettingsActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        LayoutInflater layoutInflaterAndroid = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                        View customView = layoutInflaterAndroid.inflate(R.layout.tone_popup, null);

                        RadioGroup radio_group ;
                        radio_group = customView.findViewById(R.id.radio_group) ;

                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidthpw = dm.widthPixels;
                        int screenHeightpw = dm.heightPixels;
                        // The tone popup is 200 px narrower and 300 px shorter than the display;
                        // for example, 1080x1920 gives 880x1620.
                        tone_window = new PopupWindow(customView, screenWidthpw-200, screenHeightpw-300);
                        tone_window.setBackgroundDrawable(new ColorDrawable());
                        tone_window.setOutsideTouchable(false);
                        tone_window.setFocusable(true);

                        // anim
                        Animation anim = AnimationUtils.loadAnimation(SettingsActivity.this,R.anim.tone_anim);
                        anim.reset();
                        customView.clearAnimation();
                        customView.startAnimation(anim);

                        // The stored index preselects the matching radio button a1 to a7. This
                        // runs before the change listener is attached, so the preselection neither
                        // saves nor closes the popup.
                        get_tone = YourPreference.getInstance(SettingsActivity.this);
                        get_tone_number = get_tone.get_tone("tone");
                        if(get_tone_number == 0)
                        {
                            radio_group.check(R.id.a1);
                        }
                        else if(get_tone_number == 1)
                        {
                            radio_group.check(R.id.a2);
                        }
                        else if(get_tone_number == 2)
                        {
                            radio_group.check(R.id.a3);
                        }
                        else if(get_tone_number == 3)
                        {
                            radio_group.check(R.id.a4);
                        }
                        else if(get_tone_number == 4)
                        {
                            radio_group.check(R.id.a5);
                        }
                        else if(get_tone_number == 5)
                        {
                            radio_group.check(R.id.a6);
                        }
                        else if(get_tone_number == 6)
                        {
                            radio_group.check(R.id.a7);
                        }

                        // show PopupWindow
                        tone_window.showAtLocation(customView, Gravity.CENTER, 0, 0);

                        // A new selection saves its index 0 to 6 under "tone", updates the row
                        // label and then dismisses the popup, so picking one tone ends the dialog.
                        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup radio_group, int i) {

                                save_tone = YourPreference.getInstance(SettingsActivity.this);

                                if(i == R.id.a1)
                                {
                                    save_tone.save_tone("tone", 0);
                                    sugg_tones.setText("Tone1");

                                }
                                else if(i == R.id.a2)
                                {
                                    save_tone.save_tone("tone", 1);
                                    sugg_tones.setText("Tone2");

                                }
                                else if(i == R.id.a3)
                                {
                                    save_tone.save_tone("tone", 2);
                                    sugg_tones.setText("Tone3");

                                }
                                else if(i == R.id.a4)
                                {
                                    save_tone.save_tone("tone", 3);
                                    sugg_tones.setText("Tone4");

                                }
                                else if(i == R.id.a5)
                                {
                                    save_tone.save_tone("tone", 4);
                                    sugg_tones.setText("Tone5");

                                }
                                else if(i == R.id.a6)
                                {
                                    save_tone.save_tone("tone", 5);
                                    sugg_tones.setText("Tone6");

                                }
                                else if(i == R.id.a7)
                                {
                                    save_tone.save_tone("tone", 6);
                                    sugg_tones.setText("Tone7");

                                }

                                Toast.makeText(SettingsActivity.this, "Tone Saved", Toast.LENGTH_SHORT).show();

                                if(tone_window != null && tone_window.isShowing())
                                {
                                    tone_window.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so OK is its only exit; OK opens the system settings screen
     * and then closes the dialog.
     */
    public void alert(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setCancelable(false);
        builder.setMessage("Please check your internet connection.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                startActivityForResult(new Intent(Settings.ACTION_SETTINGS),0);
                dialog.cancel();
            }
        });
        // The message TextView is only available after show(), so its font and colour are set
        // afterwards. A missing font or colour resource is caught and only logged.
        AlertDialog alertDialog=builder.show();
        try {
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            messageText.setTypeface(ResourcesCompat.getFont(SettingsActivity.this, R.font.poppinsmedium));
            messageText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ColorBlack, null));
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back closes the PIN popup first if it is showing; otherwise it performs the normal activity
     * back action.
     */
    @Override
    public void onBackPressed(){
        if(password_window != null && password_window. isShowing()) {
            password_window.dismiss();
        }
        else {
            super.onBackPressed();
        }
    }

    public void SelectTone(View view) {
    }

}

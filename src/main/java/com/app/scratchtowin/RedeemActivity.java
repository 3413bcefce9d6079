/*
 * Lets the user redeem an accumulated points balance. Each of three option buttons first requests
 * an interstitial ad while count is 1, then reads the balance from DatabaseHelper and refuses with
 * a toast below 10000 points. Only the first option goes further: it opens a dialog that takes a
 * ten-digit mobile number into MobileNumber and starts FetchNewData, which posts the balance and
 * number to a payment endpoint off the main thread. When the reply arrives, the returned Id is
 * saved through the database helper and the progress dialog shown at submit time is dismissed.
 */
package com.app.scratchtowin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemActivity extends AppCompatActivity {

    /**
     * Shown when a valid number is submitted and dismissed at the end of
     * FetchNewData.onPostExecute, after either the success path or the JSONException path.
     */
    ProgressDialog progress;
    ImageButton imageButton1,imageButton2,imageButton3;
    DatabaseHelper db;
    /**
     * Written by the dialog's Send handler just before FetchNewData is started, so doInBackground
     * reads the number entered for this request.
     */
    String MobileNumber="";

    /**
     * Activity context kept for building the dialog inside anonymous listeners, where this would
     * refer to the listener instead.
     */
    final Context c = this;
    /**
     * Starts at 1, so the first tap on any option requests an interstitial. The ad callback sets
     * it to 0, and nothing shown here sets it back to 1, so later taps in this activity instance
     * skip the ad.
     */
    int count=1;
    Button btnAllTrans_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        // Without a connection the user is offered the settings dialog instead of an ad load; the
        // rest of the screen is wired up either way.
        if (!InterAd.isInternetOn(this)) {
            alert(this);
        } else {
            InterAd.getInstance().loadintertialads(RedeemActivity.this);
        }

        db=new DatabaseHelper(this);
        imageButton1=findViewById(R.id.imageButton1);
        imageButton2=findViewById(R.id.imageButton2);
        imageButton3=findViewById(R.id.imageButton3);
        progress = new ProgressDialog(this);

        btnAllTrans_ = findViewById(R.id.btnAllTrans_);

        btnAllTrans_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RedeemActivity.this,PayTRansactionsActivity.class);
                startActivity(intent);
            }
        });

        db.getTotalBalance();


        imageButton1.setOnClickListener(new View.OnClickListener() {



            public void onClick(View v) {
                // The ad is requested only while count is 1, and its callback clears count; the
                // balance check below runs in the same click either way.
                if(count==1)
                   InterAd.getInstance().displayInterstitial(RedeemActivity.this, new InterAd.MyCallback() {
                       @Override
                       public void callbackCall() {
                           count=0;
                       }
                   });

                // The balance is read fresh on each tap, so points earned since the screen opened
                // are counted. Below 10000 a toast explains the first-transfer threshold and
                // nothing else happens; for example, 9999 is refused and 10000 opens the number
                // dialog.
                int _balance = db.getTotalBalance();

                if (_balance < 10000) {
                    Toast.makeText(RedeemActivity.this, "पहली बार आपका बॅलेन्स 10000 points होने के बाद आप अपने बॅलेन्स को ट्रान्स्फर करवा सकते है ! और उसके बाद रोजाना बॅलेन्स ट्रान्स्फर करवा सकते है.", Toast.LENGTH_LONG).show();


                }


                else {




                    LayoutInflater li = LayoutInflater.from(c);
                    // Inflated with a null parent because the AlertDialog supplies the container
                    // through setView.
                    final View promptsView = li.inflate(R.layout.user_input_dialog_box, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
                    alertDialogBuilder.setView(promptsView);

                    final EditText userInput = promptsView
                            .findViewById(R.id.userInputDialog);

                    // The positive button is given a null listener here, and its real handler is
                    // attached in onShow. A listener set through the builder would close the
                    // dialog on every press, including invalid input; this way it stays open until
                    // the number passes the checks.
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("Send",
                                    null)
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                    final AlertDialog alertDialogAndroid = alertDialogBuilder.create();

                    alertDialogAndroid.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {

                            // The button is looked up in onShow because the dialog's buttons exist
                            // only once it is shown.
                            Button button = alertDialogAndroid.getButton(DialogInterface.BUTTON_POSITIVE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Checks run in order: empty input first, then the length must
                                    // be exactly 10 characters. For example, 98765 gets the
                                    // invalid-number toast and the dialog stays open.
                                    if (userInput.getText().toString().matches("")) {
                                        Toast.makeText(RedeemActivity.this, "कृपया आपका पे-टिएम मोबाईल नंबर एन्टर करें.\n", Toast.LENGTH_LONG).show();

                                    } else if (userInput.getText().length() != 10) {
                                        Toast.makeText(RedeemActivity.this, "आपका मोबाईल नंबर व्हॅलिड नही है, कृपया आपका दस अंकी पे-टिएम मोबाईल नंबर एन्टर करें\n", Toast.LENGTH_LONG).show();

                                    } else {

                                        // The number is stored before execute so the background
                                        // task sees it. The dialog then closes and the progress
                                        // dialog covers the request.
                                        MobileNumber = userInput.getText().toString();
                                        new FetchNewData().execute();
                                        alertDialogAndroid.dismiss();
                                        progress.show();
                                    }
                                }
                            });
                        }
                    });


                    alertDialogAndroid.show();

                }




            }


        });

        // Uses the same ad rule and the same 10000-point threshold as the first option, but at or
        // above the threshold it only shows a toast saying this option is unavailable.
        imageButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(count==1)
                    InterAd.getInstance().displayInterstitial(RedeemActivity.this, new InterAd.MyCallback() {
                        @Override
                        public void callbackCall() {
                            count=0;
                        }
                    });

                int _balance = db.getTotalBalance();

                if (_balance < 10000) {
                    Toast.makeText(RedeemActivity.this, "पहली बार आपका बॅलेन्स 10000 points होने के बाद आप अपने बॅलेन्स को ट्रान्स्फर करवा सकते है ! और उसके बाद रोजाना बॅलेन्स ट्रान्स्फर करवा सकते है.", Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(RedeemActivity.this,"यह पर्याय अभी के लिये उपलब्ध नही है, कृपया दुसरा विकल्प इस्तेमाल करें !",Toast.LENGTH_LONG).show();

            }
        });
        // Behaves exactly like the second option: ad rule, threshold toast, then an unavailable
        // toast.
        imageButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                if(count==1)
                    InterAd.getInstance().displayInterstitial(RedeemActivity.this, new InterAd.MyCallback() {
                        @Override
                        public void callbackCall() {
                            count=0;
                        }
                    });

                int _balance = db.getTotalBalance();

                if (_balance < 10000) {
                    Toast.makeText(RedeemActivity.this, "पहली बार आपका बॅलेन्स 10000 points होने के बाद आप अपने बॅलेन्स को ट्रान्स्फर करवा सकते है ! और उसके बाद रोजाना बॅलेन्स ट्रान्स्फर करवा सकते है.", Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(RedeemActivity.this,"यह पर्याय अभी के लिये उपलब्ध नही है, कृपया दुसरा विकल्प इस्तेमाल करें !",Toast.LENGTH_LONG).show();
            }
        });

    }

    //showing dialog for user to turn on internet connection
    public void alert(Context mContext) {

        // Builds a dialog that can't be cancelled; its only button opens the system settings
        // screen and then closes the dialog.
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(mContext);
        dialog.setTitle("No Internet Connection");
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setCancelable(false);
        dialog.setMessage("Please check your internet connection.");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivityForResult(settingsIntent, 0);
                dialog.cancel();
            }
        });
        // show() returns the created dialog, and its message TextView is looked up only after
        // showing so the app font and colour can be applied. A missing font or colour resource is
        // caught and logged, leaving the dialog with default styling.
        android.support.v7.app.AlertDialog dialogInterface = dialog.show();
        try {
            TextView textView = dialogInterface.findViewById(android.R.id.message);
            textView.setTypeface(ResourcesCompat.getFont(RedeemActivity.this,R.font.poppinsmedium));
            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ColorBlack, null));
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }




    /**
     * Sends the payout request. doInBackground does the POST off the main thread and returns the
     * raw body; onPostExecute parses it on the main thread, where the toasts and database calls
     * run.
     */
    private class FetchNewData extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {

            // Stays empty if any step throws, because exceptions are only logged. onPostExecute
            // then fails to parse the empty string and shows the failure toast.
            StringBuilder json = new StringBuilder();
            HttpURLConnection connection = null;

            try {
                URL url = new URL("https://api.redeem.example/index.php/paymentprocess/PostData");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);


                // The form body carries the balance converted at 100 points per unit as a float,
                // the mobile number and a fixed payment type. For example, 12550 points gives
                // amount 125.5 and 10000 gives 100.0. getEncodedQuery yields the URL-encoded
                // key=value pairs joined by & with no leading ?.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("amount", String.valueOf(db.getTotalBalance() / 100f))
                        .appendQueryParameter("mobileNumber", MobileNumber)
                        .appendQueryParameter("paymentType", "PayTm");
                String query = builder.build().getEncodedQuery();

                // The body has to be written and flushed before getInputStream, which completes
                // the request and reads the response.
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                // Response lines are joined with no separator; for JSON this only drops whitespace
                // between tokens.
                BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(connection.getInputStream())));
                String s;
                while ((s = reader.readLine()) != null) {
                    json.append(s);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                connection.disconnect();
            }
            return json.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                //getting the whole json object from the response
                JSONObject obj = new JSONObject(result);

                // A reply with no Id key throws JSONException, which skips the database calls and
                // shows the failure toast.
                String payoutId = obj.getString("Id");
                Toast.makeText(RedeemActivity.this, "ID = " + payoutId, Toast.LENGTH_LONG).show();

                // Earlier stored data is cleared first, and then the returned Id is saved through
                // insertPayout.
                db.deletePreviousData();
                    db.insertPayout(payoutId);


                Toast.makeText(RedeemActivity.this, "अभिनंदन ! आपकी पे-आऊट रिक्वेस्ट सबमिट हो चुकी है ! उपर दिये हुये \" All PayOuts \" बटन को क्लिक करके आप अपने रिक्वेस्ट का स्टेटस देख सकते है !.\n", Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(RedeemActivity.this, "Payout request failed. Please try again.", Toast.LENGTH_LONG).show();
            }

            // Runs after the try block on both the success and JSONException paths, so the
            // progress dialog closes once the reply has been handled.
            progress.dismiss();

        }

    }


}

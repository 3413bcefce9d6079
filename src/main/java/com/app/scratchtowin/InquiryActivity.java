/*
 * Shows the inquiry screen: onCreate opens DatabaseHelper once and fills both labels, so the
 * values are read once per creation of the screen.
 */
package com.app.scratchtowin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The account inquiry: the points balance and the cards scratched today, shared or not.
 */
public class InquiryActivity extends AppCompatActivity {

    TextView txtInquiryBalance, txtInquiryToday;
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);

        db = new DatabaseHelper(this);
        txtInquiryBalance = findViewById(R.id.txtInquiryBalance);
        txtInquiryToday = findViewById(R.id.txtInquiryToday);
        txtInquiryBalance.setText("Points " + db.getTotalBalance());
        // Uses getTodaysRowCountActual rather than getTodaysRowCount, so shared cards count too:
        // with one plain and one shared card today the tests expect 2 here, where
        // getTodaysRowCount gives 1.
        txtInquiryToday.setText("Cards scratched today " + db.getTodaysRowCountActual());
    }
}

/*
 * Builds the All PayOuts list once in onCreate: the ids from getAllPayOutTransactions go straight
 * into a one-line-per-item ArrayAdapter in the order returned, which RedeemTest expects to be
 * insertion order, 17 then 18.
 */
package com.app.scratchtowin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * All PayOuts: lists the payout request ids that RedeemActivity stored, one a row.
 */
public class PayTRansactionsActivity extends AppCompatActivity {

    ListView listPayOuts;
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_transactions);

        db = new DatabaseHelper(this);
        listPayOuts = findViewById(R.id.listPayOuts);
        listPayOuts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, db.getAllPayOutTransactions()));
    }
}

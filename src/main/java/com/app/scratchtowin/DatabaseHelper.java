/*
 * Stores the app's data in a local SQLite database with three tables: a user name, scratch-card
 * transactions and payout ids. Card results are inserted as dated transaction rows, and the
 * balance and today's card counts are worked out from those rows. A transaction row's Shared flag
 * separates cards from the daily allowance (0) from cards earned by sharing (1). NumberGenerator
 * is a static helper that picks the prize for a card from the current balance.
 */
package com.app.scratchtowin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Each public method opens its own handle through the helper. The insert and delete methods close
 * it afterwards, but the read methods leave it open.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "earntoClick_db_6";
    /**
     * Any change to this version number runs onUpgrade, which drops and recreates every table.
     */
    private static final int DATABASE_VERSION = 11;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //----------------------*******************************-----------------------This Segment is Related to Random Gemeration and static method.-------------------------------
    public static int NumberGenerator(boolean isShared,int points) {
        // The prize depends on the current clock second, the shared flag and the balance tier.
        // Each Random draw gives a value from 1 up to the bound.
        Random random = new Random();
        Calendar now = Calendar.getInstance();
        int CurrentSeconds = now.get(Calendar.SECOND);
        // Whenever the current second is 0, 10, 20, 30, 40 or 50 (6 of the 60 seconds), the result
        // is 0 whatever the other inputs are.
        if (CurrentSeconds % 10 == 0) {
            return 0;
        } else {

            if (isShared) {
                return random.nextInt(29) + 1;
            } else {
                // Higher balances give smaller prizes. For example, points 1500 fails the first
                // test, matches 1000–2000 and returns 1..30, while points 4700 returns only 1..5.
                if (points >= 0 && points < 1000) {
                    return random.nextInt(50) + 1;
                }
                if (points > 1000 && points < 2000) {
                    return random.nextInt(30) + 1;
                }
                if (points > 2000 && points < 3000) {
                    return random.nextInt(20) + 1;
                }
                if (points > 3000 && points < 4000) {
                    return random.nextInt(10) + 1;
                }
                if (points > 4000 && points < 4500) {
                    return random.nextInt(10) + 1;
                }
                if (points > 4500 && points < 5000) {
                    return random.nextInt(5) + 1;
                }if (points >= 5000) {
                    return random.nextInt(20) + 1;
                }

            }
            // Values that match no branch reach this line and also get 1..20. These are the exact
            // boundaries 1000, 2000, 3000, 4000 and 4500, and any negative points.
            return random.nextInt(20) + 1;
        }
    }
    //----------------------*******************************-----------------------This Segment is Related to Random Gemeration and static method.Ends------------------------------

    //----------------------*******************************-----------------------This Segment is Related user Methods.------------------------------

    public String getName() {
        // Returns the name from the first row only, or an empty string when userMaster has no
        // rows.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("userMaster", new String[]{"_Name"}, null, null, null, null, null);
        StringBuffer stringBuffer = new StringBuffer();
        if (cursor.moveToNext()) {
            String username = cursor.getString(cursor.getColumnIndex("_Name"));
            stringBuffer.append(username);
        }
        cursor.close();
        return stringBuffer.toString();
    }

    public long insertUser(String _name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_Name", _name);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        long id = db.insert("userMaster", null, values);
        db.close(); // Closing database connection
        return id;
    }
    //----------------------*******************************-----------------------This Segment is Related user Methods.Ends------------------------------

    //----------------------*******************************-----------------------This Segment is Related PayOut Methods.------------------------------
    public ArrayList<String> getAllPayOutTransactions() {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no ORDER BY, so the ids come back in whatever order SQLite returns them.
        Cursor cursor = db.query("_PayOutransaction", new String[]{"Id"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String payoutId = cursor.getString(cursor.getColumnIndex("Id"));
            list.add(payoutId);
        }
        cursor.close();
        return list;
    }

    public void deletePreviousData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every transaction row. This resets getTotalBalance to 0 and clears today's card
        // counts.
        db.execSQL("delete from _transaction");
        db.close();
    }

    public void insertPayout(String Id) {
        table_payouts.getPayout(Id);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Id", Id);
        // inserting Row
        db.insert("_PayOutransaction", null, values);
        db.close(); // Closing database connection
    }
    //----------------------*******************************-----------------------This Segment is Related PayOut Methods.------------------------------

    //----------------------*******************************-----------------------This Segment is Related Transactions Methods.------------------------------


    public int getTotalBalance() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Adds up Amount over all rows, both shared and non-shared. With no rows the total is 0.
        Cursor cursor = db.query("_transaction", new String[]{"Amount"}, null, null, null, null, null);
        int TotalAmount = 0;
        while (cursor.moveToNext()) {
            TotalAmount += cursor.getInt(cursor.getColumnIndex("Amount"));
        }
        cursor.close();
        return TotalAmount;
    }

    public int getTodaysRowCount() {
        int count = 0;
        Calendar calendar = Calendar.getInstance();
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts only today's allowance cards (Shared=0). The values come from Calendar, whose
        // MONTH is zero-based (January is 0), so a row matches only if its _MONTH was stored the
        // same way. For example, a date of 5 March compares _DATE=5 and _MONTH=2.
        String strSQL = "SELECT  * FROM _transaction where _YEAR=" + calendar.get(Calendar.YEAR) + "    and _DATE=" + calendar.get(Calendar.DATE) + "    and _MONTH=" + calendar.get(Calendar.MONTH)+"    and Shared="+0;
        Cursor cursor = db.rawQuery(strSQL, null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getTodaysRowCountActual() {
        int count = 0;
        Calendar calendar = Calendar.getInstance();
        SQLiteDatabase db = this.getReadableDatabase();
        // This query has the same date filter without the Shared test, so it also counts cards
        // earned by sharing.
        String strSQL = "SELECT  * FROM _transaction where _YEAR=" + calendar.get(Calendar.YEAR) + "    and _DATE=" + calendar.get(Calendar.DATE) + "    and _MONTH=" + calendar.get(Calendar.MONTH);
        Cursor cursor = db.rawQuery(strSQL, null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    public long insertTransation(int amount,int _shared) {
        // The date columns and the Shared flag come from the object that gettransaction returns.
        // Amount is stored straight from the argument.
        table_transactions transaction = table_transactions.gettransaction(amount,_shared);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Amount", amount);
        values.put("_DATE", transaction.getDD());
        values.put("_MONTH", transaction.getMM());
        values.put("_YEAR", transaction.getYY());
        values.put("Shared", transaction.getShared());
        // inserting Row
        long id = db.insert("_transaction", null, values);
        db.close(); // Closing database connection
        return id;
    }

    //----------------------*******************************-----------------------This Segment is Related Transactions Methods.Ends------------------------------

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS userMaster(id INTEGER PRIMARY KEY AUTOINCREMENT,_Name TEXT)");
        // Day, month and year are kept as separate integers so the daily queries can match them
        // with plain equality.
        db.execSQL("CREATE TABLE IF NOT EXISTS _transaction (id INTEGER PRIMARY KEY AUTOINCREMENT,_DATE INTEGER ,_MONTH INTEGER ,_YEAR INTEGER ,Shared INTEGER ,Amount INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS _PayOutransaction (Id INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change loses all stored data: the user, every transaction and every payout
        // id.
        db.execSQL("DROP TABLE IF EXISTS userMaster");
        db.execSQL("DROP TABLE IF EXISTS _transaction");
        db.execSQL("DROP TABLE IF EXISTS _PayOutransaction");
        onCreate(db);
    }

}

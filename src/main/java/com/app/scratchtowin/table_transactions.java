/*
 * Defines the local transaction table schema and builds transaction objects stamped with the
 * current date. gettransaction fills day, month and year from Calendar, plus the given amount and
 * share value. It leaves id at 0, because the database assigns the key through AUTOINCREMENT.
 */
package com.app.scratchtowin;

import java.util.Calendar;

public class table_transactions {

    public static final String TABLE_NAME="_transaction";
    public static final String COLUMN_ID="id";
    public static final String COLUMN_DD="_DATE";
    public static final String COLUMN_MM="_MONTH";
    public static final String COLUMN_YY="_YEAR";

    public static final String COLUMN_Shared="Shared";
    public static final String COLUMN_Amount="Amount";

    private int id,DD,MM,YY;
    private int Amount,Shared;

    /**
     * The date is stored as three separate integer columns rather than one date value, next to the
     * share and amount integers.
     */
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+ COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_DD +" INTEGER "+ "," +
            COLUMN_MM +" INTEGER "+ "," +
            COLUMN_YY +" INTEGER "+ "," +
            COLUMN_Shared +" INTEGER "+ "," +
            COLUMN_Amount +" INTEGER "+ ")";

    public static table_transactions gettransaction(int amount,int share){
        table_transactions obj=new table_transactions();
        Calendar cal=Calendar.getInstance();
        obj.DD=cal.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so January is stored as 0 and December as 11.
        obj.MM=cal.get(Calendar.MONTH);
        obj.YY=cal.get(Calendar.YEAR);
        obj.Amount=amount;
        obj.Shared=share;
        return obj;
    }

    public int getId() {
        return id;
    }

    public int getDD() {
        return DD;
    }

    public int getMM() {
        return MM;
    }

    public int getYY() {
        return YY;
    }

    public int getAmount() {
        return Amount;
    }

    public int getShared() {
        return Shared;
    }
}

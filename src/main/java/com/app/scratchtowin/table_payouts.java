/*
 * Describes the local payout table, which has a single integer Id column. getPayout wraps a payout
 * id string in an object.
 */
package com.app.scratchtowin;

public class table_payouts {

    public static final String TABLE_NAME="_PayOutransaction";
    public static final String COLUMN_ID="Id";

    private String id;

    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+ COLUMN_ID +" INTEGER )";

    public static table_payouts getPayout(String rid){
        table_payouts obj=new table_payouts();
        obj.id=rid;
        return obj;
    }

    public String getId() {
        return id;
    }
}

/*
 * Persists purchases whose server report failed in one SQLite table keyed by order id, until a
 * later report removes them. GoogleUtil adds a row when the request fails. getAllPurchases reads
 * every row back as a NotifyOrderFailPurchase, and removePurchaseByOrderId deletes a row. All
 * access goes through one synchronized singleton, so the database calls never overlap.
 */
package com.ralsatec.global.oversea;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsatec.global.bean.NotifyOrderFailPurchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Store purchases whose report to the server failed, kept in SQLite until a later report succeeds.
 */
public class PurchaseTable extends SQLiteOpenHelper {
    private static final String DB_NAME = "hg_purchase.db";
    private static final String TABLE = "notify_order_fail";
    private static volatile PurchaseTable instance;

    private PurchaseTable(Context context) {
        // Schema version 1; onCreate builds the table the first time the database is opened.
        super(context, DB_NAME, null, 1);
    }

    public static PurchaseTable getInstance(Context context) {
        if (instance == null) {
            synchronized (PurchaseTable.class) {
                if (instance == null) {
                    // Keeps the application context, so the singleton does not hold on to the
                    // activity it was first called with.
                    instance = new PurchaseTable(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // order_id is the primary key, so each store order has at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (order_id TEXT PRIMARY KEY, purchase_state INTEGER,"
                + " signature TEXT, original_json TEXT, obfuscated_account_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void addPurchase(NotifyOrderFailPurchase purchase) {
        ContentValues values = new ContentValues();
        values.put("order_id", purchase.getOrderId());
        values.put("purchase_state", purchase.getPurchaseState());
        values.put("signature", purchase.getSignature());
        values.put("original_json", purchase.getOriginalJson());
        values.put("obfuscated_account_id", purchase.getObfuscatedAccountId());
        // A second failure for the same order id replaces the old row rather than adding a
        // duplicate.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<NotifyOrderFailPurchase> getAllPurchases() {
        List<NotifyOrderFailPurchase> list = new ArrayList<NotifyOrderFailPurchase>();
        // No filter and no ordering, so rows come back in whatever order SQLite returns them.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Columns are read by name into the constructor in the same order that GoogleUtil
                // passes them.
                list.add(new NotifyOrderFailPurchase(
                        cursor.getString(cursor.getColumnIndexOrThrow("order_id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("purchase_state")),
                        cursor.getString(cursor.getColumnIndexOrThrow("signature")),
                        cursor.getString(cursor.getColumnIndexOrThrow("original_json")),
                        cursor.getString(cursor.getColumnIndexOrThrow("obfuscated_account_id"))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void removePurchaseByOrderId(String orderId) {
        // Deleting an order id that has no row changes nothing.
        getWritableDatabase().delete(TABLE, "order_id = ?", new String[]{orderId});
    }
}

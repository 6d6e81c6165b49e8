/*
 * Persists the customer's order form in the aicn_global shared preferences and reads it back.
 * saveOrderDetails writes all thirteen values through one editor, and saveDeliveryFlag writes only
 * the delivery choice. loadOrderDetails rebuilds an OrderData from the same keys, so key names
 * must stay identical between save and load. OrderDetailsScreen also reads the
 * order_detail_delivery key directly from this file.
 */
package com.ixtadex.aicn.order;

import android.content.Context;
import android.content.SharedPreferences;

public class OrderHolder {
    public static void saveDeliveryFlag(Context context, boolean isDelivery) {
        SharedPreferences prefs = context.getSharedPreferences("aicn_global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("order_detail_delivery", isDelivery);
        // commit writes synchronously on the calling thread rather than in the background as apply
        // does.
        editor.commit();
    }

    public static void saveOrderDetails(Context context, String name, String firstName, String lastName, String age, String location, String street, String postcode, String city, String phone, String email, long time, int method, int payment) {
        SharedPreferences prefs = context.getSharedPreferences("aicn_global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("order_detail_name", name);
        editor.putString("order_detail_firstname", firstName);
        editor.putString("order_detail_lastname", lastName);
        editor.putString("order_detail_age", age);
        editor.putString("order_detail_location", location);
        editor.putString("order_detail_street", street);
        editor.putString("order_detail_postalcode", postcode);
        editor.putString("order_detail_city", city);
        editor.putString("order_detail_phone", phone);
        editor.putString("order_detail_email", email);
        editor.putLong("order_detail_dtms", time);
        editor.putInt("order_detail_method", method);
        editor.putInt("order_detail_payment", payment);
        // All thirteen values are written in one commit, so a load afterwards sees them together.
        editor.commit();
    }

    /**
     * Missing keys fall back to empty strings, to 0 for the time and to 0 for method and payment,
     * so a first load yields a blank OrderData. The return type is Object, so callers cast it to
     * OrderData.
     */
    public static Object loadOrderDetails(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("aicn_global", Context.MODE_PRIVATE);
        return new OrderData(
                prefs.getString("order_detail_name", ""),
                prefs.getString("order_detail_firstname", ""),
                prefs.getString("order_detail_lastname", ""),
                prefs.getString("order_detail_age", ""),
                prefs.getString("order_detail_location", ""),
                prefs.getString("order_detail_street", ""),
                prefs.getString("order_detail_postalcode", ""),
                prefs.getString("order_detail_city", ""),
                prefs.getString("order_detail_phone", ""),
                prefs.getString("order_detail_email", ""),
                prefs.getLong("order_detail_dtms", 0L),
                prefs.getInt("order_detail_method", 0),
                prefs.getInt("order_detail_payment", 0));
    }
}

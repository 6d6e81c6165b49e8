/*
 * Starts a new order from the start screen by clearing the shared Cart's fields, then choosing a
 * path from the shop's settings. A delivering shop that limits postcodes and asks for a check gets
 * a yes/no postcode dialog and stops here. Other delivering shops save a true delivery flag and
 * non-delivering shops a false one, and both then load the shop contents.
 */
package com.ixtadex.aicn.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;

class StartOrderListener implements View.OnClickListener {
    final OrderStartScreen fragment;
    final OrderInfo shop;

    StartOrderListener(OrderStartScreen fragment, OrderInfo shop) {
        this.fragment = fragment;
        this.shop = shop;
    }

    public void onClick(View v) {
        Cart cart = Cart.getInstance();
        // The reset must run before the branch, because the postcode check later fills
        // postcodeCosts, minimumOrder and hasMinimum in this same Cart.
        cart.lines.clear();
        cart.total = 0.0D;
        cart.shopId = 0;
        cart.discountEnabled = false;
        cart.discountPercent = 0;
        cart.discountValue = 0.0D;
        cart.hasExtra = false;
        cart.extraCost = 0.0D;
        cart.postcodeCosts = 0.0D;
        cart.minimumOrder = 0.0D;
        cart.hasMinimum = false;
        cart.checkId = 0;
        cart.orderTime = Calendar.getInstance();
        if (this.shop.canDeliver) {
            if (!this.shop.allPostcodes && this.shop.postcodeCheck) {
                AlertDialog ad = (new AlertDialog.Builder(this.fragment.activity)).create();
                ad.setMessage(OrderStartScreen.localize(this.fragment, "ordering_alert_body_postcodecheck_start"));
                ad.setButton(DialogInterface.BUTTON_POSITIVE, OrderStartScreen.localize(this.fragment, "global_yes"), new PostcodeDialogListener(this));
                ad.setButton(DialogInterface.BUTTON_NEGATIVE, OrderStartScreen.localize(this.fragment, "global_no"), new StartNoListener(this));
                ad.show();
                return;
            }

            OrderHolder.saveDeliveryFlag(this.fragment.activity, true);
        } else {
            OrderHolder.saveDeliveryFlag(this.fragment.activity, false);
        }

        OrderStartScreen.loadShopContents(this.fragment, this.fragment.shopId);
    }
}

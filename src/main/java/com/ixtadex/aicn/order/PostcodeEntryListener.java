/*
 * Checks the typed postcode and chooses how ordering continues. Input under four characters, or
 * whose first four characters are not a positive integer, clears the field and shows a toast.
 * Otherwise the number is tested against each cost range stored for the shop. A match copies that
 * range's costs and threshold into the shared Cart, saves the postcode and a true delivery flag,
 * and loads the shop contents. No match opens a yes/no alert.
 */
package com.ixtadex.aicn.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.network.ApiClient;

class PostcodeEntryListener implements android.content.DialogInterface.OnClickListener {
    final PostcodeDialogListener holder;
    final EditText input;

    PostcodeEntryListener(PostcodeDialogListener holder, EditText input) {
        this.holder = holder;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int which) {
        String pcString = this.input.getText().toString();
        // At least four characters are needed before the prefix can be cut, so for example "123"
        // is rejected here without parsing.
        if (pcString.length() < 4) {
            this.input.setText("");
            Toast.makeText(this.holder.starter.fragment.activity, OrderStartScreen.localize(this.holder.starter.fragment, "ordering_alert_body_postcodecheck_invalidpc"), Toast.LENGTH_SHORT).show();
        } else {
            // Only the leading four digits are matched against the shop's postcode ranges
            String prefix = pcString.substring(0, 4);
            ApiClient.logDebug("Postcode entered: " + pcString + ", postcode extracted: " + prefix);
            int pc;
            try {
                // A prefix such as "12AB" fails to parse and falls back to 0. The pc > 0 test
                // below rejects it, along with "0000" and "-123".
                pc = Integer.parseInt(prefix);
            } catch (NumberFormatException e) {
                pc = 0;
            }
            if (pc > 0) {
                boolean valid = false;
                ArrayList accepted = DataRepository.getPostcodeCosts(this.holder.starter.fragment.activity, this.holder.starter.shop.id);
                Iterator costIterator = accepted.iterator();

                // The loop does not stop at the first match, so when ranges overlap, the last
                // matching range sets the cart values.
                while(costIterator.hasNext()) {
                    PriceInfo range = (PriceInfo)costIterator.next();
                    // For example, 1234 matches a range with start 1200 and end 1299.
                    if (pc >= range.start && pc <= range.end) {
                        // These fields of the Cart singleton are the ones StartOrderListener reset
                        // to zero and false when the order began.
                        Cart.getInstance().postcodeCosts = range.costs;
                        Cart.getInstance().minimumOrder = range.threshold;
                        Cart.getInstance().hasMinimum = true;
                        valid = true;
                    }
                }

                dialog.dismiss();
                if (valid) {
                    // The full entered postcode, not just the four-digit prefix, is stored under
                    // order_detail_postalcode in aicn_global. commit writes synchronously.
                    SharedPreferences prefs = this.holder.starter.fragment.activity.getSharedPreferences("aicn_global", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("order_detail_postalcode", pcString);
                    editor.commit();
                    OrderHolder.saveDeliveryFlag(this.holder.starter.fragment.activity, true);
                    OrderStartScreen.loadShopContents(this.holder.starter.fragment, this.holder.starter.fragment.shopId);
                } else {
                    AlertDialog ad = (new AlertDialog.Builder(this.holder.starter.fragment.activity)).create();
                    ad.setMessage(OrderStartScreen.localize(this.holder.starter.fragment, "ordering_alert_body_postcodecheck_outofrange"));
                    // "Yes" continues with ordering inactive, "no" leads to the failure alert.
                    ad.setButton(DialogInterface.BUTTON_POSITIVE, OrderStartScreen.localize(this.holder.starter.fragment, "global_yes"), new ConfirmYesListener(this));
                    ad.setButton(DialogInterface.BUTTON_NEGATIVE, OrderStartScreen.localize(this.holder.starter.fragment, "global_no"), new PostcodeOutOfRangeListener(this));
                    ad.show();
                }
            } else {
                this.input.setText("");
                Toast.makeText(this.holder.starter.fragment.activity, OrderStartScreen.localize(this.holder.starter.fragment, "ordering_alert_body_postcodecheck_invalidpc"), Toast.LENGTH_SHORT).show();
            }

        }
    }
}

/*
 * Checkout button handler. An empty cart only shows a short translated toast. Otherwise this
 * fragment is swapped for the order summary with fade animations.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.Toast;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

class CartCheckoutListener implements View.OnClickListener {
    final OrderArticlesFragment owner;

    CartCheckoutListener(OrderArticlesFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (owner.cartItems.isEmpty()) {
            Toast.makeText(owner.activity, OrderArticlesFragment.translateKey(owner, "ordering_alert_empty_cart"), Toast.LENGTH_SHORT).show();
        } else {
            androidx.fragment.app.FragmentTransaction ft = owner.getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
            // Removing the owner and replacing the content frame sit in one transaction, so both
            // take effect together on commit.
            ft.remove(owner);
            ft.replace(R.id.activity_main_content_frame, new OrderSummaryFragment(), MainActivity.orderSummaryTag);
            ft.commit();
        }
    }
}

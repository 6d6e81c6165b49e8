/*
 * Handles checkout on the order summary. With an empty cart it shows a short translated toast and
 * stays on the summary. Otherwise it replaces the summary with the order details screen, tagged
 * orderDetailsTag, using the fade animations.
 */
package com.ixtadex.aicn.order;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

class SummaryCheckoutListener implements View.OnClickListener {
    final OrderSummaryFragment cartFragment;

    SummaryCheckoutListener(OrderSummaryFragment fragment) {
        this.cartFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Checked before the transaction is built, so the details screen never opens for a cart
        // with no lines.
        if (cartFragment.cartItems.isEmpty()) {
            Toast.makeText(cartFragment.activity, OrderSummaryFragment.translate(cartFragment, "ordering_alert_empty_cart"), Toast.LENGTH_SHORT).show();
            return;
        }

        FragmentTransaction transaction = cartFragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);

        transaction.remove(cartFragment);
        transaction.replace(R.id.activity_main_content_frame, new OrderDetailsScreen(), MainActivity.orderDetailsTag);
        transaction.commit();
    }
}

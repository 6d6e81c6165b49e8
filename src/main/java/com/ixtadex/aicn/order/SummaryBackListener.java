/*
 * Handles the back button on the order summary. It reads the categories of the cart's shop, then
 * goes to that shop's article list when there is exactly one category, or to the category list
 * otherwise. In both cases it replaces the summary fragment using the fade animations, with the
 * same routing OrderSyncTask uses after loading shops.
 */
package com.ixtadex.aicn.order;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;

import nl.recreatieapps.Molenwaard.R;

class SummaryBackListener implements View.OnClickListener {
    final OrderSummaryFragment cartFragment;

    SummaryBackListener(OrderSummaryFragment fragment) {
        this.cartFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Log.d("YOUR-TAG-NAME","id header_back: " );
        // Cart.shopId holds the shop index stored by OrderSyncTask, so another value would load
        // a different shop's categories.
        Object[] shopCategories = DataRepository.getShopCategories(cartFragment.activity, Cart.getInstance().shopId);
        if (shopCategories.length == 1) {
            // Each entry is an Object[] whose first element is the category id as an Integer; for
            // example, a single entry whose first element is 12 opens the article list for
            // category 12.
            int categoryId = (Integer)(((Object[])shopCategories[0])[0]);
            FragmentTransaction transaction = cartFragment.getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
            // The summary is removed explicitly, and replace then puts the new fragment in the
            // content frame under its tag.
            transaction.remove(cartFragment);
            transaction.replace(R.id.activity_main_content_frame, OrderArticlesFragment.newInstance(categoryId), MainActivity.orderArticlesTag);
            transaction.commit();
        }
        else {
            FragmentTransaction transaction = cartFragment.getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
            transaction.remove(cartFragment);
            transaction.replace(R.id.activity_main_content_frame, new OrderCategoriesFragment(), MainActivity.orderCategoriesTag);
            transaction.commit();
        }
    }
}

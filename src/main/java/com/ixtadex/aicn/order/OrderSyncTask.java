/*
 * Stores the shops JSON off the main thread, then sends the user onward on the main thread.
 * doInBackground saves the first parameter through DataRepository. onPostExecute hides the loading
 * indicator, records the fragment's shop id in the cart singleton and reloads that shop. For a
 * POS-synced shop whose sync is offline, it shows a translated alert whose OK button goes to
 * ShopDialogOkListener. Otherwise it replaces the start fragment with the article list when the
 * shop has exactly one category, or with the category list.
 */
package com.ixtadex.aicn.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

class OrderSyncTask extends AsyncTask<JSONObject, Integer, Void> {
    final OrderStartScreen fragment;
    OrderSyncTask(OrderStartScreen fragment, BackToMainListener listener) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(JSONObject... params) {
        // Only params[0] is read, so execute needs at least one argument or this throws
        // ArrayIndexOutOfBoundsException.
        JSONObject response = params[0];
        DataRepository.saveShops(fragment.activity, response);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        MainActivity.hideLoading(fragment.activity, fragment.activity);
        // Stored before navigating, because the summary's back handler later loads categories by
        // Cart.shopId.
        Cart.getInstance().shopId = fragment.shopId;

        OrderInfo shopInfo = DataRepository.getShop(fragment.activity, fragment.shopId);

        if (shopInfo != null && shopInfo.isPosSynced && !shopInfo.isPosSyncOnline) {
            AlertDialog dialog = new AlertDialog.Builder(fragment.activity).create();
            dialog.setMessage(DataRepository.getTranslation(fragment.activity, "ordering_alert_body_possyncoffline"));
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, 
                    DataRepository.getTranslation(fragment.activity, "global_button_ok"), 
                    new ShopDialogOkListener(this));
            dialog.show();
        }
        else {
            Object[] shopCategories = DataRepository.getShopCategories(fragment.activity, fragment.shopId);
            if (shopCategories.length == 1) {
                // Each category entry is an Object[] whose first element is the category id as an
                // Integer; with a single category, the category list is skipped.
                int categoryId = (Integer)(((Object[])shopCategories[0])[0]);
                FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
                transaction.remove(fragment);
                transaction.replace(R.id.activity_main_content_frame, OrderArticlesFragment.newInstance(categoryId), MainActivity.orderArticlesTag);
                transaction.commit();
            }
            else {
                FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
                transaction.remove(fragment);
                transaction.replace(R.id.activity_main_content_frame, new OrderCategoriesFragment(), MainActivity.orderCategoriesTag);
                transaction.commit();
            }
        }
    }
}

/*
 * Builds the shop chooser for the ordering section. The layout is white with the ordering
 * background and has a header titled from the section title or a translation. It holds one cell
 * per shop summary, with an optional logo and a gradient button showing the shop name. The logo
 * and the button of a cell each get an ItemClickListener with that shop's summary data. selectShop
 * stores the chosen shop id and replaces this fragment with the order start screen.
 */
package com.ixtadex.aicn.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

public class ShopSelectFragment extends DpFragment {
    private androidx.fragment.app.FragmentActivity activity;
    private RelativeLayout layout;

    /**
     * fragment.activity is set only in onCreateView, so this must run after the view exists. The
     * synchronous commit writes current_shop before the fragment transaction is even queued.
     */
    static void selectShop(ShopSelectFragment fragment, int shopId) {
        SharedPreferences sp = fragment.activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("current_shop", shopId);
        editor.commit();

        androidx.fragment.app.FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        ft.remove(fragment);
        ft.replace(R.id.activity_main_content_frame, new OrderStartScreen(), MainActivity.orderStartTag);
        ft.commit();
    }

    /**
     * Inflates without attaching, since the fragment system attaches the returned view. Shop cells
     * are added to the list container before returning.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = this.getActivity();
        this.layout = (RelativeLayout)inflater.inflate(R.layout.fragment_order_selectshop, container, false);
        // White is the base colour before the section background is applied.
        this.layout.setBackgroundColor(Color.WHITE);
        MainActivity.applyBackground(this.activity, this.layout, Section.Ordering);
        ViewHelpers.dpToPx(this.activity, this.getResources().getInteger(R.integer.rounded_corner_radius));
        TypedValue tv = new TypedValue();
        // The true flag resolves resource references, so tv holds the final float.
        this.getResources().getValue(R.dimen.global_alpha, tv, true);

        float alpha = tv.getFloat();
        AppPreferences.getBackgroundColor(this.activity);
        AppPreferences.getTextColor(this.activity);
        Log.d("YOUR-TAG-NAME", "id OrderSelectShopFragment: ");
        LinearLayout backButton = (LinearLayout)this.layout.findViewById(R.id.header_back);
        backButton.setOnClickListener(new MainActivityClickListener(this));
        AppPreferences.getButtonBackgroundColor(this.activity);
        AppPreferences.getButtonTextColor(this.activity);
        TextView headerText = (TextView)this.layout.findViewById(R.id.fragment_selectshop_list_header_text);
        if (headerText != null) {
            String title = DataRepository.getSectionTitle(this.activity, Section.Ordering);
            // A missing or empty section title falls back to the category_ordering translation.
            if (title == null || title.isEmpty()) {
                title = DataRepository.getTranslation(this.getActivity(), "category_ordering");
            }

            headerText.setText(title);
            headerText.setTextColor(Color.BLACK);
        }

        LinearLayout listContainer = (LinearLayout)this.layout.findViewById(R.id.fragment_selectshop_list);
        // Without the list container, the layout is returned with only the header and background
        // set up.
        if (listContainer == null) {
            return this.layout;
        } else {
            LayoutInflater listInflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
            LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each summary is an Object[]. Slot 0 is the shop id, used to look up the full shop
            // and as the cell tag, and slot 1 is the name shown on the button.
            Object[] shopsArray = DataRepository.getShopSummaries(this.activity);

            for(int i = 0; i < shopsArray.length; ++i) {
                Object[] shopData = (Object[])shopsArray[i];
                // getShop must return a record here, or the startImage check below throws.
                OrderInfo shop = DataRepository.getShop(this.activity, (Integer)shopData[0]);
                Log.d("YOUR-TAG-NAME", "id shops: " + shop);
                // The container supplies layout params at inflation, but the cell is not attached.
                // The wrap params then replace them before the cell is added to the list.
                View cell = listInflater.inflate(R.layout.shop_list_cell, container, false);
                cell.setLayoutParams(wrapParams);
                cell.setTag(shopData[0]);
                ImageView logoView = (ImageView)cell.findViewById(R.id.fragment_start_image);
                // Without a start image the logo view is set to GONE and gets no click handler,
                // leaving only the button.
                if (shop.startImage != null && !shop.startImage.isEmpty()) {
                    String url = shop.startImage;
                    DialogUtils.loadImage(this.activity, logoView, url);
                    logoView.setOnClickListener(new ItemClickListener(this, shopData));
                } else {
                    logoView.setVisibility(View.GONE);
                }

                Button selectButton = (Button)cell.findViewById(R.id.shop_button);
                selectButton.setTextColor(Color.BLACK);
                // Normal and pressed gradients, both using the configured global alpha
                StateListDrawable stateListDrawable = new StateListDrawable();
                // The eight values are x and y radii for the four corners, and all zero gives
                // square corners.
                float[] borderRadii = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
                // With a global alpha of 0.5, each stop's alpha is (int)(0.5 * 255.0) = 127,
                // because the cast truncates rather than rounds.
                int topA1 = (int)(alpha * 255.0);
                int topR1 = 239;
                int topG1 = 239;
                int topB1 = 239;
                int bottomA1 = (int)(alpha * 255.0);
                int bottomR1 = 207;
                int bottomG1 = 207;
                int bottomB1 = 207;
                // The normal state fades from grey 239 at the top to 207 at the bottom. The
                // pressed drawable below uses 255 to 223, so pressing lightens the button.
                GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.argb(topA1, topR1, topG1, topB1), Color.argb(bottomA1, bottomR1, bottomG1, bottomB1)});
                normalDrawable.setCornerRadii(borderRadii);
                normalDrawable.setStroke(0, Color.rgb(239, 239, 239));
                int topA2 = (int)(alpha * 255.0);
                int topR2 = 255;
                int topG2 = 255;
                int topB2 = 255;
                int bottomA2 = (int)(alpha * 255.0);
                int bottomR2 = 223;
                int bottomG2 = 223;
                int bottomB2 = 223;
                GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.argb(topA2, topR2, topG2, topB2), Color.argb(bottomA2, bottomR2, bottomG2, bottomB2)});
                pressedDrawable.setCornerRadii(borderRadii);
                pressedDrawable.setStroke(0, Color.rgb(255, 255, 255));
                // The pressed state is added first because StateListDrawable picks the first matching
                // state.
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
                // newDrawable gives each button its own instance, created from the state list's
                // constant state.
                selectButton.setBackground(stateListDrawable.getConstantState().newDrawable());

                selectButton.setTextColor(Color.BLACK);
                selectButton.setText((String)shopData[1]);
                // The logo, when present, and the button get the same listener type and summary
                // data, so both act on the same shop.
                selectButton.setOnClickListener(new ItemClickListener(this, shopData));
                listContainer.addView(cell);
            }

            return this.layout;
        }
    }
}

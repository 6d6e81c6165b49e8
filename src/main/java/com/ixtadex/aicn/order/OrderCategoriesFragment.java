/*
 * Builds the category screen of the ordering flow for the shop stored in preferences. onCreateView
 * inflates the layout, applies the ordering background and banner, copies the shop's discount
 * settings into the shared Cart, and styles and wires the back and next buttons. It then inflates
 * one button cell per shop category, each handing its category entry to CategoryClickListener.
 * Listeners in this package read the activity field and getLocalizedString, so both depend on
 * onCreateView having run.
 */
package com.ixtadex.aicn.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

public class OrderCategoriesFragment extends DpFragment {
	/**
	 * Set at the start of onCreateView; NextClickListener reads it as its toast context.
	 */
	FragmentActivity activity;

	/**
	 * Static so that package listeners can fetch translations through a given fragment; the
	 * fragment must be attached.
	 */
	static String getLocalizedString(OrderCategoriesFragment fragment, String key) {
		return DataRepository.getTranslation(fragment.getActivity(), key);
	}

	private RelativeLayout root;

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle bundle) {
		this.activity = super.getActivity();
		this.root = (RelativeLayout) layoutInflater.inflate(
				R.layout.fragment_order_categories, container, false);
		this.root.setBackgroundColor(Color.WHITE);
		// This shop id drives the banner, the shop lookup and the category list below.
		int shopId = AppPreferences.getCurrentShop(this.activity);
		MainActivity.applyBackground(this.activity, this.root,
				Section.Ordering);
		MainActivity.showBanner(this.activity, this.root,
				4, shopId);
		ViewHelpers.dpToPx(this.activity, getResources().getInteger(R.integer.rounded_corner_radius));
		TypedValue floatvalue = new TypedValue();
		getResources().getValue(R.dimen.global_alpha, floatvalue, true);
		float alpha = floatvalue.getFloat();
		AppPreferences.getBackgroundColor(this.activity);
		AppPreferences.getTextColor(this.activity);
		int textColor = Color.parseColor("#FFFFFF");
		TextView headerTextView = (TextView) this.root.findViewById(R.id.fragment_categories_list_header_text);
		if (headerTextView != null) {
			ViewHelpers.applyTitleAlpha(headerTextView, alpha);
		}
		OrderInfo shop = DataRepository.getShop(this.activity, shopId);
		Cart cart = Cart.getInstance();
		// Discount settings are copied only when the shop exists and has discount enabled;
		// otherwise the Cart keeps any values set earlier.
		if (shop != null && shop.discountEnabled) {
			cart.discountEnabled = shop.discountEnabled;
			cart.discountPercent = shop.discountAmount;
		}
		Log.d("YOUR-TAG-NAME", "id OrderCategoriesFragment: ");
		LinearLayout backButton = (LinearLayout) this.root.findViewById(R.id.header_back);
		backButton.setOnClickListener(new BackClickListener(this));
		int nextFullDrawable = (shop != null) ? R.drawable.cart_full_sunflower : 1;
		int nextEmptyDrawable = (shop != null) ? R.drawable.cart_empty_sunflower : 1;
		ImageButton nextButton = (ImageButton) this.root.findViewById(R.id.fragment_order_categories_next);
		if (nextButton != null) {
			int r = Color.red(textColor);
			int g = Color.green(textColor);
			int b = Color.blue(textColor);
			// Clamp the channels so the +/-16 and +32 gradient steps stay in range
			int hr = r > 223 ? 223 : r;
			hr = hr < 16 ? 16 : hr;
			int hg = g > 223 ? 223 : g;
			hg = hg < 16 ? 16 : hg;
			int hb = b > 223 ? 223 : b;
			hb = hb < 16 ? 16 : hb;
			// Worked example with the white textColor: each channel of 255 clamps to 223, so the
			// normal gradient runs from 239 to 207 and the pressed one from 255 to 223, all within
			// 0 to 255.
			StateListDrawable states = new StateListDrawable();
			float radius = 0;
			float[] borderRadii = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
			// Gradient alpha is 255 times the global_alpha dimension, truncated; for example, 0.8
			// gives 204.
			GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.argb(((int) (255.0d * alpha)), hr + 16, hg + 16, hb + 16), Color.argb(((int) (255.0d * alpha)), hr - 16, hg - 16, hb - 16)});
			normalDrawable.setCornerRadii(borderRadii);
			normalDrawable.setStroke(0, Color.rgb(hr + 16, hg + 16, hb + 16));
			GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.argb(((int) (255.0d * alpha)), hr + 32, hg + 32, hb + 32), Color.argb(((int) (255.0d * alpha)), hr, hg, hb)});
			pressedDrawable.setCornerRadii(borderRadii);
			pressedDrawable.setStroke(0, Color.rgb(hr + 32, hg + 32, hb + 32));
			// The pressed state must be added first because the first match wins.
			states.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
			states.addState(new int[] {android.R.attr.state_enabled}, normalDrawable);
			Drawable drawable = states.getConstantState().newDrawable();
			nextButton.setBackground(drawable);

			if (Cart.getInstance().lines.isEmpty()) {
				nextButton.setImageResource(nextFullDrawable);
			} else {
				nextButton.setImageResource(nextEmptyDrawable);
			}
			nextButton.setOnClickListener(new NextClickListener(this));
		}
		LinearLayout categoriesList = (LinearLayout) this.root.findViewById(R.id.fragment_categories_list);
		// Without the list container, the screen is returned with only the header, buttons and
		// banner set up.
		if (categoriesList == null) {
			return this.root;
		}
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each entry is an Object array whose element 0 is an Integer id and whose element 1 is a
		// String title.
		Object[] categories = DataRepository.getShopCategories(this.activity, shopId);
		for (int i = 0; i < categories.length; i++) {
			Object[] category = (Object[]) categories[i];
			// Inflated with attachToRoot false so the cell takes lp and is then added to
			// categoriesList rather than to container.
			View cell = inflater.inflate(R.layout.category_list_cell, container,
					false);
			cell.setLayoutParams(lp);
			cell.setTag(category[0]);
			Button btn = (Button) cell.findViewById(R.id.category_button);
			if (btn != null) {
				ViewHelpers.styleButton(btn, Color.WHITE, Color.BLACK, alpha);
				String title;
				// An id of -1 marks a title that is a translation key rather than display text.
				if (((Integer) category[0]).intValue() == -1) {
					title = DataRepository.getTranslation(super.getActivity(), (String)category[1]);
				} else {
					title = (String) category[1];
				}
				btn.setText(title);
				btn.setOnClickListener(new CategoryClickListener(this, category));
			}
			categoriesList.addView(cell);
		}
		return this.root;
	}
}

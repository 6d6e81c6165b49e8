/*
 * Opens the article list for one category when that category's button is tapped.
 */
package com.ixtadex.aicn.order;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

class CategoryClickListener implements View.OnClickListener {
	final OrderCategoriesFragment fragment;
	final Object[] args;

	CategoryClickListener(OrderCategoriesFragment orderCategoriesFragment, Object[] category) {
		this.fragment = orderCategoriesFragment;
		this.args = category;
	}

	@Override
	public void onClick(View v) {
		// args is the category entry from the shop categories; its first element is the Integer
		// category id.
		int categoryId = (Integer) args[0];
		FragmentTransaction t = fragment.getFragmentManager().beginTransaction();
		t.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
		// Removes the category screen and fades the content frame over to a new articles screen
		// for that id, registered under the articles tag.
		t.remove(fragment);
		t.replace(R.id.activity_main_content_frame, OrderArticlesFragment.newInstance(categoryId), MainActivity.orderArticlesTag);
		t.commit();
	}
}

/*
 * Builds the list of sub-facilities under one parent facility whose id is passed in the fragment
 * arguments. onCreateView loads the parent row, sets a white background and the back handler, then
 * inflates one cell per sub-facility row with a title, an image and a click listener. Clicks go to
 * SubfacilityClickListener, which reads the sub-facility id from the cell's tag and takes the
 * parent id it was built with. newInstance registers the screen once in MainActivity's static
 * history and viewControllers lists.
 */
package com.ixtadex.aicn.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;

import nl.recreatieapps.Molenwaard.R;

public class SubfacilitiesFragment extends DpFragment {
	private FragmentActivity activity;
	
	private RelativeLayout rootLayout;

	
	/**
	 * The parent id is stored under "parentfacilityid" and read back from the arguments in
	 * onCreateView.
	 */
	public final static SubfacilitiesFragment newInstance(int p_iId)
	{		
		SubfacilitiesFragment newFragment = new SubfacilitiesFragment();

		/*
		 * Supply index input as an argument.
		 */
		Bundle args = new Bundle(1);
		args.putInt("parentfacilityid", p_iId);
		newFragment.setArguments(args);

		// Only the first instance is recorded; later ones are not added to history.
		if (MainActivity.viewControllers.contains(SubfacilitiesFragment.class) == false) {
			MainActivity.history.add(newFragment);
			MainActivity.viewControllers.add(SubfacilitiesFragment.class);
		}

		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater p_pInflater, ViewGroup container, Bundle savedInstanceState) {
		activity		= getActivity();
		rootLayout = (RelativeLayout) p_pInflater.inflate(R.layout.fragment_subfacilities, container, false);
		int cornerRadius = ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));
		TypedValue value = new TypedValue();
		getResources().getValue(R.dimen.global_alpha, value, true);
		float alpha = value.getFloat();

		int textColor 			= AppPreferences.getTextColor(activity);
		int buttonBackColor 	= AppPreferences.getButtonBackgroundColor(activity);
		int buttonTextColor 	= AppPreferences.getButtonTextColor(activity);

		int fid	= getArguments().getInt("parentfacilityid");
		Object[] facilityArray	= DataRepository.getFacility(activity, fid);
		// With no parent row the screen returns before the back handler is attached.
		if (facilityArray == null)
			return rootLayout;

		LinearLayout headerBackLayout	= (LinearLayout) 	rootLayout.findViewById(R.id.header_back);
		headerBackLayout.setOnClickListener(new SubfacilityBackListener(this));

		ImageView backgroundImage = (ImageView) rootLayout.findViewById(R.id.fragment_subfacilities_background_image);
		String url = (String) facilityArray[5];
		if (url.isEmpty() == true)
			url = "FFFFFF";
		// The background is plain white, whatever element 5 of the parent row holds.
		backgroundImage.setBackgroundColor(Color.WHITE);

		{
			TextView header = (TextView)	rootLayout.findViewById(R.id.fragment_subfacilities_list_header_text);
			if (header != null) {
				// Only the title alpha is applied here; the header's text comes from the layout.
				ViewHelpers.applyTitleAlpha(header, alpha);
			}
		}

		LinearLayout	facilitiesContainer 	= (LinearLayout) rootLayout.findViewById(R.id.fragment_subfacilities_list);
		if (facilitiesContainer == null)
			return rootLayout;
		LayoutInflater 	inflater	= (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each element is an Object[] row: 0 is the Integer id, 1 the title and 2 an image URL,
		// with element 4 only logged.
		Object[] subFacilitiesArray	= DataRepository.getSubFacilities(activity, fid);
		for (int i = 0; i < subFacilitiesArray.length; i++) {
			final Object[] subFacilityRow	= (Object[]) subFacilitiesArray[i];

			Integer subFacilityId = (Integer) subFacilityRow[0];
			final String[] images = DataRepository.getFacilityImages(activity, subFacilityId);

			View v = inflater.inflate(R.layout.subfacility_list_cell, facilitiesContainer, false);
			// The Integer id goes in the tag because SubfacilityClickListener reads it back from
			// the clicked view and unboxes it, so it must be non-null.
			v.setTag(subFacilityRow[0]);

			LinearLayout layout = (LinearLayout) v.findViewById(R.id.subfacility_cell_layout);
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			// Cell height is a third of the full display height in pixels from the system metrics,
			// e.g. 1920 / 3 = 640.
			layoutParams.height = metrics.heightPixels / 3;
			layout.setLayoutParams(layoutParams);

			ImageView imageView	= (ImageView) v.findViewById(R.id.subfacilities_list_cell_image);
			// When the cell has an image view, the row's own URL is loaded and both texts turn
			// white to sit on the image; without one they are set to black.
			if (imageView != null) {
				DialogUtils.loadImage(activity, imageView, (String) subFacilityRow[2]);
				TextView title = (TextView) v.findViewById(R.id.subfacility_title_text);
				if (title != null) {
					title.setText((String) subFacilityRow[1]);
					title.setTextColor(Color.WHITE);
				}
				title = (TextView) v.findViewById(R.id.subfacility_subtitle_text);
				if (title != null) {
					title.setTextColor(Color.WHITE);
				}

				Log.d("YOUR-TAG-NAME", "id String: " + (String) subFacilityRow[4]);
			}
			else {
				TextView title = (TextView) v.findViewById(R.id.subfacility_title_text);
				if (title != null) {
					title.setTextColor(Color.BLACK);
				}
				title = (TextView) v.findViewById(R.id.subfacility_subtitle_text);

				if (title != null) {
					title.setTextColor(Color.BLACK);
				}
			}

			// A non-empty gallery also loads its first image into the same view, requested after
			// the row's URL.
			if (images.length > 0) {
				imageView	= (ImageView) v.findViewById(R.id.subfacilities_list_cell_image);
				if (imageView != null)
				{
					DialogUtils.loadImage(activity, imageView, images[0]);
				}
			}

			// Every cell's listener gets the same parent id; which sub-facility was tapped is
			// taken from the view's tag.
			v.setOnClickListener(new SubfacilityClickListener(this, fid));

			facilitiesContainer.addView(v);
		}

		return rootLayout;
	}
	
}

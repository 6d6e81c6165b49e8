/*
 * Builds a list of the top facilities, one inflated cell per facility, and attaches tap handlers
 * to each cell. The cell layout follows the stored "facilities_list_type" preference. Type 5 gives
 * an icon cell. Any other type gives an image cell when the facility has gallery images and a
 * plain button cell when it has none. replaceContent swaps this fragment out of the main content
 * frame for a detail screen chosen by field 4 of the facility record.
 */
package com.ixtadex.aicn.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

public class FacilitiesFragment extends DpFragment {

    private FragmentActivity activity;
    private RelativeLayout rootLayout;
    
    /**
     * Adds the instance to MainActivity's shared history only while FacilitiesFragment is not yet
     * in viewControllers. Later calls return a fresh instance that is not recorded.
     */
    public static final FacilitiesFragment newInstance()
    {
    	FacilitiesFragment f = new FacilitiesFragment();
    	
    	if (!MainActivity.viewControllers.contains(FacilitiesFragment.class)){
    		
    		MainActivity.history.add(f);
    		MainActivity.viewControllers.add(FacilitiesFragment.class);
    	}
    	Log.d("YOUR-TAG-NAME", "id viewControllers: "+MainActivity.history); 
		return f;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
       
    	activity = super.getActivity();

		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_facilities, container, false);

		int roundedCornersRadius = getResources().getInteger(R.integer.rounded_corner_radius);
		ViewHelpers.dpToPx(activity, roundedCornersRadius);

		// The resource holds a plain float, read through TypedValue and applied to the title, the
		// icon-cell backgrounds and the image-cell buttons.
		TypedValue outValue = new TypedValue();
		getResources().getValue(R.dimen.global_alpha, outValue, true);
		float alpha = outValue.getFloat();

		int backgroundColor = AppPreferences.getBackgroundColor(activity);
		int textColor = AppPreferences.getTextColor(activity);

		int linkBackgroundColor = AppPreferences.getButtonBackgroundColor(activity);
		int linkTextColor = AppPreferences.getButtonTextColor(activity);

		// The root is always white here. The stored background color is used only for plain button
		// cells.
		rootLayout.setBackgroundColor(Color.WHITE);

    	LinearLayout header_back = (LinearLayout) rootLayout.findViewById(R.id.header_back);
        header_back.setOnClickListener(new MenuBackClick(this));
        
        TextView headerText = (TextView)rootLayout.findViewById(R.id.fragment_facilities_list_header_text);
        // The title keeps its layout text when the section title is null or empty.
        if (headerText != null){
        	
        	String name = DataRepository.getSectionTitle(activity, Section.Facilities);
        	
        	if (name != null && !name.isEmpty())
        		headerText.setText(name);
        	
			ViewHelpers.applyTitleAlpha(headerText, alpha);
        }
       
		LinearLayout listview = (LinearLayout) rootLayout.findViewById(R.id.fragment_facilities_list);
		// Without the list container only the header is shown.
		if (listview == null) {
			return rootLayout;
		}
		
		LayoutInflater cellInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		SharedPreferences facilitiesPrefs = activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
		// A missing preference defaults to 1, which takes the non-icon branch.
		int facilitiesListType = facilitiesPrefs.getInt("facilities_list_type", 1);

		int thumbnailHeight = 0;
		
		Object[] descriptions = DataRepository.getTopFacilities(activity);
		
		// Each description is an Object[] whose field 0 is the facility id and field 1 the title;
		// field 2 is also checked in icon mode.
		for (int i = 0 ; i < descriptions.length ; i++){

			Object[] fields = (Object[]) descriptions[i];
			
			Object[] facility = DataRepository.getFacility(activity, (Integer)fields[0]);
			
			// The same field 4 that replaceContent reads: -1 marks a facility with sub-facilities.
			int numberOfRows = (Integer)facility[4];
			
			String[] galleryImageUrls = DataRepository.getFacilityImages(activity,(Integer)fields[0]);
			
			// facilities with sub pages show the images of their first sub facility
			if (numberOfRows == -1){

				// Requires at least one sub facility, since element 0 is read without a length
				// check.
				Object[] subFacilities = DataRepository.getSubFacilities(activity, (Integer)fields[0]);
				
				Object[] subFacility = (Object[])subFacilities[0];
				
				galleryImageUrls = DataRepository.getFacilityImages(activity, (Integer)subFacility[0]);
			}
			
			View entryoverview = null;
			
			if (facilitiesListType == 5){

				entryoverview = cellInflater.inflate(R.layout.facility_list_icon_cell, listview, false);

				entryoverview.setLayoutParams(lp);
				entryoverview.setTag(fields[0]);

				ViewHelpers.setRoundedBackground(entryoverview, linkBackgroundColor, alpha, null);

				 ImageView cellIcon= (ImageView) entryoverview.findViewById(R.id.facilties_list_icon_cell_image);
				 cellIcon.setBackgroundColor(Color.WHITE);
				 
				 String imageUrl = (String) fields[2];
				 String icon = (String) facility[3];
				 
				 Log.d("YOUR-TAG-NAME", "id viewControllers: "+facility[3]); 
				 
				 // The first gallery image is requested first. When field 2 of the entry is
				 // non-empty, the facility icon from record field 3 is then requested for the same
				 // view.
				 if (galleryImageUrls.length > 0)
					DialogUtils.loadImage(activity, cellIcon, galleryImageUrls[0]);
				 
				 if (imageUrl != null && ! imageUrl.isEmpty())
					DialogUtils.loadImage(activity, cellIcon, icon);

				 TextView title = (TextView) entryoverview.findViewById(R.id.facilities_list_icon_cell_title);
				 title.setText((String)fields[1]);
				 title.setTextColor(Color.WHITE);
				 
				 // The whole icon cell is clickable, with the entry fields passed to the listener.
				 entryoverview.setOnClickListener(new IndexedTagClick(this, fields));
				
			}else{

				if (galleryImageUrls.length > 0){
					
					entryoverview = cellInflater.inflate(R.layout.facility_list_cell, listview, false);
					entryoverview.setLayoutParams(lp);
					entryoverview.setTag(fields[0]);
					
					LinearLayout cellnew = (LinearLayout) entryoverview.findViewById(R.id.layout_image);
					ViewGroup.LayoutParams params = cellnew.getLayoutParams();

					DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
					// One third of the full screen height: a 1920-pixel-high display gives image
					// areas 640 pixels high.
					thumbnailHeight = displayMetrics.heightPixels / 3;

					params.height =  thumbnailHeight;

					cellnew.setLayoutParams(params);
					cellnew.setBackgroundColor(Color.WHITE);

					Button button = (Button) entryoverview.findViewById(R.id.facility_button);

					ImageView thumbnail = (ImageView) entryoverview.findViewById(R.id.facility_list_cell_image);
					if (thumbnail != null)
						DialogUtils.loadImage(activity, thumbnail, galleryImageUrls[0]);
	
					// The image and the title button each get their own listener class for the
					// same entry.
					thumbnail.setOnClickListener(new IndexedThumbnailClick(this, fields));
					thumbnail.setBackgroundColor(Color.WHITE);
					
					if (button != null) {
						ViewHelpers.styleButton(button, Color.TRANSPARENT, linkTextColor, alpha);
						button.setText(Html.fromHtml((String)fields[1]));
						button.setBackgroundColor(Color.TRANSPARENT);
						button.setTextColor(Color.WHITE);
						button.setOnClickListener(new IndexClickListener(this, fields));
	
					}
				}else{

					entryoverview = cellInflater.inflate(R.layout.facility_list_cell, listview, false);
					entryoverview.setLayoutParams(lp);
					entryoverview.setTag(fields[0]);

					TextView subtitle = (TextView) entryoverview.findViewById(R.id.facilities_list_icon_cell_sub);
					subtitle.setVisibility(View.GONE);
					
					entryoverview.setBackgroundColor(Color.WHITE);
					
					LinearLayout cellnew = (LinearLayout) entryoverview.findViewById(R.id.layout_image);
					ViewGroup.LayoutParams params = cellnew.getLayoutParams();

					 // Without images the image area shrinks to 30 raw pixels, not dp, and the
					 // subtitle is hidden, leaving a plain button.
					 params.height =  30;
					 
					 cellnew.setLayoutParams(params);
					 cellnew.setBackgroundColor(Color.WHITE);

					 Button button = (Button) entryoverview.findViewById(R.id.facility_button);

					 if (button != null) {
						 button.setTextColor(linkTextColor);
						 button.setText(Html.fromHtml((String)fields[1]));
						 button.setBackgroundColor(backgroundColor);
						 // Set last, so white replaces the link text color assigned above.
						 button.setTextColor(Color.WHITE);
					 }

					 button.setOnClickListener(new IndexTapListener(this, fields));
				}
				
			}
	        
	        // Every cell uses lp, so it fills the list width and wraps its height.
	        listview.addView(entryoverview);
        }

        return rootLayout;
    }
	/**
	 * Replaces the given fragment with a facility screen in one transaction with fade animations.
	 * Field 4 of the facility record chooses the target: 0 gives FacilityFragment under
	 * MainActivity's facility tag, and -1 gives SubfacilitiesFragment under the sub-facilities
	 * tag. Any other value returns before commit, so the pending remove is never applied and
	 * nothing changes.
	 */
	static void replaceContent(FacilitiesFragment fragment, int facilityId) {
		
		FragmentManager fm = fragment.getFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();

		ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);

		// This fragment is removed before the replacement so the fade animations run between the
		// two.
		ft.remove(fragment);
		
		int containsSubPages = (Integer) DataRepository.getFacility(fragment.activity, facilityId)[4];
		
		DpFragment replacementfragment = null;
		
		String tag;
		
		if (containsSubPages == 0){

			replacementfragment = FacilityFragment.newInstance(containsSubPages, facilityId);
			tag = MainActivity.facilityFragmentTag;
			
		}else if (containsSubPages == -1){

			replacementfragment = SubfacilitiesFragment.newInstance(facilityId);
			tag = MainActivity.subFacilitiesFragmentTag;
		}else{
			return;
		}
		
		ft.replace(R.id.activity_main_content_frame, replacementfragment, tag);
		ft.commit();
	}

}

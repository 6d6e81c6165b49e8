/*
 * Builds the video list screen with one button cell per entry from DataRepository.getVideos. Each
 * button is styled with the stored background and text colors and opens its video through
 * VideoCellClickListener. The header shows the video section title when it is non-empty, and the
 * header back area gets a VideosBackListener.
 */
package com.ixtadex.aicn.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class VideosFragment extends DpFragment {
    private FragmentActivity activity;
    private RelativeLayout rootLayout;
    
    /**
     * Adds the instance to MainActivity's shared history only while VideosFragment is not yet in
     * viewControllers.
     */
    public static final VideosFragment newInstance()
    {
    	VideosFragment fragment = new VideosFragment();
    	
		if (!MainActivity.viewControllers.contains(VideosFragment.class)){
    		
    		MainActivity.history.add(fragment);
    		MainActivity.viewControllers.add(VideosFragment.class);
    	}
    	  	
    	Log.d("YOUR-TAG-NAME", "id viewControllers: "+MainActivity.history); 
    	
    	return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
       
    	activity = super.getActivity();

		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_videos, container, false);
		
		MainActivity.applyBackgroundColor(activity, rootLayout, Section.VideoImpression);

		int roundedCornersRadius = getResources().getInteger(R.integer.rounded_corner_radius);
		ViewHelpers.dpToPx(activity, roundedCornersRadius);

    	LinearLayout header_back = (LinearLayout) rootLayout.findViewById(R.id.header_back);
        header_back.setOnClickListener(new VideosBackListener(this));

		TypedValue outValue = new TypedValue();
		getResources().getValue(R.dimen.global_alpha, outValue, true);
		float alpha = outValue.getFloat();

		int backgroundColor = AppPreferences.getBackgroundColor(activity);
		int textColor = AppPreferences.getTextColor(activity);

		// Set after applyBackgroundColor, so this stored color becomes the root's final
		// background.
		rootLayout.setBackgroundColor(backgroundColor);

		int linkBackgroundColor = AppPreferences.getButtonBackgroundColor(activity);
		int linkTextColor = AppPreferences.getButtonTextColor(activity);
		
        TextView headerText = (TextView)rootLayout.findViewById(R.id.fragment_videos_list_header_text);
        // The header keeps its layout text when the section title is null or empty.
        if (headerText != null){
        	
        	String name = DataRepository.getSectionTitle(activity, Section.VideoImpression);
        	
        	if (name != null && !name.isEmpty())
        		headerText.setText(name);
        	
			ViewHelpers.applyTitleAlpha(headerText, alpha);
        }
       
		LinearLayout listview = (LinearLayout) rootLayout.findViewById(R.id.fragment_videos_list);
		// Without the list container only the header is shown.
		if (listview == null) {
			return rootLayout;
		}

		LayoutInflater cellInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		Object[] descriptions = DataRepository.getVideos(activity);

		// Each entry is an Object[] with the video id at field 0 and the button label at field 1;
		// the id is also stored as the cell's tag.
		for (int i = 0 ; i < descriptions.length ; i++){
			
			Object[] fields = (Object[]) descriptions[i];

			View entryoverview = cellInflater.inflate(R.layout.video_list_cell, listview, false);
	        entryoverview.setLayoutParams(lp);
	        entryoverview.setTag(fields[0]);

			Button button = (Button) entryoverview.findViewById(R.id.video_button);
			// A cell without a video_button is still added, but it has no click handler.
			if (button != null) {
				ViewHelpers.styleButton(button, backgroundColor, textColor, alpha);
                button.setText((String)fields[1]);
                button.setOnClickListener(new VideoCellClickListener(this, fields));

            }   
			listview.addView(entryoverview);
        }

        return rootLayout;
    }
}

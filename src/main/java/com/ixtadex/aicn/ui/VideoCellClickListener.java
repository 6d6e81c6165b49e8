/*
 * Opens the video screen for one list entry. It builds a VideoFragment with the entry's field 0 as
 * its "videoid" argument. In one transaction with fade animations, it removes the list fragment
 * and puts the new fragment in the main content frame under the video tag.
 */
package com.ixtadex.aicn.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;

import nl.recreatieapps.Molenwaard.R;

class VideoCellClickListener implements View.OnClickListener {
	final VideosFragment owner;
	final Object[] video;

	@Override
	public void onClick(View v) {
		// navigate to the video fragment
		FragmentManager fm = owner.getFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();

        ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        
        ft.remove(owner);
        
        int videoId = (Integer) video[0];
        
        Fragment webFragmentToLoad = null;
        
        webFragmentToLoad = new VideoFragment();
        
        // The 1 only sizes the Bundle's initial capacity.
        Bundle args = new Bundle(1);
		args.putInt("videoid", videoId);
		
		webFragmentToLoad.setArguments(args);
		
    	// The new fragment is added to MainActivity's shared history only while VideoFragment is
    	// not yet in viewControllers, so later opens are not recorded.
    	if (!MainActivity.viewControllers.contains(VideoFragment.class)){
    		
    		MainActivity.history.add(webFragmentToLoad);
    		MainActivity.viewControllers.add(VideoFragment.class);
    	}
    	Log.d("YOUR-TAG-NAME", "id viewControllers: "+MainActivity.history);
		ft.replace(R.id.activity_main_content_frame, webFragmentToLoad, MainActivity.videoFragmentTag);
        
        ft.commit();
	}

	VideoCellClickListener(VideosFragment fragment, Object[] entry) {
		owner = fragment;
		video = entry;
	}
}

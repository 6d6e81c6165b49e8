/*
 * Forwards a header back-button tap from a DestinationFragment to MainActivity.navigateBack. The
 * fragment must be attached to a MainActivity for the cast to succeed.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;

import com.ixtadex.aicn.MainActivity;

class GalleryBackListener implements View.OnClickListener {
    final DestinationFragment galleryFragment;

    @Override
    public void onClick(View view) {
        Log.d("YOUR-TAG-NAME", "id header_back: ");
        ((MainActivity) galleryFragment.getActivity()).navigateBack();
    }

    GalleryBackListener(DestinationFragment galleryFragment) {
        this.galleryFragment = galleryFragment;
    }
}

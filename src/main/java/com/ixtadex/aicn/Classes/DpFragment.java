package com.ixtadex.aicn.Classes;

import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

/**
 * Top class for all application level androidx.fragments.
 * <p>
 * In case we need it: this class removes duplicate functionality from the different fragments.
 */
public class DpFragment extends Fragment {
    /**
     * Convert an integer from dp to pixels.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Uses the density bucket, as Android's dp unit does. Example: 10 dp at 320 dpi is
        // 10 * 320 / 160 = 20 px.
        return Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * track whether a fragment animation is running
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int rid) {
        if (rid == 0) return null;
        // Loads the animation by resource id, then attaches the listener so exiting reflects a
        // running transition.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), rid);
        animation.setAnimationListener(new AnimationStateListener(this));
        return animation;
    }
}

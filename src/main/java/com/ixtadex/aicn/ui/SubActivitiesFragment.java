/*
 * Builds the list of sub-activities under one parent activity whose id travels in the fragment
 * arguments. onCreateView loads the parent's data row from DataRepository to set the title and
 * background, then inflates one cell per sub-activity row. Each cell gets an image from the
 * activity's gallery or from the row, plus a button with title and subtitle. Image and button
 * clicks go to SubActivityClickListener with the parent id and the row, and showFragment swaps
 * this list for an ActivityScreen in the main content frame. newInstance also registers the screen
 * once in MainActivity's static history and viewControllers lists.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

public class SubActivitiesFragment extends DpFragment {
    private RelativeLayout rootLayout;

    private FragmentActivity activity;
    
    /**
     * The id is stored under "parentactivityid" in the arguments, which survive recreation of the
     * fragment, and onCreateView reads it back from there.
     */
    public final static SubActivitiesFragment newInstance(int p_iId)
    {
        SubActivitiesFragment fragment = new SubActivitiesFragment();

        Bundle args = new Bundle(1);
        args.putInt("parentactivityid", p_iId);
        fragment.setArguments(args);

        // The class is recorded only once; a second newInstance call returns a fragment that is
        // not added to history.
        if (MainActivity.viewControllers.contains(SubActivitiesFragment.class) == false) {
            MainActivity.history.add(fragment);
            MainActivity.viewControllers.add(SubActivitiesFragment.class);
        }
        Log.d("YOUR-TAG-NAME", "id viewControllers: " + MainActivity.history);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater p_pInflater, ViewGroup p_pContainer, Bundle savedInstanceState) {
        activity = getActivity();
        rootLayout = (RelativeLayout) p_pInflater.inflate(R.layout.fragment_activities, p_pContainer, false);

        // The banner call receives the parent id read back from the arguments.
        MainActivity.showBanner(activity, rootLayout, 3, getArguments().getInt("parentactivityid"));

        // The resource value is passed through ViewHelpers.dpToPx before use, so the drawables get the
        // converted radius.
        int cornerRadius = ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.global_alpha, value, true);
        float alpha = value.getFloat();

        int backColor 			= AppPreferences.getBackgroundColor(activity);
        int textColor			= AppPreferences.getTextColor(activity);
        int buttonBackColor 	= AppPreferences.getButtonBackgroundColor(activity);
        int buttonTextColor 	= AppPreferences.getButtonTextColor(activity);

        LinearLayout headerBackLayout	= (LinearLayout) 	rootLayout.findViewById(R.id.header_back);
        headerBackLayout.setOnClickListener(new ActivityBackListener(this));

        int aid	= getArguments().getInt("parentactivityid");
        // A null row ends setup early: the header keeps its layout text, and only the banner and
        // back handler are in place.
        Object[] activityData = DataRepository.getActivity(activity, aid);
        if (activityData == null)
            return rootLayout;

        {
            TextView header = (TextView)	rootLayout.findViewById(R.id.fragment_activities_list_header_text);
            if (header != null) {
                // Element 0 of the row is the activity title; if it is empty the Activities
                // section title is used, and if both are empty the header keeps the text from the
                // layout.
                String activityTitle = (String) activityData[0];
                String categoryTitle = DataRepository.getSectionTitle(activity, Section.Activities);
                if (activityTitle != null && activityTitle.isEmpty() == false) {
                    header.setText(activityTitle);
                } else if (categoryTitle != null && categoryTitle.isEmpty() == false) {
                    header.setText(categoryTitle);
                }

                ViewHelpers.applyTitleAlpha(header, alpha);
            }
        }

        {
            // Set background image
            ImageView backgroundImage = (ImageView) rootLayout.findViewById(R.id.fragment_background_image);
            if (backgroundImage != null) {
                // Element 4 is an image URL; without one, element 5 is read as a hex colour, and
                // an empty value becomes "FFFFFF", i.e. white.
                String url = (String) activityData[4];
                if (url != null && url.isEmpty() == false) {
                    DialogUtils.loadImage(activity, backgroundImage, url);
                } else {
                    url = (String) activityData[5];
                    if (url.isEmpty() == true)
                        url = "FFFFFF";
                    backgroundImage.setBackgroundColor(ViewHelpers.colorFromHex(url));
                }
            }
        }

        LinearLayout	activitiesContainer 	= (LinearLayout) rootLayout.findViewById(R.id.fragment_activities_list);
        if (activitiesContainer == null)
            return rootLayout;
        LayoutInflater 	inflater            	= (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // One LayoutParams instance of full width and content height is shared by every cell.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        SharedPreferences preferences	= activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
        preferences.getInt("activities_list_type", 1);

        // Each element is itself an Object[] row: 0 is the Integer id, 1 the title HTML, 2 the
        // subtitle HTML and 3 an image URL used when the gallery is empty.
        Object[] activitiesArray	= DataRepository.getSubActivities(activity, aid);
        for (int i = 0; i < activitiesArray.length; i++) {
            int layoutResource = R.layout.activity_list_cell;

            final Object[] activityRow	= (Object[]) activitiesArray[i];

            Integer subActivityId = (Integer) activityRow[0];
            final String[] images = DataRepository.getActivityImages(activity, subActivityId);

            View v = inflater.inflate(layoutResource, activitiesContainer, false);
            v.setLayoutParams(lparams);
            // The sub-activity id is kept as the cell's tag, while the click listeners get the
            // whole row directly.
            v.setTag(activityRow[0]);

            LinearLayout imageContainer = (LinearLayout) v.findViewById(R.id.layout_image);
            ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // Each image area is a third of the full display height in pixels, taken from the
            // system metrics rather than this window's, e.g. 2400 / 3 = 800.
            layoutParams.height = metrics.heightPixels / 3;
            imageContainer.setLayoutParams(layoutParams);

            ImageView imageView = null;
            // The first gallery image wins, and element 3 of the row is consulted only when the
            // gallery is empty; cell text turns white whenever a gallery image exists or the row
            // URL is non-empty.
            if (images.length > 0) {
                imageView = (ImageView) v.findViewById(R.id.activity_list_cell_image);
                if (imageView != null) {
                    DialogUtils.loadImage(activity, imageView, images[0]);
                }
                TextView textView = (TextView) v.findViewById(R.id.activity_list_cell_text);
                textView.setTextColor(Color.WHITE);

                // Image and button each get their own listener, built from the same parent id and
                // row.
                imageView.setOnClickListener(new SubActivityClickListener(this, aid, activityRow));
            } else {
                Log.d("YOUR-TAG-NAME", "activity_list_cell_image" + activityRow[3]);
                imageView = (ImageView) v.findViewById(R.id.activity_list_cell_image);
                final String url = (String) activityRow[3];
                if (url != null && url.isEmpty() == false) {
                    DialogUtils.loadImage(activity, imageView, url);
                    TextView textView = (TextView) v.findViewById(R.id.activity_list_cell_text);
                    textView.setTextColor(Color.WHITE);
                }

                imageView.setOnClickListener(new SubActivityClickListener(this, aid, activityRow));
            }

            Button button = (Button) v.findViewById(R.id.activity_button);
            if (button != null) {
                button.setTextColor(Color.WHITE);
                // The subtitle is parsed as HTML and flattened to plain text before being wrapped
                // in small, so its own markup is dropped, e.g. "<b>Open</b>" shows as plain
                // "Open", while markup in the title is kept.
                button.setText(Html.fromHtml((String) activityRow[1] + "<br/><small>" + Html.fromHtml((String) activityRow[2]).toString() + "</small>"));

                button.setOnClickListener(new SubActivityClickListener(this, aid, activityRow));
            }

            activitiesContainer.addView(v);
        }

        return rootLayout;
    }

    /**
     * Removes this list and shows the chosen ActivityScreen in the main
     * content frame under the activity fragment tag.
     */
    static void showFragment(SubActivitiesFragment fragment, int parentId, int id) {
        // getFragmentManager needs this fragment to still be attached; the transaction fades this
        // list out and the new screen in.
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        transaction.remove(fragment);
        // ActivityScreen gets the parent id and the chosen sub-activity id, and
        // MainActivity.activityFragmentTag is the tag a findFragmentByTag lookup would use to find
        // it.
        transaction.replace(R.id.activity_main_content_frame,
                ActivityScreen.newInstance(parentId, id),
                MainActivity.activityFragmentTag);
        transaction.commit();
    }
}

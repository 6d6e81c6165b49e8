/*
 * Builds the activities screen: inflates the root layout, styles it, sets the header title, then
 * appends one cell per top-level activity from DataRepository to the list layout. How each cell's
 * picture and button behave depends on its row. A row whose index-5 value is -1 takes its picture
 * from its sub-activities and gets sub-activity click listeners. Other rows show their own first
 * image, or without images become a shorter text-only button. The two static show methods swap
 * this fragment for SubActivitiesFragment or ActivityScreen in the main content frame, and
 * newInstance records the screen in MainActivity's navigation history.
 */
package com.ixtadex.aicn.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

/**
 * Lists the top-level activities, each as a cell with an image and a button.
 */
public class ActivitiesFragment extends DpFragment {
    /**
     * Root view returned from onCreateView; every findViewById during the build searches inside
     * it.
     */
    private RelativeLayout layoutRoot;
    /**
     * Activity captured when the view is created and used as the Context for repository, image and
     * preference calls.
     */
    private FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = super.getActivity();

        // The last two arguments ensure LayoutParams are inflated
        // properly.
        layoutRoot = (RelativeLayout) inflater.inflate(
                R.layout.fragment_activities, container, false);

        // Apply Background Color
        MainActivity.applyBackgroundColor(activity, layoutRoot, Section.Activities);

        //Apply setting if rounded corners
        int radius = getResources().getInteger(R.integer.rounded_corner_radius);
        com.facebook.V0.ViewHelpers.dpToPx(activity, radius);

        // Reads the float resource global_alpha, which is later applied to the header title.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.global_alpha, typedValue, true);
        float alpha= typedValue.getFloat();

        // This runs after applyBackgroundColor, so the AppPreferences color is the last one
        // applied to the root.
        int backgroundColor = AppPreferences.getBackgroundColor(activity);
        layoutRoot.setBackgroundColor(backgroundColor);

        TextView headerText = (TextView) layoutRoot.findViewById(R.id.fragment_activities_list_header_text);
        // A layout without the header text skips both the title and the alpha; the repository
        // title replaces the layout's own text only when it is non-empty.
        if(headerText != null){
            String text = DataRepository.getSectionTitle(activity, Section.Activities);
            if(text != null && !text.isEmpty()){
                headerText.setText(text);
            }

            com.facebook.V0.ViewHelpers.applyTitleAlpha(headerText, alpha);
        }

        Log.d("YOUR-TAG-NAME","id ActivitiesFragment: "+MainActivity.viewControllers);

        // Without the list container there is nothing to fill, so the styled root is returned with
        // no cells and no back listener.
        LinearLayout listLayout = (LinearLayout)layoutRoot.findViewById(R.id.fragment_activities_list);
        if(listLayout == null){
            return layoutRoot;
        }

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams listItemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        SharedPreferences appPreferences = activity.getSharedPreferences(
                "aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);

        int listType = appPreferences.getInt("activities_list_type", 1);

        // Reached only when the list exists, because the early return comes first.
        LinearLayout backLayout = (LinearLayout)layoutRoot.findViewById(R.id.header_back);
        backLayout.setOnClickListener(new ActivitiesBackListener(this));

        // Each entry is itself an Object[] row: index 0 is read as the Integer activity id, 1 as
        // the title string and 5 as an Integer; on sub-activity rows, index 3 is read as an icon
        // URL.
        Object []topActivities = DataRepository.getTopActivities(activity);
        for (int i=0; i<topActivities.length; i++){
            Object []activityRow = (Object[])topActivities[i];

            // These images belong to the row's own id; for rows with sub-levels they are replaced
            // by a sub-activity's images.
            String[] slideshowImages = DataRepository.getActivityImages(activity, ((Integer)activityRow[0]));

            View element = layoutInflater.inflate(R.layout.activity_list_cell, listLayout, false);
            element.setLayoutParams(listItemLayoutParams);
            // The tag pairs the activity id with the row's index-5 value, e.g. {12, -1}.
            element.setTag(new Integer[] { ((Integer)activityRow[0]), ((Integer)activityRow[5]) });

            LinearLayout linearLayout = element.findViewById(R.id.layout_image);
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            // The image area is a third of the full display height in pixels, e.g. 1920 gives 640;
            // Resources.getSystem() measures the whole screen, not this view.
            params.height = Resources.getSystem().getDisplayMetrics().heightPixels / 3;
            linearLayout.setLayoutParams(params);

            Button button = (Button)element.findViewById(R.id.activity_button);
            if(button != null){
                // The title is parsed twice: the inner fromHtml turns encoded markup such as
                // &lt;b&gt;Hi&lt;/b&gt; into the text <b>Hi</b>, and the outer call renders that
                // as a bold Hi.
                Spanned html = Html.fromHtml(Html.fromHtml((String)activityRow[1]).toString());

                button.setText(html);
                button.setTextColor(Color.WHITE);
                // Default listener for the cell; the text-only branch further down replaces it.
                button.setOnClickListener(new ActivityButtonClickListener(this, activityRow));

                int activityid = ((Integer)activityRow[0]);
                // -1 marks an activity with sub-levels; its image is taken from a sub-activity
                if(((Integer)activityRow[5]) == -1){
                    Object[] subActivities = DataRepository.getSubActivities(activity, activityid);
                    Object firstSubActivity[] = (Object[])subActivities[0];

                    // Walks the sub-activities in order and stops at the first one that has any
                    // images, e.g. if the first has none and the second has two, those two are
                    // used; if none has images, the array is the empty result of the last one
                    // tried.
                    for(int j = 0; j < subActivities.length; j ++){
                        Object[] subActivity = (Object[])subActivities[j];
                        slideshowImages = DataRepository.getActivityImages(activity, ((Integer)subActivity[0]));
                        if(slideshowImages.length > 0){
                            break;
                        }
                    }

                    if (slideshowImages.length > 0) {
                        ImageView imageView = (ImageView) element.findViewById(R.id.activity_list_cell_image);
                        if(imageView != null){
                            // Uses the first non-null, non-empty URL, and attaches the click
                            // listener only when such a URL is found.
                            for(int j = 0; j < slideshowImages.length; j ++) {
                                if (slideshowImages[j] != null && !slideshowImages[j].isEmpty()) {
                                    Log.d("YOUR-TAG-NAME", "id slideshowImages: " + activityRow[1] + slideshowImages[j]);
                                    DialogUtils.loadImage(
                                            activity,
                                            imageView,
                                            slideshowImages[j]);
                                    imageView.setOnClickListener(new SubActivitiesSlideClickListener(this, activityRow,
                                            button));
                                    break;
                                }
                            }
                        }
                    }else{
                        //add top image
                        ImageView imageView = (ImageView) element.findViewById(R.id.activity_list_cell_image);
                        // With no images, the first sub-activity with a non-null icon field
                        // supplies the picture; an empty icon string still ends the search but
                        // loads nothing.
                        for (int j = 0; j < subActivities.length; j++) {
                            Object subActivity[] = (Object[]) subActivities[j];
                            if (subActivity[3] != null) {
                                String iconUrl = (String) subActivity[3];

                                if (iconUrl != null && !iconUrl.isEmpty()) {
                                    DialogUtils.loadImage(
                                            activity,
                                            imageView,
                                            iconUrl);
                                }

                                Log.d("YOUR-TAG-NAME", "id ic: " + activityRow[1] + iconUrl);
                                break;
                            }
                        }

                        // Attached even when no sub-activity had an icon.
                        imageView.setOnClickListener(new SubActivitiesImageClickListener(this, activityRow));
                    }
                }else{
                    // Rows without sub-levels load their own first image as it stands, without
                    // checking whether it is empty.
                    if (slideshowImages.length > 0) {
                        ImageView imageView =
                                (ImageView) element.findViewById(R.id.activity_list_cell_image);
                        if(imageView != null){
                            DialogUtils.loadImage(
                                    activity,
                                    imageView,
                                    slideshowImages[0]);
                        }

                        imageView.setOnClickListener(new ActivityDetailImageClickListener(this, activityRow));
                    }else{
                        // With no images the cell shrinks to an eighth of the screen height, e.g.
                        // 1920 gives 240, and becomes a text-only button.
                        params.height = Resources.getSystem().getDisplayMetrics().heightPixels / 8;
                        linearLayout.setLayoutParams(params);

                        // Here the title is set as plain text with no HTML parsing, replacing the
                        // parsed text and the listener set above.
                        button.setText((String)activityRow[1]);
                        button.setTextColor(Color.WHITE);
                        button.setOnClickListener(new PlainActivityButtonClickListener(this, activityRow));
                    }
                }
            }

            // Cells are appended in repository order.
            listLayout.addView(element);
        }

        return layoutRoot;
    }

    //---------------------------------------------------
    // Creates the fragment and registers it in the navigation history
    //---------------------------------------------------
    @SuppressWarnings("unchecked")
    public static final ActivitiesFragment newInstance() {
        // Only an instance created while the class is absent from viewControllers is added to
        // history; later calls return a fresh fragment that is not recorded.
        ActivitiesFragment f = new ActivitiesFragment();

        if(!MainActivity.viewControllers.contains(ActivitiesFragment.class)){
            MainActivity.history.add(f);
            MainActivity.viewControllers.add(ActivitiesFragment.class);
        }

        Log.d("YOUR-TAG-NAME","id ActivitiesFragment: "+MainActivity.history);
        return f;
    }

    /**
     * Removes this fragment and shows the sub-activity list in the main content frame, with fade
     * animations.
     */
    static void showSecondaryFragment(ActivitiesFragment fragment, int activityid){
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        // Removal and replacement happen in a single transaction with fade animations; the tag
        // lets the new fragment be found by that name.
        ft.remove(fragment);
        ft.replace(R.id.activity_main_content_frame,
                SubActivitiesFragment.newInstance(activityid),
                MainActivity.subActivitiesFragmentTag);
        ft.commit();
    }

    /**
     * Does the same swap as showSecondaryFragment, but opens ActivityScreen.newInstance(0,
     * activityid) under the activity fragment tag.
     */
    static void showDetailFragment(ActivitiesFragment fragment, int activityid){
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        ft.remove(fragment);
        ft.replace(R.id.activity_main_content_frame,
                ActivityScreen.newInstance(0, activityid),
                MainActivity.activityFragmentTag);
        ft.commit();
    }
}

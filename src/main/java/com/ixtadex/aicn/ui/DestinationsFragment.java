/*
 * Builds the scrollable list of destination cards, optionally shuffled and optionally filtered by
 * number of persons. onCreateView reads the count passed in through newInstance and loads the
 * destinations from DataRepository. It hands either the full array or the output of filterByNops
 * to populateCells, which inflates one cell per destination. When the Selection module is on, a
 * spinner filled by buildNumberOptions offers counts, and the header title gets a search icon and
 * a click listener tied to that spinner. The count in effect is kept in selectedNops, and
 * showFragment hands it to the detail fragment.
 */
package com.ixtadex.aicn.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.Destination;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.AppSettings;
import com.ixtadex.aicn.menu.DestinationOption;
import com.ixtadex.aicn.menu.Permission;
import com.ixtadex.aicn.menu.Section;
import com.facebook.V0.ViewHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

import nl.recreatieapps.Molenwaard.R;

/**
 * Lists the destinations, optionally filtered by number of persons
 */
public class DestinationsFragment extends DpFragment {
    /**
     * Number of persons to filter by, where 0 means no filter. It is read from the arguments in
     * onCreateView and passed on by showFragment when a destination is opened.
     */
    int selectedNops;
	private FragmentActivity activity;
	private RelativeLayout rootLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        activity = super.getActivity();

		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_destinations, container, false);

        AppSettings appSettings = AppSettings.getInstance();
		Log.d("YOUR-TAG-NAME", "Destination");

		//-- Rounded image view corner data
		final int dp = getResources().getInteger(R.integer.rounded_corner_radius);
		ViewHelpers.dpToPx(activity, dp);
		TypedValue typedValue = new TypedValue();
		getResources().getValue(R.dimen.global_alpha, typedValue, true);
		float alpha = typedValue.getFloat();

        int backgroundColor = AppPreferences.getBackgroundColor(activity);
        int textColor = AppPreferences.getTextColor(activity);

        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance. A missing key yields 0, which shows the unfiltered list.
        selectedNops = getArguments().getInt("selected_nops");

        final Destination[] destinations = DataRepository.getDestinations(activity);

        LinearLayout headerView = rootLayout.findViewById(R.id.header_back);
        headerView.setOnClickListener(new HeaderBackListener(this));

        // In-place Fisher-Yates shuffle: i walks down from the last index and each element swaps
        // with a random index in 0..i, so every order is equally likely. With 3 items, i=2 picks j
        // in 0..2, then i=1 picks j in 0..1.
        if(appSettings.hasModule(DestinationOption.Randomize)){
            Random rnd = new Random();
            for (int i = destinations.length - 1; i > 0; i--)
            {
                // Pick a random index from 0 to i
                int j = rnd.nextInt(i + 1);

                // Swap arr[i] with the element at random index
                Destination temp = destinations[j];
                destinations[j] = destinations[i];
                destinations[i] = temp;
            }
        }

        // The header keeps its layout text unless the section has a non-empty title. The alpha is
        // applied in both cases.
        TextView listHeader = rootLayout.findViewById(R.id.fragment_destinations_list_header_text);
        if (listHeader != null) {
            String sectionTitle = DataRepository.getSectionTitle(activity, Section.Destinations);
            if (sectionTitle != null && !sectionTitle.isEmpty()) {
                listHeader.setText(sectionTitle);
            }
            ViewHelpers.applyTitleAlpha(listHeader, alpha);
        }

        // Without the list container nothing else can be shown, so the spinner, scrollbar and
        // filtering setup are all skipped.
        LinearLayout objectList = rootLayout.findViewById(R.id.fragment_destinations_list);
        if (objectList == null)
            return rootLayout;

        // The spinner and its label start hidden. They are shown further down only when an
        // incoming count matches one of the options.
        final Spinner spinner = rootLayout.findViewById(R.id.fragment_destinations_personselect_spinner);
        spinner.setVisibility(View.GONE);
        final TextView selectNopsText = rootLayout.findViewById(R.id.fragment_destinations_personselect_text);
        selectNopsText.setVisibility(View.GONE);

        if (appSettings.hasModule(DestinationOption.Selection)) {
            if (listHeader != null) {
                // Adds a search icon on the right of the header with 20 pixels of padding. Header
                // clicks go to a SpinnerToggleListener that holds the spinner and its label.
                listHeader.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.search,0);
                listHeader.setCompoundDrawablePadding(20);
                listHeader.setPadding(listHeader.getPaddingLeft(), listHeader.getPaddingTop(), 20, listHeader.getPaddingBottom());
                listHeader.setOnClickListener(new SpinnerToggleListener(this, spinner, selectNopsText));
            }

            final ArrayList<String> options = buildNumberOptions(appSettings);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, options);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            selectNopsText.setBackgroundColor(ViewHelpers.colorWithAlpha(alpha, backgroundColor));
            selectNopsText.setTextColor(textColor);
            spinner.setAdapter(arrayAdapter);
            spinner.setBackgroundColor(ViewHelpers.colorWithAlpha(alpha, backgroundColor));
            // Tagged 1 under DestIdIntTag, which differs from the 42 that populateCells uses to
            // find list cells to remove during a search rebuild.
            spinner.setTag(R.string.DestIdIntTag, 1);

            // The listener is given the option labels, the full destination array (already
            // shuffled if Randomize is on) and the list container.
            spinner.setOnItemSelectedListener(new SpinnerItemListener(this, spinner, options, destinations, objectList));
        }

        ScrollView scrollView = rootLayout.findViewById(R.id.fragment_destinations_sv);
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.setScrollBarSize(ViewHelpers.dpToPx(scrollView.getContext(), 10));
        //-- Color the scrollbar thumb through the hidden scroll cache of the view
        try {
            // Reads the private View field mScrollCache, then its scrollBar object, and calls that
            // object's non-public setVerticalThumbDrawable with a solid drawable in the theme
            // background color. If any of these members is missing on a platform, the catch only
            // prints the stack trace and the default thumb stays.
            Field scrollCacheField = View.class.getDeclaredField("mScrollCache");
            scrollCacheField.setAccessible(true);
            Object scrollCache = scrollCacheField.get(scrollView);
            Field scrollBarField = scrollCache.getClass().getDeclaredField("scrollBar");
            scrollBarField.setAccessible(true);
            Object scrollBar = scrollBarField.get(scrollCache);
            Method setThumbDrawable = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            setThumbDrawable.setAccessible(true);
            ColorDrawable thumbDrawable = new ColorDrawable();
            thumbDrawable.setColor(backgroundColor);
            setThumbDrawable.invoke(scrollBar, thumbDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list is left unfiltered when no count was passed, or when the Selection module is
        // off even though a nonzero count arrived.
        if (selectedNops == 0 || !appSettings.hasModule(DestinationOption.Selection))
        {
            this.populateCells(objectList, destinations, false);
        }
        else
        {
            Destination[] filteredDestinations = this.filterByNops(destinations, selectedNops);
            this.populateCells(objectList, filteredDestinations, false);

            // Option labels are plain numbers, except that 17 stands for the "more than sixteen"
            // option and is matched by its localized label instead.
            String search = String.valueOf(selectedNops);
            if (selectedNops == 17) search = getResources().getString(R.string.destinations_morethansixteen);

            // Rebuilds the same option list the adapter uses so the indices line up. With only Two
            // and Four permitted the list is [no selection, "2", "4"], so a count of 4 selects
            // index 2. If nothing matches, the spinner and its label stay hidden.
            ArrayList<String> options = buildNumberOptions(appSettings);
            for (int i = 0; i < options.size(); i++)
            {
                if (options.get(i).equalsIgnoreCase(search)) {
                    selectNopsText.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.VISIBLE);
                    spinner.setSelection(i);
                    break;
                }
            }

        }
		return rootLayout;
	}

    /**
     * Index 0 is always the no-selection label. It is followed by each count from 2 to 16 that the
     * settings permit, in ascending order, and last by the more-than-sixteen label when permitted.
     * Counts that are not permitted leave no gap, so the index of an option depends on the
     * settings.
     */
    private ArrayList<String> buildNumberOptions(AppSettings settings) {
        ArrayList<String> options = new ArrayList<>();
        options.add(getResources().getString(R.string.destinations_noselection));
        if (settings.hasDestinationSearch(Permission.Two)) options.add("2");
        if (settings.hasDestinationSearch(Permission.Three)) options.add("3");
        if (settings.hasDestinationSearch(Permission.Four)) options.add("4");
        if (settings.hasDestinationSearch(Permission.Five)) options.add("5");
        if (settings.hasDestinationSearch(Permission.Six)) options.add("6");
        if (settings.hasDestinationSearch(Permission.Seven)) options.add("7");
        if (settings.hasDestinationSearch(Permission.Eight)) options.add("8");
        if (settings.hasDestinationSearch(Permission.Nine)) options.add("9");
        if (settings.hasDestinationSearch(Permission.Ten)) options.add("10");
        if (settings.hasDestinationSearch(Permission.Eleven)) options.add("11");
        if (settings.hasDestinationSearch(Permission.Twelve)) options.add("12");
        if (settings.hasDestinationSearch(Permission.Thirteen)) options.add("13");
        if (settings.hasDestinationSearch(Permission.Fourteen)) options.add("14");
        if (settings.hasDestinationSearch(Permission.Fiveteen)) options.add("15");
        if (settings.hasDestinationSearch(Permission.Sixteen)) options.add("16");
        if (settings.hasDestinationSearch(Permission.MoreThanSixteen)) options.add(getResources().getString(R.string.destinations_morethansixteen));
        return options;
    }


    /**
     * Stores the count under selected_nops for onCreateView. The instance is appended to
     * MainActivity.history only while the DestinationsFragment class is not yet recorded in
     * viewControllers, so later instances are returned without being added.
     */
    public static final DestinationsFragment newInstance(int selected_nops)
    {
        DestinationsFragment f = new DestinationsFragment();
        Bundle bdl = new Bundle(1);
        bdl.putInt("selected_nops", selected_nops);
        f.setArguments(bdl);
        if(!MainActivity.viewControllers.contains(DestinationsFragment.class)){
            MainActivity.history.add(f);
            MainActivity.viewControllers.add(DestinationsFragment.class);
        }
        Log.d("YOUR-TAG-NAME", "id viewControllers: " + MainActivity.history);
        return f;
    }

    /**
     * When isSearch is true, every child tagged 42 under DestIdIntTag is removed first, which
     * means the cells an earlier call added. They are collected before removal so the index loop
     * is not disturbed, and all other children stay. Then one cell is appended per entry of data,
     * in array order, so an empty array adds nothing.
     */
    final void populateCells(LinearLayout linearLayout, Destination[] data, boolean isSearch) {

        if (isSearch) {
            int childCount = linearLayout.getChildCount();
            ArrayList<View> viewList = new ArrayList<>();

            for (int i = 0; i < childCount; i++)
            {
                View v = linearLayout.getChildAt(i);
                int type = 0;
                if (v.getTag(R.string.DestIdIntTag) != null)
                    type = (Integer) v.getTag(R.string.DestIdIntTag);

                if (type == 42) {
                    viewList.add(v);
                }
            }

            for (int j = 0; j < viewList.size(); j++) {
                linearLayout.removeView(viewList.get(j));
            }
        }

        //-- Get inflater to inflate layout
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One shared params object gives each cell full width and content height.
        LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int textColor = AppPreferences.getTextColor(activity);
        int length = data.length;
        for(int i = 0; i < length; i++)
        {
            Destination dest = data[i];
            View itemLayout = inflater.inflate(R.layout.destination_list_cell, linearLayout, false);
            itemLayout.setLayoutParams(relParams);
            // The destination id is stored on the cell view itself. Every cell gets its own
            // BlockTagClickListener, built from this fragment alone.
            itemLayout.setTag(R.string.DestIdObjTag, dest.id);
            itemLayout.setTag(R.string.DestIdIntTag, 42);

            //-- Assign hight to the layout
            LinearLayout imageLayout = itemLayout.findViewById(R.id.layout_image);
            ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
            // The image area is a third of the physical screen height taken from the system
            // display metrics, whatever the container size. For example, 1920 pixels gives 640.
            layoutParams.height = Resources.getSystem().getDisplayMetrics().heightPixels / 3;
            imageLayout.setLayoutParams(layoutParams);

            ImageView cellImage = itemLayout.findViewById(R.id.destinations_list_cell_image);

            // A cell layout with an image gets white title text over the loaded list image. A
            // layout without one uses the theme text color.
            if (cellImage != null) {
                DialogUtils.loadImage(activity, cellImage, dest.listImage);
                TextView destinationTitle = itemLayout.findViewById(R.id.destinations_list_cell_text);
                if (destinationTitle != null) {
                    destinationTitle.setText(dest.title);
                    destinationTitle.setTextColor(Color.WHITE);
                }
            }
            else {
                TextView destinationTitle = itemLayout.findViewById(R.id.destinations_list_cell_text);
                if (destinationTitle != null) {
                    destinationTitle.setText(dest.title);
                    destinationTitle.setTextColor(textColor);
                }
            }
            itemLayout.setOnClickListener(new BlockTagClickListener(this));
            linearLayout.addView(itemLayout);
        }
    }

    /**
     * Removes this fragment and passes the current count, so returning
     * restores the filtered list.
     */
    static void showFragment(DestinationsFragment sourceFragment, int destinationId) {
        //Begin a fragment transaction
        FragmentTransaction fragmentTransaction = sourceFragment.getFragmentManager().beginTransaction();
        //Set fragment In -Out animation
        fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        fragmentTransaction.remove(sourceFragment);
        //Create fragment
        final DestinationFragment newFragment = DestinationFragment.newInstance(destinationId, sourceFragment.selectedNops);
        fragmentTransaction.replace(R.id.activity_main_content_frame, newFragment, MainActivity.destinationFragmentTag);
        //Commit to create the fragment
        fragmentTransaction.commit();
    }

    /**
     * Filter 'Destination' array to contain only destinations that match the number of persons (nops)
     * Fill the new array with the destinations found
     * @param nops number of persons to match, 0 returns all destinations
     */
    final Destination[] filterByNops(Destination[] data, int nops){
        // A count of 0 returns the input array itself, not a copy.
        if (nops == 0)
            return data;

        ArrayList<Destination> destinations = new ArrayList<>();

        // Keeps entries whose numberOfPersons equals nops exactly, in input order. For example,
        // counts [2,4,2] with nops 2 keep the first and third. If nothing matches, the result is
        // an empty array.
        for (Destination o : data) {
            if(o.numberOfPersons == nops) {
                destinations.add(o);
            }
        }
        Destination[] fetchedObjects = new Destination[destinations.size()];
        for(int i=0; i < destinations.size(); i++){
            fetchedObjects[i] = destinations.get(i);
        }
        return fetchedObjects;
    }
}

/*
 * Builds the variable section page. It inflates the layout, applies the section background color
 * and a banner, then fills the header, body text and button from DataRepository for
 * Section.Variable, styled with the stored colors and the global alpha. The button opens the list
 * link through VariableDataClick, and the header back area navigates back through
 * VariableBackClick.
 */
package com.ixtadex.aicn.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import nl.recreatieapps.Molenwaard.R;

public class VariablePageFragment extends DpFragment {

    /**
     * Inflated root, searched for the back button and returned from onCreateView.
     */
    private RelativeLayout rootLayout;

    /**
     * Set first in onCreateView; VariableDataClick reads it when the button is clicked.
     */
    FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = super.getActivity();
        this.rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_variablepage, container, false);
        RelativeLayout contentLayout = this.rootLayout;

        MainActivity.applyBackgroundColor(activity, contentLayout, Section.Variable);

        MainActivity.showBanner(activity, rootLayout, 0, 0);

        int cornerRadius = ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.global_alpha, outValue, true);
        float globalAlpha = outValue.getFloat();
        int backgroundColor = AppPreferences.getBackgroundColor(activity);
        int textColor = AppPreferences.getTextColor(activity);

        TextView header = (TextView) contentLayout.findViewById(R.id.fragment_variablepage_list_header_text);
        // The header and body keep their layout text when the repository value is null or empty.
        if (header != null) {
            String headertxt = DataRepository.getSectionTitle(activity, Section.Variable);
            if (headertxt != null && !headertxt.isEmpty()) {
                header.setText(headertxt);
            }
            ViewHelpers.applyTitleAlpha(header, globalAlpha);
        }
        TextView text = (TextView) contentLayout.findViewById(R.id.fragment_variablepage_list_text);
        if (text != null) {
            String txt = DataRepository.getCategoryText(activity, Section.Variable);
            if (txt != null && !txt.isEmpty()) {
                // The body text is trimmed before it is shown.
                text.setText(txt.trim());
            }

            // The body background is white at the global alpha with black text, regardless of the
            // stored text color.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(ViewHelpers.colorWithAlpha(globalAlpha, Color.WHITE));
            text.setBackground(shape);
            text.setTextColor(Color.BLACK);
        }

        Button button = (Button) contentLayout.findViewById(R.id.fragment_variablepage_button);
        if (button != null) {
            String buttontxt = DataRepository.getCategoryButtonTitle(activity, Section.Variable);
            if (buttontxt != null && !buttontxt.isEmpty()) {
                button.setText(buttontxt);
            }
            // The button is styled and wired even when its title keeps the layout text.
            ViewHelpers.styleButton(button, backgroundColor, textColor, globalAlpha);
            button.setOnClickListener(new VariableDataClick(this));
        }

        LinearLayout backbtn = (LinearLayout) this.rootLayout.findViewById(R.id.header_back);
        // The back area has no null check, unlike the other views, so the layout must contain
        // header_back.
        backbtn.setOnClickListener(new VariableBackClick(this));

        RelativeLayout row = (RelativeLayout) contentLayout.findViewById(R.id.fragment_variablepage_layout);
        // Without the row, the root is returned with the row left unstyled; both paths return the
        // same root.
        if(row == null) {
            return this.rootLayout;
        }
        row.setBackgroundColor(ViewHelpers.colorWithAlpha(globalAlpha, backgroundColor));

        return this.rootLayout;
    }
}

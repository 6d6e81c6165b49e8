/*
 * Builds and runs a complaint form. onCreateView inflates the layout, then colors and translates
 * every label and input. It hides the fields that the configured field list leaves out, and it
 * fills a spinner with a prompt followed by the report categories. The static helpers take the
 * fragment as a parameter, so companion listener classes can reach its state. showTypePicker opens
 * a full-screen grid popup of reportTypes, bindTypeImage shows the icon of selectedType, and
 * sendReport hands a ComplaintReport to a fresh ApiClient whose callback is a
 * ComplaintSendCallback. The activity and rootLayout fields are set only in onCreateView, so
 * helpers that use them depend on it having run first.
 */
package com.ixtadex.aicn.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.ComplaintOption;
import com.ixtadex.aicn.Classes.ComplaintReport;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.Classes.ReportItem;
import com.ixtadex.aicn.Classes.ReportPopupAdapter;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.AppSettings;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import nl.recreatieapps.Molenwaard.R;

public class ComplaintsFragment extends DpFragment {

    /**
     * Root view returned by onCreateView. showTypePicker also passes it to showAtLocation as the
     * popup's anchor, so the popup can only be shown while this view is attached to a window.
     */
    private RelativeLayout rootLayout;
    /**
     * Stored in onCreateView and used by most helpers as the context for colors, toasts and system
     * services. It is null until then.
     */
    FragmentActivity activity;
    /**
     * Set in onCreateView. While it is null, bindTypeImage changes nothing.
     */
    ImageView typeImage;
    long startTime;
    /**
     * Types listed in the picker popup. When this is null or empty, showTypePicker shows the
     * not-available message instead.
     */
    ReportItem[] reportTypes;
    /**
     * Replaced by a new client on each sendReport call, including calls made while no network is
     * available.
     */
    ApiClient sender;
    /**
     * Type whose icon bindTypeImage shows. No icon is set while it is null.
     */
    ReportItem selectedType;

    // Shows the selected type's icon and (re)binds the tap listener that opens the type picker.
    static void bindTypeImage(final ComplaintsFragment fragment, final ViewGroup container) {
        // Both checks are needed: a type may not have been chosen yet, and typeImage is null
        // before onCreateView runs.
        if (fragment.selectedType != null && fragment.typeImage != null) {
            fragment.typeImage.setImageResource(fragment.selectedType.getIconResId());
            fragment.typeImage.setOnClickListener(null);
            // Each call installs a fresh ComplaintMenuClick that holds this fragment and the same
            // container passed in here.
            fragment.typeImage.setOnClickListener(new ComplaintMenuClick(fragment, container));
        }
    }

    // Opens the complaint-type grid popup, or reports that no types are available.
    static void showTypePicker(final ComplaintsFragment fragment, final ViewGroup container, final int selected) {
        // Only positions above 0 open the picker. In the spinner built by onCreateView, position 0
        // is the make-selection prompt, so selecting it does nothing.
        if (selected > 0) {
            if (fragment.reportTypes != null && fragment.reportTypes.length > 0) {
                // The corner radius is configured in dp and converted to pixels for the current
                // screen density.
                final int cornerRadius = ViewHelpers.dpToPx(fragment.activity, fragment.getResources().getInteger(R.integer.rounded_corner_radius));
                final int backgroundColor = AppPreferences.getBackgroundColor(fragment.activity);
                final int textColor = AppPreferences.getTextColor(fragment.activity);
                AppPreferences.getButtonBackgroundColor(fragment.activity);
                AppPreferences.getButtonTextColor(fragment.activity);
                final TypedValue typedValue = new TypedValue();
                // global_alpha is stored as a dimension resource and read as a float through
                // TypedValue, the same way onCreateView reads it.
                fragment.getResources().getValue(R.dimen.global_alpha, typedValue, true);
                final float alpha = typedValue.getFloat();
                final LayoutInflater layoutInflater = (LayoutInflater) fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The popup fills its parent in both directions and is created focusable. The
                // inflated view uses container only for layout parameters and is not attached to
                // it.
                final PopupWindow popupWindow = new PopupWindow(layoutInflater.inflate(R.layout.report_popup, container, false), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setFocusable(true);
                final View contentView = popupWindow.getContentView();
                // A black background at 0.4 alpha over the whole popup dims the screen behind the
                // picker.
                contentView.setBackgroundColor(ViewHelpers.colorWithAlpha(0.4f, Color.BLACK));
                final TextView header = (TextView) contentView.findViewById(R.id.report_popup_header);
                // The header and the grid get the same color, radius and alpha but opposite flag
                // pairs, so they are styled as the two ends of one panel.
                ViewHelpers.roundTopOrBottom(header, backgroundColor, cornerRadius, alpha, true, false);
                header.setTextColor(textColor);
                header.setText(DataRepository.getTranslation(fragment.getActivity(), "complaints_label_picktype"));
                final GridView gridView = (GridView) contentView.findViewById(R.id.report_popup_gridview);
                ViewHelpers.roundTopOrBottom(gridView, backgroundColor, cornerRadius, alpha, false, true);
                gridView.setAdapter(new ReportPopupAdapter(fragment.activity, fragment.reportTypes));
                // ReportIconClick is given the fragment, the container and the popup window, so a
                // tap on a grid item is handled with access to all three.
                gridView.setOnItemClickListener(new ReportIconClick(fragment, container, popupWindow));
                // Shown at offset 0,0 with no gravity, using the window of rootLayout.
                popupWindow.showAtLocation(fragment.rootLayout, Gravity.NO_GRAVITY, 0, 0);
            }
            else {
                fragment.showMessage(DataRepository.getTranslation(fragment.getActivity(), "complaints_alert_notavailable"));
            }
        }
    }

    /**
     * Uses the activity stored by onCreateView as the toast context, so it must not run before
     * onCreateView.
     */
    private void showMessage(final String msg) {
        Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the loading indicator through MainActivity and passes the stored activity as both
     * arguments.
     */
    static void hideProgress(ComplaintsFragment fragment, View view) {
        MainActivity.hideLoading(fragment.activity, fragment.activity);
    }

    /**
     * Looks up the translation through getActivity() rather than the stored field.
     */
    static String translate(ComplaintsFragment fragment, String key){
        return DataRepository.getTranslation(fragment.getActivity(), key);
    }

    static void showToast(ComplaintsFragment fragment, String value){
        Toast.makeText(fragment.activity, value, Toast.LENGTH_SHORT).show();
    }
    /**
     * Sets up a new ApiClient whose listener is a ComplaintSendCallback for this fragment, then
     * checks connectivity before sending.
     */
    static void sendReport(ComplaintsFragment fragment, ComplaintReport report){
        (fragment.sender = new ApiClient(fragment.activity)).setListener(new ComplaintSendCallback(fragment));
        // When offline, the report is not sent. The user sees an alert with a translated title and
        // a toast with the translated send-error text, and nothing here keeps the report for a
        // later attempt.
        if (!ViewHelpers.isNetworkAvailable(fragment.activity)) {
            DialogUtils.showAlert(fragment.activity, DataRepository.getTranslation(fragment.getActivity(), "global_error"), "No network");
            fragment.showMessage(DataRepository.getTranslation(fragment.getActivity(), "complaints_alert_errorsend_body"));
        }
        else{
            // Reached only when a network is available. Results arrive through the
            // ComplaintSendCallback set above.
            fragment.sender.createComplaint(report);
        }
    }
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup group, final Bundle bundle) {
        // Captured first because almost every later step uses it for colors, translations and
        // adapters.
        this.activity = this.getActivity();
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        this.rootLayout = (RelativeLayout)layoutInflater.inflate(R.layout.fragment_complaints, group, false);
        AppSettings.getInstance();
        MainActivity.applyBackgroundColor(this.activity, rootLayout, Section.Complaints);
        final int cornerRadius = ViewHelpers.dpToPx(this.activity, this.getResources().getInteger(R.integer.rounded_corner_radius));
        ((LinearLayout)this.rootLayout.findViewById(R.id.header_back)).setOnClickListener(new FragmentBackListener(this));
        final TypedValue typedValue = new TypedValue();
        this.getResources().getValue(R.dimen.global_alpha, typedValue, true);
        final float alpha = typedValue.getFloat();
        final int mainBackgroundColor = AppPreferences.getBackgroundColor(this.activity);
        final int textColor = AppPreferences.getTextColor(this.activity);
        this.rootLayout.setBackgroundColor(mainBackgroundColor);
        AppPreferences.getButtonBackgroundColor(this.activity);
        final int buttonTextColor = AppPreferences.getButtonTextColor(this.activity);
        final TextView headerText = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_list_header_text);
        if (headerText != null) {
            // A non-empty value from getSectionTitle is used as the header text; only a null or
            // empty value falls back to the translated category name.
            String title = DataRepository.getSectionTitle(this.activity, Section.Complaints);
            if (title == null || title.isEmpty()) {
                title = DataRepository.getTranslation(super.getActivity(), "category_complaints");
            }
            headerText.setText(title);
            ViewHelpers.styleHeaderTitle(headerText, cornerRadius, alpha);
        }
        ((LinearLayout)this.rootLayout.findViewById(R.id.fragment_complaints_layout)).setBackgroundColor(ViewHelpers.colorWithAlpha(alpha, mainBackgroundColor));
        final TextView introLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_introtext_label);
        introLabel.setTextColor(textColor);
        // introText must be non-null here, since isEmpty is called on it directly. An empty string
        // hides the label completely.
        String introText = DataRepository.getReportStartText(this.activity);
        if (introText.isEmpty()) {
            introLabel.setVisibility(View.GONE);
        }
        else{
            introLabel.setVisibility(View.VISIBLE);
            introLabel.setText(introText);
        }
        final TextView nameLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_name_label);
        nameLabel.setTextColor(textColor);
        final EditText nameInput = (EditText)this.rootLayout.findViewById(R.id.fragment_complaints_name_input);
        nameInput.setTextColor(textColor);
        final TextView placeNumberLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_location_label);
        placeNumberLabel.setTextColor(textColor);
        final EditText placeNumberInput = (EditText)this.rootLayout.findViewById(R.id.fragment_complaints_location_input);
        placeNumberInput.setTextColor(textColor);
        final TextView streetLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_street_label);
        streetLabel.setTextColor(textColor);
        final EditText streetInput = (EditText)this.rootLayout.findViewById(R.id.fragment_complaints_street_input);
        streetInput.setTextColor(textColor);
        final TextView postalCodeCityLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_postalcodecity_label);
        postalCodeCityLabel.setTextColor(textColor);
        final EditText postalCodeInput = (EditText)this.rootLayout.findViewById(R.id.fragment_complaints_postalcode_input);
        postalCodeInput.setTextColor(textColor);
        final EditText cityInput = (EditText)this.rootLayout.findViewById(R.id.fragment_complaints_city_input);
        cityInput.setTextColor(textColor);
        final TextView phoneLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_phone_label);
        phoneLabel.setTextColor(textColor);
        final EditText phoneInput = (EditText)this.rootLayout.findViewById(R.id.fragment_complaints_phone_input);
        phoneInput.setTextColor(textColor);
        final TextView emailLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_email_label);
        emailLabel.setTextColor(textColor);
        final EditText emailInput = (EditText)this.rootLayout.findViewById(R.id.fragment_complaints_email_input);
        emailInput.setTextColor(textColor);
        final TextView firstNameLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_firstname_label);
        firstNameLabel.setTextColor(textColor);
        final EditText firstNameInput = (EditText)this.rootLayout.findViewById(R.id.fragment_complaints_firstname_input);
        firstNameInput.setTextColor(textColor);
        final TextView lastNameLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_lastname_label);
        lastNameLabel.setTextColor(textColor);
        final EditText lastNameInput = (EditText)this.rootLayout.findViewById(R.id.fragment_complaints_lastname_input);
        lastNameInput.setTextColor(textColor);
        final TextView ageLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_age_label);
        ageLabel.setTextColor(textColor);
        final EditText ageInput = (EditText)this.rootLayout.findViewById(R.id.fragment_complaints_age_input);
        ageInput.setTextColor(textColor);
        final TextView aboutLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_about_label);
        aboutLabel.setTextColor(textColor);
        final TextView typeLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_type_label);
        typeLabel.setTextColor(textColor);
        // Holds both the postal-code input and the city input, so it can be hidden as one unit
        // below.
        final RelativeLayout postalCodeCityContainer = (RelativeLayout)this.rootLayout.findViewById(R.id.fragment_complaints_postalcodecity_container);
        firstNameLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_firstname"));
        lastNameLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_lastname"));
        ageLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_age"));
        phoneLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_phone"));
        emailLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_email"));
        placeNumberLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_placenr"));
        streetLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_address"));
        postalCodeCityLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_zipcity"));
        nameLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_name"));
        aboutLabel.setText(DataRepository.getTranslation(super.getActivity(), "complaints_label_type"));
        typeLabel.setText(DataRepository.getTranslation(super.getActivity(), "complaints_label_type_selected"));
        // Ids 1 to 10 stand for first name, last name, age, phone, email, place number, street,
        // postal code, city and name. Any id missing from the array hides that field and its
        // label.
        final int[] shownInputs = DataRepository.getShownFieldIds(this.activity, 1);
        if (!ViewHelpers.contains(shownInputs, 1)) {
            firstNameLabel.setVisibility(View.GONE);
            firstNameInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownInputs, 2)) {
            lastNameLabel.setVisibility(View.GONE);
            lastNameInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownInputs, 3)) {
            ageLabel.setVisibility(View.GONE);
            ageInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownInputs, 4)) {
            phoneLabel.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownInputs, 5)) {
            emailLabel.setVisibility(View.GONE);
            emailInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownInputs, 6)) {
            placeNumberLabel.setVisibility(View.GONE);
            placeNumberInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownInputs, 7)) {
            streetLabel.setVisibility(View.GONE);
            streetInput.setVisibility(View.GONE);
        }
        // Postal code and city share one label and one container, so each of their ids hides only
        // its own input.
        if (!ViewHelpers.contains(shownInputs, 8)) {
            postalCodeInput.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownInputs, 9)) {
            cityInput.setVisibility(View.GONE);
        }
        // The shared label and container are hidden only when both ids are absent. For example,
        // with shownInputs {8} the city input is hidden, but the label and the postal-code input
        // stay.
        if (!ViewHelpers.contains(shownInputs, 8) && !ViewHelpers.contains(shownInputs, 9)) {
            postalCodeCityLabel.setVisibility(View.GONE);
            postalCodeCityContainer.setVisibility(View.GONE);
        }
        if (!ViewHelpers.contains(shownInputs, 10)) {
            nameLabel.setVisibility(View.GONE);
            nameInput.setVisibility(View.GONE);
        }
        final ComplaintOption[] complaintOptions = DataRepository.getReportCategories(this.activity);
        final List<String> list = new ArrayList<String>();
        // The prompt goes in first, at position 0.
        list.add(0, DataRepository.getTranslation(super.getActivity(), "complaints_label_makeselection"));
        if (complaintOptions.length > 0) {
            for (int length = complaintOptions.length, i = 0; i < length; ++i) {
                final ComplaintOption complaintOption = complaintOptions[i];
                // add(index, element) inserts at the option's id, so each id must lie between 0
                // and the list's current size or an IndexOutOfBoundsException is thrown. Ids 1, 2,
                // 3 in that order follow the prompt at positions 1 to 3, so each spinner position
                // then equals its option id.
                list.add(complaintOption.id, complaintOption.name);
            }
        }
        this.typeImage = (ImageView)this.rootLayout.findViewById(R.id.fragment_complaints_type_imageview);
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this.activity, android.R.layout.simple_spinner_item, list);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner = (Spinner)this.rootLayout.findViewById(R.id.fragment_complaints_about_spinner);
        spinner.setAdapter(spinnerArrayAdapter);
        // The listener gets the text color and the container given to onCreateView, which is the
        // parent that the type helpers expect.
        spinner.setOnItemSelectedListener(new TypeSelectedListener(this, textColor, group));
        final TextView complaintLabel = (TextView)this.rootLayout.findViewById(R.id.fragment_complaints_complaint_label);
        complaintLabel.setTextColor(textColor);
        complaintLabel.setText(DataRepository.getTranslation(super.getActivity(), "complaints_label_comment"));
        final EditText complaintInput = (EditText)this.rootLayout.findViewById(R.id.fragment_complaints_complaint_input);
        complaintInput.setTextColor(textColor);
        final Button button = (Button)this.rootLayout.findViewById(R.id.fragment_complaints_submit);
        // The submit button is optional in the layout. Without it, the form has no submit handler.
        if (button != null) {
            button.setTextColor(buttonTextColor);
            // The handler receives the same shownInputs array used above to hide fields, together
            // with every input, including hidden ones.
            button.setOnClickListener(new ComplaintSubmitClick(this, shownInputs, firstNameInput, lastNameInput, ageInput, phoneInput, emailInput, placeNumberInput, streetInput, postalCodeInput, cityInput, nameInput, complaintInput));
        }
        return this.rootLayout;
    }

    public void hideKeyboard(final View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View viewFallBackView = view;
        // With no view given, the method falls back to the activity's focused view. If nothing has
        // focus there is no window token to use, and it returns.
        if (view == null) {
            viewFallBackView = this.activity.getCurrentFocus();
            if (viewFallBackView == null) {
                return;
            }
        }
        // A flags value of 0 puts no condition on hiding the keyboard.
        inputMethodManager.hideSoftInputFromWindow(viewFallBackView.getWindowToken(), 0);
    }

}

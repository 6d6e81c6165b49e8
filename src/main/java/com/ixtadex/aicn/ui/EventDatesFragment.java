/*
 * Shows the dates and time slots of one event and lets the user sign up for a slot. onCreateView
 * builds the header, tab buttons and paging buttons from the fragment arguments, then loadEvents
 * asks an ApiClient for one page of events with a GetEventsCallback as listener. bindDatesList
 * turns an event JSON object into one cell per date, each holding one cell per time slot, and
 * wires the slot's values into enroll listeners. showReservationPopup builds a sign-up form whose
 * Add and Next listeners share one list of Reservation objects, and sendReservations submits an
 * array of reservations. The loader field is replaced by each request, and the static helpers take
 * the fragment as a parameter so separate listener classes can reach its state.
 */
package com.ixtadex.aicn.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.Classes.Reservation;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import java.util.ArrayList;
import java.util.List;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDatesFragment extends DpFragment {

    /**
     * Host activity, captured in onCreateView; almost every method uses it as context, so none of
     * them works before onCreateView has run.
     */
    FragmentActivity activity;
    /**
     * Page index; onCreateView sets it to 0 and passes it to the first loadEvents call.
     */
    int page;
    /**
     * Latest API client; loadEvents, sendReservations and showReservationPopup each replace it
     * with a new instance, so only the most recent request's client is held here.
     */
    com.ixtadex.aicn.network.ApiClient loader;
    /**
     * Root view returned by onCreateView; bindDatesList looks up the list and period views in it,
     * and the reservation popup is anchored to it.
     */
    private RelativeLayout rootLayout;
    public AlertDialog dialog;
    /**
     * Translated label read in onCreateView, with '#' standing where the seat count goes;
     * updateSeatsLeft needs it to be set.
     */
    private String availableLabel;

    /**
     * Looks up a translation by key through the fragment's activity; it is static so listener
     * classes can call it with the fragment they hold.
     */
    static String translate(EventDatesFragment fragment, String key) {
        return DataRepository.getTranslation(fragment.getActivity(), key);
    }

    /**
     * Creates a new ApiClient whose ReservationServiceCallback is given the fragment, the
     * reservations, the popup and the slot values, so the reply can be handled against them. The
     * selected language id is sent with the reservations.
     */
    static void sendReservations(EventDatesFragment fragment, String[] slotValues, String reservationName, Reservation[] reservations, PopupWindow popup) {
        fragment.loader = new com.ixtadex.aicn.network.ApiClient(fragment.activity);
        fragment.loader.setListener(new ReservationServiceCallback(fragment, reservations, popup, slotValues));
        // Reservations are only sent when the isNetworkAvailable check passes. Otherwise the user
        // sees "No network" and the popup stays open.
        if (!com.facebook.V0.ViewHelpers.isNetworkAvailable(fragment.activity)) {
            DialogUtils.showAlert(fragment.activity, fragment.getResources().getString(R.string.alert_error_general_title), "No network");
            return;
        }
        fragment.loader.makeReservations(reservations, AppPreferences.getSelectedLanguageId(fragment.activity));
    }

    /**
     * Shows an info dialog with one OK button. In the translated template, ${0} becomes the title
     * and ${1} becomes the count. For example, title "Canoe" and count 3 turn "${0}: ${1}" into
     * "Canoe: 3". The date and time arguments do not appear in the message.
     */
    static void showSignupSuccess(EventDatesFragment fragment, String date, String time, String title, int count) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        String countText = String.valueOf(count);
        builder.setMessage(DataRepository.getTranslation(fragment.getActivity(), "events_alert_signup_success")
                .replace("${0}", title).replace("${1}", countText));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setNeutralButton(android.R.string.ok, null);
        builder.create().show();
    }

    /**
     * Ignores its view argument and asks MainActivity to hide the loading indicator for this
     * fragment's activity.
     */
    void hideLoading(View v) {
        MainActivity.hideLoading(activity, activity);
    }

    /**
     * Hides the soft keyboard for the given view, or for the focused view when none is given; with
     * no view and no focus it does nothing.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view == null && (view = this.activity.getCurrentFocus()) == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Turns a server text such as "Still 3 tickets left" into a number and shows it in a dialog
     * built from availableLabel. After "Still ", "tickets left" and all spaces are removed, the
     * text must be a whole number, otherwise Integer.valueOf throws NumberFormatException.
     */
    public void updateSeatsLeft(String text)
    {
        FragmentActivity fragActivity = getActivity();
        String msg = text.replace("Still ","");
        msg = msg.replace("tickets left","");
        msg = msg.replace(" ","");
        Log.d("YOUR-TAG-NAME","message3 arr:#"+msg+"#");

        String ticketsLeft="";


        // Above one, only '#' is replaced: "Still 3 tickets left" gives msg "3" and the label with
        // 3 in place of '#'. For 1 or less, the words places, Plätze, platser and plaatsen are
        // removed from the label first, and then '#' is replaced.
        int iMsg = Integer.valueOf(msg).intValue();
        if (iMsg > 1) ticketsLeft = availableLabel.replace("#",msg);
        else {
            ticketsLeft = availableLabel.replace("places","");
            ticketsLeft = ticketsLeft.replace("Plätze","");
            ticketsLeft = ticketsLeft.replace("platser","");
            ticketsLeft = ticketsLeft.replace("plaatsen","");
            ticketsLeft = ticketsLeft.replace("#",msg);
        }

            // The dialog has to be built and shown on the main thread, so the worker thread only
            // posts that code to a Handler on the activity's main looper. fragActivity is read
            // before the thread starts.
            final String tErrorMsg = ticketsLeft;
            Thread t = new Thread(new Runnable() {
                public void run() {
                    new Handler(fragActivity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(fragActivity);
                            builder.setMessage(tErrorMsg);
                            builder.setIcon(android.R.drawable.ic_dialog_info);
                            builder.setNeutralButton(android.R.string.ok, null);
                            builder.create().show();
                        }
                    });
                }
            });
            t.start();

    }

    /**
     * Clears the list view and refills it from jObj. The period label shows periodfrom and
     * periodto, each entry of recreationdates becomes a date cell, and each of that entry's
     * RecreationDateTimes becomes a time cell inside it. Both arrays must be present, because
     * optJSONArray gives null for a missing key and length() is called on the result. The method
     * returns early if the root layout has no list view.
     */
    static void bindDatesList(EventDatesFragment fragment, ViewGroup viewGroup, JSONObject jObj, boolean useDataView) {
        LayoutInflater layoutInflater;
        LinearLayout linearLayout = (LinearLayout) fragment.rootLayout.findViewById(R.id.fragment_events_list);
        if (linearLayout == null) return;
        // Removing the old cells first keeps repeated calls from stacking cells on top of each
        // other.
        linearLayout.removeAllViews();

        com.facebook.V0.ViewHelpers.dpToPx(fragment.activity, fragment.getResources().getInteger(R.integer.rounded_corner_radius));
        TypedValue value = new TypedValue();
        fragment.getResources().getValue(R.dimen.global_alpha, value, true);
        float globalAlpha = value.getFloat();

        int bgColor = AppPreferences.getBackgroundColor(fragment.activity);
        int txtColor = AppPreferences.getTextColor(fragment.activity);
        int btnColor = AppPreferences.getButtonBackgroundColor(fragment.activity);
        int btnTextColor = AppPreferences.getButtonTextColor(fragment.activity);

        layoutInflater = (LayoutInflater) fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        String period_from = jObj.optString("periodfrom", "");
        String period_to = jObj.optString("periodto", "");
        TextView period = fragment.rootLayout.findViewById(R.id.fragment_events_list_period);
        period.setBackgroundColor(com.facebook.V0.ViewHelpers.colorWithAlpha(globalAlpha, bgColor));
        period.setTextColor(txtColor);
        // For example, periodfrom "1 May" and periodto "30 Sep" show "1 May - 30 Sep"; if both
        // keys are missing, only " - " is shown.
        period.setText(String.format("%s - %s", period_from, period_to));

        JSONArray recreationDates = jObj.optJSONArray("recreationdates");
        for (int i = 0; i < recreationDates.length(); i++) {
            JSONObject recDate = recreationDates.optJSONObject(i);
            String eventDate = recDate.optString("Date", "");
            View dateCell = layoutInflater.inflate(R.layout.event_date_list_cell, linearLayout, false);
            TextView dateText = dateCell.findViewById(R.id.event_date_list_cell_datetext);
            dateText.setBackgroundColor(com.facebook.V0.ViewHelpers.colorWithAlpha(globalAlpha, btnColor));
            dateText.setTextColor(btnTextColor);
            dateText.setText(eventDate);

            // Hide spacer view
            TextView spacer = dateCell.findViewById(R.id.event_date_list_cell_spacer);
            spacer.setVisibility(View.GONE);
            
            LinearLayout timesList = dateCell.findViewById(R.id.event_date_list_cell_timeslist);
            JSONArray recDateTimes = recDate.optJSONArray("RecreationDateTimes");
            for (int j = 0; j < recDateTimes.length(); j++) {
                JSONObject dateTimeJson = recDateTimes.optJSONObject(j);

                // Missing slot keys fall back to 0, an empty string or false, so a slot without
                // Reserv cannot be signed up for and one without Full counts as not full.
                int slotId = dateTimeJson.optInt("id", 0);
                String timeText = dateTimeJson.optString("Time", "");
                int uStart = dateTimeJson.optInt("uStart", 0);
                int uEnd = dateTimeJson.optInt("uEnd", 0);
                String text1 = dateTimeJson.optString("Text1", "");
                String text2 = dateTimeJson.optString("Text2", "");
                boolean canSignup = dateTimeJson.optBoolean("Reserv", false);
                boolean isFull = dateTimeJson.optBoolean("Full", false);
                JSONObject itemimage = dateTimeJson.optJSONObject("Image");
                String imageurl = "";
                if( itemimage!=null ) imageurl = itemimage.optString("url", "");

                // Slot values are kept in a fixed order: 0 id, 1 uStart, 2 uEnd, 3 date, 4 time, 5
                // Text1, 6 Text2. showReservationPopup reads them by these indexes, so the order
                // has to stay the same in both places.
                String[] jsonValues = new String[]{String.valueOf(slotId), String.valueOf(uStart), String.valueOf(uEnd), eventDate, timeText, text1, text2};
                
                // Styled inflate
                View timeContainer = layoutInflater.inflate(R.layout.event_date_list_time_cell, linearLayout, false);
                timeContainer.setTag(slotId);

                com.facebook.V0.ViewHelpers.setRoundedBackground(timeContainer, bgColor, globalAlpha, null);

                // Build the dialog before the listeners here
                AlertDialog dialog = new AlertDialog.Builder(fragment.activity).create();
                dialog.setTitle(text1);
                dialog.setMessage(text2);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, DataRepository.getTranslation(fragment.getActivity(), "global_button_close"), new AlertDismissListener(fragment));
                if (canSignup && !isFull) {
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, DataRepository.getTranslation(fragment.getActivity(), "events_button_enroll"), new EnrollDialogListener(fragment, viewGroup, jsonValues));
                }

                timeContainer.setOnClickListener(new DialogShowListener(fragment, dialog));

                ImageView ivImage = timeContainer.findViewById(R.id.event_date_list_time_cell_image);
                // In data view the image is loaded when a non-empty url is given, and tapping it
                // opens the slot dialog; otherwise the image view is hidden.
                if(useDataView) {
                    if (imageurl != null && !imageurl.isEmpty()) {
                        DialogUtils.loadImage(fragment.activity, ivImage, imageurl);
                    }
                    ivImage.setOnClickListener(new DialogShowListener(fragment, dialog));
                }else {
                    ivImage.setVisibility(View.GONE);
                }

                TextView titleLabel = timeContainer.findViewById(R.id.event_date_list_time_cell_title);
                titleLabel.setTextColor(txtColor);
                titleLabel.setText(text1);
                TextView timeLabel = timeContainer.findViewById(R.id.event_date_list_time_cell_time);
                timeLabel.setTextColor(txtColor);
                timeLabel.setText(timeText);
                Button subscribeBtn = timeContainer.findViewById(R.id.event_date_list_time_cell_subscribe);
                // The button text depends on Full alone, while its visibility and click handling
                // depend on Reserv as well.
                if(isFull) subscribeBtn.setText(DataRepository.getTranslation(fragment.getActivity(), "events_button_full"));
                else subscribeBtn.setText(DataRepository.getTranslation(fragment.getActivity(), "events_button_enroll"));
                subscribeBtn.setTextColor(txtColor);
                com.facebook.V0.ViewHelpers.styleLabel(subscribeBtn, bgColor, txtColor, 1, 4, 0.5f, 0.8f);
                // There are three cases. Reserv and Full show a disabled button, Reserv without
                // Full shows a clickable one, and no Reserv hides it. For example, Reserv true and
                // Full false give an enabled button wired with this slot's values.
                if (canSignup) {
                    if(isFull) {
                        subscribeBtn.setVisibility(View.VISIBLE);
                        subscribeBtn.setEnabled(false);
                    } else {
                        subscribeBtn.setVisibility(View.VISIBLE);
                        subscribeBtn.setOnClickListener(new SubscribeClickListener(fragment, viewGroup, jsonValues));
                    }
                } else {
                    subscribeBtn.setVisibility(View.GONE);
                }

                TextView infoBtn = timeContainer.findViewById(R.id.event_date_list_time_cell_info);
                infoBtn.setTextColor(txtColor);
                infoBtn.setOnClickListener(new AlertDialogOpenListener(fragment, dialog));
                
                // Add cell to time slots list
                timesList.addView(timeContainer);
            }
            // Add date cell view to dates list
            linearLayout.addView(dateCell);
        }
    }

    /**
     * Builds and shows a full-screen sign-up form for one slot. It first asks the server how many
     * seats are left, using the slot id in jsonValues[0] and uStart in jsonValues[1], passing this
     * fragment along; both values must parse as ints or parseInt throws. The form's fields, labels
     * and colours are then set up from preferences and translations.
     */
    public void showReservationPopup(ViewGroup viewGroup, final String[] jsonValues) {
        loader = new com.ixtadex.aicn.network.ApiClient(this.activity);
        loader.howManyLeft(Integer.parseInt(jsonValues[0]), Integer.parseInt(jsonValues[1]), this);
        // Starts empty each time the popup opens; the Add and Next listeners both receive this
        // same list, so guests entered through either one end up together.
        final ArrayList<Reservation> reservList = new ArrayList<Reservation>();
        int cornerRadius = com.facebook.V0.ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));

        int bgColor = com.ixtadex.aicn.Classes.AppPreferences.getBackgroundColor(activity);
        int txtColor = AppPreferences.getTextColor(activity);
        int btnColor = AppPreferences.getButtonBackgroundColor(activity);
        int btnTextColor = AppPreferences.getButtonTextColor(activity);

        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.global_alpha, value, true);
        float globalAlpha = value.getFloat();

        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.reserv_popup, viewGroup, false);
        // The final true makes the window focusable so its EditText fields can take keyboard
        // input.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setFocusable(true);
        View popup = popupWindow.getContentView();

        ScrollView scrollView = popup.findViewById(R.id.popup_reserv_sv);
        scrollView.setBackgroundColor(bgColor);

        // Hidden views keep the slot id, start and end inside the form.
        TextView pop_hidden_id = popup.findViewById(R.id.popup_reserv_hidden_id);
        pop_hidden_id.setText(jsonValues[0]);
        TextView pop_hidden_ustart = popup.findViewById(R.id.popup_reserv_hidden_ustart);
        pop_hidden_ustart.setText(jsonValues[1]);
        TextView pop_hidden_uend = popup.findViewById(R.id.popup_reserv_hidden_uend);
        pop_hidden_uend.setText(jsonValues[2]);

        TextView pop_title = popup.findViewById(R.id.popup_reserv_title);
        pop_title.setBackgroundColor(bgColor);
        pop_title.setTextColor(txtColor);

        // Ids of the input fields this form shows. Every field whose id is missing from this array
        // is hidden below together with its label, following the numbering listed under the
        // labels.
        int[] fields = DataRepository.getShownFieldIds(this.activity, 2);

        TextView pop_locnr_label = popup.findViewById(R.id.popup_reserv_location_label);
        pop_locnr_label.setTextColor(txtColor);
        EditText pop_locnr_input = popup.findViewById(R.id.popup_reserv_location_input);
        pop_locnr_input.setTextColor(txtColor);

        TextView firstnameLabel = popup.findViewById(R.id.popup_reserv_firstname_label);
        firstnameLabel.setTextColor(txtColor);
        EditText firstnameInput = popup.findViewById(R.id.popup_reserv_firstname_input);
        firstnameInput.setTextColor(txtColor);

        TextView lastnameLabel = popup.findViewById(R.id.popup_reserv_lastname_label);
        lastnameLabel.setTextColor(txtColor);
        EditText lastnameInput = popup.findViewById(R.id.popup_reserv_lastname_input);
        lastnameInput.setTextColor(txtColor);

        TextView ageLabel = popup.findViewById(R.id.popup_reserv_age_label);
        ageLabel.setTextColor(txtColor);
        EditText ageInput = popup.findViewById(R.id.popup_reserv_age_input);
        ageInput.setTextColor(txtColor);

        TextView pop_phone_label = popup.findViewById(R.id.popup_reserv_phone_label);
        pop_phone_label.setTextColor(txtColor);
        EditText pop_phone_input = popup.findViewById(R.id.popup_reserv_phone_input);
        pop_phone_input.setTextColor(txtColor);

        TextView pop_mail_label = popup.findViewById(R.id.popup_reserv_email_label);
        pop_mail_label.setTextColor(txtColor);
        EditText pop_mail_input = popup.findViewById(R.id.popup_reserv_email_input);
        pop_mail_input.setTextColor(txtColor);

        TextView pop_name_label = popup.findViewById(R.id.popup_reserv_name_label);
        pop_name_label.setTextColor(txtColor);
        EditText pop_name_input = popup.findViewById(R.id.popup_reserv_name_input);
        pop_name_input.setTextColor(txtColor);

        TextView pop_address_label = popup.findViewById(R.id.popup_reserv_address_label);
        pop_address_label.setTextColor(txtColor);
        EditText pop_address_input = popup.findViewById(R.id.popup_reserv_address_input);
        pop_address_input.setTextColor(txtColor);

        TextView pop_zipcity_label = popup.findViewById(R.id.popup_reserv_zipcity_label);
        pop_zipcity_label.setTextColor(txtColor);
        RelativeLayout pop_zipcity_container = popup.findViewById(R.id.popup_reserv_zipcity_container);
        EditText pop_zipcode_input = popup.findViewById(R.id.popup_reserv_zipcode_input);
        pop_zipcode_input.setTextColor(txtColor);
        EditText pop_city_input = popup.findViewById(R.id.popup_reserv_city_input);
        pop_city_input.setTextColor(txtColor);

        TextView pop_remarks_label = popup.findViewById(R.id.popup_reserv_remarks_label);
        pop_remarks_label.setTextColor(txtColor);
        EditText pop_remarks_input = popup.findViewById(R.id.popup_reserv_remarks_input);
        pop_remarks_input.setTextColor(txtColor);

        firstnameLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_firstname"));
        lastnameLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_lastname"));
        ageLabel.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_age"));
        pop_phone_label.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_phone"));
        pop_mail_label.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_email"));
        pop_locnr_label.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_placenr"));
        pop_address_label.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_address"));
        pop_zipcity_label.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_zipcity"));
        pop_name_label.setText(DataRepository.getTranslation(super.getActivity(), "inputs_label_name"));
        pop_remarks_label.setText(DataRepository.getTranslation(super.getActivity(), "events_label_remarks"));

        // Fields array:
        // 1 firstname
        // 2 lastname
        // 3 age
        // 4 phone
        // 5 mail
        // 6 place number
        // 7 address
        // 8 zipcode
        // 9 city
        // 10 name

        if (!com.facebook.V0.ViewHelpers.contains(fields, 1)) {
            firstnameLabel.setVisibility(View.GONE);
            firstnameInput.setVisibility(View.GONE);
        }
        if (!com.facebook.V0.ViewHelpers.contains(fields, 2)) {
            lastnameLabel.setVisibility(View.GONE);
            lastnameInput.setVisibility(View.GONE);
        }
        if (!com.facebook.V0.ViewHelpers.contains(fields, 3)) {
            ageLabel.setVisibility(View.GONE);
            ageInput.setVisibility(View.GONE);
        }
        if (!com.facebook.V0.ViewHelpers.contains(fields, 4)){
            pop_phone_label.setVisibility(View.GONE);
            pop_phone_input.setVisibility(View.GONE);
        }
        if (!com.facebook.V0.ViewHelpers.contains(fields, 5)) {
            pop_mail_label.setVisibility(View.GONE);
            pop_mail_input.setVisibility(View.GONE);
        }
        if (!com.facebook.V0.ViewHelpers.contains(fields, 6)) {
            pop_locnr_label.setVisibility(View.GONE);
            pop_locnr_input.setVisibility(View.GONE);
        }
        if(!com.facebook.V0.ViewHelpers.contains(fields, 7)){
            pop_address_label.setVisibility(View.GONE);
            pop_address_input.setVisibility(View.GONE);
        }
        if(!com.facebook.V0.ViewHelpers.contains(fields, 8)){
            pop_zipcode_input.setVisibility(View.GONE);
        }
        if(!com.facebook.V0.ViewHelpers.contains(fields, 9)){
            pop_city_input.setVisibility(View.GONE);
        }
        // Zip code and city share one label and one container, which are hidden only when both ids
        // are missing. For example, fields containing 8 but not 9 keep the label and the zip input
        // and hide only the city input.
        if( !com.facebook.V0.ViewHelpers.contains(fields, 8) && !com.facebook.V0.ViewHelpers.contains(fields, 9) ) {
            pop_zipcity_label.setVisibility(View.GONE);
            pop_zipcity_container.setVisibility(View.GONE);
        }
        if(!com.facebook.V0.ViewHelpers.contains(fields, 10)){
            pop_name_label.setVisibility(View.GONE);
            pop_name_input.setVisibility(View.GONE);
        }

        TextView eventTimeLbl = popup.findViewById(R.id.popup_reserv_event_info_label);
        eventTimeLbl.setTextColor(txtColor);
        // The event info shows four lines: Text1, Text2, date and time, taken from indexes 5, 6, 3
        // and 4.
        eventTimeLbl.setText(String.format("%s\r\n%s\r\n%s\r\n%s", jsonValues[5], jsonValues[6], jsonValues[3], jsonValues[4]));

        // Each of the three buttons is optional in the layout. Back, Add and Next are styled the
        // same way and differ only in their four corner flags.
        Button btnBack = popupWindow.getContentView().findViewById(R.id.popup_reserv_button_back);
        if (btnBack != null) {
            com.facebook.V0.ViewHelpers.styleButtonCorners(btnBack, btnColor, btnTextColor, cornerRadius, globalAlpha, false, false, true, false);
            btnBack.setOnClickListener(new PopupDismissListener(this, popupWindow));
        }
        Button btnAdd = popupWindow.getContentView().findViewById(R.id.popup_reserv_button_add);
        if (btnAdd != null) {
            com.facebook.V0.ViewHelpers.styleButtonCorners(btnAdd, btnColor, btnTextColor, cornerRadius, globalAlpha, false, false, false, false);
            // Add and Next get the same field ids, inputs, slot values and shared list; only Next
            // also gets the popup window.
            btnAdd.setOnClickListener(new AddGuestClickListener(this, fields, firstnameInput, lastnameInput, ageInput, pop_phone_input, pop_mail_input, pop_locnr_input, pop_address_input, pop_zipcode_input, pop_city_input, pop_name_input, jsonValues, pop_remarks_input, reservList));
        }
        Button btnNext = popupWindow.getContentView().findViewById(R.id.popup_reserv_button_next);
        if (btnNext != null) {
            com.facebook.V0.ViewHelpers.styleButtonCorners(btnNext, btnColor, btnTextColor, cornerRadius, globalAlpha, false, false, false, true);
            btnNext.setOnClickListener(new AddGuestWithPopupListener(this, fields, firstnameInput, lastnameInput, ageInput, pop_phone_input, pop_mail_input, pop_locnr_input, pop_address_input, pop_zipcode_input, pop_city_input, pop_name_input, jsonValues, pop_remarks_input, reservList, popupWindow));
        }

        // The popup is shown at the origin of the root layout's window with MATCH_PARENT size, so
        // it covers the fragment.
        popupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Reads eventid, dataview and headertxt from the arguments, which must be set, then styles the
     * header and buttons and loads page 0. activity and availableLabel are set here first because
     * the other methods rely on them.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.activity = getActivity();
        int eventid = 0;

        this.rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.fragment_events, viewGroup, false);
        availableLabel = DataRepository.getTranslation(super.getActivity(),"global_beschikbaar");

        MainActivity.applyHeaderImage(activity, rootLayout);
        MainActivity.applyBackground(activity, rootLayout, Section.Events);
        MainActivity.showBanner(activity, rootLayout, 5, 0);

        eventid = getArguments().getInt("eventid");
        boolean useDataview = getArguments().getBoolean("dataview");
        String header = getArguments().getString("headertxt");

        int cornerRadius = com.facebook.V0.ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));

        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.global_alpha, value, true);
        float globalAlpha = value.getFloat();

        int bgColor = com.ixtadex.aicn.Classes.AppPreferences.getBackgroundColor(activity);
        AppPreferences.getTextColor(activity);
        int btnColor = AppPreferences.getButtonBackgroundColor(activity);
        int btnTextColor = AppPreferences.getButtonTextColor(activity);

        page = 0;

        // The header shows headertxt when one is given, and the section title otherwise.
        TextView sectie_text = (TextView) this.rootLayout.findViewById(R.id.fragment_events_list_header_text);
        if (sectie_text != null) {
            String text = DataRepository.getSectionTitle(activity, Section.Events);
            if (text != null && !text.isEmpty()) sectie_text.setText(text);
            sectie_text.setText(header == null || header.isEmpty() ? text : header);
            com.facebook.V0.ViewHelpers.applyTitleAlpha(sectie_text, globalAlpha);
        }
        RelativeLayout listBtns = this.rootLayout.findViewById(R.id.fragment_events_listbuttons);
        listBtns.setBackgroundColor(com.facebook.V0.ViewHelpers.colorWithAlpha(globalAlpha, bgColor));
        Button btnActs = listBtns.findViewById(R.id.fragment_events_showacts);
        com.facebook.V0.ViewHelpers.styleButton(btnActs, btnColor, btnTextColor, globalAlpha);
        btnActs.setText(DataRepository.getTranslation(super.getActivity(), "events_button_activities"));
        // The two buttons are enabled in opposite ways from dataview, so only one of them can be
        // pressed at a time. Each listener is given both buttons.
        btnActs.setEnabled(useDataview);

        Button btnDats = listBtns.findViewById(R.id.fragment_events_showdates);
        com.facebook.V0.ViewHelpers.styleButton(btnDats, btnColor, btnTextColor, globalAlpha);
        btnDats.setText(DataRepository.getTranslation(super.getActivity(), "events_button_data"));
        btnDats.setEnabled(!useDataview);

        btnActs.setOnClickListener(new ShowEventsListListener(this, btnDats, btnActs));
        btnDats.setOnClickListener(new EventsTabClickListener(this, btnActs, btnDats, sectie_text, viewGroup));

        // The paging listeners get the fragment, the container, the event id and the view mode.
        Button prevButton = this.rootLayout.findViewById(R.id.fragment_events_prev);
        if (prevButton != null) {
            com.facebook.V0.ViewHelpers.styleButtonCorners(prevButton, btnColor, btnTextColor, cornerRadius, globalAlpha, false, false, true, false);
            prevButton.setOnClickListener(new PreviousPageClickListener(this, viewGroup, eventid, useDataview));
        }
        Button nextButton = this.rootLayout.findViewById(R.id.fragment_events_next);
        if (nextButton != null) {
            com.facebook.V0.ViewHelpers.styleButtonCorners(nextButton, btnColor, btnTextColor, cornerRadius, globalAlpha, false, false, false, true);
            nextButton.setOnClickListener(new NextPageClickListener(this, viewGroup, eventid, useDataview));
        }
        this.loadEvents(viewGroup, page, eventid, useDataview);
        return this.rootLayout;
    }

    /**
     * Attaches a GetEventsCallback that carries the container and includeDates, then requests the
     * given page for id in the selected language. With no network it shows an alert, sends nothing
     * and leaves the current list as it is.
     */
    final void loadEvents(ViewGroup viewGroup, int page, int id, boolean includeDates) {
        this.loader = new com.ixtadex.aicn.network.ApiClient(this.activity);
        this.loader.setListener(new GetEventsCallback(this, viewGroup, includeDates));
        if (!com.facebook.V0.ViewHelpers.isNetworkAvailable(this.activity)) {
            com.ixtadex.aicn.Classes.DialogUtils.showAlert(this.activity, this.getResources().getString(R.string.alert_error_general_title), "No network");
            return;
        }
        this.loader.getEvents(id, page, com.ixtadex.aicn.Classes.AppPreferences.getSelectedLanguageId(this.activity), includeDates);
    }
}

/*
 * Builds the message-board entry page in one of two forms, chosen from stored preferences. A login
 * and registration form appears when no email and password are saved or an account was just
 * created; otherwise the page shows a subject list fetched from the chat service. Before choosing,
 * it points ChatRequest at the service URL and sets its Basic auth header. buildAuthJson puts the
 * static chatEmail and chatPassword loaded here into the request bodies built in this package, and
 * clearCredentials wipes both copies and rebuilds the page so the login form returns.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import java.io.UnsupportedEncodingException;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONException;
import org.json.JSONObject;

// ---------------------------------------------------------------------------
//
public class ChatFragment extends DpFragment
{
    RelativeLayout rootView;

    private LinearLayout header;

    FragmentActivity activity;

    /**
     * Static, so every fragment and request in this package shares one login; null means not
     * logged in.
     */
    static String chatEmail;

    /**
     * Held in the stored Base64 form and sent as is in the pwd field; only the login prefill
     * decodes it.
     */
    static String chatPassword;


    // ----------------------------------------------------------------------
    //
    @Override
    public View onCreateView(LayoutInflater in, ViewGroup container, Bundle state)
    {
        activity = super.getActivity();

        // Configure auth token for chat web service...

        String baseUrl = ApiClient.getBaseUrl() + "/ChatSvc.asmx/";
        String appUser = ApiClient.appUser;
        String apiSecret = ApiClient.apiSecret;

        // These statics must be set before any request is built, including the SubjectsRequest
        // further down in this method.
        ChatRequest.baseUrl = baseUrl;
        // Reset first so a token from an earlier run does not survive when appUser or apiSecret is
        // now empty.
        ChatRequest.authToken = "";

        if (appUser.length() > 0 && apiSecret.length() > 0)
        {
            // HTTP Basic credentials: appUser "a" and apiSecret "b" give "a:b", which encodes to
            // "YTpi" and is sent as "Basic YTpi". NO_WRAP keeps the value on one line, as a header
            // needs.
            String credentials = String.format("%s:%s", appUser, apiSecret);
            String auth = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

            ChatRequest.authToken = "Basic " + auth;
        }

        // Many different color combi's, get all early...

        int bgcolor = AppPreferences.getBackgroundColor(activity);
        int txtcolor = AppPreferences.getTextColor(activity);
        int btnbgcolor = AppPreferences.getButtonBackgroundColor(activity);
        int btntxtcolor = AppPreferences.getButtonTextColor(activity);

        SharedPreferences prefs = activity.getSharedPreferences("aicn_global", Context.MODE_PRIVATE);

        chatEmail = prefs.getString("ChatEmail", null);
        chatPassword = prefs.getString("ChatPassword", null);

        boolean justRegistered = prefs.getBoolean("ChatJustRegistered", false);

        // justRegistered forces the login form even though both credentials are stored, so the
        // user confirms them by logging in.
        if (chatEmail == null || chatPassword == null || justRegistered)
        {
            // Not logged in? Display login/register form...

            rootView = (RelativeLayout)in.inflate(R.layout.fragment_chat_login, container, false);

            EditText loginName = rootView.findViewById(R.id.et_chat_name);
            EditText loginEmail = rootView.findViewById(R.id.et_chat_email);
            EditText loginPassword = rootView.findViewById(R.id.et_chat_password);

            EditText registerPasswordAgain = rootView.findViewById(R.id.et_chat_password_again);

            if (justRegistered)
            {
                // Prefill login form, straight after registration...
            
                prefs.edit().remove("ChatJustRegistered").commit();

                loginEmail.setText(chatEmail);
                // Cleared first so the field stays empty if decoding fails below.
                loginPassword.setText("");

                try
                {
                    // The stored password is Base64 text; it is decoded as UTF-8 bytes only for
                    // display in the field.
                    loginPassword.setText(new String(
                        Base64.decode(chatPassword, Base64.DEFAULT), "UTF-8"
                    ));
                }
                catch (UnsupportedEncodingException ex)
                {
                    ex.printStackTrace();
                }
            }

            // regHeader and regSummary point to the same header views as title and subtitle below;
            // this first pair is handed to the register listener.
            final TextView regHeader = rootView.findViewById(R.id.tv_chat_login_header_title);
            final TextView regSummary = rootView.findViewById(R.id.tv_chat_login_header_subtitle);
            final Button loginButton = rootView.findViewById(R.id.btn_chat_login);

            final Button regButton = rootView.findViewById(R.id.btn_chat_create_account);

            // Decorate page background, texts and buttons...

            com.facebook.V0.ViewHelpers.styleButton(
                loginButton, btnbgcolor, btntxtcolor, 1.0f
            );

            loginButton.setOnClickListener(new LoginClickListener(this, loginEmail, loginPassword, prefs));

            header = rootView.findViewById(R.id.ll_chat_login_header);

            GradientDrawable headerback = new GradientDrawable();
            int radius = dpToPx(6);

            // The eight values are x and y radii for top-left, top-right, bottom-right and
            // bottom-left, so only the top corners are rounded. The new-account block below rounds
            // only its bottom corners, and the two join into one card.
            headerback.setCornerRadii(new float[]
            {
                radius, radius, radius, radius,
                0, 0, 0, 0
            });

            float alpha = 0.95f;

            headerback.setColor(com.facebook.V0.ViewHelpers.colorWithAlpha(alpha, bgcolor));

            header.setBackground(headerback);

            TextView title = rootView.findViewById(R.id.tv_chat_login_header_title);
            TextView subtitle = rootView.findViewById(R.id.tv_chat_login_header_subtitle);


            String chatTitle = DataRepository.getSectionTitle(activity, Section.MessageBoard);

            if (chatTitle == null || chatTitle.isEmpty())
            {
                title.setText(R.string.chat_title);
            }
            else
            {
                title.setText(chatTitle);
            }

            subtitle.setText(R.string.chat_subtitle);

            title.setTextColor(txtcolor);
            subtitle.setTextColor(txtcolor);

            TextView newAccountTitle = rootView.findViewById(R.id.tv_chat_login_newaccount_title);
            TextView newAccountSubtitle = rootView.findViewById(R.id.tv_chat_login_newaccount_subtitle);

            newAccountTitle.setTextColor(txtcolor);
            newAccountSubtitle.setTextColor(txtcolor);

            LinearLayout loginBody = rootView.findViewById(R.id.ll_chat_login_body);
            LinearLayout newAccount = rootView.findViewById(R.id.ll_chat_login_newaccount);

            com.facebook.V0.ViewHelpers.setRoundedBackground(loginBody, bgcolor, alpha, null);
            com.facebook.V0.ViewHelpers.setRoundedBackground(newAccount, bgcolor, alpha, new float[]
            {
                0, 0, 0, 0,
                radius, radius, radius, radius
            });

            com.facebook.V0.ViewHelpers.styleButton(
                regButton, btnbgcolor, btntxtcolor, 1.0f
            );

            regButton.setOnClickListener(new RegisterFormListener(this, regButton, loginName, regHeader, regSummary, registerPasswordAgain, loginButton, loginEmail, loginPassword, prefs));

        } // There is a logged in user, display chat subjects...
        else
        {
            rootView = (RelativeLayout)in.inflate(R.layout.fragment_chat_subjects, container, false);

            final ListView listview = rootView.findViewById(R.id.lv_chat_subjects);
            ImageButton logout = rootView.findViewById(R.id.ib_chat_subjects_signout);

            logout.setOnClickListener(new LogoutClickListener(this, prefs));

            // Any exception from building the auth JSON or creating the request shows a generic
            // error toast; the rest of the page is still set up.
            try
            {
                new SubjectsRequest(this, activity, "GetSubjects", buildAuthJson(), listview, txtcolor, bgcolor, prefs);
            }
            catch (Exception ex)
            {
                ToastHelper.showToast(activity, R.string.chat_error_unexpected);
            }

            header = rootView.findViewById(R.id.ll_chat_subjects_header);

            GradientDrawable headerback = new GradientDrawable();
            int radius = dpToPx(6);

            // Same top-only rounding as the login header. The new-subject block gets the
            // bottom-only shape, so header, list and block read as one panel.
            headerback.setCornerRadii(new float[]
            {
                radius, radius, radius, radius,
                0, 0, 0, 0
            });

            float alpha = 0.95f;

            headerback.setColor(com.facebook.V0.ViewHelpers.colorWithAlpha(alpha, bgcolor));

            header.setBackground(headerback);

            // The list between them gets the same color value but no corners.
            listview.setBackgroundColor(com.facebook.V0.ViewHelpers.colorWithAlpha(alpha, bgcolor));

            LinearLayout newSubject = rootView.findViewById(R.id.ll_chat_newsubject);

            GradientDrawable subjectback = new GradientDrawable();

            subjectback.setCornerRadii(new float[]
            {
                0, 0, 0, 0,
                radius, radius, radius, radius
            });

            subjectback.setColor(com.facebook.V0.ViewHelpers.colorWithAlpha(alpha, bgcolor));

            newSubject.setBackground(subjectback);

            final Button newSubjectButton = rootView.findViewById(R.id.btn_chat_newsubject);

            com.facebook.V0.ViewHelpers.styleButton(
                 newSubjectButton, btnbgcolor, btntxtcolor, 1.0f
            );

            // This local TextView named header hides the header field for the rest of the block;
            // the field already holds the layout set above.
            TextView header = rootView.findViewById(R.id.tv_chat_subjects_header);
            TextView summary = rootView.findViewById(R.id.tv_chat_subjects_subheader);

            header.setTextColor(txtcolor);
            summary.setTextColor(txtcolor);

            newSubjectButton.setOnClickListener(new OverviewClickListener(this));
        }

        // Applied after either branch, since both layouts get the same header image and section
        // background.
        MainActivity.applyHeaderImage(activity, rootView);
        MainActivity.applyBackground(activity, rootView, Section.MessageBoard);

        return rootView;
    }


    // ----------------------------------------------------------------------
    //
    final void reloadFragment()
    {
        // Replaces the page with a new ChatFragment under chatFragmentTag, so onCreateView runs
        // again and picks the login or subject view from the current preferences.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();

        // Entering new animation.

        fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);

        fragmentTransaction.replace(R.id.activity_main_content_frame, new ChatFragment(), MainActivity.chatFragmentTag);
        fragmentTransaction.commit();
    }


    // ----------------------------------------------------------------------
    //
    static void clearCredentials(ChatFragment chatfragment, SharedPreferences prefs)
    {
        // Preferences are cleared before the reload because the new fragment chooses its view from
        // them; with ChatEmail gone it shows the login form.
        prefs.edit().remove("ChatEmail").remove("ChatPassword").commit();

        // The static copies are cleared too, so buildAuthJson no longer sends the old login.
        chatEmail = null;
        chatPassword = null;

        chatfragment.reloadFragment();
    }


    // ----------------------------------------------------------------------
    //
    static JSONObject buildAuthJson() throws JSONException
    {
        // Base body for requests in this package; callers add fields such as subjectid. Android's
        // JSONObject drops a key whose value is null, so with no login the email and pwd keys are
        // absent.
        return new JSONObject()
            .put("appid", ApiClient.appId)
            .put("email", chatEmail)
            .put("pwd", chatPassword)
        ;
    }

}

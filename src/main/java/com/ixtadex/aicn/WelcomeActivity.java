/*
 * Splash screen that decides how the app starts. Without network it opens MainActivity from stored
 * content, or shows an alert and finishes when nothing has been saved yet. With network it fetches
 * translations when the stored translation stamp is missing or differs from the last one.
 * Otherwise it resolves the app id and requests app contents directly; WelcomeCallback receives
 * the replies. When no app id can be found, a login dialog asks for a license code and a user
 * name.
 */
package com.ixtadex.aicn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.network.ApiClient;

import java.util.Calendar;
import java.util.Date;

import nl.recreatieapps.Molenwaard.R;

public class WelcomeActivity extends Activity {
    /**
     * Selected language, read in onCreate, sent with each request and saved by openMain.
     */
    int languageId;
    /**
     * Client for the startup requests; StartupTask also calls getAppContents on it.
     */
    ApiClient webService;
    /**
     * Set to true by StartupTask once the translations are saved.
     */
    boolean translationsLoaded;

    /**
     * The dialog's buttons exist only once it is shown, so the real LoginClickListener is attached
     * after show(); -1 is AlertDialog.BUTTON_POSITIVE. Setting the button's own click listener
     * replaces the dialog's handler, so a tap no longer dismisses the dialog automatically.
     */
    final void showLoginDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Login");
        alertBuilder.setMessage(DataRepository.getTranslation(this, "login_alert_body"));
        LinearLayout alertLayout = new LinearLayout(this);
        alertLayout.setOrientation(LinearLayout.VERTICAL);
        EditText turfcodeLabel = new EditText(this);
        EditText turfcodeInput = new EditText(this);
        // The first field accepts at most 14 characters, forces upper case and carries the license
        // code hint.
        turfcodeLabel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14), new InputFilter.AllCaps()});
        turfcodeLabel.setHint(DataRepository.getTranslation(this, "login_label_licensecode"));
        turfcodeInput.setHint(DataRepository.getTranslation(this, "login_label_username"));
        alertLayout.addView(turfcodeLabel);
        alertLayout.addView(turfcodeInput);
        alertBuilder.setView(alertLayout);
        alertBuilder.setPositiveButton(DataRepository.getTranslation(this, "global_button_next"), new EmptyClickListener(this));
        AlertDialog dialog = alertBuilder.create();
        dialog.show();
        dialog.getButton(-1).setOnClickListener(new LoginClickListener(this, turfcodeLabel, turfcodeInput, dialog));
    }

    /**
     * Static pass-through to DataRepository.getTranslation, using the given activity as context.
     */
    static String getTranslation(WelcomeActivity activity, String key) {
        return DataRepository.getTranslation(activity, key);
    }

    /**
     * commit writes synchronously, so the language is stored before MainActivity starts; it is
     * then applied. The incoming intent's action is forwarded in upper case; for example,
     * open_push becomes OPEN_PUSH. finish removes the splash, and the fade animations replace the
     * default transition.
     */
    final void openMain() {
        SharedPreferences.Editor settings = getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE).edit();
        settings.putInt("global_selected_language_id", this.languageId);
        settings.commit();
        ViewHelpers.applyLanguage(this, this.languageId);
        Intent receivedIntent = getIntent();
        ApiClient.logDebug(receivedIntent != null ? "WelcomeActivity Action: " + receivedIntent.getAction() : "WelcomeActivity Intent is null");
        Intent mainIntent = new Intent(this, MainActivity.class);
        // A null action leaves the main intent without one.
        if (getIntent().getAction() != null) mainIntent.setAction(getIntent().getAction().toUpperCase());
        startActivity(mainIntent);
        finish();
        overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
    }

    public void onCreate(Bundle savedInstanceState) {
        Date lastUpdate;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Network state is read once here and decides the whole path below.
        Boolean isNetworkAvailable = ViewHelpers.isNetworkAvailable(this);
        long lastSaved = getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE).getLong("global_last_update", 0);
        // A stored value of 0 or less means content was never saved, tracked as a null lastUpdate.
        if (lastSaved <= 0) {
            lastUpdate = null;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastSaved);
            lastUpdate = cal.getTime();
        }
        this.languageId = AppPreferences.getSelectedLanguageId(this);
        setContentView(R.layout.activity_welcome);
        // Spins the loading image from 0 to 350 degrees around its centre every 1.5 seconds,
        // repeating without end.
        Animation rotationAnimation = new RotateAnimation(0.0f, 350.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotationAnimation.setInterpolator(new LinearInterpolator());
        rotationAnimation.setRepeatCount(Animation.INFINITE);
        rotationAnimation.setDuration(1500);
        ImageView loadingImage = (ImageView) findViewById(R.id.welcome_loading_image);
        if (loadingImage != null) {
            loadingImage.startAnimation(rotationAnimation);
        }
        // Every request below goes through this client, whose replies reach WelcomeCallback.
        this.webService = new ApiClient(this);
        this.webService.setListener(new WelcomeCallback(this));
        if (!isNetworkAvailable.booleanValue()) {
            if (lastUpdate == null) {
                DialogUtils.showAlert(this, getResources().getString(R.string.alert_error_general_title), "No network, no contents");
                finish();
                return;
            }
            // Offline with saved content: no request is sent and the main screen opens.
            openMain();
        } else {
            int translationUpdate = DataRepository.getTranslationUpdate(this);
            int lastTranslationUpdate = getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE).getInt("last_translation_update", 0);
            // Example: stamps 5 and 5 skip the download, while 5 and 4, or either one being 0,
            // fetch the translations again.
            if (translationUpdate <= 0 || lastTranslationUpdate <= 0 || translationUpdate != lastTranslationUpdate) {
                this.webService.getAppTranslations(this.languageId);
            } else {
                // Same app-id resolution as StartupTask.onPostExecute, done here because the
                // translations are already current.
                if (ApiClient.appId == -1) {
                    int backoffice_app_id = getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE).getInt("Backoffice_App_ID", -1);
                    if (backoffice_app_id > 0) {
                        ApiClient.appId = backoffice_app_id;
                    } else {
                        showLoginDialog();
                        return;
                    }
                } else {
                    AppPreferences.setBackofficeAppId(-1, this);
                    AppPreferences.setInrichtApp(false, this);
                }
                this.webService.getAppContents(this.languageId);
            }
        }
    }
}

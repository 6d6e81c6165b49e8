/*
 * Handles web-service replies made on behalf of the main screen. A GetAppContentsNewer reply
 * reloads settings, stores preferences and app data, loads the selected language and stamps the
 * update time. It then swaps in a fresh StartFragment if the start fragment is showing. A
 * GetAppTranslations reply stores the translations and then works out a display title for each
 * category id. Errors, empty replies and these two methods clear MainActivity's web service slot;
 * any other method name, including getEventURLId2, leaves it set.
 */
package com.ixtadex.aicn;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.AppSettings;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.network.ServiceCallback;
import com.ixtadex.aicn.ui.StartFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

final class AppContentCallback implements ServiceCallback {
    /**
     * Context used for translation lookups, storage and alerts.
     */
    final Context context;
    /**
     * Supplies the support fragment manager used to replace the start screen.
     */
    final FragmentActivity fragmentActivity;

    AppContentCallback(Context ctxt, FragmentActivity fragmentAct) {
        this.context = ctxt;
        this.fragmentActivity = fragmentAct;
    }

    @Override
    public void onError(String methodName, String errMsg) {
        // Releases the finished request, then shows the server's message under the translated
        // global_error title.
        MainActivity.setWebService(null);
        DialogUtils.showAlert(this.context, DataRepository.getTranslation(this.context, "global_error"), errMsg);
    }

    @Override
    public void onEmpty() {
        MainActivity.setWebService(null);
        // An empty reply has no server text, so a fixed message is shown instead.
        DialogUtils.showAlert(this.context, DataRepository.getTranslation(this.context, "global_error"), "Webservice error");
    }

    @Override
    public void onSuccess(String methodName, JSONObject jsonResult) {
        Context context;
        int[] categoryIds;
        Section tempSection;
        String key;
        // Method names are matched without regard to case.
        if (methodName.equalsIgnoreCase("GetAppContentsNewer")) {
            // The nested settings object goes to AppSettings first; the whole reply is then
            // persisted before the stored language id is loaded.
            AppSettings.getInstance().reload(this.context, jsonResult.optJSONObject("settings"));
            AppPreferences.saveSettings(this.context, jsonResult);
            DataRepository.saveAppData(this.context, jsonResult);
            MainActivity.activeLoader.loadLanguage(AppPreferences.getSelectedLanguageId(this.context));
            Calendar cal = Calendar.getInstance();
            // Records the current time as the last successful content update.
            AppPreferences.setLastUpdate(this.context, cal.getTime());
            MainActivity.setWebService(null);
            FragmentManager fragmentManager = this.fragmentActivity.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(MainActivity.startFragmentTag);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
            // The start screen is replaced only when it is currently added under startFragmentTag;
            // otherwise the transaction is built but never committed, so nothing changes. The old
            // fragment is removed explicitly before replace adds a new StartFragment under the
            // same tag, so later lookups by that tag find the new one.
            if (fragment != null) {
                transaction.remove(fragment);
                transaction.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), MainActivity.startFragmentTag);
                transaction.commit();
            }
        } else if (methodName.equalsIgnoreCase("getEventURLId2")) {
            // Event URL ids need no handling here.
        } else {
            if (methodName.equalsIgnoreCase("GetAppTranslations")) {
                MainActivity.setWebService(null);
                DataRepository.saveTranslations(this.context, jsonResult);
                context = this.context;
                // Holds the translated start label first, then one title per category id in
                // repository order.
                List<String> list = new ArrayList();
                categoryIds = DataRepository.getCategoryIds(context);
                Resources resources = context.getResources();
                list.add(DataRepository.getTranslation(context, "category_start"));
                for (int categoryId : categoryIds) {
                    String category;
                    // Maps the stored numeric id to its Section value for the title lookup and the
                    // switch below.
                    tempSection = Section.fromId(categoryId);
                    category = DataRepository.getSectionTitle(context, tempSection);
                    // A title stored for the section wins. Only a null or empty title falls back
                    // to a fixed translation key chosen from the section.
                    if (category == null || category.isEmpty()) {
                        key = null;
                        // Each listed section has its own category_ key; the default case leaves
                        // key null.
                        switch (tempSection) {
                            case Destinations:
                                key = "category_destinations";
                                break;
                            case Facilities:
                                key = "category_facilities";
                                break;
                            case Activities:
                                key = "category_activities";
                                break;
                            case VideoImpression:
                                key = "category_videos";
                                break;
                            case MessageBoard:
                                key = "category_chat";
                                break;
                            case Ordering:
                                key = "category_ordering";
                                break;
                            case Welcome:
                                key = "category_welcome";
                                break;
                            case Plans:
                                key = "category_plans";
                                break;
                            case Events:
                                key = "category_events";
                                break;
                            case Complaints:
                                key = "category_complaints";
                                break;
                            case BulletinBoard:
                                key = "category_bulletinboard";
                                break;
                            case Camera:
                                key = "category_camera";
                                break;
                            case Editoo:
                                key = "category_editoo";
                                break;
                            case Animatie:
                                key = "category_animatie";
                                break;
                            default:
                                break;
                        }
                        // Sections without a translation key keep the value read above.
                        if (key != null) {
                            category = DataRepository.getTranslation(context, key);
                        }
                    }
                    // Last fallback. For example, a section with no stored title and no key, or
                    // whose keyed translation is empty, is shown with the category_welcome
                    // translation.
                    if (category == null || category.isEmpty()) {
                        category = DataRepository.getTranslation(context, "category_welcome");
                    }
                    list.add(category);
                }
            }
        }
    }
}

/*
 * Turns a tap on a start-menu grid item into navigation. The item's link selects a section, and
 * for most sections DataRepository.getCategoryBackgroundUrl supplies a value. When that value
 * contains '#', it is split into a title and a web address that are shown through
 * controller.showWebPage. Otherwise the listener either runs a fragment transaction that fades out
 * the start fragment and puts the section's fragment into the main content frame under its
 * MainActivity tag, or calls a StartFragment helper. A link that matches no branch does nothing.
 */
package com.ixtadex.aicn.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.a.NewsItem;
import com.ixtadex.aicn.chatservice.ChatFragment;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.network.ApiClient;

import nl.recreatieapps.Molenwaard.R;

class StartMenuItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Start fragment that owns the menu. Its items, activity and fragment manager are read in the
     * branches, and it is the fragment removed when a section takes over the content frame.
     */
    final StartFragment controller;

    @Override
    public void onItemClick(AdapterView parent,
                            View v,
                            int position,
                            long id) {

        // The tapped position indexes controller.items directly, so that list must line up with
        // the grid positions.
        NewsItem getItem = controller.items.get(position);
        Log.d("YOUR-TAG-NAME", "id getDestination:  " + getItem.getLink());

        // Destinations: the built-in screen comes from DestinationsFragment.newInstance with 0 as
        // its argument.
        if (getItem.getLink() == "activity_start_button_destinations") {

            // Section value from DataRepository; a '#' in it marks the section as a web page
            // instead of the built-in screen.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.Destinations);

            if (!getPictureBackUrl.contains("#")) {
                // Animations are set before the remove and replace, so both operations fade. The
                // start fragment is removed explicitly, and the section fragment is added under
                // its tag, which later lookups by tag rely on.
                androidx.fragment.app.FragmentTransaction fragmentTransaction = controller.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);
                fragmentTransaction.remove(controller);
                fragmentTransaction.replace(R.id.activity_main_content_frame,
                        DestinationsFragment.newInstance(0),
                        MainActivity.destinationsFragmentTag);
                // Start the animated transition.
                fragmentTransaction.commit();

            } else {

                // For a value "Parking#page", split gives "Parking" at index 0 as the title and
                // "page" at index 1 as the address; every section branch below splits the same
                // way.
                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }

        } else if (getItem.getLink() == "activity_start_button_facilities") {

            // Facilities: the same lookup and transaction pattern, with FacilitiesFragment under
            // facilitiesFragmentTag.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.Facilities);

            if (!getPictureBackUrl.contains("#")) {
                androidx.fragment.app.FragmentTransaction fragmentTransaction = controller.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);
                fragmentTransaction.remove(controller);
                fragmentTransaction.replace(R.id.activity_main_content_frame,
                        FacilitiesFragment.newInstance(),
                        MainActivity.facilitiesFragmentTag);
                // Start the animated transition.
                fragmentTransaction.commit();

            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }
        } else if (getItem.getLink() == "activity_start_button_activities") {

            // Activities: the same pattern, with ActivitiesFragment under activitiesFragmentTag.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.Activities);

            if (!getPictureBackUrl.contains("#")) {
                androidx.fragment.app.FragmentTransaction fragmentTransaction = controller.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);
                fragmentTransaction.remove(controller);
                fragmentTransaction.replace(R.id.activity_main_content_frame,
                        ActivitiesFragment.newInstance(),
                        MainActivity.activitiesFragmentTag);
                // Start the animated transition.
                fragmentTransaction.commit();

            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }

        } else if (getItem.getLink() == "activity_start_button_videoimpression") {

            // Video impression: the same pattern, with VideosFragment under videosFragmentTag.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.VideoImpression);

            if (!getPictureBackUrl.contains("#")) {

                androidx.fragment.app.FragmentTransaction fragmentTransaction = controller.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);

                fragmentTransaction.remove(controller);
                fragmentTransaction.replace(R.id.activity_main_content_frame,
                        VideosFragment.newInstance(),
                        MainActivity.videosFragmentTag);
                // Start the animated transition.
                fragmentTransaction.commit();

            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }

        } else if (getItem.getLink() == "activity_start_button_messageboard") {

            // Message board: the chat screen is built with its constructor rather than a factory
            // and is added under chatFragmentTag.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.MessageBoard);

            if (!getPictureBackUrl.contains("#")) {

                androidx.fragment.app.FragmentTransaction fragmentTransaction = controller.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);

                fragmentTransaction.remove(controller);

                fragmentTransaction.replace(R.id.activity_main_content_frame,
                        new ChatFragment(),
                        MainActivity.chatFragmentTag);            // Start the animated transition.
                fragmentTransaction.commit();

            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }

        } else if (getItem.getLink() == "activity_start_button_ordering") {

            // Ordering: no transaction is built here. Without '#', the shop selection opens
            // through openShopSelectFragment, the same action as the shop bar button.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.Ordering);

            if (!getPictureBackUrl.contains("#")) {
                StartFragment.openShopSelectFragment(controller);
            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }
        }
        else if (getItem.getLink() == "activity_start_button_welcome") {

            // Welcome: the fragment is created here, so its history registration is also done here
            // rather than in a factory.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.Welcome);

            if (!getPictureBackUrl.contains("#")) {
                androidx.fragment.app.FragmentTransaction fragmentTransaction = controller.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);
                fragmentTransaction.remove(controller);
                WelcomeFragment welcomepage = new WelcomeFragment();
                // The instance is added to MainActivity.history only while WelcomeFragment is
                // missing from viewControllers. Later taps create and show new instances without
                // adding them.
                if (!MainActivity.viewControllers.contains(WelcomeFragment.class)) {
                    MainActivity.history.add(welcomepage);
                    MainActivity.viewControllers.add(WelcomeFragment.class);
                }
                Log.d("YOUR-TAG-NAME", "id viewControllers: " + MainActivity.history);

                fragmentTransaction.replace(R.id.activity_main_content_frame,
                        welcomepage,
                        MainActivity.welcomeFragmentTag);
                // Start the animated transition.
                fragmentTransaction.commit();

            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }

        } else if (getItem.getLink() == "activity_start_button_plans") {

            // Plans: no section value is looked up, so this item always opens the plan screen
            // through openPlanActivity.
            StartFragment.openPlanActivity(controller);

        } else if (getItem.getLink() == "activity_start_button_events") {

            // Events: the same pattern, with EventsFragment under eventsListFragmentTag.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.Events);

            if (!getPictureBackUrl.contains("#")) {

                androidx.fragment.app.FragmentTransaction fragmentTransaction = controller.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);

                fragmentTransaction.remove(controller);
                fragmentTransaction.replace(R.id.activity_main_content_frame,
                        EventsFragment.newInstance(),
                        MainActivity.eventsListFragmentTag);            // Start the animated transition.
                fragmentTransaction.commit();

            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }
        } else if (getItem.getLink() == "activity_start_button_animatie") {

            // Animatie: without '#', the content comes from StartFragment.showLanguageContent
            // instead of a transaction built here.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.Animatie);

            if (!getPictureBackUrl.contains("#")) {

                StartFragment.showLanguageContent(controller);

            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }

        } else if (getItem.getLink() == "activity_start_button_complaints") {

            // Complaints: the fragment is created here and registered in history the same
            // once-per-class way as Welcome.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.Complaints);

            if (!getPictureBackUrl.contains("#")) {

                androidx.fragment.app.FragmentTransaction fragmentTransaction = controller.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);
                fragmentTransaction.remove(controller);

                final ComplaintsFragment complaintsFragment = new ComplaintsFragment();
                if (!MainActivity.viewControllers.contains(ComplaintsFragment.class)) {
                    MainActivity.history.add(complaintsFragment);
                    MainActivity.viewControllers.add(ComplaintsFragment.class);
                }
                Log.d("YOUR-TAG-NAME", "id viewControllers: " + MainActivity.history);

                fragmentTransaction.replace(R.id.activity_main_content_frame,
                        complaintsFragment,
                        MainActivity.complaintsFragmentTag);
                fragmentTransaction.commit();

            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }
        }
        else if (getItem.getLink() == "activity_start_button_bulletinboard") {

            // Bulletin board: the same pattern, with BulletinBoardFragment under
            // bulletinBoardFragmentTag.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.BulletinBoard);

            if (!getPictureBackUrl.contains("#")) {

                Log.d("YOUR-TAG-NAME", "id SwitchToBulletinBoard: ");
                androidx.fragment.app.FragmentTransaction fragmentTransaction = controller.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);
                fragmentTransaction.remove(controller);
                fragmentTransaction.replace(R.id.activity_main_content_frame,
                        BulletinBoardFragment.newInstance(),
                        MainActivity.bulletinBoardFragmentTag);
                fragmentTransaction.commit();

            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }
        } else if (getItem.getLink() == "activity_start_button_camera") {

            // Camera: the fragment is created here and registered in history once per class, keyed
            // on CameraFragment.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.Camera);

            if (!getPictureBackUrl.contains("#")) {

                androidx.fragment.app.FragmentTransaction fragmentTransaction = controller.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);
                fragmentTransaction.remove(controller);

                final CameraFragment cameraFragment = new CameraFragment();
                if (!MainActivity.viewControllers.contains(CameraFragment.class)) {
                    MainActivity.history.add(cameraFragment);
                    MainActivity.viewControllers.add(CameraFragment.class);
                }
                Log.d("YOUR-TAG-NAME", "id viewControllers: " + MainActivity.history);

                fragmentTransaction.replace(R.id.activity_main_content_frame,
                        cameraFragment,
                        MainActivity.cameraFragmentTag);
                fragmentTransaction.commit();

            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];

                controller.showWebPage(webUrl, title);
            }
        }
        // if editoo destination chosen
        else if (getItem.getLink() == "activity_start_button_editoo") {

            // Editoo: builds a photo-service address from the app's identity and opens it in
            // EditooFragment.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.Editoo);

            if (!getPictureBackUrl.contains("#")) {

                androidx.fragment.app.FragmentTransaction fragmentTransaction = controller.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);
                fragmentTransaction.remove(controller);
                Log.d("YOUR-TAG-NAME", "id getname:  " + ApiClient.appName);
                String getUrl;
                // Base address; the path appended below depends on ApiClient.appName.
                String a = "https://foto.editoo.nl/";
                // The whole app name is used, not just the matched part. If appName is "Camping "
                // followed by a listed name, the path therefore starts with "camping".
                if ((ApiClient.appName.contains("Bad Hulckesteijn")) || (ApiClient.appName.contains("Bad Hoophuizen")) || (ApiClient.appName.contains("Beekbergen"))|| (ApiClient.appName.contains("Buitenhuizen"))|| (ApiClient.appName.contains("De Zanding"))|| (ApiClient.appName.contains("Hooge Veluwe"))|| (ApiClient.appName.contains("Maasduinen"))|| (ApiClient.appName.contains("Marina Strandbad"))|| (ApiClient.appName.contains("Molengroet"))|| (ApiClient.appName.contains("Schoneveld"))|| (ApiClient.appName.contains("Spaarnwoude"))
                ) {
                    // listed parks use their own name, lowercased without spaces, as path
                    getUrl =  a + ApiClient.appName.replace(" ", "").toLowerCase();
                } else {
                    // Any other app appends ApiClient.appId to the base.
                    getUrl =  a + ApiClient.appId;
                }
                // newInstance registers the fragment in history; parent is editooFragmentTag and
                // the three ids are 0.
                EditooFragment editooFragment = EditooFragment.newInstance(getUrl, MainActivity.editooFragmentTag, 0, 0,0);
                // The fragment is added under webFragmentTag, not editooFragmentTag, so any lookup
                // by tag must use webFragmentTag.
                fragmentTransaction.replace(R.id.activity_main_content_frame, editooFragment, MainActivity.webFragmentTag);
                // Start the animated transition.
                fragmentTransaction.commit();

            } else {

                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];
                controller.showWebPage(webUrl, title);
            }
        }  else if (getItem.getLink() == "activity_start_button_variable") {
            // Variable: without '#', the screen opens through StartFragment.showVariableFragment.
            String getPictureBackUrl = DataRepository.getCategoryBackgroundUrl(controller.activity, Section.Variable);

            if (!getPictureBackUrl.contains("#")) {
                StartFragment.showVariableFragment(controller);
            } else {
                String webUrl = getPictureBackUrl.split("#")[1];
                String title = getPictureBackUrl.split("#")[0];
                controller.showWebPage(webUrl, title);
            }
        }
    }

    StartMenuItemClickListener(StartFragment controller) {
        this.controller = controller;
    }
}

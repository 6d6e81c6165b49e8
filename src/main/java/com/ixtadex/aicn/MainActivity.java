/*
 * Hosts the app's screens as fragments swapped into one content frame, and offers static helpers
 * that those screens call for banners, backgrounds, the loading mask, language changes and
 * starting other activities. onCreate fills the static title list, wires the social buttons, shows
 * the start screen (or the bulletin board for a push-notification action) and asks for runtime
 * permissions. onStart connects a Google location client; its onConnected callback copies the last
 * known location into static fields of ApiClient. The back key goes through navigateBack, which
 * finds the visible screen by its fragment tag and replaces it with that screen's parent. Static
 * fields such as instance, activeLoader and rotateAnimation are state that onCreate sets and the
 * helpers read.
 */
package com.ixtadex.aicn;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.FMService.FMService;
import com.ixtadex.aicn.chatservice.ChatFragment;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.order.OrderArticlesFragment;
import com.ixtadex.aicn.order.OrderCategoriesFragment;
import com.ixtadex.aicn.order.OrderDetailsScreen;
import com.ixtadex.aicn.order.OrderInfo;
import com.ixtadex.aicn.order.OrderStartScreen;
import com.ixtadex.aicn.order.OrderSummaryFragment;
import com.ixtadex.aicn.order.ShopSelectFragment;
import com.ixtadex.aicn.ui.ActivitiesFragment;
import com.ixtadex.aicn.ui.SubActivitiesFragment;
import com.ixtadex.aicn.ui.ActivityScreen;
import com.ixtadex.aicn.ui.BulletinBoardFragment;
import com.ixtadex.aicn.ui.DestinationFragment;
import com.ixtadex.aicn.ui.DestinationsFragment;
import com.ixtadex.aicn.ui.EventsFragment;
import com.ixtadex.aicn.ui.FacilitiesFragment;
import com.ixtadex.aicn.ui.FacilityFragment;
import com.ixtadex.aicn.ui.StartFragment;
import com.ixtadex.aicn.ui.SubfacilitiesFragment;
import com.ixtadex.aicn.ui.VideosFragment;
import com.ixtadex.aicn.ui.WebFragment;

import java.util.ArrayList;

import nl.recreatieapps.Molenwaard.R;

/**
 * Implements the Google API connection callbacks so that the client built in onStart reports
 * connect, failure and suspend events back to this activity.
 */
public class MainActivity extends FragmentActivity implements ConnectionCallbacks, OnConnectionFailedListener {
	/**
	 * Static raw lists that outlive any single activity instance, so entries added during one
	 * onCreate are still there after the activity is recreated.
	 */
	public static ArrayList history = new ArrayList();
	public static ArrayList viewControllers = new ArrayList();
	/**
	 * Receives the welcome image names in onCreate, each one repeated ten times.
	 */
	public static ArrayList titles = new ArrayList();
	
	/**
	 * Fragment tags. A tag names a screen when its fragment is put in the content frame, and
	 * navigateBack looks up the same tag to choose the parent screen. A fragment added under a tag
	 * that navigateBack does not check stays in place when Back is pressed.
	 */
	public static String startFragmentTag = "StartFragment";
	public static String destinationsFragmentTag = "DestinationsFragment";
	public static String facilitiesFragmentTag = "FacilitiesFragment";
	public static String subFacilitiesFragmentTag = "SubFacilitiesFragment";
	public static String activitiesFragmentTag = "ActivitiesFragment";
	public static String subActivitiesFragmentTag = "SubActivitiesFragment";
	public static String videosFragmentTag = "VideosFragment";
	public static String chatFragmentTag = "ChatFragment";
    public static String chatMessageFragmentTag = "ChatFragmentMessage";
    public static String chatNewSubjectFragmentTag = "ChatFragmentNewSubject";
	public static String destinationFragmentTag = "DestinationFragment";
	public static String subFacilityFragmentTag = "SubFacilityFragment";
	public static String facilityFragmentTag = "FacilityFragment";
	public static String activityFragmentTag = "ActivityFragment";
	public static String videoFragmentTag = "VideoFragment";
	public static String webFragmentTag = "WebFragment";
	public static String orderSelectShopTag = "OrderFragmentSelectShop";
	public static String orderStartTag = "OrderFragmentStart";
	public static String orderCategoriesTag = "OrderFragmentCategories";
	public static String orderArticlesTag = "OrderFragmentArticles";
	public static String orderSummaryTag = "OrderFragmentSummary";
	public static String orderDetailsTag = "OrderFragmentDetails";
	public static String orderConfirmTag = "OrderFragmentConfirm";
	public static String orderCompleteTag = "OrderFragmentComplete";
	public static String variablePageTag = "VariablePageFragment";
	public static String welcomeFragmentTag = "WelcomeFragment";
	public static String menuFragmentTag = "MenuFragment";
	public static String eventsListFragmentTag = "EventsListFragment";
	public static String eventsFragmentTag = "EventsFragment";
	public static String complaintsFragmentTag = "ComplaintsFragment";
	public static String bulletinBoardFragmentTag = "BulletinBoardFragment";
	public static String cameraFragmentTag = "CameraFragment";
	public static String editooFragmentTag = "EditooFragment";
	public static String recreatheekFragmentTag = "RecreatheekFragment";
	public static String variableFragmentTag = "VariableFragment";
	/**
	 * While this is true, navigateBack returns at once and the back key changes nothing.
	 */
	public static boolean exiting = false;

    /**
     * The most recently created MainActivity. onCreate sets it and getInstance returns it; it is
     * null until the first onCreate.
     */
    private static MainActivity instance = null;

    /**
     * The ApiClient whose request is currently running. A push-open action or a changeLanguage
     * call each replace it with a new client, so it always refers to the newest request.
     */
    static ApiClient activeLoader;

	static void setWebService(ApiClient c) { activeLoader = c; }
	/**
	 * True means the SSL warning has not been shown yet. showSslWarning sets it to false on its
	 * first call and never sets it back.
	 */
	public static boolean sslWarningShown = true;

	/**
	 * A new client is built on every onStart, and onStop disconnects it.
	 */
	protected GoogleApiClient apiClient;
	protected Location lastLocation;
	
	/**
	 * Static so that the static showLoading can start it. It stays null until onCreate builds it,
	 * so showLoading expects onCreate to have run first.
	 */
	private static Animation rotateAnimation;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content; requesting it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        FMService.doFbm(getApplicationContext(), this);
        // The Firebase instance id arrives asynchronously, and InstanceIdListener receives it
        // together with this activity.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new InstanceIdListener(this));

        // From this point on, getInstance returns this activity.
        instance = this;

		rotateAnimation = new RotateAnimation(0.0f, 350.0f,
	            Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		
		// Set animation attributes
	    rotateAnimation = new RotateAnimation(0.0f, 350.0f,
	            Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
	    // With a linear interpolator, infinite repeats and a one-second duration, the loading
	    // image turns 350 degrees per second at a steady rate.
	    rotateAnimation.setInterpolator(new LinearInterpolator());
	    rotateAnimation.setRepeatCount(Animation.INFINITE);
	    rotateAnimation.setDuration(1000);
	    
        // Collect category titles
		ArrayList _titles = new ArrayList();
		// The category ids drive both the title list below and the camera permission check at the
		// end of onCreate.
		int[] _categoryIds = DataRepository.getCategoryIds(this);
		getResources();
		String title;
		Section section;
		
		// The local list starts with the start-screen title and then gets one title per category,
		// in the order getCategoryIds returns them.
		_titles.add(DataRepository.getTranslation(this, "category_start"));
	    
		String[] homescreenImages = DataRepository.getWelcomeImages(this);
		int rep = 0;
		
		// Add the welcome images ten times
		for(rep = 0; rep < 10; rep++) {
			for(int i = 0; i < homescreenImages.length; i++) {
				titles.add(homescreenImages[i]);
			}
		}
		
	    for(int categoryId : _categoryIds) {
	        section = Section.fromId(categoryId);
	        // A title stored for the section takes priority. The switch only runs when that title
	        // is null or empty, and it picks a translation key for each section.
	        title = DataRepository.getSectionTitle(this, section);
	        if(title == null || title.isEmpty()) {
		        switch(section) {
		        	case Destinations:
		        		title = DataRepository.getTranslation(this, "category_destinations");
		        		break;
		        		
		        	case Facilities:
		        		title = DataRepository.getTranslation(this, "category_facilities");
		        		break;
		        		
		        	case Activities:
		        		title = DataRepository.getTranslation(this, "category_activities");
		        		break;
		        		
		        	case VideoImpression:
		        		title = DataRepository.getTranslation(this, "category_videos");
		        		break;
		        		
		        	case MessageBoard:
		        		title = DataRepository.getTranslation(this, "category_chat");
		        		break;
		        		
		        	case Ordering:
		        		title = DataRepository.getTranslation(this, "category_ordering");
		        		break;
		        		
		        	case Welcome:
		        		title = DataRepository.getTranslation(this, "category_welcome");
		        		break;
		
						case Plans:
		        		title = DataRepository.getTranslation(this, "category_plans");
		        		break;
						case Events:
							title = DataRepository.getTranslation(this, "category_events");
							break;
						case Complaints:
							title = DataRepository.getTranslation(this, "category_complaints");
							break;
						case BulletinBoard:
							title = DataRepository.getTranslation(this, "category_bulletinboard");
							break;
						case Camera:
							title = DataRepository.getTranslation(this, "category_camera");
							break;
						case Editoo:
							title = DataRepository.getTranslation(this, "category_editoo");
							break;
						case Animatie:
							title = DataRepository.getTranslation(this, "category_animatie");
							break;
						case Variable:
							title = DataRepository.getTranslation(this, "category_variable");
							break;
						default:
							break;
		        	}
	        }
	        
	        // Sections that the switch does not handle, or whose translation is also empty, fall
	        // back to the welcome translation.
	        if(title == null || title.isEmpty()) title = DataRepository.getTranslation(this, "category_welcome");
	        
			 _titles.add(title);
	    }
	    
	    // Check and bind social buttons
	    int buttonBackground = AppPreferences.getButtonBackgroundColor(this);
	    int buttonText = AppPreferences.getButtonTextColor(this);
	    
	    RelativeLayout layout = (RelativeLayout)findViewById(R.id.drawer_social);
	    if(layout != null) {
		    ImageButton btnFacebook = (ImageButton)findViewById(R.id.drawer_social_fbbtn);
		    ImageButton btnTwitter = (ImageButton)findViewById(R.id.drawer_social_twbtn);
		    ImageButton btnInstagram = (ImageButton)findViewById(R.id.drawer_social_igbtn);
		    
		    String facebookLink = ApiClient.socialFacebookUrl;
		    String twitterLink = ApiClient.socialTwitterUrl;
		    String instagramLink = ApiClient.socialInstagramUrl;

			// If all three links are empty, the whole social row is removed. Otherwise each button
			// whose link is empty is made INVISIBLE, which keeps its space, so the other buttons
			// stay where the layout places them.
			if(facebookLink.isEmpty() && twitterLink.isEmpty() && instagramLink.isEmpty()) {
		    	layout.setVisibility(View.GONE);
		    }else {
				if(facebookLink.isEmpty()) {
		        	btnFacebook.setVisibility(View.INVISIBLE);
				}
				else {
					// Each listener is given this activity and the matching link string.
					btnFacebook.setOnClickListener(new FacebookLinkClickListener(MainActivity.this, facebookLink));
				}
				
				if(twitterLink.isEmpty()) {
		        	btnTwitter.setVisibility(View.INVISIBLE);
				}
				else {
					btnTwitter.setOnClickListener(new TwitterLinkClickListener(MainActivity.this, twitterLink));
				}
				
				if(instagramLink.isEmpty()) {
		        	btnInstagram.setVisibility(View.INVISIBLE);
				}
				else {
					btnInstagram.setOnClickListener(new InstagramLinkClickListener(MainActivity.this, instagramLink));
				}
			}
	    }
	    
	    // Load Start fragment
	    FragmentManager fm = getSupportFragmentManager();
        // The tag check stops a second start screen being added when the activity is recreated and
        // the fragment manager has already restored the first one.
        if(fm.findFragmentByTag(startFragmentTag) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
            ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
            ft.commit();

			// The keyboard is hidden only when the start screen is added here.
			MainActivity.hideKeyboard(MainActivity.this);
        }
        Intent intent = getIntent();
        
        if (intent.getExtras() != null) {
            Log.w("YOUR-TAG-NAME", "getExtras = "+intent.getExtras());
        }
        if (intent.getAction() != null) {
            Log.w("YOUR-TAG-NAME", "getAction = "+intent.getAction());

        }

        // The action comes from the launching intent. The two push actions below run the same
        // steps: a new ApiClient sends sendOpenedPushMessage with PushConfirmationCallback as its
        // listener, then showBulletinBoard replaces the start screen that was committed above.
        String action = intent.getAction();

        ApiClient.logDebug("Action: " + action);

        if(action != null) {
            if (action.equals("OPEN_NEWS")) {
                activeLoader = new ApiClient(MainActivity.this);
                activeLoader.setListener(new PushConfirmationCallback());
                activeLoader.sendOpenedPushMessage();
                showBulletinBoard();
            }

            if (action.equals("MAINACTIVITY")) {
                activeLoader = new ApiClient(MainActivity.this);
                activeLoader.setListener(new PushConfirmationCallback());
                activeLoader.sendOpenedPushMessage();
                showBulletinBoard();
            }
        }

		// Runtime permissions exist only from Android 6 (M). Request codes 123 and 321 route the
		// answers to the matching cases in onRequestPermissionsResult.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Request camera and storage permissions when the camera category is present
			for(int categoryId : _categoryIds) {
				section = Section.fromId(categoryId);
				// Storage and camera access are requested only for categories that map to the
				// Camera section, and only if they are still missing. Each such category sends its
				// own request.
				switch(section) {
				case Camera:
					String[] permission = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
					if(!hasPermissions(permission))
						requestPermissions(permission, 123);
					break;
				}
			}
			// Coarse location is requested on M and above whenever it is missing. Without it,
			// reading the last location in onConnected throws a SecurityException.
			String[] permission = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION};
			if(!hasPermissions(permission))
				requestPermissions(permission, 321);
		}
    }

    @Override
    protected void onStart() {
        super.onStart();
        synchronized(this) {
			apiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();           
        }
	    // Connecting is asynchronous; onConnected or onConnectionFailed is called on this activity
	    // later.
	    apiClient.connect();
    }
        
	/**
	 * Picks the back target from whichever tagged fragment is present. On the start screen the
	 * activity closes. Top-level sections return to the start screen. Detail screens return to
	 * their list, which is rebuilt from ids stored in the detail fragment's arguments. Every
	 * branch uses the one transaction ft. Any exception is caught and printed, so the keyboard is
	 * still hidden at the end.
	 */
	public void navigateBack() {
		if(exiting)
			return;

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);

        Log.d("YOUR-TAG-NAME", "url viewControllers: "+viewControllers.size());

        try {
			
	        // On the start screen, Back closes the activity with a fade instead of the default
	        // transition. The tag checks below still run after finish().
	        if(fm.findFragmentByTag(startFragmentTag) != null) {
	        	finish();
				overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
	        }
	        
	        Fragment destinationsFragment = fm.findFragmentByTag(destinationsFragmentTag);
	        if(destinationsFragment != null) {
	        	ft.remove(destinationsFragment);
		        ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.commit();
	        }

	        Fragment facilitiesFragment = fm.findFragmentByTag(facilitiesFragmentTag);
	        if(facilitiesFragment != null) {
	        	ft.remove(facilitiesFragment);
		        ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.commit();
	        }

	        Fragment activitiesFragment = fm.findFragmentByTag(activitiesFragmentTag);
	        if(activitiesFragment != null) {
	        	ft.remove(activitiesFragment);
		        ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.commit();
	        }

	        Fragment videosFragment = fm.findFragmentByTag(videosFragmentTag);
	        if(videosFragment != null) {
	        	ft.remove(videosFragment);
		        ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.commit();
	        }

	        Fragment chatFragment = fm.findFragmentByTag(chatFragmentTag);
	        if(chatFragment != null) {
	        	ft.remove(chatFragment);
		        ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.commit();
	        }

            // The chat message and new-subject screens go back to a fresh ChatFragment list, not
            // to the start screen.
            Fragment chatMessageFragment = fm.findFragmentByTag(chatMessageFragmentTag);
            if(chatMessageFragment != null) {
                ft.remove(chatMessageFragment);
                ft.replace(R.id.activity_main_content_frame, new ChatFragment(), chatFragmentTag);
                ft.commit();
            }

        	Fragment chatNewSubjectFragment = fm.findFragmentByTag(chatNewSubjectFragmentTag);
        	if(chatNewSubjectFragment != null) {
        	    ft.remove(chatNewSubjectFragment);
        	    ft.replace(R.id.activity_main_content_frame, new ChatFragment(), chatFragmentTag);
                ft.commit();
        	}

	        Fragment destinationFragment = fm.findFragmentByTag(destinationFragmentTag);
	        if(destinationFragment != null) {
	        	ft.remove(destinationFragment);
	        	// The selected_nops id is taken from the detail fragment's arguments, so the list
	        	// it returns to is built for the same selection. This branch expects the fragment
	        	// to have been created with arguments.
	        	int nopsId = destinationFragment.getArguments().getInt("selected_nops");
	        	DestinationsFragment fragment = DestinationsFragment.newInstance(nopsId);
	        	ft.replace(R.id.activity_main_content_frame, fragment, destinationsFragmentTag);
		        ft.commit();
	        }

	        Fragment subFacilitiesFragment = fm.findFragmentByTag(subFacilitiesFragmentTag);
	        if(subFacilitiesFragment != null) {
	        	ft.remove(subFacilitiesFragment);
	        	FacilitiesFragment fragment = FacilitiesFragment.newInstance();
	        	ft.replace(R.id.activity_main_content_frame, fragment, facilitiesFragmentTag);
		        ft.commit();
	        }

	        Fragment facilityFragment = fm.findFragmentByTag(facilityFragmentTag);
	        if(facilityFragment != null) {
	        	ft.remove(facilityFragment);
	        	FacilitiesFragment fragment = FacilitiesFragment.newInstance();
	        	ft.replace(R.id.activity_main_content_frame, fragment, facilitiesFragmentTag);
		        ft.commit();
	        }

	        Fragment subFacilityFragment = fm.findFragmentByTag(subFacilityFragmentTag);
	        if(subFacilityFragment != null) {
                // The parent facility id is read before the fragment is removed and is used to
                // rebuild the sub-facility list for that parent.
                int parentfacilityid = subFacilityFragment.getArguments().getInt("parentfacilityid");
	        	ft.remove(subFacilityFragment);
	        	SubfacilitiesFragment fragment = SubfacilitiesFragment.newInstance(parentfacilityid);
	        	ft.replace(R.id.activity_main_content_frame, fragment, subFacilitiesFragmentTag);
		        ft.commit();
	        }

	        Fragment activityFragment = fm.findFragmentByTag(activityFragmentTag);
	        if(activityFragment != null) {
	        	DpFragment fragment = null;
	        	String tag = startFragmentTag; 
	        	// An activity opened from a parent (parentactivityid not 0) goes back to that
	        	// parent's sub-activity list. A value of 0, which getInt also returns when the key
	        	// is missing, goes back to the top-level activities list.
	        	if(activityFragment.getArguments().getInt("parentactivityid") != 0) {
	        		int parentid = activityFragment.getArguments().getInt("parentactivityid");
		        	ft.remove(activityFragment);
		        	fragment = SubActivitiesFragment.newInstance(parentid);
		        	tag = subActivitiesFragmentTag;
	        	}
	        	else {
		        	ft.remove(activityFragment);
		        	fragment = ActivitiesFragment.newInstance();
		        	tag = activitiesFragmentTag;
	        	}
	        	ft.replace(R.id.activity_main_content_frame, fragment, tag);
		        ft.commit();
	        }

	        Fragment subActivitiesFragment = fm.findFragmentByTag(subActivitiesFragmentTag);
	        if(subActivitiesFragment != null) {
	        	ft.remove(subActivitiesFragment);
	        	ActivitiesFragment fragment = ActivitiesFragment.newInstance();
	        	ft.replace(R.id.activity_main_content_frame, fragment, activitiesFragmentTag);
		        ft.commit();
	        }

	        Fragment videoFragment = fm.findFragmentByTag(videoFragmentTag);
	        if(videoFragment != null) {
	        	ft.remove(videoFragment);
	        	VideosFragment fragment = VideosFragment.newInstance();
	        	ft.replace(R.id.activity_main_content_frame, fragment, videosFragmentTag);
		        ft.commit();
	        }

	        Fragment webFragment = fm.findFragmentByTag(webFragmentTag);
	        if(webFragment != null) {
	        	// parent holds the tag of the screen that opened the web page, and parentid is the
	        	// id that screen needs. Tags are compared ignoring case, and any parent not listed
	        	// here returns to the start screen. Example: openUrl passes startFragmentTag as
	        	// parent, so those pages take the final else branch.
	        	String parent = webFragment.getArguments().getString("parent");
	        	int parentid = webFragment.getArguments().getInt("parentid");

                Log.d("YOUR-TAG-NAME", "url parent: "+parent);

	        	DpFragment fragment = null;
	        	String tag = startFragmentTag; 
	        	if(parent.equalsIgnoreCase(destinationFragmentTag)) {
                    ft.remove(webFragment);
                    int selectedNopsId = webFragment.getArguments().getInt("selected_nops");
                    fragment = DestinationFragment.newInstance(parentid, selectedNopsId);
                    tag = destinationFragmentTag;
	        	}
	        	else if(parent.equalsIgnoreCase(facilityFragmentTag)) {
                    ft.remove(webFragment);
                    fragment = FacilityFragment.newInstance(0, parentid);
                    tag = facilityFragmentTag;
	        	}
	        	else if(parent.equalsIgnoreCase(activityFragmentTag)) {
                    ft.remove(webFragment);
                    fragment = ActivityScreen.newInstance(0, parentid);
                    tag = activityFragmentTag;
	        	}
                else if(parent.equalsIgnoreCase(eventsListFragmentTag)) {
                    ft.remove(webFragment);
                    fragment = EventsFragment.newInstance();
                    tag = eventsListFragmentTag;
	        	}
                else {
                    ft.remove(webFragment);
                    fragment = StartFragment.getInstance();
                    tag = startFragmentTag;
				}
	        	ft.replace(R.id.activity_main_content_frame, fragment, tag);
		        ft.commit();
	        }
	        
	        // The ordering screens step back one at a time: confirm to details, details to
	        // summary, summary to categories, categories to order start, order start to shop
	        // selection, and shop selection to the start screen.
	        Fragment orderSelectShopFragment = fm.findFragmentByTag(orderSelectShopTag);
	        if(orderSelectShopFragment != null) {
	        	ft.remove(orderSelectShopFragment);
	        	ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
	        	ft.commit();
	        }
	        Fragment orderStartFragment = fm.findFragmentByTag(orderStartTag);
	        if(orderStartFragment != null) {
	        	ft.remove(orderStartFragment);
	        	ft.replace(R.id.activity_main_content_frame, new ShopSelectFragment(), orderSelectShopTag);
                ft.commit();
	        }
	        
	        Fragment orderCategoriesFragment = fm.findFragmentByTag(orderCategoriesTag);
	        if(orderCategoriesFragment != null) {
	        	ft.remove(orderCategoriesFragment);
	        	ft.replace(R.id.activity_main_content_frame, new OrderStartScreen(), orderStartTag);
                ft.commit();
	        }

	        if(fm.findFragmentByTag(orderArticlesTag) != null) {
                OrderArticlesFragment targetFragment;
	        	DpFragment tmpFragment;
	        	targetFragment = (OrderArticlesFragment)fm.findFragmentByTag(orderArticlesTag);
	        	// Example: for a shop with exactly one category, Back from the article list goes
	        	// straight to shop selection. Any other count, including zero, goes back to the
	        	// category list.
	        	Object[] categoryIds = DataRepository.getShopCategories(targetFragment.activity, targetFragment.shopId);
	        	if(categoryIds.length == 1) {
		        	ft.remove(targetFragment);
		        	tmpFragment = new ShopSelectFragment();
		        	ft.replace(R.id.activity_main_content_frame, tmpFragment, orderSelectShopTag);
	                ft.commit();
	        	}
	        	else {
		        	ft.remove(targetFragment);
		        	tmpFragment = new OrderCategoriesFragment();
		        	ft.replace(R.id.activity_main_content_frame, tmpFragment, orderCategoriesTag);
	                ft.commit();
	        	}
	        }

	        Fragment orderSummaryFragment = fm.findFragmentByTag(orderSummaryTag);
	        if(orderSummaryFragment != null) {
	        	ft.remove(orderSummaryFragment);
                ft.replace(R.id.activity_main_content_frame, new OrderCategoriesFragment(), orderCategoriesTag);
                ft.commit();
	        }

	        Fragment orderDetailsFragment = fm.findFragmentByTag(orderDetailsTag);
	        if(orderDetailsFragment != null) {
	        	ft.remove(orderDetailsFragment);
	        	ft.replace(R.id.activity_main_content_frame, new OrderSummaryFragment(), orderSummaryTag);
                ft.commit();
	        }

	        Fragment orderConfirmFragment = fm.findFragmentByTag(orderConfirmTag);
	        if(orderConfirmFragment != null) {
	        	ft.remove(orderConfirmFragment);
	        	ft.replace(R.id.activity_main_content_frame, new OrderDetailsScreen(), orderDetailsTag);
                ft.commit();
	        }

	        Fragment welcomeFragment = fm.findFragmentByTag(welcomeFragmentTag);
	        if(welcomeFragment != null) {
	        	ft.remove(welcomeFragment);
		        ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.commit();
	        }

	        Fragment EventsListFragment = fm.findFragmentByTag(eventsListFragmentTag);
	        if(EventsListFragment != null) {
	        	ft.remove(EventsListFragment);
	        	ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.commit();
	        }

            // An event detail goes back to the events list, which is stored under
            // eventsListFragmentTag.
            Fragment eventsFragment = fm.findFragmentByTag(eventsFragmentTag);
            if(eventsFragment != null) {
                ft.remove(eventsFragment);
                ft.replace(R.id.activity_main_content_frame, EventsFragment.newInstance(), eventsListFragmentTag);
                ft.commit();
            }

            Fragment Complaints = fm.findFragmentByTag(complaintsFragmentTag);
            if(Complaints != null) {
                ft.remove(Complaints);
                ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
                ft.commit();
            }

            Fragment BulletinBoard = fm.findFragmentByTag(bulletinBoardFragmentTag);
            if(BulletinBoard != null) {
                ft.remove(BulletinBoard);
                ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
                ft.commit();
            }

            Fragment Camera = fm.findFragmentByTag(cameraFragmentTag);
            if(Camera != null) {
                ft.remove(Camera);
                ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
                ft.commit();
            }

			Fragment Editoo = fm.findFragmentByTag(editooFragmentTag);
			if(Editoo != null) {
				ft.remove(Editoo);
				ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
				ft.commit();
			}

			Fragment Recreatheek = fm.findFragmentByTag(recreatheekFragmentTag);
			if(Recreatheek != null) {
				ft.remove(Recreatheek);
				ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
				ft.commit();
			}

			Fragment Variable = fm.findFragmentByTag(variableFragmentTag);
			if(Variable != null) {
				ft.remove(Variable);
				ft.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
				ft.commit();
			}
        }
        catch(Exception ex) {
        	ex.printStackTrace();
        }

		// Runs after every back press, including one where an exception was caught.
		MainActivity.hideKeyboard(MainActivity.this);
    }

	/**
	 * The URL is handed over through a static field on ImageActivity before the activity starts.
	 * The field is shared, so it holds whatever URL the latest call set.
	 */
	public static void startImageViewer(Context context, String url) {
		ImageActivity.imageUrl = url;
		Intent intent = new Intent(context, ImageActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Shows a scrolling banner only when enable_banners is true. type picks where the text comes
	 * from: 1 is the welcome preference, 2 is a facility row, 3 is an activity row, 4 is a shop, 5
	 * is the event banner. Any other type leaves the text empty and returns.
	 */
	public static void showBanner(Context context, RelativeLayout layout, int type, int id) {
        SharedPreferences settings = context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
        boolean banners = settings.getBoolean("enable_banners", false);

        if(banners == false)
            return;

		String banner = "";
		if(type == 1) {
	        SharedPreferences settings2 = context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
	        banner = settings2.getString("welcome_banner", "");
        }
        else if(type == 2) {
        	// For facility and activity rows, the banner text is the string at index 6 of the row
        	// array.
        	Object[] destination = DataRepository.getFacility(context, id);
        	if(destination != null) {
        		banner = (String)destination[6];
        	}
        }
        else if(type == 3) {
        	Object[] activity = DataRepository.getActivity(context, id);
        	if(activity != null) {
        		banner = (String)activity[6];
        	}
        }
        else if(type == 4) {
        	OrderInfo shop = DataRepository.getShop(context, id);
        	if(shop != null) {
        		banner = shop.banner;
        	}
        }
        else if(type == 5) {
        	banner = DataRepository.getEventBanner(context);
        }
        
        // An empty banner returns before the footer is made visible, so screens without a banner
        // keep the footer's visibility from the layout.
        if(banner.isEmpty())
        	return;
        
        RelativeLayout footer = (RelativeLayout)layout.findViewById(R.id.footer_layout);
        footer.setVisibility(View.VISIBLE);
    	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    	Paint paint = new Paint();
    	// The text width is measured at 14 density-independent pixels. Example: at density 2.0 the
    	// paint size is 28 px.
    	final float scale = context.getResources().getDisplayMetrics().density;
    	paint.setTextSize(14 * scale);
    	float length = paint.measureText(banner);
    	
    	TextView text = (TextView)layout.findViewById(R.id.activity_main_banner_text);
    	text.setText(banner);
    	// The text starts 100 px past the right edge and ends 100 px past its own width off the
    	// left edge. Example: on a 1080 px wide screen with 500 px of text, it moves from x 1180
    	// to x -600.
    	TranslateAnimation anim = new TranslateAnimation(metrics.widthPixels + 100, -length - 100, 0f, 0f);
    	int duration = 10000;
        // A speed of 0 gives 17.5 s per pass, 1 gives 10 s and 2 gives 5 s. Any other value keeps
        // the 10 s default.
        int speed = settings.getInt("banner_speed", 1);
    	switch(speed) {
        	case 0:
        		duration = 17500;
        		break;
        		
        	case 1:
        		duration = 10000;
        		break;
        		
        	case 2:
        		duration = 5000;
        		break;
    	}
    	anim.setDuration(duration);
    	anim.setInterpolator(new LinearInterpolator());
    	// The banner repeats forever, crossing the screen once per cycle, until another animation
    	// replaces it.
    	anim.setRepeatCount(Animation.INFINITE);
    	text.startAnimation(anim);
	}
	
	/**
	 * An image, if one is set, takes priority over a color. The start section reads both from
	 * global preferences, and every other section reads them from its category details. In all
	 * fallback cases the color is white, FFFFFF.
	 */
	public static void applyBackground(Activity activity, RelativeLayout layout, Section section) {
		ImageView background = (ImageView)layout.findViewById(R.id.fragment_background_image);
		if(background == null)
			return;

		String color = "FFFFFF";
		if(section == Section.Start) {
            SharedPreferences pref = activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
			String image = pref.getString("global_start_background_image", "");
			if(image != null && !image.isEmpty()) {
				DialogUtils.loadImage(activity, background, image);
				// Returning here means no background color is set when an image is loaded.
				return;
			}
			
			color = pref.getString("global_start_background_color", "");
			if(color == null || color.isEmpty()) color = "FFFFFF";
		}
		else {
			// data[0] is the image and data[1] the hex color. If there are no details, the color
			// is white.
			Object[] data = DataRepository.getCategoryDetails(activity, section);
			if(data == null) {
				color = "FFFFFF";
			}
			else {
				String image = (String)data[0];
				if(image != null && !image.isEmpty()) {
					DialogUtils.loadImage(activity, background, image);
					return;
				}
				
				color = (String)data[1];
				if(color.isEmpty()) color = "FFFFFF";
			}
		}
		
		// The hex string kept or chosen above, for example FFFFFF, is converted by colorFromHex
		// and used as the view's background color.
		background.setBackgroundColor(com.facebook.V0.ViewHelpers.colorFromHex(color));
	}

	/**
	 * Every section gets the button background color from AppPreferences as its background color.
	 */
	public static void applyBackgroundColor(Activity activity, RelativeLayout layout, Section section) {
		ImageView background = (ImageView)layout.findViewById(R.id.fragment_background_image);
		if(background == null)
			return;

		int backgroundColor = AppPreferences.getButtonBackgroundColor(activity);
		int textColor = AppPreferences.getButtonTextColor(activity);
		
		if(section == Section.Start) {
            SharedPreferences pref = activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
			String image = pref.getString("global_start_background_color", "");
			if(image == null || image.isEmpty()) {
			}
		}
		
		background.setBackgroundColor(backgroundColor);
	}

	public static void applyHeaderImage(Activity activity, RelativeLayout layout) {
		float alpha = 1.0f;
		TypedValue tmp = new TypedValue();
		// Reads the float dimen global_alpha, with resolveRefs set to true so that a resource
		// reference resolves to its final value.
		activity.getResources().getValue(R.dimen.global_alpha, tmp, true);
		alpha = tmp.getFloat();

		String logoSetting = AppPreferences.getHeaderImage(activity);
		// If no header image is configured, the header view is left as the layout defines it.
		if(logoSetting != null && !logoSetting.isEmpty()) {
			ImageView headerImage = (ImageView)layout.findViewById(R.id.activity_main_header_image);
			if(headerImage != null) {
				DialogUtils.loadImage(activity, headerImage, logoSetting);
    			headerImage.setAlpha(alpha);
    			headerImage.setOnClickListener(new NoOpClickListener());
			}
		}		
	}

	/**
	 * Shows the full-screen mask and spins the loading image using the static animation built in
	 * onCreate. The image is only looked up when the mask exists.
	 */
	public static void showLoading(Context context, FragmentActivity ma) {
		FrameLayout mask = (FrameLayout)ma.findViewById(R.id.activity_main_loading_mask);
		if(mask != null) {
			mask.setVisibility(View.VISIBLE);
			ImageView loading = (ImageView)ma.findViewById(R.id.activity_main_loading_image);
			if(loading != null) {
				loading.startAnimation(rotateAnimation);
			}
		}
	}
	
	/**
	 * The mask and the image are handled separately, so the animation is cleared even when the
	 * mask view is missing.
	 */
	public static void hideLoading(Context context, FragmentActivity ma) {
		FrameLayout mask = (FrameLayout)ma.findViewById(R.id.activity_main_loading_mask);
		if(mask != null) {
			mask.setVisibility(View.GONE);
		}
		
		ImageView loading = (ImageView)ma.findViewById(R.id.activity_main_loading_image);
		if(loading != null) {
			loading.setAnimation(null);
		}
	}
	
	/**
	 * Saves the chosen language id, applies it, and then fetches the app contents for that
	 * language. The fetched contents are handled by AppContentCallback, which is given both the
	 * context and the activity.
	 */
	public static void changeLanguage(Context context, FragmentActivity activity, int languageId) {
	    SharedPreferences preferences = context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putInt("global_selected_language_id", languageId);
	    // commit returns only after the write has finished, unlike apply.
	    editor.commit();
	    
	    com.facebook.V0.ViewHelpers.applyLanguage(context, languageId);
		
		activeLoader = new ApiClient(context);
		activeLoader.setListener(new AppContentCallback(context, activity));
		activeLoader.getAppContents(languageId);
	}

	/**
	 * Replaces whatever is in the content frame with the bulletin board, using the same fade
	 * animation as the other screen changes.
	 */
	private void showBulletinBoard() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);

		ft.replace(R.id.activity_main_content_frame, BulletinBoardFragment.newInstance(), bulletinBoardFragmentTag);
		ft.commit();
	}
	
	/**
	 * Passes the type and item id to SlideshowActivity through static fields, which must be set
	 * before startActivity. A later call overwrites them.
	 */
	public static void startSlideshow(Context context, SlideshowType type, int id) {
		SlideshowActivity.type = type;
		SlideshowActivity.itemId = id;
		Intent intent = new Intent(context, SlideshowActivity.class);
		context.startActivity(intent);
	}
    
	public static MainActivity getInstance() {
		return instance;
	}
    
    /**
     * Returns false as soon as one permission is not granted. Below Android M, or when called with
     * no permissions, it returns true.
     */
    protected boolean hasPermissions(String... permissions) {
    	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    	     for (String permission : permissions) {
    	          int res = checkSelfPermission(permission);
    	          if (!(res == PackageManager.PERMISSION_GRANTED)) {
    	               return false;
    	          }
    	     }
    	}
    	return true;
    }    
    
	public static void hideKeyboard(Activity activity) {
	    // Check if no view has focus:
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        // When nothing has focus, a new view that is not attached to any window is used, so that
        // getWindowToken can still be called.
        if(v ==  null) v = new View(activity);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to navigateBack and consumed. The menu key is consumed and ignored. All
        // other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            navigateBack();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_MENU)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Shows the SSL dialog only on the first call while sslWarningShown is true. Proceed passes
	 * the handler to SslProceedListener, and the negative button uses DialogDismissListener. Later
	 * calls do nothing.
	 */
	public void showSslWarning(String message, SslErrorHandler handler) {
		if(sslWarningShown) {
			sslWarningShown = false;
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("let op");
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton("Proceed", new SslProceedListener(this, handler));
            builder.setNegativeButton("Don't proceed", new DialogDismissListener(this));
            AlertDialog alert = builder.show();			
		}
	}
	
	public void openUrl(String url) {
        Log.d("YOUR-TAG-NAME", "SwitchToWeb: "+url);

		// Any URL whose text contains https anywhere, even in its query, opens in the in-app
		// WebFragment with the start screen as its parent. Every other URL goes to an external
		// app.
		if(url.contains("https")) {
	        FragmentManager fm = getSupportFragmentManager();
	    	FragmentTransaction ft = fm.beginTransaction();
	        ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
	        ft.replace(R.id.activity_main_content_frame, WebFragment.newInstance(url, startFragmentTag, 0, 0, 0), webFragmentTag);
	        ft.commit();
		}
		else {
			// If no installed app can handle the URL, the ActivityNotFoundException is logged and
			// nothing is opened.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.d("YOUR-TAG-NAME", "id error: " + e);
			}
		}		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Passing the result to super lets FragmentActivity deliver it to the fragment that
		// started the request.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// Read the last known location once connected
	@Override
	public void onConnected(Bundle arg0) {
		try {
			// getLastLocation returns null when no location is cached. A missing location
			// permission throws the SecurityException caught below.
			lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			if(lastLocation != null) {
				ApiClient.logDebug("Got LocServ.: LO: "+String.valueOf(lastLocation.getLongitude())+" LA: "+String.valueOf(lastLocation.getLatitude()));

				// The coordinates are stored in static fields of ApiClient, which are shared
				// across the app.
				ApiClient.latitude = lastLocation.getLatitude();
				ApiClient.longitude = lastLocation.getLongitude();
				
			}
			else {
				ApiClient.logDebug("Failed to get LocServ");
			}
		} catch(SecurityException ex) {
			ApiClient.logDebug("User denied location access");
		}

		// Runs on every connection, whether or not a location was found.
		FMService.checkRegistration(getApplicationContext());
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		ApiClient.logDebug("Connection to LocServ. failed: "+arg0.getErrorCode());
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		ApiClient.logDebug("Connection to LocServ. suspended: "+String.valueOf(arg0));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Disconnects only a connected client; the next onStart builds a new one anyway.
		if(apiClient.isConnected()) { apiClient.disconnect(); }
	}	

	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    // Code 123 is the answer to the camera and storage request, and 321 is the answer to the
	    // location request.
	    switch (requestCode) {
		case 123:
	        // After the camera and storage answer, location is asked for again if it is still
	        // missing.
	        String[] permission = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION};
	        if(!hasPermissions(permission))
	        	requestPermissions(permission, 321);
			// Only the first result is checked; in the onCreate request that is storage read
			// access. Example: if storage read is denied but the camera is granted, the warning is
			// still shown, once for each Camera category.
			if(grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
				int[] categoryIds = DataRepository.getCategoryIds(this);
				Section section;
				for(int categoryId : categoryIds) {
					section = Section.fromId(categoryId);
					switch(section) {
						case Camera:
				            DialogUtils.showAlert(this, "Waarschuwing", "De foto-optie in deze app werkt niet of beperkt, omdat er geen toestemming is verleend voor het gebruik van de Camera en/of de Opslag. U kunt dit aanpassen in de Instellingen-app van uw apparaat.");
							break;
					}
				}
			}			
		// Case 123 has no break, so it continues into this case, which only compares the location
		// result and then leaves the switch.
		case 321:
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			}
			break;
		default:
			break;
	    }		
	}

}

package com.ixtadex.aicn;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.fragment.app.S;
import androidx.fragment.app.n;
import androidx.fragment.app.p;
import androidx.fragment.app.u;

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
import com.ixtadex.aicn.ui.ActivitiesFragment2;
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

public class MainActivity extends p implements ConnectionCallbacks, OnConnectionFailedListener {
	public static ArrayList history = new ArrayList();
	public static ArrayList viewControllers = new ArrayList();
	public static ArrayList titles = new ArrayList();
	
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
	public static boolean exiting = false;

    private static MainActivity instance = null;

    static ApiClient activeLoader;
	public static boolean sslWarningShown = true;

	protected GoogleApiClient apiClient;
	protected Location lastLocation;
	
	private static Animation rotateAnimation;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        FMService.doFbm(getApplicationContext(), this);
        FirebaseInstanceId.k().l().addOnCompleteListener(new InstanceIdListener(this));

        instance = this;

		rotateAnimation = new RotateAnimation(0.0f, 350.0f,
	            Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		
		// Set animation attributes
	    rotateAnimation = new RotateAnimation(0.0f, 350.0f,
	            Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
	    rotateAnimation.setInterpolator(new LinearInterpolator());
	    rotateAnimation.setRepeatCount(Animation.INFINITE);
	    rotateAnimation.setDuration(1000);
	    
        // Collect category titles
		ArrayList _titles = new ArrayList();
		int[] _categoryIds = DataRepository.getCategoryIds(this);
		getResources();
		String title;
		Section section;
		
		_titles.add(DataRepository.translate(this, "category_start"));
	    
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
	        title = DataRepository.getCategoryIconUrl(this, section);
	        if(title == null || title.isEmpty()) {
		        switch(section) {
		        	case Destinations:
		        		title = DataRepository.translate(this, "category_destinations");
		        		break;
		        		
		        	case Facilities:
		        		title = DataRepository.translate(this, "category_facilities");
		        		break;
		        		
		        	case Activities:
		        		title = DataRepository.translate(this, "category_activities");
		        		break;
		        		
		        	case Videos:
		        		title = DataRepository.translate(this, "category_videos");
		        		break;
		        		
		        	case Chat:
		        		title = DataRepository.translate(this, "category_chat");
		        		break;
		        		
		        	case Ordering:
		        		title = DataRepository.translate(this, "category_ordering");
		        		break;
		        		
		        	case Welcome:
		        		title = DataRepository.translate(this, "category_welcome");
		        		break;
		
						case Menu:
		        		title = DataRepository.translate(this, "category_plans");
		        		break;
						case Events:
							title = DataRepository.translate(this, "category_events");
							break;
						case Complaints:
							title = DataRepository.translate(this, "category_complaints");
							break;
						case BulletinBoard:
							title = DataRepository.translate(this, "category_bulletinboard");
							break;
						case Camera:
							title = DataRepository.translate(this, "category_camera");
							break;
						case Editoo:
							title = DataRepository.translate(this, "category_editoo");
							break;
						case Recreatheek:
							title = DataRepository.translate(this, "category_animatie");
							break;
						case Variabel:
							title = DataRepository.translate(this, "category_variable");
							break;
						default:
							break;
		        	}
	        }
	        
	        if(title == null || title.isEmpty()) title = DataRepository.translate(this, "category_welcome");
	        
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
		    
		    String facebookLink = ApiClient.lastReference;
		    String twitterLink = ApiClient.lastOrder;
		    String instagramLink = ApiClient.lastUrl;

			if(facebookLink.isEmpty() && twitterLink.isEmpty() && instagramLink.isEmpty()) {
		    	layout.setVisibility(View.GONE);
		    }else {
				if(facebookLink.isEmpty()) {
		        	btnFacebook.setVisibility(View.INVISIBLE);
				}
				else {
					btnFacebook.setOnClickListener(new MainLinkClickListener(MainActivity.this, facebookLink));
				}
				
				if(twitterLink.isEmpty()) {
		        	btnTwitter.setVisibility(View.INVISIBLE);
				}
				else {
					btnTwitter.setOnClickListener(new MainMenuClickListener(MainActivity.this, twitterLink));
				}
				
				if(instagramLink.isEmpty()) {
		        	btnInstagram.setVisibility(View.INVISIBLE);
				}
				else {
					btnInstagram.setOnClickListener(new MainTileClickListener(MainActivity.this, instagramLink));
				}
			}
	    }
	    
	    // Load Start fragment
	    u fm = g();
        if(fm.c(startFragmentTag) == null) {
            S ft = fm.a();
            ft.i(R.anim.fragment_fadein, R.anim.fragment_fadeout);
            ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
            ft.d();

			MainActivity.hideKeyboard(MainActivity.this);
        }
        Intent intent = getIntent();
        
        if (intent.getExtras() != null) {
            Log.w("YOUR-TAG-NAME", "getExtras = "+intent.getExtras());
        }
        if (intent.getAction() != null) {
            Log.w("YOUR-TAG-NAME", "getAction = "+intent.getAction());

        }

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

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Request camera and storage permissions when the camera category is present
			for(int categoryId : _categoryIds) {
				section = Section.fromId(categoryId);
				switch(section) {
				case Camera:
					String[] permission = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
					if(!hasPermissions(permission))
						requestPermissions(permission, 123);
					break;
				}
			}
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
	    apiClient.connect();
    }
        
	public void navigateBack() {
		if(exiting)
			return;

		u fm = g();
		S ft = fm.a();
        ft.i(R.anim.fragment_fadein, R.anim.fragment_fadeout);

        Log.d("YOUR-TAG-NAME", "url viewControllers: "+viewControllers.size());

        try {
			
	        if(fm.c(startFragmentTag) != null) {
	        	finish();
				overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
	        }
	        
	        n destinationsFragment = fm.c(destinationsFragmentTag);
	        if(destinationsFragment != null) {
	        	ft.g(destinationsFragment);
		        ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.d();
	        }

	        n facilitiesFragment = fm.c(facilitiesFragmentTag);
	        if(facilitiesFragment != null) {
	        	ft.g(facilitiesFragment);
		        ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.d();
	        }

	        n activitiesFragment = fm.c(activitiesFragmentTag);
	        if(activitiesFragment != null) {
	        	ft.g(activitiesFragment);
		        ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.d();
	        }

	        n videosFragment = fm.c(videosFragmentTag);
	        if(videosFragment != null) {
	        	ft.g(videosFragment);
		        ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.d();
	        }

	        n chatFragment = fm.c(chatFragmentTag);
	        if(chatFragment != null) {
	        	ft.g(chatFragment);
		        ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.d();
	        }

            n chatMessageFragment = fm.c(chatMessageFragmentTag);
            if(chatMessageFragment != null) {
                ft.g(chatMessageFragment);
                ft.h(R.id.activity_main_content_frame, new ChatFragment(), chatFragmentTag);
                ft.d();
            }

        	n chatNewSubjectFragment = fm.c(chatNewSubjectFragmentTag);
        	if(chatNewSubjectFragment != null) {
        	    ft.g(chatNewSubjectFragment);
        	    ft.h(R.id.activity_main_content_frame, new ChatFragment(), chatFragmentTag);
                ft.d();
        	}

	        n destinationFragment = fm.c(destinationFragmentTag);
	        if(destinationFragment != null) {
	        	ft.g(destinationFragment);
	        	int nopsId = destinationFragment.getArguments().getInt("selected_nops");
	        	DestinationsFragment fragment = DestinationsFragment.newInstance(nopsId);
	        	ft.h(R.id.activity_main_content_frame, fragment, destinationsFragmentTag);
		        ft.d();
	        }

	        n subFacilitiesFragment = fm.c(subFacilitiesFragmentTag);
	        if(subFacilitiesFragment != null) {
	        	ft.g(subFacilitiesFragment);
	        	FacilitiesFragment fragment = FacilitiesFragment.newInstance();
	        	ft.h(R.id.activity_main_content_frame, fragment, facilitiesFragmentTag);
		        ft.d();
	        }

	        n facilityFragment = fm.c(facilityFragmentTag);
	        if(facilityFragment != null) {
	        	ft.g(facilityFragment);
	        	FacilitiesFragment fragment = FacilitiesFragment.newInstance();
	        	ft.h(R.id.activity_main_content_frame, fragment, facilitiesFragmentTag);
		        ft.d();
	        }

	        n subFacilityFragment = fm.c(subFacilityFragmentTag);
	        if(subFacilityFragment != null) {
                int parentfacilityid = subFacilityFragment.getArguments().getInt("parentfacilityid");
	        	ft.g(subFacilityFragment);
	        	SubfacilitiesFragment fragment = SubfacilitiesFragment.newInstance(parentfacilityid);
	        	ft.h(R.id.activity_main_content_frame, fragment, subFacilitiesFragmentTag);
		        ft.d();
	        }

	        n activityFragment = fm.c(activityFragmentTag);
	        if(activityFragment != null) {
	        	DpFragment fragment = null;
	        	String tag = startFragmentTag; 
	        	if(viewControllers.size() == 4) {
	        		int parentid = activityFragment.getArguments().getInt("parentactivityid");
		        	ft.g(activityFragment);
		        	fragment = ActivitiesFragment2.newInstance(parentid);
		        	tag = subActivitiesFragmentTag;
	        	}
	        	else {
		        	ft.g(activityFragment);
		        	fragment = ActivitiesFragment.newInstance();
		        	tag = activitiesFragmentTag;
	        	}
	        	ft.h(R.id.activity_main_content_frame, fragment, tag);
		        ft.d();
	        }

	        n subActivitiesFragment = fm.c(subActivitiesFragmentTag);
	        if(subActivitiesFragment != null) {
	        	ft.g(subActivitiesFragment);
	        	ActivitiesFragment fragment = ActivitiesFragment.newInstance();
	        	ft.h(R.id.activity_main_content_frame, fragment, activitiesFragmentTag);
		        ft.d();
	        }

	        n videoFragment = fm.c(videoFragmentTag);
	        if(videoFragment != null) {
	        	ft.g(videoFragment);
	        	VideosFragment fragment = VideosFragment.newInstance();
	        	ft.h(R.id.activity_main_content_frame, fragment, videosFragmentTag);
		        ft.d();
	        }

	        n webFragment = fm.c(webFragmentTag);
	        if(webFragment != null) {
	        	String parent = webFragment.getArguments().getString("parent");
	        	int parentid = webFragment.getArguments().getInt("parentid");

                Log.d("YOUR-TAG-NAME", "url parent: "+parent);

	        	DpFragment fragment = null;
	        	String tag = startFragmentTag; 
	        	if(parent.equalsIgnoreCase(destinationFragmentTag)) {
                    ft.g(webFragment);
                    int selectedNopsId = webFragment.getArguments().getInt("selected_nops");
                    fragment = DestinationFragment.newInstance(parentid, selectedNopsId);
                    tag = destinationFragmentTag;
	        	}
	        	else if(parent.equalsIgnoreCase(facilityFragmentTag)) {
                    ft.g(webFragment);
                    fragment = FacilityFragment.newInstance(0, parentid);
                    tag = facilityFragmentTag;
	        	}
	        	else if(parent.equalsIgnoreCase(activityFragmentTag)) {
                    ft.g(webFragment);
                    fragment = ActivityScreen.newInstance(0, parentid);
                    tag = activityFragmentTag;
	        	}
                else if(parent.equalsIgnoreCase(eventsListFragmentTag)) {
                    ft.g(webFragment);
                    fragment = EventsFragment.newInstance();
                    tag = eventsListFragmentTag;
	        	}
                else {
                    ft.g(webFragment);
                    fragment = StartFragment.getInstance();
                    tag = startFragmentTag;
				}
	        	ft.h(R.id.activity_main_content_frame, fragment, tag);
		        ft.d();
	        }
	        
	        n orderSelectShopFragment = fm.c(orderSelectShopTag);
	        if(orderSelectShopFragment != null) {
	        	ft.g(orderSelectShopFragment);
	        	ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
	        	ft.d();
	        }
	        n orderStartFragment = fm.c(orderStartTag);
	        if(orderStartFragment != null) {
	        	ft.g(orderStartFragment);
	        	ft.h(R.id.activity_main_content_frame, new ShopSelectFragment(), orderSelectShopTag);
                ft.d();
	        }
	        
	        n orderCategoriesFragment = fm.c(orderCategoriesTag);
	        if(orderCategoriesFragment != null) {
	        	ft.g(orderCategoriesFragment);
	        	ft.h(R.id.activity_main_content_frame, new OrderStartScreen(), orderStartTag);
                ft.d();
	        }

	        if(fm.c(orderArticlesTag) != null) {
                OrderArticlesFragment targetFragment;
	        	DpFragment tmpFragment;
	        	targetFragment = (OrderArticlesFragment)fm.c(orderArticlesTag);
	        	int[] categoryIds = DataRepository.getShopCategories(targetFragment.context, targetFragment.shopId);
	        	if(categoryIds.length == 1) {
		        	ft.g(targetFragment);
		        	tmpFragment = new ShopSelectFragment();
		        	ft.h(R.id.activity_main_content_frame, tmpFragment, orderSelectShopTag);
	                ft.d();
	        	}
	        	else {
		        	ft.g(targetFragment);
		        	tmpFragment = new OrderCategoriesFragment();
		        	ft.h(R.id.activity_main_content_frame, tmpFragment, orderCategoriesTag);
	                ft.d();
	        	}
	        }

	        n orderSummaryFragment = fm.c(orderSummaryTag);
	        if(orderSummaryFragment != null) {
	        	ft.g(orderSummaryFragment);
                ft.h(R.id.activity_main_content_frame, new OrderCategoriesFragment(), orderCategoriesTag);
                ft.d();
	        }

	        n orderDetailsFragment = fm.c(orderDetailsTag);
	        if(orderDetailsFragment != null) {
	        	ft.g(orderDetailsFragment);
	        	ft.h(R.id.activity_main_content_frame, new OrderSummaryFragment(), orderSummaryTag);
                ft.d();
	        }

	        n orderConfirmFragment = fm.c(orderConfirmTag);
	        if(orderConfirmFragment != null) {
	        	ft.g(orderConfirmFragment);
	        	ft.h(R.id.activity_main_content_frame, new OrderDetailsScreen(), orderDetailsTag);
                ft.d();
	        }

	        n welcomeFragment = fm.c(welcomeFragmentTag);
	        if(welcomeFragment != null) {
	        	ft.g(welcomeFragment);
		        ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.d();
	        }

	        n EventsListFragment = fm.c(eventsListFragmentTag);
	        if(EventsListFragment != null) {
	        	ft.g(EventsListFragment);
	        	ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
		        ft.d();
	        }

            n eventsFragment = fm.c(eventsFragmentTag);
            if(eventsFragment != null) {
                ft.g(eventsFragment);
                ft.h(R.id.activity_main_content_frame, EventsFragment.newInstance(), eventsListFragmentTag);
                ft.d();
            }

            n Complaints = fm.c(complaintsFragmentTag);
            if(Complaints != null) {
                ft.g(Complaints);
                ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
                ft.d();
            }

            n BulletinBoard = fm.c(bulletinBoardFragmentTag);
            if(BulletinBoard != null) {
                ft.g(BulletinBoard);
                ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
                ft.d();
            }

            n Camera = fm.c(cameraFragmentTag);
            if(Camera != null) {
                ft.g(Camera);
                ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), startFragmentTag);
                ft.d();
            }

			n Editoo = fm.c(editooFragmentTag);
			if(Editoo != null) {
				ft.g(Editoo);
				ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), webFragmentTag);
				ft.d();
			}

			n Recreatheek = fm.c(recreatheekFragmentTag);
			if(Recreatheek != null) {
				ft.g(Recreatheek);
				ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), webFragmentTag);
				ft.d();
			}

			n Variable = fm.c(variableFragmentTag);
			if(Variable != null) {
				ft.g(Variable);
				ft.h(R.id.activity_main_content_frame, StartFragment.getInstance(), webFragmentTag);
				ft.d();
			}
        }
        catch(Exception ex) {
        	ex.printStackTrace();
        }

		MainActivity.hideKeyboard(MainActivity.this);
    }

	public static void startImageViewer(Context context, String url) {
		ImageActivity.imageUrl = url;
		Intent intent = new Intent(context, ImageActivity.class);
		context.startActivity(intent);
	}

	public static void showBanner(Context context, RelativeLayout layout, int type, int id) {
        SharedPreferences settings = context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", 0);
        boolean banners = settings.getBoolean("enable_banners", false);

        if(banners == false)
            return;

		String banner = "";
		if(type == 1) {
	        SharedPreferences settings2 = context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", 0);
	        banner = settings2.getString("welcome_banner", "");
        }
        else if(type == 2) {
        	Object[] destination = DataRepository.getDestination(context, id);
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
        
        if(banner.isEmpty())
        	return;
        
        RelativeLayout footer = (RelativeLayout)layout.findViewById(R.id.footer_layout);
        footer.setVisibility(View.VISIBLE);
    	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    	Paint paint = new Paint();
    	final float scale = context.getResources().getDisplayMetrics().density;
    	paint.setTextSize(14 * scale);
    	float length = paint.measureText(banner);
    	
    	TextView text = (TextView)layout.findViewById(R.id.activity_main_banner_text);
    	text.setText(banner);
    	TranslateAnimation anim = new TranslateAnimation(metrics.widthPixels + 100, -length - 100, 0f, 0f);
    	int duration = 10000;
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
    	anim.setRepeatCount(Animation.INFINITE);
    	text.startAnimation(anim);
	}
	
	public static void applyBackground(Activity activity, RelativeLayout layout, Section section) {
		ImageView background = (ImageView)layout.findViewById(R.id.fragment_background_image);
		if(background == null)
			return;

		String color = "FFFFFF";
		if(section == Section.Start) {
            SharedPreferences pref = activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", 0);
			String image = pref.getString("global_start_background_image", "");
			if(image != null && !image.isEmpty()) {
				DialogUtils.loadImage(activity, background, image);
				return;
			}
			
			color = pref.getString("global_start_background_color", "");
			if(color == null || color.isEmpty()) color = "FFFFFF";
		}
		else {
			Object[] data = DataRepository.getCategoryTitles(activity, section);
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
		
		background.setBackgroundColor(com.facebook.V0.a_2.h(color));
	}

	public static void applyBackgroundColor(Activity activity, RelativeLayout layout, Section section) {
		ImageView background = (ImageView)layout.findViewById(R.id.fragment_background_image);
		if(background == null)
			return;

		int backgroundColor = AppPreferences.getButtonBackgroundColor(activity);
		int textColor = AppPreferences.getButtonTextColor(activity);
		
		if(section == Section.Start) {
            SharedPreferences pref = activity.getSharedPreferences("aicn_gastgemakapp_layout_2_global", 0);
			String image = pref.getString("global_start_background_color", "");
			if(image == null || image.isEmpty()) {
			}
		}
		
		background.setBackgroundColor(backgroundColor);
	}

	public static void applyHeaderImage(Activity activity, RelativeLayout layout) {
		float alpha = 1.0f;
		TypedValue tmp = new TypedValue();
		activity.getResources().getValue(R.dimen.global_alpha, tmp, true);
		alpha = tmp.getFloat();

		String logoSetting = AppPreferences.getHeaderImage(activity);
		if(logoSetting != null && !logoSetting.isEmpty()) {
			ImageView headerImage = (ImageView)layout.findViewById(R.id.activity_main_header_image);
			if(headerImage != null) {
				DialogUtils.loadImage(activity, headerImage, logoSetting);
    			headerImage.setAlpha(alpha);
    			headerImage.setOnClickListener(new NoOpClickListener());
			}
		}		
	}

	public static void showLoading(Context context, p ma) {
		FrameLayout mask = (FrameLayout)ma.findViewById(R.id.activity_main_loading_mask);
		if(mask != null) {
			mask.setVisibility(View.VISIBLE);
			ImageView loading = (ImageView)ma.findViewById(R.id.activity_main_loading_image);
			if(loading != null) {
				loading.startAnimation(rotateAnimation);
			}
		}
	}
	
	public static void hideLoading(Context context, p ma) {
		FrameLayout mask = (FrameLayout)ma.findViewById(R.id.activity_main_loading_mask);
		if(mask != null) {
			mask.setVisibility(View.GONE);
		}
		
		ImageView loading = (ImageView)ma.findViewById(R.id.activity_main_loading_image);
		if(loading != null) {
			loading.setAnimation(null);
		}
	}
	
	public static void changeLanguage(Context context, p activity, int languageId) {
	    SharedPreferences preferences = context.getSharedPreferences("aicn_gastgemakapp_layout_2_global", 0);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putInt("global_selected_language_id", languageId);
	    editor.commit();
	    
	    com.facebook.V0.a_2.w(context, languageId);
		
		activeLoader = new ApiClient(context);
		activeLoader.setListener(new AppContentCallback(context, activity));
		activeLoader.getAppContents(languageId);
	}

	private void showBulletinBoard() {
		u fm = g();
		S ft = fm.a();
		ft.i(R.anim.fragment_fadein, R.anim.fragment_fadeout);

		ft.h(R.id.activity_main_content_frame, BulletinBoardFragment.newInstance(), bulletinBoardFragmentTag);
		ft.d();
	}
	
	public static void startSlideshow(Context context, SlideshowType type, int id) {
		SlideshowActivity.type = type;
		SlideshowActivity.itemId = id;
		Intent intent = new Intent(context, SlideshowActivity.class);
		context.startActivity(intent);
	}
    
	public static MainActivity getInstance() {
		return instance;
	}
    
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
        if(v ==  null) v = new View(activity);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            navigateBack();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_MENU)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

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

		if(url.contains("https")) {
	        u fm = g();
	    	S ft = fm.a();
	        ft.i(R.anim.fragment_fadein, R.anim.fragment_fadeout);
	        ft.h(R.id.activity_main_content_frame, WebFragment.newInstance(url, startFragmentTag, 0, 0, 0), webFragmentTag);
	        ft.d();
		}
		else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// Read the last known location once connected
	@Override
	public void onConnected(Bundle arg0) {
		try {
			lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			if(lastLocation != null) {
				ApiClient.logDebug("Got LocServ.: LO: "+String.valueOf(lastLocation.getLongitude())+" LA: "+String.valueOf(lastLocation.getLatitude()));

				ApiClient.latitude = lastLocation.getLatitude();
				ApiClient.longitude = lastLocation.getLongitude();
				
			}
			else {
				ApiClient.logDebug("Failed to get LocServ");
			}
		} catch(SecurityException ex) {
			ApiClient.logDebug("User denied location access");
		}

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
		if(apiClient.isConnected()) { apiClient.disconnect(); }
	}	

	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
		case 123:
	        String[] permission = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION};
	        if(!hasPermissions(permission))
	        	requestPermissions(permission, 321);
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
		case 321:
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			}
			break;
		default:
			break;
	    }		
	}

}

/*
 * Builds the bulletin board screen. onCreateView inflates the layout, colours it from
 * AppPreferences and gives it a translucent white title bar, then adds one inflated cell per
 * StringTriple from DataRepository.getBulletinBoard. Each cell shows the first string as its
 * title, the third as an optional tappable image and the second as HTML in a WebView. newInstance
 * registers the screen once in the static MainActivity.history and viewControllers lists, which
 * the other list screens here also use.
 */
package com.ixtadex.aicn.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.Classes.StringTriple;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nl.recreatieapps.Molenwaard.R;

public class BulletinBoardFragment extends DpFragment {
	FragmentActivity a_pActivity;
	
	private RelativeLayout f_pView;
	
	/**
	 * Only the first fragment created for this class is added to history; later calls return a new
	 * fragment that is not recorded, because viewControllers already holds the class.
	 */
	public final static BulletinBoardFragment newInstance()
	{		
		BulletinBoardFragment fragment = new BulletinBoardFragment();

		if (MainActivity.viewControllers.contains(BulletinBoardFragment.class) == false) {
			MainActivity.history.add(fragment);
			MainActivity.viewControllers.add(BulletinBoardFragment.class);
		}
		Log.d("YOUR-TAG-NAME", "id viewControllers: " + MainActivity.history);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater p_pInflater, ViewGroup container, Bundle savedInstanceState) {
		a_pActivity	=	getActivity();

		f_pView = (RelativeLayout) p_pInflater.inflate(R.layout.fragment_bulletinboard, container, false);
		MainActivity.applyBackgroundColor(a_pActivity, f_pView, Section.BulletinBoard);

		// The radius comes from ViewHelpers.dpToPx with 0, not from the rounded_corner_radius resource that the
		// other list screens use.
		int cornerRadius = ViewHelpers.dpToPx(a_pActivity, 0);
		// resolveRefs true follows a reference in the dimen so the float itself is read; the same
		// alpha is used for the title bar and for every message cell.
		TypedValue value = new TypedValue();
		getResources().getValue(R.dimen.global_alpha, value, true);
		float alpha = value.getFloat();

		LinearLayout headerBackLayout		= (LinearLayout) 	f_pView.findViewById(R.id.header_back);
		headerBackLayout.setOnClickListener(new ActivityBackListener(this));
		
		int backColor 			= AppPreferences.getBackgroundColor(a_pActivity);
		int textColor			= AppPreferences.getTextColor(a_pActivity);
		int buttonBackColor		= AppPreferences.getButtonBackgroundColor(a_pActivity);
		int buttonTextColor		= AppPreferences.getButtonTextColor(a_pActivity);
		
		f_pView.setBackgroundColor(backColor);

		{
			TextView header = (TextView)	f_pView.findViewById(R.id.fragment_bulletinboard_list_header_text);
			if (header != null) {
				// A null or empty section title falls back to the translation for the
				// "category_bulletinboard" key.
				String title = DataRepository.getSectionTitle(a_pActivity, Section.BulletinBoard);
				if (title == null || title.isEmpty() == true) {
					title = DataRepository.getTranslation(super.getActivity(), "category_bulletinboard");
				}
				header.setText(title);

				// Round corners
				GradientDrawable gd = new GradientDrawable();
				// GradientDrawable takes an x and a y radius for each of the four corners, so
				// eight equal values give uniform corners; with cornerRadius at 0 they stay
				// square.
				gd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
				// The title bar is white at global_alpha with black text, whatever the preference
				// colours are.
				gd.setColor(ViewHelpers.colorWithAlpha(alpha, Color.WHITE));

				header.setBackground(gd);

				header.setTextColor(Color.BLACK);
			}
		}

		LayoutInflater inflater = (LayoutInflater) a_pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		StringTriple[]	list	=	DataRepository.getBulletinBoard(a_pActivity);

		LinearLayout layout = (LinearLayout) f_pView.findViewById(R.id.fragment_bulletinboard_messages_list);

		// Without the list container the screen still returns with its header and back handler
		// set, but shows no messages.
		if (layout == null) {
			return f_pView;
		}

		// An empty array adds no cells; cells appear in array order.
		for (int i = 0; i < list.length; i++) {
			StringTriple triple = list[i];

			// Inflating with attachToRoot false lets the cell be styled first; it is added
			// explicitly at the end of the loop.
			View v = inflater.inflate(R.layout.bulletinboard_message, layout, false);
			// Each cell is given the list container's own layout params object.
			v.setLayoutParams(layout.getLayoutParams());

			LinearLayout containerView = (LinearLayout) v.findViewById(R.id.bulletinboard_message_containerview);
			containerView.setBackgroundColor(ViewHelpers.colorWithAlpha(alpha, backColor));
			ViewHelpers.styleView(containerView, backColor, cornerRadius, alpha);

			TextView title	= (TextView) v.findViewById(R.id.bulletinboard_message_title);
			if (title != null) {
				title.setText(triple.first);
				title.setTextColor(buttonTextColor);
			}

			ImageView image	= (ImageView) v.findViewById(R.id.bulletinboard_message_image);

			// A null or empty third string hides the image, so the cell shows only title and body.
			if (triple.third == null || triple.third.isEmpty() == true) {
				image.setVisibility(View.GONE);
			}
			else {
				final String imgUrl = triple.third;
				DialogUtils.loadImage(a_pActivity, image, imgUrl);

				// Tapping the image hands its URL, together with this fragment, to
				// BulletinImageClickListener.
				image.setOnClickListener(new BulletinImageClickListener(this, imgUrl));
			}
			
			WebView wv = (WebView) v.findViewById(R.id.bulletinboard_message_body);
			if (wv != null) {
				wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				wv.setWebViewClient(new LinkWebViewClient(this, 0));

				try {
					// URLEncoder writes spaces as '+', so they are turned back into spaces before
					// loadData while everything else stays percent-escaped, e.g. "a b&c" becomes
					// "a+b%26c" and then "a b%26c".
					String summary = URLEncoder.encode(triple.second, "utf-8").replaceAll("\\+", " ");
					wv.loadData(summary, "text/html; charset=utf-8", "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Alpha 1 out of 255 makes the WebView background almost fully transparent, so the
				// cell's background shows behind the text.
				wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
			}

			layout.addView(v);
		}

		return f_pView;
	}

}

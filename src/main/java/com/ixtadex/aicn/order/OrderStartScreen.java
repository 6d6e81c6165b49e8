/*
 * Shows a shop's ordering start page and loads that shop's contents. onCreateView reads the
 * current shop id from preferences and styles the layout. It then fills the title, the next
 * button, the top image and an HTML text from the locally stored shop record. If the start layout
 * or the shop record is missing, it returns the layout only partly filled. The static helpers take
 * the fragment as an argument: loadShopContents sends the request whose reply goes to
 * ShopContentsCallback, and openMenu swaps this fragment for the start fragment. loadShopContents
 * reads the activity field, so onCreateView must have run before it.
 */
package com.ixtadex.aicn.order;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.ui.StartFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nl.recreatieapps.Molenwaard.R;

public class OrderStartScreen extends DpFragment {
    /**
     * Replaced by a new client on each loadShopContents call; this is the client whose listener
     * receives the shop contents.
     */
    ApiClient orderService;
    /**
     * Set in onCreateView and null before then; loadShopContents and OrderSyncTask use it as their
     * context.
     */
    FragmentActivity activity;
    private RelativeLayout rootLayout;
    /**
     * Shop id read from preferences in onCreateView; OrderSyncTask copies it into the cart and
     * looks the shop up by it.
     */
    int shopId;

    /**
     * Returns the repository's translation for the key, using the fragment's current getActivity()
     * rather than the cached field.
     */
    static String localize(OrderStartScreen fragment, String itemName) {
        return DataRepository.getTranslation(fragment.getActivity(), itemName);
    }

    /**
     * Shows the loading indicator, then requests the shop contents, with ShopContentsCallback
     * receiving the result; without a network the indicator is hidden again.
     */
    static void loadShopContents(OrderStartScreen fragment, int shopId) {
        MainActivity.showLoading(fragment.activity, fragment.activity);

        fragment.orderService = new ApiClient(fragment.activity);
        fragment.orderService.setListener(new ShopContentsCallback(fragment));

        Boolean networkAvailable = ViewHelpers.isNetworkAvailable(fragment.activity);
        int langId = AppPreferences.getSelectedLanguageId(fragment.activity);
        if (!networkAvailable) {
            MainActivity.hideLoading(fragment.activity, fragment.activity);
            // The alert title is a translated string, but the message text is a fixed literal.
            DialogUtils.showAlert(fragment.activity, DataRepository.getTranslation(fragment.getActivity(), "global_error"), "No network");
        }
        else {
            fragment.orderService.getShopContents(shopId, langId);
        }
    }

    /**
     * Builds a fade-animated transaction toward StartFragment.getInstance(), tagged with
     * startFragmentTag.
     */
    static void openMenu(OrderStartScreen fragment) {
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
        transaction.remove(fragment);
        transaction.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), MainActivity.startFragmentTag);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached here so the static helpers and the listeners, which receive the fragment rather
        // than a context, can reach the activity.
        activity = super.getActivity();
        rootLayout = (RelativeLayout)inflater.inflate(R.layout.fragment_order_start, container, false);
        rootLayout.setBackgroundColor(Color.WHITE);

        // The banner, the shop record lookup and OrderSyncTask are all keyed by this id.
        shopId = AppPreferences.getCurrentShop(activity);

        MainActivity.applyBackgroundColor(activity, rootLayout, Section.Ordering);
        MainActivity.showBanner(activity, rootLayout, 4, shopId);

        final int radius = getResources().getInteger(R.integer.rounded_corner_radius);
        ViewHelpers.dpToPx(activity, radius);

        final TypedValue alphaValue = new TypedValue();
        // Resolves the dimen resource as a raw TypedValue so it can be read as a float; this alpha
        // is applied to the title and to the start layout's background color.
        getResources().getValue(R.dimen.global_alpha, alphaValue, true);
        final float alpha = alphaValue.getFloat();

        final int backgroundColor = AppPreferences.getBackgroundColor(activity);
        final int textColor = AppPreferences.getTextColor(activity);
        final int warnColor = Color.parseColor("#0075b1");

        Log.d("YOUR-TAG-NAME","id OrderStartFragment: " );
        LinearLayout backHeaderLayout = (LinearLayout) rootLayout.findViewById(R.id.header_back);
        // Tapping the back header passes this fragment to BackToMainListener.
        backHeaderLayout.setOnClickListener(new BackToMainListener(this));

        TextView titleText = (TextView)rootLayout.findViewById(R.id.fragment_order_start_header_title);
        if (titleText != null) {
            String title = DataRepository.getSectionTitle(activity, Section.Ordering);
            // A null or empty section title keeps the text the layout already has, but the alpha
            // is still applied.
            if (title != null && !title.isEmpty())
                titleText.setText(title);

            ViewHelpers.applyTitleAlpha(titleText, alpha);
        }

        RelativeLayout startLayout = (RelativeLayout)rootLayout.findViewById(R.id.fragment_order_start_layout);
        // From here on, a missing start layout or shop record makes the method return early,
        // leaving the button, the image and the text unbound.
        if (startLayout == null) return rootLayout;
        startLayout.setBackgroundColor(ViewHelpers.colorWithAlpha(alpha, backgroundColor));

        final OrderInfo orderInfo = DataRepository.getShop(activity, shopId);
        if (orderInfo == null) return rootLayout;

        Button nextButton = (Button)rootLayout.findViewById(R.id.fragment_order_start_next);
        if (nextButton != null) {
            // The button label is replaced with a fixed string only for this app id; for every
            // other id the label from the layout stays.
            if (ApiClient.appId == 515) {
                nextButton.setText("Prochaine");
            }
            // StartOrderListener receives the shop record loaded above.
            nextButton.setOnClickListener(new StartOrderListener(this, orderInfo));
        }

        ImageView topImage = (ImageView)rootLayout.findViewById(R.id.fragment_order_start_image);
        // A null or empty startImage hides the image view; otherwise the image is loaded, and
        // tapping it passes the same string to OpenPageListener.
        if (orderInfo.startImage != null && !orderInfo.startImage.isEmpty()) {
            final String orderImage = orderInfo.startImage;
            DialogUtils.loadImage(activity, topImage, orderImage);
            topImage.setOnClickListener(new OpenPageListener(this, orderImage));
        }
        else
            topImage.setVisibility(View.GONE);

        WebView textWebView = (WebView)rootLayout.findViewById(R.id.fragment_order_start_text);
        if (textWebView != null) {
            // An alpha of 1 out of 255 makes the WebView background almost fully transparent, so
            // the tinted layout behind it shows through.
            textWebView.setBackgroundColor(Color.argb(1,0,0,0));
            textWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            try {
                // loadData takes percent-encoded content; spaces encoded as '+' are restored
                String encodedHtml = URLEncoder.encode(orderInfo.startText, "utf-8");
                encodedHtml = encodedHtml.replaceAll("\\+", " ");
                textWebView.loadData(encodedHtml, "text/html; charset=utf-8", "utf-8");
            }
            catch (UnsupportedEncodingException e) {
                // If the encoding fails, only the stack trace is printed and no text is loaded
                // into the WebView.
                e.printStackTrace();
            }

            // Installs WebLinkClient, which holds this fragment, as the WebView's client.
            textWebView.setWebViewClient(new WebLinkClient(this));
        }

        return rootLayout;
    }

}

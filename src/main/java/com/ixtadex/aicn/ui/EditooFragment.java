/*
 * Shows a web page in a WebView and lets the page pick images from the device gallery. newInstance
 * stores the page address in the fragment arguments and records the fragment in MainActivity's
 * history, and onCreateView reads that address, configures the WebView and loads the page.
 * EditooWebViewClient handles page events and hides the progress bar. FileChooserClient keeps the
 * page's file callback in filePathCallback and starts the gallery picker, and onActivityResult
 * hands the chosen image back. onDestroy tears the WebView down.
 */
package com.ixtadex.aicn.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.Classes.DpFragment;

import nl.recreatieapps.Molenwaard.R;

public class EditooFragment extends DpFragment {

    /* A CallBack to save the image from gallery */
    public ValueCallback filePathCallback;
    /**
     * Request code used by FileChooserClient when it starts the gallery picker; onActivityResult
     * ignores results that carry any other code.
     */
    final static int INPUT_FILE_REQUEST_CODE = 100;
    /* A secondary callback is needed for the pre LOLLIPOP */
    private ValueCallback pendingUploadCallback;
    WebView webView;
    /**
     * Visible while the page loads; EditooWebViewClient hides it when a page finishes, on an SSL
     * error, or when it takes over a navigation.
     */
    ProgressBar progressBar;
    /**
     * Host activity captured in onCreateView; the web clients use it as the context for their
     * toasts.
     */
    FragmentActivity activity;
    private RelativeLayout rootLayout;

    /**
     * Builds the fragment with its arguments, and onCreateView depends on the "url" entry. The
     * instance is added to MainActivity.history only while EditooFragment is not yet in
     * viewControllers. Once the class is registered, later instances are returned without being
     * added.
     */
    public static final EditooFragment newInstance(String url, String parent, int parentid, int selected_nops, int actid) {
        EditooFragment fragment_to_launch = new EditooFragment();

        Bundle args = new Bundle(1);
        args.putString("url", url);
        args.putString("parent", parent);
        args.putInt("parentid", parentid);
        args.putInt("selected_nops", selected_nops);
        args.putInt("actid", actid);
        fragment_to_launch.setArguments(args);
        if (!MainActivity.viewControllers.contains(EditooFragment.class)) {
            MainActivity.history.add(fragment_to_launch);
            MainActivity.viewControllers.add(EditooFragment.class);
        }
        Log.d("YOUR-TAG-NAME", "id viewControllers: " + MainActivity.history);

        return fragment_to_launch;
    }

    /**
     * Runs after file is selected in choose media.
     * @param requestCode The requestCode.
     * @param resultCode The resultCode.
     * @param intent The intent we work with.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On LOLLIPOP and later, only the chooser's request code with a waiting callback is
            // handled. Results for other codes, such as 1 used by EditooWebViewClient for external
            // links, leave the callback untouched.
            if (requestCode != EditooFragment.INPUT_FILE_REQUEST_CODE || filePathCallback == null) {
                return;
            }
            // parseResult turns the picker result into a Uri array, or null when the pick was
            // cancelled, so the page always gets an answer.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            filePathCallback = null;
        } else {
            // Before LOLLIPOP the result must carry request code 1; any other code only shows a
            // failure toast.
            if (requestCode != 1) {
                Toast.makeText(activity, "Failed to Upload Image", Toast.LENGTH_LONG).show();
                return;
            }

            if (pendingUploadCallback == null) {
                return;
            }

            // A cancelled pick or a missing intent is passed on as null.
            Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
            pendingUploadCallback.onReceiveValue(result);
            pendingUploadCallback = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = super.getActivity();
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_editoo, container, false);
        LinearLayout backButton = rootLayout.findViewById(R.id.header_back);
        backButton.setOnClickListener(new BackClickListener(this));
        Bundle bundle = getArguments();
        // Reads the address stored by newInstance; a fragment created without arguments fails
        // here.
        String url = bundle.getString("url");

        webView = rootLayout.findViewById(R.id.fragment_web_editoo);
        if (webView != null) {
            Log.d("YOUR-TAG-NAME", "EditooFragment url string: " + url);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setSupportZoom(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setJavaScriptEnabled(true);

            webView.setWebViewClient(new EditooWebViewClient(this));
            webView.loadUrl(url);

            // Asks for the camera permission when it is missing, using request code 1. The answer
            // goes to the activity, not this fragment, and the page loads either way.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(activity, permissions, 1);
            }

            // Sends the page's file inputs to FileChooserClient, which opens the gallery picker.
            webView.setWebChromeClient(new FileChooserClient(this));
        }

        progressBar = rootLayout.findViewById(R.id.progressBar1);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from the layout, then blanks it and clears both clients before
        // stopping and destroying it, so its callbacks no longer lead into this fragment.
        rootLayout.removeView(webView);
        webView.removeAllViews();
        webView.loadUrl("about:blank");
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.stopLoading();
        webView.destroy();
        webView = null;
    }

}

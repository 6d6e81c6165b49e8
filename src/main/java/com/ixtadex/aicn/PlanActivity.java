/*
 * Shows a plan image fetched by location, with an optional place-number search field. Creation and
 * configuration changes rebuild the same layout: the back header finishes the screen, and the
 * search area is hidden when preferences record one plan or fewer. Otherwise the search area's
 * label, hint and current location are filled in. loadPlanImage then asks the web service for the
 * plan URL, and PlanUrlCallback loads it into the image view. Pressing done in the field stores
 * the location and repeats the request.
 */
package com.ixtadex.aicn;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.network.ApiClient;

import nl.recreatieapps.Molenwaard.R;

public class PlanActivity extends Activity {
    /**
     * Last place number entered; when empty, the default plan is requested. It survives
     * configuration changes because this instance is kept when onConfigurationChanged runs.
     */
    String location = "";
    /**
     * Client for the request in flight; PlanUrlCallback sets it back to null when a reply arrives.
     */
    ApiClient webService;

    /**
     * Runs instead of a restart when the activity handles the change itself. The layout is
     * inflated again for the new configuration, so every listener and text has to be reapplied.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setContentView(R.layout.activity_plan);
        ((LinearLayout) findViewById(R.id.header_back)).setOnClickListener(new HeaderBackClickListener(this));
        LinearLayout searchArea = (LinearLayout) findViewById(R.id.plan_searcharea);
        if (searchArea != null) {
            // The default 42 applies when the key is missing, which keeps the search area visible;
            // a stored count of 0 or 1 hides it.
            if (getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE).getInt("number_of_plans", 42) <= 1) {
                searchArea.setVisibility(View.GONE);
            } else {
                TextView label = (TextView) findViewById(R.id.plan_label);
                if (label != null) {
                    label.setText(DataRepository.getTranslation(this, "plans_header_title_placenr"));
                    label.setTextColor(Color.WHITE);
                }
                EditText editText = (EditText) findViewById(R.id.plan_editlocation);
                if (editText != null) {
                    editText.setTextColor(Color.WHITE);
                    editText.setHint(DataRepository.getTranslation(this, "global_placenr"));
                    editText.setText(this.location);
                    editText.setOnEditorActionListener(new PlanLocationEditorListener(this, editText));
                }
            }
            // The image is requested even when the search area is hidden, using the remembered
            // location.
            loadPlanImage(this.location);
        }
    }

    /**
     * Same setup as onConfigurationChanged, preceded by removing the title bar, which must happen
     * before setContentView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_plan);
        ((LinearLayout) findViewById(R.id.header_back)).setOnClickListener(new HeaderBackClickListener(this));
        LinearLayout searchArea = (LinearLayout) findViewById(R.id.plan_searcharea);
        if (searchArea != null) {
            if (getSharedPreferences("aicn_gastgemakapp_layout_2_global", Context.MODE_PRIVATE).getInt("number_of_plans", 42) <= 1) {
                searchArea.setVisibility(View.GONE);
            } else {
                TextView label = (TextView) findViewById(R.id.plan_label);
                if (label != null) {
                    label.setText(DataRepository.getTranslation(this, "plans_header_title_placenr"));
                    label.setTextColor(Color.WHITE);
                }
                EditText editText = (EditText) findViewById(R.id.plan_editlocation);
                if (editText != null) {
                    editText.setTextColor(Color.WHITE);
                    editText.setHint(DataRepository.getTranslation(this, "global_placenr"));
                    editText.setText(this.location);
                    editText.setOnEditorActionListener(new PlanLocationEditorListener(this, editText));
                }
            }
            loadPlanImage(this.location);
        }
    }

    /**
     * Builds a new ApiClient for each request, replacing any previous one in webService, and
     * routes its reply to a PlanUrlCallback bound to the found image view. An empty location is
     * sent as default; for example, "" becomes default while "12" is sent unchanged. With no
     * network an alert is shown and nothing is requested; with no image view nothing happens at
     * all.
     */
    final void loadPlanImage(String curLocation) {
        ImageView mapImageView = (ImageView) findViewById(R.id.plan_image);
        String requestedLocation = curLocation.isEmpty() ? "default" : curLocation;
        if (mapImageView != null) {
            this.webService = new ApiClient(this);
            this.webService.setListener(new PlanUrlCallback(this, mapImageView));
            if (ViewHelpers.isNetworkAvailable(this).booleanValue()) {
                this.webService.getPlanUrl(requestedLocation);
            } else {
                DialogUtils.showAlert(this, getResources().getString(R.string.alert_error_general_title), "No network");
            }
        }
    }
}

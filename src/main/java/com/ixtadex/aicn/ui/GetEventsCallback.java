/*
 * Receives the result of the events web request for EventDatesFragment and either reports a
 * failure in an alert or hands the JSON to bindDatesList, which fills the container.
 */
package com.ixtadex.aicn.ui;

import android.view.ViewGroup;

import com.ixtadex.aicn.Classes.DialogUtils;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

/**
 * Handles the events request result; each outcome first calls hideLoading on the owner with null.
 */
class GetEventsCallback implements com.ixtadex.aicn.network.ServiceCallback {
    final EventDatesFragment owner;
    /**
     * Passed unchanged to bindDatesList.
     */
    final boolean useDataView;
    final ViewGroup container;

    GetEventsCallback(EventDatesFragment fragment, ViewGroup daysList, boolean useDataView) {
        this.owner = fragment;
        this.container = daysList;
        this.useDataView = useDataView;
    }

    @Override
    public void onError(String method, String error) {
        owner.hideLoading(null);

        DialogUtils.showAlert(
                owner.activity,
                owner.getResources().getString(R.string.alert_error_general_title), error);
    }

    @Override
    public void onEmpty() {
        owner.hideLoading(null);

        DialogUtils.showAlert(
                owner.activity,
                owner.getResources().getString(R.string.alert_error_general_title),
                "Webservice error");
    }

    @Override
    public void onSuccess(String method, JSONObject data) {
        // Only replies for ApiClient.appEventsMethod are handled; a reply for any other method
        // leaves the fragment as it is.
        if (method.equals(com.ixtadex.aicn.network.ApiClient.appEventsMethod)) {
            owner.hideLoading(null);
            EventDatesFragment.bindDatesList(owner, container, data, useDataView);

        }
    }
}

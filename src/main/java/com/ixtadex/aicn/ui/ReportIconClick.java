/*
 * Handles a tap in the complaint type list: it stores the tapped ReportItem as the fragment's
 * selected type, refreshes the type image in the container and closes the picker popup.
 */
package com.ixtadex.aicn.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ixtadex.aicn.Classes.ReportItem;
import com.ixtadex.aicn.network.ApiClient;

import shared.util.text.form.FormFieldUtils;

class ReportIconClick implements AdapterView.OnItemClickListener {
    final ComplaintsFragment owner;
    final ViewGroup container;
    final PopupWindow popup;

    ReportIconClick(ComplaintsFragment fragment, ViewGroup viewGroup, PopupWindow popupWindow) {
        owner = fragment;
        container = viewGroup;
        popup = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        ReportItem item = (ReportItem) parent.getItemAtPosition(position);
        // A null item is logged as "oops" with id -1 but is still stored, which leaves no type
        // selected, so the submit check asks for a type again.
        ApiClient.logDebug(FormFieldUtils.builderOf("ReportIcon tapped: ")
                .append(item != null ? item.label : "oops")
                .append(" (")
                .append(item != null ? item.id : -1)
                .append(")").toString());
        owner.selectedType = item;
        ComplaintsFragment.bindTypeImage(owner, container);
        // The popup is dismissed last, after the selection has been bound.
        popup.dismiss();
    }
}

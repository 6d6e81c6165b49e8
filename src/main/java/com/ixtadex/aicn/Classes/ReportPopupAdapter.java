/*
 * List adapter that shows each ReportItem as a row with its label and the icon from getIconResId.
 * A row is inflated from report_popup_cell and styled only when no recycled view is given;
 * recycled rows keep their style and are only rebound. The item array is held by reference.
 */
package com.ixtadex.aicn.Classes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.V0.ViewHelpers;

import nl.recreatieapps.Molenwaard.R;

/**
 * Adapter for the report popup list.
 */
public class ReportPopupAdapter extends BaseAdapter {
    private Context context;
    private final ReportItem[] items;

    public ReportPopupAdapter(Context context, ReportItem[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is the ReportItem id, so items with equal ids report equal row ids.
        return items[position].id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;

        // A fresh view is made only when none is recycled; either one is bound to the item at
        // this position.
        if (convertView == null) { // if it's not recycled, initialize some attributes
            view = new View(context);
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            view = mInflater.inflate(R.layout.report_popup_cell, null);
            // Styling happens only here, so it is applied once per created view.
            ViewHelpers.styleView(view, Color.WHITE, 5, 0.8f);
        } else {
            view = convertView;
        }
        ReportItem item = items[position];
        TextView label = view.findViewById(R.id.report_popup_cell_label);
        ImageView image = view.findViewById(R.id.report_popup_cell_image);
        label.setText(item.label);
        image.setImageResource(item.getIconResId());

        return view;
    }
}

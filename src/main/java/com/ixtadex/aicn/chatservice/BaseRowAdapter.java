/*
 * Supplies ListView rows from a list the caller passes in. getView inflates the layout only when
 * no recycled row is given, then hands the row and its item to the subclass's bindView. Counts and
 * items come from that list, not from the ArrayAdapter's own storage.
 */
package com.ixtadex.aicn.chatservice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

// ---------------------------------------------------------------------------
// Inflates a row layout per item and lets subclasses bind the item to it
//
public abstract class BaseRowAdapter extends ArrayAdapter
{
    private Context context;
    private int layoutResId;
    private List objects;


    // ----------------------------------------------------------------------
    //
    public BaseRowAdapter(Context aContext, int aLayoutResId, List objs)
    {
        // The superclass gets no list, so its own storage stays empty; getCount and getItem are
        // overridden to read objects instead.
        super(aContext, aLayoutResId);
        context = aContext;
        layoutResId = aLayoutResId;
        objects = objs;
    }


    // ----------------------------------------------------------------------
    //
    public abstract void bindView(Context ctx, View v, Object obj, int pos);


    // ----------------------------------------------------------------------
    //
    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
        if (row == null)
        {
            // The context must be an Activity, since it is cast to get the inflater;
            // MessageAdapter receives the fragment's activity.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();

            // attachToRoot is false, so the ListView adds the row to parent rather than the
            // inflater.
            row = inflater.inflate(layoutResId, parent, false);
        }

        // Binding runs for recycled rows too, so bindView must set every view it touches, or
        // values from another item remain.
        bindView(context, row, objects.get(position), position);

        return row;
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public int getCount()
    {
        return objects.size();
    }


    // ----------------------------------------------------------------------
    //
    @Override
    public Object getItem(int position)
    {
        return objects.get(position);
    }

}

/*
 * List adapter that binds NewsItem rows, each showing an image and a title, and turns the last row
 * into a bar of social-media buttons. Rows are recycled with an ItemViewHolder stored in the view
 * tag. A reused row may have been styled as the social bar, so every bind resets visibility and
 * background first. The social URLs come from static ApiClient fields; buttons whose URL is empty
 * collapse to zero width.
 */
package com.ixtadex.aicn.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.ui.StartFragment;

import java.util.ArrayList;

import nl.recreatieapps.Molenwaard.R;

public class ItemAdapter extends ArrayAdapter {
    Context context;
    /**
     * Every element is cast to NewsItem in getView, so the list must contain only NewsItem
     * objects.
     */
    ArrayList items = new ArrayList();
    int layoutId;
    public static StartFragment config;

    /**
     * The context must be an Activity, because getView casts it both for the layout inflater and
     * for image loading.
     */
    public ItemAdapter(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
        this.layoutId = resource;
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // On first inflation, the views are looked up once and cached in the tag; the social bar
        // starts hidden and the background white.
        if (convertView == null) {
            convertView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, parent, false);
            convertView.setVisibility(View.VISIBLE);
            holder = new ItemViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_text);
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);

            LinearLayout back = (LinearLayout) convertView.findViewById(R.id.activity_background);
            back.setBackgroundColor(Color.WHITE);
            ((RelativeLayout) convertView.findViewById(R.id.drawer_social)).setVisibility(View.GONE);
        } else {
            // A recycled row may come from the last position, where the bar was shown and the
            // image and title were hidden, so those settings are undone here.
            holder = (ItemViewHolder) convertView.getTag();
            RelativeLayout firstView = (RelativeLayout) convertView.findViewById(R.id.drawer_social);
            firstView.setVisibility(View.GONE);

            LinearLayout back = (LinearLayout) convertView.findViewById(R.id.activity_background);
            back.setBackgroundColor(Color.WHITE);


            holder.image.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);
        }

        // When an item has no image URL, the title at the same index in MainActivity.titles is
        // loaded instead; for example, position 2 with a null imageUrl uses titles.get(2).
        String url = ((NewsItem) this.items.get(position)).imageUrl;
        if (url == null) {
            url = (String) MainActivity.titles.get(position);
        }
        com.facebook.V0.ViewHelpers.getNameFromPath(url);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DialogUtils.loadImage((Activity) this.context, holder.image, url);
        // The last item shows the social media buttons instead of a news entry
        if (this.items.size() == position + 1) {
            Log.d("YOUR-TAG-NAME", "Scrolled Right" + convertView.toString());

            RelativeLayout newRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.drawer_social);
            newRelativeLayout.setVisibility(View.VISIBLE);
            LinearLayout back = (LinearLayout) convertView.findViewById(R.id.activity_background);
            back.setBackgroundColor(Color.TRANSPARENT);
            holder.image.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            ImageButton facebookButton = (ImageButton) convertView.findViewById(R.id.drawer_social_fbbtn);
            ImageButton twitterButton = (ImageButton) convertView.findViewById(R.id.drawer_social_twbtn);
            ImageButton instagramButton = (ImageButton) convertView.findViewById(R.id.drawer_social_igbtn);

            String facebookUrl = ApiClient.socialFacebookUrl;
            String twitterUrl = ApiClient.socialTwitterUrl;
            String instagramUrl = ApiClient.socialInstagramUrl;

            // These static URLs must be non-null or isEmpty throws. If all three are empty, the
            // whole bar is hidden even on the last row.
            if (facebookUrl.isEmpty() && twitterUrl.isEmpty() && instagramUrl.isEmpty()) {
                newRelativeLayout.setVisibility(View.GONE);

            } else {
                if (facebookUrl.isEmpty()) {
                    // Setting the width to 0 as well as INVISIBLE removes the button's space, so
                    // the remaining buttons close up.
                    facebookButton.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams params = facebookButton.getLayoutParams();
                    params.width = 0;
                    facebookButton.setLayoutParams(params);


                } else {
                    // Each listener captures its URL at bind time, so a change to the ApiClient
                    // field takes effect on the next bind.
                    facebookButton.setOnClickListener(new FacebookClickListener(this, facebookUrl));
                }
                if (twitterUrl.isEmpty()) {
                    twitterButton.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams params = twitterButton.getLayoutParams();
                    params.width = 0;
                    twitterButton.setLayoutParams(params);

                } else {
                    twitterButton.setOnClickListener(new TwitterClickListener(this, twitterUrl));
                }
                if (instagramUrl.isEmpty()) {
                    instagramButton.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams params = instagramButton.getLayoutParams();
                    params.width = 0;
                    instagramButton.setLayoutParams(params);
                } else {
                    instagramButton.setOnClickListener(new InstagramClickListener(this, instagramUrl));
                }
            }
        }
        // The title text is set even on the social row, where the title view is hidden.
        holder.title.setText(((NewsItem) this.items.get(position)).text);
        if (((NewsItem) this.items.get(position)).text == "Empty") {
            convertView.setVisibility(View.GONE);
        }


        return convertView;
    }


}

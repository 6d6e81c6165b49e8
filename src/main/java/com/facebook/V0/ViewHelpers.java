package com.facebook.V0;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtadex.aicn.Classes.AppPreferences;

import java.util.Locale;

/**
 * Static view, colour, form and path helpers shared by the screens.
 */
public class ViewHelpers {

    /** Corner radius in px handed on by the last dpToPx() call; used when no radii are given. */
    private static int cornerRadius;

    /** The colour with its alpha replaced by the given fraction (0..1). */
    public static int colorWithAlpha(float alpha, int color) {
        // The fraction maps to 0..255 and is rounded, so 0.5 gives 128; red, green and blue are
        // kept as they are.
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** True when the id is in the array (a form field that is shown or required). */
    public static boolean contains(int[] ids, int id) {
        // An empty array never contains the id, so the result is false.
        for (int value : ids) {
            if (value == id) {
                return true;
            }
        }
        return false;
    }

    /** True when an active network connection exists. */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Parses a hex colour without '#', e.g. "E74C3C"; an empty or invalid value gives 0. */
    public static int colorFromHex(String hex) {
        if (hex == null || hex.isEmpty()) {
            return 0;
        }
        try {
            // Color.parseColor needs the leading '#', so "E74C3C" becomes "#E74C3C". A 0 result is
            // transparent black, the same value a parsed "#00000000" gives.
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** A rounded background in the colour at the alpha; null radii use the stored corner radius. */
    public static Drawable roundedBackground(View view, int color, float alpha, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorWithAlpha(alpha, color));
        // setCornerRadii takes eight values, an x/y pair per corner in the order top-left,
        // top-right, bottom-right, bottom-left.
        if (radii != null) {
            drawable.setCornerRadii(radii);
        } else {
            // cornerRadius stays 0 until dpToPx has run once, which gives square corners.
            drawable.setCornerRadius(cornerRadius);
        }
        return drawable;
    }

    /** The backoffice id in an image path such as "images/12/name.jpg"; -1 when there is none. */
    public static int getIdFromPath(String path) {
        if (path == null) {
            return -1;
        }
        String[] parts = path.split("/");
        // Starts at the second-to-last segment so the file name is never taken as the id, then
        // walks toward the root and returns the first segment that parses. For
        // "images/12/name.jpg" that is index 1, giving 12; a path without '/' gives -1.
        for (int n = parts.length - 2; n >= 0; n--) {
            try {
                return Integer.parseInt(parts[n]);
            } catch (NumberFormatException e) {
                // not an id segment, look further up the path
            }
        }
        return -1;
    }

    /** The file name of an image path without its extension; "" when there is none. */
    public static String getNameFromPath(String path) {
        if (path == null) {
            return "";
        }
        // Without '/', lastIndexOf gives -1 and the substring starts at 0, keeping the whole
        // string.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with its only dot whole, and only the last extension
        // goes: "a/b.c.jpg" gives "b.c".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** dp to px; the result is also kept as the corner radius for later backgrounds. */
    public static int dpToPx(Context context, int dp) {
        // Every call overwrites the radius used by later backgrounds without radii; 8 dp at
        // density 2.0 stores 16 px.
        cornerRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
        return cornerRadius;
    }

    /** A rounded, bordered label: fill and border colours each at their own alpha. */
    public static void styleLabel(TextView view, int fillColor, int borderColor, int borderWidth, int radius, float fillAlpha, float borderAlpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorWithAlpha(fillAlpha, fillColor));
        drawable.setStroke(borderWidth, colorWithAlpha(borderAlpha, borderColor));
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /** Button text colour and a rounded translucent background. */
    public static void styleButton(Button button, int backgroundColor, int textColor, float alpha) {
        button.setTextColor(textColor);
        button.setBackground(roundedBackground(button, backgroundColor, alpha, null));
    }

    /** Button text colour and a translucent background rounded only at the chosen corners. */
    public static void styleButtonCorners(Button button, int backgroundColor, int textColor, int radius, float alpha,
                         boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        float br = bottomRight ? radius : 0;
        button.setTextColor(textColor);
        // Pairs follow the corner order top-left, top-right, bottom-right, bottom-left, which is
        // why br comes before bl.
        button.setBackground(roundedBackground(button, backgroundColor, alpha, new float[] { tl, tl, tr, tr, br, br, bl, bl }));
    }

    /** Header title/subtitle: stored colours, background rounded at the top corners. */
    public static void styleHeaderTitle(TextView view, int radius, float alpha) {
        view.setTextColor(AppPreferences.getTextColor(view.getContext()));
        // Top true, bottom false: only the top corners are rounded.
        roundTopOrBottom(view, AppPreferences.getBackgroundColor(view.getContext()), radius, alpha, true, false);
    }

    /** A rounded translucent background; null radii use the stored corner radius. */
    public static void setRoundedBackground(View view, int color, float alpha, float[] radii) {
        view.setBackground(roundedBackground(view, color, alpha, radii));
    }

    /** List header: stored text colour on the stored background colour at the alpha. */
    public static void applyTitleAlpha(TextView view, float alpha) {
        view.setTextColor(AppPreferences.getTextColor(view.getContext()));
        view.setBackgroundColor(colorWithAlpha(alpha, AppPreferences.getBackgroundColor(view.getContext())));
    }

    /** Applies the app language: 1 Dutch, 2 English, 3 German, 4 French. */
    public static void applyLanguage(Context context, int languageId) {
        Locale locale;
        switch (languageId) {
            case 2:
                locale = Locale.ENGLISH;
                break;
            case 3:
                locale = Locale.GERMAN;
                break;
            case 4:
                locale = Locale.FRENCH;
                break;
            default:
                // Id 1 and any unknown id both fall through to Dutch.
                locale = new Locale("nl");
                break;
        }
        // setDefault changes number and date formatting for the whole process; the resource update
        // below changes which strings this context's resources load.
        Locale.setDefault(locale);
        // A copy of the configuration is changed and then applied, so the current Configuration
        // object is not edited in place.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** A translucent background with all corners rounded by the radius. */
    public static void styleView(View view, int color, int radius, float alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorWithAlpha(alpha, color));
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /** A translucent background rounded only at the top corners and/or the bottom corners. */
    public static void roundTopOrBottom(View view, int color, int radius, float alpha, boolean top, boolean bottom) {
        float t = top ? radius : 0;
        float b = bottom ? radius : 0;
        view.setBackground(roundedBackground(view, color, alpha, new float[] { t, t, t, t, b, b, b, b }));
    }

    /** True for a valid e-mail address. */
    public static boolean isValidEmail(String email) {
        // Checked for null first because the matcher does not accept null.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

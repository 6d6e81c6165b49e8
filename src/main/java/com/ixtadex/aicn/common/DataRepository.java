/*
 * Keeps a local SQLite copy of the app's content and shop menus, and reads it back for the
 * screens. Three public save methods each open the database and run one transaction. Inside it a
 * private worker deletes the affected tables and reinserts rows parsed from a JSON payload; an
 * SQLException rolls the whole refresh back, so the previous rows stay in place. Each getter opens
 * the database, queries one table, maps cursor columns by position into arrays or model objects,
 * and closes it again. The connection lives in two static fields that every openDatabase call
 * replaces, so a getter that calls another getter must reopen before it queries again. Column
 * positions in every getter follow the matching DatabaseHelper column arrays, not the order in
 * which the save code puts values.
 */
package com.ixtadex.aicn.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtadex.aicn.Classes.ComplaintOption;
import com.ixtadex.aicn.Classes.ContentBundle;
import com.ixtadex.aicn.Classes.Destination;
import com.ixtadex.aicn.Classes.NamedItem;
import com.ixtadex.aicn.Classes.ReportItem;
import com.ixtadex.aicn.Classes.StringPair;
import com.ixtadex.aicn.Classes.StringTriple;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.order.Article;
import com.ixtadex.aicn.order.OrderOption;
import com.ixtadex.aicn.order.ItemGroup;
import com.ixtadex.aicn.order.PriceInfo;
import com.ixtadex.aicn.order.PortionType;
import com.ixtadex.aicn.order.OrderInfo;

import shared.util.text.form.FormFieldUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class name and all of them share one current
 * connection.
 */
public class DataRepository {

    /**
     * A new helper is created by every openDatabase call. closeDatabase closes it but leaves the
     * field pointing at it, so the next close calls close on it again.
     */
    private static DatabaseHelper dbHelper;
    /**
     * The current writable connection used by every query, insert and delete. The private save
     * workers and insert helpers use it directly, so the caller must already have opened it.
     */
    private static SQLiteDatabase database;

    /**
     * Builds one ContentBundle per stored event, with its id, title, text, images and videos.
     */
    public static ContentBundle[] getEvents(Context context) {
        // The events cursor is opened on this first connection, before the per-event lookups below
        // start reopening the shared connection.
        openDatabase(context);
        Cursor eventCursor = database.query(
                "events",
                DatabaseHelper.EVENT_COLUMNS,
                null,
                null,
                null,
                null,
                null);
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty array comes back. The other list getters rely on the same behaviour.
        eventCursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = eventCursor.getCount();
        ContentBundle[] events = new ContentBundle[cursorSize];
        while (!eventCursor.isAfterLast()){
            ContentBundle cb = new ContentBundle();
            // Positions refer to DatabaseHelper.EVENT_COLUMNS: 3 is the id that links images and
            // videos, 4 the title, 2 the body text.
            int eventId = eventCursor.getInt(3);
            cb.eventId = eventId;
            cb.title = eventCursor.getString(4);
            cb.text = eventCursor.getString(2);
            String backgroundImage = eventCursor.getString(1);
            String backgroundColor = eventCursor.getString(0);

            // getEventImages opens and closes the shared connection by itself, so the database is
            // closed when it returns.
            ArrayList images = getEventImages(context, eventId);
            cb.images = images;

            // The image lookup has just closed the connection, so it must be reopened here.
            // Without this the video query would run against a closed database.
            openDatabase(context);
            Cursor videoCursor = database.query(
                    "eventvideos",
                    DatabaseHelper.EVENT_VIDEO_COLUMNS,
                    String.format("eventid = '" + eventId + "'"),
                    null,
                    null,
                    null,
                    null);
            videoCursor.moveToFirst();
            ArrayList videos = new ArrayList();
            while (!videoCursor.isAfterLast()){
                int videoId = videoCursor.getInt(0);
                String title = videoCursor.getString(2);
                String youtubeUrl = videoCursor.getString(3);
                // Video columns 0, 2 and 3 become the pair's id, title and link, in that order of
                // the constructor arguments.
                StringPair video = new StringPair(videoId, title, youtubeUrl);
                videos.add(video);
                videoCursor.moveToNext();
            }
            videoCursor.close();
            // Closes the connection opened for this event's videos; the next event's image lookup
            // opens its own.
            closeDatabase();
            cb.videos = videos;

            // cursorCount advances once per row read, so it stays below the array size taken from
            // getCount before the loop.
            events[cursorCount] = cb;
            eventCursor.moveToNext();
            cursorCount++;
        }

        eventCursor.close();
        // Final close after all events; the array has exactly one bundle per event row.
        closeDatabase();
        return events;
    }

    /**
     * Deletes only the order lines whose id is -1 and keeps all others. saveShopDetails, by
     * contrast, empties the whole table.
     */
    public static void clearOrderLines(Context context) {
        openDatabase(context);
        database.delete("orderlines",
                "id = -1",
                null);
        closeDatabase();
    }

    /**
     * Replaces every content table from one app-data payload, inside the transaction begun by
     * saveAppData, using the connection that is already open. Each section deletes its tables
     * before inserting, so the result mirrors the payload instead of merging with old rows. The
     * languages, categories, destinations, newsitems, facilities, activities, videos and shops
     * arrays are read with no null check. A payload lacking one of them throws, and the enclosing
     * transaction then rolls back every delete made so far.
     */
    private static void saveAppDataEntries(Context context, JSONObject appData) {
        database.delete("languages", null, null);
        final JSONArray languages = appData.optJSONArray("languages");
        for (int i = 0; i < languages.length(); i++) {
            JSONObject language = languages.optJSONObject(i);
            int id = language.optInt("id");
            String name = language.optString("name");
            ContentValues values = new ContentValues();
            FormFieldUtils.putIntAndString(id, values, "id", "name", name);
            database.insert("languages", null, values);
        }

        database.delete("showcategories", null, null);
        final JSONArray categories = appData.optJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            // extractImageUrl gives null when the background image object is missing, so the
            // stored column holds null rather than an empty string.
            JSONObject backgroundImage = category.optJSONObject("backgroundimage");
            int id = category.optInt("category");
            String backgroundImageUrl = extractImageUrl(backgroundImage);
            String backgroundColor = category.optString("backgroundcolor");
            String title = category.optString("title");
            int catOrder = category.optInt("order");
            boolean showInMainMenu = category.optBoolean("showinmainmenu");
            String buttonTitle = category.optString("buttontitle");
            String categoryText = category.optString("text");
            String url = category.optString("url");
            // The JSON flag named available is what ends up in the page column of the category
            // row.
            boolean page = category.optBoolean("available");

            ContentValues values = new ContentValues();
            FormFieldUtils.putIntAndString(id, values, "category", "backgroundimage", backgroundImageUrl);
            values.put("backgroundcolor", backgroundColor);
            values.put("title", title);
            values.put("catorder", catOrder);
            values.put("buttontitle", buttonTitle);
            values.put("url", url);
            values.put("info", categoryText);
            // Booleans put into ContentValues are written to SQLite as 1 or 0. This is why readers
            // such as isCategoryPage and getShop compare getInt with 1.
            values.put("page", page);
            values.put("showinmainmenu", showInMainMenu);
            database.insert("showcategories", null, values);
        }

        // The three destination tables are cleared together because blocks and images are keyed by
        // destinationid and rebuilt for each destination below.
        database.delete("destinations", null, null);
        database.delete("destinationblocks", null, null);
        database.delete("destinationimages", null, null);
        final JSONArray destinations = appData.optJSONArray("destinations");
        for (int i = 0; i < destinations.length(); i++) {
            JSONObject destination = destinations.optJSONObject(i);
            JSONObject listImage = destination.optJSONObject("listimage");
            JSONObject backgroundImage = destination.optJSONObject("backgroundimage");
            int id = destination.optInt("id");
            String title = destination.optString("title");
            String subtitle = destination.optString("subtitle");
            String introText = destination.optString("introtext");
            String listImageUrl = extractImageUrl(listImage);
            String backgroundImageUrl = extractImageUrl(backgroundImage);
            String backgroundColor = destination.optString("backgroundcolor");
            int numberOfPersons = destination.optInt("numberofpersons");
            ContentValues values = new ContentValues();
            FormFieldUtils.putIntAndString(id, values, "id", "title", title);
            values.put("subtitle", subtitle);
            values.put("introtext", introText);
            values.put("listimage", listImageUrl);
            values.put("backgroundimage", backgroundImageUrl);
            values.put("backgroundcolor", backgroundColor);
            values.put("numberofpersons", numberOfPersons);
            database.insert("destinations", null, values);

            // blocks must be present on every destination. Each block row is tied to its
            // destination only through destinationid, which getDestinationBlocks filters on.
            JSONArray blocks = destination.optJSONArray("blocks");
            for (int j = 0; j < blocks.length(); j++) {
                JSONObject block = blocks.optJSONObject(j);
                int destinationId = destination.optInt("id");
                String blockTitle = block.optString("title");
                String content = block.optString("body");
                String linkTitle = block.optString("linktitle");
                String link = block.optString("link");
                ContentValues blockValues = new ContentValues();
                FormFieldUtils.putIntAndString(destinationId, blockValues, "destinationid", "title", blockTitle);
                blockValues.put("body", content);
                blockValues.put("linktitle", linkTitle);
                blockValues.put("link", link);
                database.insert("destinationblocks", null, blockValues);
            }

            // images must also be present on every destination. Each url becomes one slideshow row
            // that getDestinationImages returns for that id.
            JSONArray destinationImages = destination.optJSONArray("images");
            for (int j = 0; j < destinationImages.length(); j++) {
                JSONObject destinationImage = destinationImages.optJSONObject(j);
                int destinationId = destination.optInt("id");
                String destinationImageUrl = extractImageUrl(destinationImage);
                ContentValues imageValues = new ContentValues();
                FormFieldUtils.putIntAndString(destinationId, imageValues, "destinationid", "slideshowimage", destinationImageUrl);
                database.insert("destinationimages", null, imageValues);
            }
        }

        // News items fully replace the bulletin board; getBulletinBoard reads these rows back in
        // table order.
        database.delete("bulletinboard", null, null);
        final JSONArray newsItems = appData.optJSONArray("newsitems");
        for (int i = 0; i < newsItems.length(); i++) {
            JSONObject newsItem = newsItems.optJSONObject(i);
            JSONObject image = newsItem.optJSONObject("image");
            int id = newsItem.optInt("id");
            String title = newsItem.optString("title");
            String message = newsItem.optString("message");
            // Unlike extractImageUrl, a missing image object here yields an empty string, so
            // bulletin rows hold an empty string, not null, in the image column.
            String imageUrl = image != null ? image.optString("url") : "";
            ContentValues values = new ContentValues();
            FormFieldUtils.putIntAndString(id, values, "id", "title", title);
            values.put("message", message);
            values.put("image", imageUrl);
            database.insert("bulletinboard", null, values);
        }

        // Facility rows, their blocks and their images are cleared together, because parents and
        // children are all rebuilt from the facilities array.
        database.delete("facilities", null, null);
        database.delete("facilityblocks", null, null);
        database.delete("facilityimages", null, null);
        final JSONArray facilities = appData.optJSONArray("facilities");
        for (int i = 0; i < facilities.length(); i++) {
            JSONObject facility = facilities.optJSONObject(i);
            JSONObject backgroundImage = facility.optJSONObject("backgroundimage");
            // Only the presence of subfacilities is tested, not its length. An empty array still
            // takes the parent branch and produces a parent with no children.
            JSONArray subFacilities = facility.optJSONArray("subfacilities");
            if (subFacilities != null) {
                // The parent row gets parentfacilityid -1 and an empty subtitle, intro text and
                // list image; only its children's blocks and images are stored. Example: facility
                // 7 with subfacilities 12 and 13 becomes row 7 with parent -1 and rows 12 and 13
                // with parent 7. getTopFacilities then lists 7, and getSubFacilities(7) returns 12
                // and 13.
                insertFacility(facility.optInt("id"), facility.optString("title"), "", "", "", extractImageUrl(backgroundImage), -1, facility.optString("backgroundcolor"), facility.optString("icon"), facility.optString("banner"));
                for (int j = 0; j < subFacilities.length(); j++) {
                    JSONObject subFacility = subFacilities.optJSONObject(j);
                    JSONObject subFacilityListImage = subFacility.optJSONObject("listimage");
                    JSONObject subFacilityBackgroundImage = subFacility.optJSONObject("backgroundimage");
                    // The parent id passed here is the enclosing facility's id. This is how
                    // getSubFacilities finds a facility's children.
                    insertFacility(subFacility.optInt("id"), subFacility.optString("title"), subFacility.optString("subtitle"), subFacility.optString("introtext"), extractImageUrl(subFacilityListImage), extractImageUrl(subFacilityBackgroundImage), facility.optInt("id"), subFacility.optString("backgroundcolor"), subFacility.optString("icon"), subFacility.optString("banner"));
                    JSONArray subFacilityBlocks = subFacility.optJSONArray("blocks");
                    // Each child's blocks and images are stored under the child's own id, the key
                    // that getFacilityBlocks and getFacilityImages use. Both arrays must be
                    // present on every subfacility.
                    for (int k = 0; k < subFacilityBlocks.length(); k++) {
                        JSONObject subFacilityBlock = subFacilityBlocks.optJSONObject(k);
                        insertFacilityBlock(subFacility.optInt("id"), subFacilityBlock.optString("title"), subFacilityBlock.optString("body"), subFacilityBlock.optString("linktitle"), subFacilityBlock.optString("link"));
                    }
                    JSONArray subFacilityImages = subFacility.optJSONArray("images");
                    for (int k = 0; k < subFacilityImages.length(); k++) {
                        JSONObject subFacilityImage = subFacilityImages.optJSONObject(k);
                        insertFacilityImage(subFacility.optInt("id"), extractImageUrl(subFacilityImage));
                    }
                }
            }
            else {
                // A facility without subfacilities is stored with parentfacilityid 0 and keeps its
                // own blocks and images. getTopFacilities treats 0 and -1 alike as top level.
                insertFacility(facility.optInt("id"), facility.optString("title"), facility.optString("subtitle"), facility.optString("introtext"), "", extractImageUrl(backgroundImage), 0, facility.optString("backgroundcolor"), facility.optString("icon"), facility.optString("banner"));
                JSONArray facilityBlocks = facility.optJSONArray("blocks");
                for (int j = 0; j < facilityBlocks.length(); j++) {
                    JSONObject facilityBlock = facilityBlocks.optJSONObject(j);
                    insertFacilityBlock(facility.optInt("id"), facilityBlock.optString("title"), facilityBlock.optString("body"), facilityBlock.optString("linktitle"), facilityBlock.optString("link"));
                }
                JSONArray facilityImages = facility.optJSONArray("images");
                for (int j = 0; j < facilityImages.length(); j++) {
                    JSONObject facilityImage = facilityImages.optJSONObject(j);
                    insertFacilityImage(facility.optInt("id"), extractImageUrl(facilityImage));
                }
            }
        }

        // Activities and their images are rebuilt together; sub activities share the activities
        // table and are told apart by parentactivityid.
        database.delete("activities", null, null);
        database.delete("activityimages", null, null);
        final JSONArray activities = appData.optJSONArray("activities");
        for (int i = 0; i < activities.length(); i++) {
            JSONObject activity = activities.optJSONObject(i);
            JSONObject backgroundImage = activity.optJSONObject("backgroundimage");
            JSONObject listImage = activity.optJSONObject("listimage");
            JSONArray subActivities = activity.optJSONArray("subactivities");
            // Top-level activities: -1 when they have sub activities, -2 otherwise
            int parentActivityId = subActivities != null && subActivities.length() > 0 ? -1 : -2;
            insertActivity(activity.optInt("id"), activity.optString("title"), activity.optString("subtitle"), activity.optString("listtext"), activity.optString("introtext"), activity.optString("body"), extractImageUrl(listImage), extractImageUrl(backgroundImage), activity.optString("backgroundcolor"), parentActivityId, activity.optString("icon"), activity.optString("banner"));
            // images must be present on every top-level activity. They are stored whether or not
            // the activity has sub activities.
            final JSONArray activityImages = activity.optJSONArray("images");
            for (int j = 0; j < activityImages.length(); j++) {
                JSONObject activityImage = activityImages.optJSONObject(j);
                insertActivityImage(activity.optInt("id"), extractImageUrl(activityImage));
            }
            // Each child stores its parent's id as parentactivityid. Example: activity 5 with a
            // sub activity 8 gives row 5 with -1 and row 8 with 5; getTopActivities finds 5
            // through parentactivityid < 0, and getSubActivities(5) finds 8.
            if (subActivities != null) {
                for (int j = 0; j < subActivities.length(); j++) {
                    JSONObject subActivity = subActivities.optJSONObject(j);
                    JSONObject subActivityBackgroundImage = subActivity.optJSONObject("backgroundimage");
                    JSONObject subActivityListImage = subActivity.optJSONObject("listimage");
                    insertActivity(subActivity.optInt("id"), subActivity.optString("title"), subActivity.optString("subtitle"), subActivity.optString("listtext"), subActivity.optString("introtext"), subActivity.optString("body"), extractImageUrl(subActivityListImage), extractImageUrl(subActivityBackgroundImage), subActivity.optString("backgroundcolor"), activity.optInt("id"), subActivity.optString("icon"), subActivity.optString("banner"));
                    JSONArray subActivityImages = subActivity.optJSONArray("images");
                    for (int k = 0; k < subActivityImages.length(); k++) {
                        JSONObject activityImage = subActivityImages.optJSONObject(k);
                        insertActivityImage(subActivity.optInt("id"), extractImageUrl(activityImage));
                    }
                }
            }
        }

        // Videos are replaced as id, title and link rows; getVideos lists id and title, and
        // getVideo returns the link.
        database.delete("videos", null, null);
        final JSONArray videos = appData.optJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.optJSONObject(i);
            int id = video.optInt("id");
            String title = video.optString("title");
            String link = video.optString("link");
            ContentValues values = new ContentValues();
            FormFieldUtils.putIntAndString(id, values, "id", "title", title);
            values.put("link", link);
            database.insert("videos", null, values);
        }

        // Shop rows and postcode cost rows for all shops are removed before the loop rebuilds them
        // from the payload.
        database.delete("shops", null, null);
        // shoppcclist is cleared once for all shops, whereas shopordertimes is cleared further
        // down only for each shop in the payload. Order times of shops missing from the payload
        // therefore stay in that table.
        database.delete("shoppcclist", null, null);
        final JSONArray shops = appData.optJSONArray("shops");
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = shops.optJSONObject(i);
            ContentValues values = new ContentValues();
            JSONObject sunday = shop.optJSONObject("sunday");
            JSONObject monday = shop.optJSONObject("monday");
            JSONObject tuesday = shop.optJSONObject("tuesday");
            JSONObject wednesday = shop.optJSONObject("wednesday");
            JSONObject thursday = shop.optJSONObject("thursday");
            JSONObject friday = shop.optJSONObject("friday");
            JSONObject saturday = shop.optJSONObject("saturday");
            // settings and all seven day objects must be present on every shop; a missing one
            // throws at its first read and rolls the refresh back.
            JSONObject settings = shop.optJSONObject("settings");
            int shopId = shop.optInt("id");

            // Removes this shop's old order times just before insertOrderTimes writes the new ones
            // for each day.
            database.delete("shopordertimes",
                    "shopid = " + shopId,
                    null);

            values.put("id", shopId);
            values.put("name", shop.optString("name"));
            values.put("minimalminutesbefore", settings.optInt("minimalminutesbefore"));
            values.put("canordersunday", sunday.optBoolean("canorder"));
            values.put("sundayfrom", sunday.optInt("orderfrom"));
            values.put("sundayto", sunday.optInt("orderto"));
            // Day numbers run from 0 for Sunday to 6 for Saturday, the same order in which the day
            // columns are filled.
            insertOrderTimes(sunday.optJSONArray("ordertimes"), shopId, 0);
            values.put("canordermonday", monday.optBoolean("canorder"));
            values.put("mondayfrom", monday.optInt("orderfrom"));
            values.put("mondayto", monday.optInt("orderto"));
            insertOrderTimes(monday.optJSONArray("ordertimes"), shopId, 1);
            values.put("canordertuesday", tuesday.optBoolean("canorder"));
            values.put("tuesdayfrom", tuesday.optInt("orderfrom"));
            values.put("tuesdayto", tuesday.optInt("orderto"));
            insertOrderTimes(tuesday.optJSONArray("ordertimes"), shopId, 2);
            values.put("canorderwednesday", wednesday.optBoolean("canorder"));
            values.put("wednesdayfrom", wednesday.optInt("orderfrom"));
            values.put("wednesdayto", wednesday.optInt("orderto"));
            insertOrderTimes(wednesday.optJSONArray("ordertimes"), shopId, 3);
            values.put("canorderthursday", thursday.optBoolean("canorder"));
            values.put("thursdayfrom", thursday.optInt("orderfrom"));
            values.put("thursdayto", thursday.optInt("orderto"));
            insertOrderTimes(thursday.optJSONArray("ordertimes"), shopId, 4);
            values.put("canorderfriday", friday.optBoolean("canorder"));
            values.put("fridayfrom", friday.optInt("orderfrom"));
            values.put("fridayto", friday.optInt("orderto"));
            insertOrderTimes(friday.optJSONArray("ordertimes"), shopId, 5);
            values.put("canordersaturday", saturday.optBoolean("canorder"));
            values.put("saturdayfrom", saturday.optInt("orderfrom"));
            values.put("saturdayto", saturday.optInt("orderto"));
            insertOrderTimes(saturday.optJSONArray("ordertimes"), shopId, 6);
            values.put("candeliver", settings.optBoolean("candeliver"));
            values.put("canpickup", settings.optBoolean("canpickup"));
            values.put("enablecash", settings.optBoolean("enablecash"));
            values.put("enableideal", settings.optBoolean("enableideal"));
            // Delivery costs are stored as a double; getShop reads them back as a float.
            values.put("deliverycosts", settings.optDouble("deliverycosts"));
            values.put("starttext", settings.optString("starttext"));
            values.put("banner", settings.optString("banner"));
            values.put("iscafetaria", settings.optBoolean("iscafetaria"));
            values.put("isextendedshop", settings.optBoolean("isextendedshop"));
            values.put("startimage", settings.optString("startimage"));
            values.put("cartcolor", settings.optInt("cartcolor"));
            values.put("allpostcodes", settings.optBoolean("allpostcodes"));
            values.put("discountenabled", settings.optBoolean("discountenabled"));
            values.put("discountamount", settings.optInt("discountamount"));
            values.put("postcodecheck", settings.optBoolean("postcodecheck"));

            // Postcode ranges are optional: an absent or empty list stores nothing, and null or
            // empty entries are skipped. Missing start, end, costs or threshold default to 0.
            JSONArray postcodes = settings.optJSONArray("postcodelist");
            if (postcodes != null && postcodes.length() > 0) {
                for (int j = 0; j < postcodes.length(); j++) {
                    JSONObject postcode = postcodes.optJSONObject(j);
                    if(postcode == null || postcode.length() <= 0){
                        continue;
                    }

                    // Each range is stored with its shop id, so getPostcodeCosts can return every
                    // range of one shop.
                    int start = postcode.optInt("start", 0);
                    int end = postcode.optInt("end", 0);
                    double cost = postcode.optDouble("costs", 0);
                    double threshold = postcode.optDouble("threshold", 0);

                    ContentValues postcodeValues = new ContentValues();
                    postcodeValues.put("shopid", shopId);
                    postcodeValues.put("start", start);
                    postcodeValues.put("end", end);
                    postcodeValues.put("costs", cost);
                    postcodeValues.put("threshold", threshold);
                    database.insert("shoppcclist", null, postcodeValues);
                }
            }

            // The shop row is inserted last, after its order times and postcode rows have been
            // written from the same JSON object.
            database.insert("shops", null, values);
        }

        // Both welcome tables are emptied even when the payload has no welcome object, which
        // leaves the app without welcome data.
        database.delete("welcomeimages", null, null);
        database.delete("welcome", null, null);
        // Welcome data is optional. When it is present, exactly one welcome row is written, and
        // its welcomeimages array must also be present.
        final JSONObject welcome = appData.optJSONObject("welcome");
        if (welcome != null) {
            ContentValues values = new ContentValues();
            String loginBanner = welcome.optString("welcomebanner", "");
            String loginText = welcome.optString("welcometext", "");
            values.put("banner", loginBanner);
            values.put("text", loginText);
            database.insert("welcome", null, values);

            final JSONArray welcomeImages = welcome.optJSONArray("welcomeimages");
            for (int i = 0; i < welcomeImages.length(); i++) {
                JSONObject welcomeImage = welcomeImages.optJSONObject(i);
                String welcomeImageUrl = welcomeImage.optString("url");
                ContentValues imageValues = new ContentValues();
                imageValues.put("slideshowimage", welcomeImageUrl);
                database.insert("welcomeimages", null, imageValues);
            }
        }

        // Settings, the translation marker, modules and the three shown-field tables are all
        // cleared first and rebuilt only when a settings object exists. A payload without settings
        // leaves all six tables empty.
        database.delete("settings", null, null);
        database.delete("translationupdate", null, null);
        database.delete("modules", null, null);
        database.delete("showncomplaintfields", null, null);
        database.delete("shownorderfields", null, null);
        database.delete("showneventfields", null, null);
        // modules, social and shownfields are each optional inside settings and are checked before
        // use.
        final JSONObject settings = appData.optJSONObject("settings");
        if (settings != null) {
            JSONObject modules = settings.optJSONObject("modules");
            JSONObject social = settings.optJSONObject("social");
            JSONObject showFields = settings.optJSONObject("shownfields");
            ContentValues values = new ContentValues();
            values.put("activitieslisttype", settings.optInt("activitieslisttype", 0));
            values.put("backgroundcolor", settings.optString("backgroundcolor", ""));
            values.put("bannerspeed", settings.optInt("bannerspeed", 0));
            values.put("buttonbackgroundcolor", settings.optString("buttonbackgroundcolor", ""));
            values.put("buttontextcolor", settings.optString("buttontextcolor", ""));
            values.put("destinationssearchlist", settings.optInt("destinationsearchlist", 0));
            FormFieldUtils.putJsonBoolean(settings, "enablebanners", false, values, "enablebanners");
            values.put("facilitieslisttype", settings.optInt("facilitieslisttype", 0));
            values.put("lastlanguageupdate", settings.optInt("lastlanguageupdate", 0));
            // numberofplans falls back to 42 when absent, while the other integer settings fall
            // back to 0.
            values.put("numberofplans", settings.optInt("numberofplans", 42));
            values.put("textcolor", settings.optString("textcolor", ""));
            // Each social link falls back to an empty string when either the social object or the
            // key is missing.
            values.put("facebookimageurl", social != null ? social.optString("facebookimageurl", "") : "");
            values.put("facebookurl", social != null ? social.optString("facebookurl", "") : "");
            values.put("socialfacebookurl", social != null ? social.optString("socialfacebookurl", "") : "");
            values.put("socialtwitterurl", social != null ? social.optString("socialtwitterurl", "") : "");
            values.put("socialinstagramurl", social != null ? social.optString("socialinstagramurl", "") : "");
            values.put("reportstarttext", settings.optString("reportstarttext", ""));
            database.insert("settings", null, values);

            // The same lastlanguageupdate value is also written as a single row with id 1 in
            // translationupdate. getTranslationUpdate reads it back from its second column.
            int lastUpdate = settings.optInt("lastlanguageupdate", 0);
            ContentValues updateValues = new ContentValues();
            updateValues.put("id", 1);
            updateValues.put("lastupdate", lastUpdate);
            database.insert("translationupdate", null, updateValues);

            // Every module flag defaults to false. A settings object without modules leaves the
            // modules table empty.
            if (modules != null) {
                ContentValues moduleValues = new ContentValues();
                FormFieldUtils.putJsonBoolean(modules, "bulletinboardmodule", false, moduleValues, "bulletinboardmodule");
                FormFieldUtils.putJsonBoolean(modules, "cafetariamodule", false, moduleValues, "cafetariamodule");
                FormFieldUtils.putJsonBoolean(modules, "complaintsmodule", false, moduleValues, "complaintsmodule");
                FormFieldUtils.putJsonBoolean(modules, "extendedshopmodule", false, moduleValues, "extendedshopmodule");
                FormFieldUtils.putJsonBoolean(modules, "idealmodule", false, moduleValues, "idealmodule");
                FormFieldUtils.putJsonBoolean(modules, "ordermodule", false, moduleValues, "ordermodule");
                FormFieldUtils.putJsonBoolean(modules, "randomizemodule", false, moduleValues, "randomizemodule");
                FormFieldUtils.putJsonBoolean(modules, "selectionmodule", false, moduleValues, "selectionmodule");
                FormFieldUtils.putJsonBoolean(modules, "postcodecheckmoduel", false, moduleValues, "postcodecheckmodule");
                database.insert("modules", null, moduleValues);
            }

            // Each field list is optional. Type 1 goes to complaint fields, 2 to event fields and
            // 3 to order fields, and an entry that is not a number is stored as -1.
            if (showFields != null) {
                JSONArray complaintFields = showFields.optJSONArray("complaintfields");
                if (complaintFields != null) {
                    for (int i = 0; i < complaintFields.length(); i++) {
                        insertShownField(1, complaintFields.optInt(i, -1));
                    }
                }
                JSONArray eventFields = showFields.optJSONArray("eventfields");
                if (eventFields != null) {
                    for (int i = 0; i < eventFields.length(); i++) {
                        insertShownField(2, eventFields.optInt(i, -1));
                    }
                }
                JSONArray orderFields = showFields.optJSONArray("orderfields");
                if (orderFields != null) {
                    for (int i = 0; i < orderFields.length(); i++) {
                        insertShownField(3, orderFields.optInt(i, -1));
                    }
                }
            }
        }

        // Events, the banner, event images and event videos are cleared together, because images
        // and videos are keyed by event id.
        database.delete("events", null, null);
        database.delete("eventbanner", null, null);
        database.delete("eventimages", null, null);
        database.delete("eventvideos", null, null);
        final JSONObject events = appData.optJSONObject("events");
        // The banner row is written whenever an events object exists, with empty text if
        // bannertext is absent; the list of events itself may be missing.
        if (events != null) {
            final JSONArray eventList = events.optJSONArray("events");
            String banner = events.optString("bannertext", "");
            ContentValues values = new ContentValues();
            values.put("banner", banner);
            database.insert("eventbanner", null, values);

            if (eventList != null) {
                for (int i = 0; i < eventList.length(); i++) {
                    JSONObject event = eventList.optJSONObject(i);
                    JSONObject backgroundImage = event.optJSONObject("backgroundimage");

                    final JSONArray eventImages = event.optJSONArray("images");
                    final JSONArray eventVideos = event.optJSONArray("videos");
                    ContentValues eventValues = new ContentValues();
                    // Defaults for an event are background color FFFFFF, id -1 and an empty title,
                    // body and background image.
                    eventValues.put("backgroundcolor", event.optString("backgroundcolor", "FFFFFF"));
                    eventValues.put("backgroundimage", backgroundImage != null ? backgroundImage.optString("url", "") : "");
                    eventValues.put("bodytext", event.optString("bodytext", ""));
                    eventValues.put("id", event.optInt("id", -1));
                    eventValues.put("title", event.optString("title", ""));
                    database.insert("events", null, eventValues);
                    if (eventImages != null) {
                        for (int j = 0; j < eventImages.length(); j++) {
                            JSONObject eventImage = eventImages.optJSONObject(j);
                            if (eventImage != null) {
                                // Image and video rows take the event id with the same -1 default
                                // as the event row, so they still match it when the id is missing.
                                int eventId = event.optInt("id", -1);
                                String slideshowImage = eventImage.optString("url", "");
                                // Width and heigth default to 42 each. The JSON key and the column
                                // both use the spelling heigth, so renaming only one side would
                                // lose the value.
                                int width = eventImage.optInt("width", 42);
                                int heigth = eventImage.optInt("heigth", 42);
                                ContentValues imageValues = new ContentValues();
                                imageValues.put("eventid", eventId);
                                imageValues.put("slideshowimage", slideshowImage);
                                imageValues.put("width", width);
                                imageValues.put("heigth", heigth);
                                database.insert("eventimages", null, imageValues);
                            }
                        }
                    }

                    // Videos are optional per event, and null entries are skipped; getEvents reads
                    // them back through the eventid column.
                    if (eventVideos != null) {
                        for (int j = 0; j < eventVideos.length(); j++) {
                            JSONObject eventVideo = eventVideos.optJSONObject(j);
                            if (eventVideo != null) {
                                int eventId = event.optInt("id", -1);
                                int id = eventVideo.optInt("id", -1);
                                String link = eventVideo.optString("link", "");
                                String title = eventVideo.optString("title", "");
                                ContentValues imageValues = new ContentValues();
                                imageValues.put("id", id);
                                imageValues.put("eventid", eventId);
                                imageValues.put("link", link);
                                imageValues.put("title", title);
                                database.insert("eventvideos", null, imageValues);
                            }
                        }
                    }
                }
            }
        }

        // The start page is one optional row; each image url falls back to an empty string when
        // its object is missing.
        database.delete("startpage", null, null);
        final JSONObject startPage = appData.optJSONObject("startpage");
        if (startPage != null) {
            JSONObject headerImage = startPage.optJSONObject("headerimage");
            JSONObject backgroundImage = startPage.optJSONObject("backgroundimage");
            JSONObject image = startPage.optJSONObject("image");
            ContentValues values = new ContentValues();
            values.put("headerimage", headerImage != null ? headerImage.optString("url", "") : "");
            values.put("backgroundcolor", startPage.optString("backgroundcolor", ""));
            values.put("backgroundimage", backgroundImage != null ? backgroundImage.optString("url", "") : "");
            values.put("image", image != null ? image.optString("url", "") : "");
            database.insert("startpage", null, values);
        }

        // Get report items
        database.delete("reporticons", null, null);
        // Both report tables are emptied before the optional reports object is read, so a payload
        // without reports leaves them empty.
        database.delete("reporticoncategories", null, null);
        // Categories and icons are written only when the reports object has at least one key.
        // Icons refer to categories through catid, the column getReportIcons filters on.
        final JSONObject reports = appData.optJSONObject("reports");
        if (reports != null && reports.length() > 0) {

            // Get a table of report item categories
            final JSONArray reportcategories = reports.optJSONArray("categories");
            if (reportcategories != null && reportcategories.length() > 0) {
                if (reportcategories.length() > 0) {
                    for (int i = 0; i < reportcategories.length(); i++) {
                        JSONObject category = reportcategories.optJSONObject(i);
                        if (category != null) {
                            // A category with no id is stored under 0, and a missing type or label
                            // becomes an empty string.
                            int catId = category.optInt("id", 0);
                            String catType = category.optString("type", "");
                            String catLabel = category.optString("label", "");

                            ContentValues values = new ContentValues();
                            FormFieldUtils.putIntAndString(catId, values, "id", "type", catType);
                            values.put("label", catLabel);
                            database.insert("reporticoncategories", null, values);
                        }
                    }
                }
            }

            // Get a table of the report items
            final JSONArray reportIcons = reports.optJSONArray("icons");
            // Icons are optional, and null entries are skipped; a missing iconid or catid defaults
            // to 0.
            if (reportIcons != null && reportIcons.length() > 0) {
                if (reportIcons.length() > 0) {
                    for (int i = 0; i < reportIcons.length(); i++) {
                        JSONObject icon = reportIcons.optJSONObject(i);
                        if (icon != null) {
                            int iconId = icon.optInt("iconid", 0);
                            int catId = icon.optInt("catid", 0);
                            String type = icon.optString("type", "");
                            String label = icon.optString("label", "");

                            ContentValues values = new ContentValues();
                            values.put("iconid", iconId);
                            values.put("catid", catId);
                            values.put("type", type);
                            values.put("label", label);
                            database.insert("reporticons", null, values);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the shop menu tables from one order menu payload, inside the transaction begun by
     * saveShops. Every order line is deleted too, not only those with id -1. The shops table
     * itself is only updated here, with POS sync flags, since shop rows come from
     * saveAppDataEntries.
     */
    private static void saveShopDetails(Context context, JSONObject orderMenuData) {
        database.delete("orderlines",
                        null,
                        null);
        database.delete("shopcategories", null, null);
        database.delete("shoparticles", null, null);
        database.delete("shoparticlecategories", null, null);
        database.delete("shoparticleicons", null, null);
        database.delete("shoparticleimages", null, null);
        database.delete("shoparticleoptions", null, null);
        database.delete("shopoptions", null, null);

        // categories, options and articles must be present in the payload; a missing array throws
        // and rolls the transaction back.
        final JSONArray categories = orderMenuData.optJSONArray("categories");
        int shopId = orderMenuData.optInt("shopid", 0);
        // The shop row is updated only when shopid is positive. The JSON key possynconline is
        // stored in the ispossynconline column, which getShop reads as isPosSyncOnline.
        if (shopId > 0) {
            ContentValues shopValues = new ContentValues();
            FormFieldUtils.putJsonBoolean(orderMenuData, "ispossynced", false, shopValues, "ispossynced");
            FormFieldUtils.putJsonBoolean(orderMenuData, "possynconline", false, shopValues, "ispossynconline");
            database.update("shops", shopValues, FormFieldUtils.concatInt("id = ", shopId), null);
        }

        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            int categoryId = category.optInt("id");
            int categoryShopId = category.optInt("shopid");
            String name = category.optString("name");
            ContentValues values = new ContentValues();
            values.put("id", categoryId);
            values.put("shopid", categoryShopId);
            values.put("name", name);
            database.insert("shopcategories", null, values);
            if (shopId == 0) {
                shopId = category.optInt("shopid");
            }
        }

        // Options form one shared table keyed by id. Articles and portions point to them through
        // shoparticleoptions.
        final JSONArray options = orderMenuData.optJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            int optionId = option.optInt("id");
            double price = option.optDouble("price");
            String name = option.optString("name");
            ContentValues values = new ContentValues();
            values.put("id", optionId);
            values.put("price", price);
            values.put("name", name);
            database.insert("shopoptions", null, values);
        }

        final JSONArray articles = orderMenuData.optJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.optJSONObject(i);
            // saleactive is turned into 1 or 0 here because insertShopArticle takes an int for
            // availability.
            int available = article.optBoolean("saleactive") ? 1 : 0;
            int articleId = article.optInt("id");
            // Top-level articles keep the parentshopitemid given in the JSON, defaulting to 0.
            // getShopArticlesByCategory returns only articles whose parent id is 0.
            insertShopArticle(articleId, article.optInt("shopid"), article.optString("name"), article.optString("description"), article.optString("icon"), article.optString("image"), article.optDouble("price"), article.optString("unit"), article.optInt("unittype"), article.optDouble("pricel"), article.optDouble("pricem"), article.optDouble("prices"), available, article.optBoolean("selectportion", false) ? 1 : 0, article.optBoolean("portionarticle", false) ? 1 : 0, article.optInt("parentshopitemid", 0));
            JSONArray portions = article.optJSONArray("portions");
            if (portions != null && portions.length() > 0) {
                for (int j = 0; j < portions.length(); j++) {
                    JSONObject portion = portions.optJSONObject(j);
                    if (portion != null) {
                        // A portion is stored as its own article row, with the three size prices
                        // and both portion flags at 0, and its parent id defaults to the enclosing
                        // article's id. Example: article 50 with portions 51 and 52 that lack
                        // parentshopitemid stores both with parent 50. A category lookup of 50
                        // with selectportion set then returns 51 and 52 as its extras.
                        insertShopArticle(portion.optInt("id"), portion.optInt("shopid"), portion.optString("name"), portion.optString("description"), portion.optString("icon"), portion.optString("image"), portion.optDouble("price"), portion.optString("unit"), portion.optInt("unittype"), 0, 0, 0, portion.optBoolean("saleactive", false) ? 1 : 0, 0, 0, portion.optInt("parentshopitemid", articleId));
                        JSONArray portionOptions = portion.optJSONArray("options");
                        // Portion options, images and icons are optional; the null check sits in
                        // each loop condition. The position k in each list becomes the stored
                        // image or icon id.
                        for (int k = 0; portionOptions != null && k < portionOptions.length(); k++) {
                            int portionOptionId = portionOptions.optInt(k);
                            insertShopArticleOption(portion.optInt("id"), portionOptionId);
                        }
                        JSONArray portionImages = portion.optJSONArray("images");
                        for (int k = 0; portionImages != null && k < portionImages.length(); k++) {
                            JSONObject image = portionImages.optJSONObject(k);
                            insertShopArticleImage(portion.optInt("id"), k, image.optString("url"));
                        }
                        JSONArray portionIcons = portion.optJSONArray("icons");
                        for (int k = 0; portionIcons != null && k < portionIcons.length(); k++) {
                            JSONObject image = portionIcons.optJSONObject(k);
                            insertShopArticleIcon(portion.optInt("id"), k, image.optString("url"));
                        }
                    }
                }
            }
            // Only the top-level article is linked to categories; portions reach the menu through
            // their parent. categories, images and icons must be present on every article, while
            // options may be absent.
            JSONArray categoryIds = article.optJSONArray("categories");
            for (int j = 0; j < categoryIds.length(); j++) {
                int categoryId = categoryIds.optInt(j);
                ContentValues values = new ContentValues();
                values.put("articleid", articleId);
                values.put("categoryid", categoryId);
                database.insert("shoparticlecategories", null, values);
            }
            // Each option id links this article to a row in shopoptions; getShopArticleOptions
            // resolves these links.
            JSONArray modOptions = article.optJSONArray("options");
            if (modOptions != null && modOptions.length() > 0) {
                for (int j = 0; j < modOptions.length(); j++) {
                    int optionId = modOptions.optInt(j);
                    insertShopArticleOption(article.optInt("id"), optionId);
                }
            }
            JSONArray images = article.optJSONArray("images");
            for (int j = 0; j < images.length(); j++) {
                JSONObject image = images.optJSONObject(j);
                // Position j becomes shopimageid, so image and icon ids restart at 0 for every
                // article.
                insertShopArticleImage(article.optInt("id"), j, image.optString("url"));
            }
            JSONArray icons = article.optJSONArray("icons");
            for (int j = 0; j < icons.length(); j++) {
                JSONObject icon = icons.optJSONObject(j);
                insertShopArticleIcon(article.optInt("id"), j, icon.optString("url"));
            }
        }
    }

    /**
     * Writes one icon row. shopiconid is the icon's position in its article's list, and
     * getArticleIcons returns the url for that item.
     */
    private static void insertShopArticleIcon(int shopItemId, int shopIconId, String url) {
        ContentValues values = new ContentValues();
        values.put("shopitemid", shopItemId);
        values.put("shopiconid", shopIconId);
        values.put("url", url);
        database.insert("shoparticleicons", null, values);
    }

    /**
     * Writes one image row. shopimageid is the image's position in its article's list, and
     * getArticleImages returns the url for that item.
     */
    private static void insertShopArticleImage(int shopItemId, int shopImageId, String url) {
        ContentValues values = new ContentValues();
        values.put("shopitemid", shopItemId);
        values.put("shopimageid", shopImageId);
        values.put("url", url);
        database.insert("shoparticleimages", null, values);
    }

    /**
     * Links an article or portion to an option id; the option's price and name live in
     * shopoptions.
     */
    private static void insertShopArticleOption(int shopItemId, int shopOptionId) {
        ContentValues values = new ContentValues();
        values.put("shopitemid", shopItemId);
        values.put("shopoptionid", shopOptionId);
        database.insert("shoparticleoptions", null, values);
    }

    /**
     * Stores one slideshow url under an activity id; getActivityImages returns all urls for that
     * id.
     */
    private static void insertActivityImage(int activityId, String activityImageUrl) {
        ContentValues imageValues = new ContentValues();
        FormFieldUtils.putIntAndString(activityId, imageValues, "activityid", "slideshowimage", activityImageUrl);
        database.insert("activityimages", null, imageValues);
    }

    /**
     * Writes one activity row. parentactivityid is -1 or -2 for a top-level activity and the
     * parent's id for a sub activity.
     */
    private static void insertActivity(int id, String title, String subtitle, String listText, String introText, String body, String listImageUrl, String backgroundImageUrl, String backgroundColor, int parentActivityId, String icon, String banner) {
        ContentValues values = new ContentValues();
        FormFieldUtils.putIntAndString(id, values, "id", "title", title);
        values.put("subtitle", subtitle);
        values.put("listtext", listText);
        values.put("introtext", introText);
        values.put("body", body);
        values.put("listimage", listImageUrl);
        values.put("backgroundimage", backgroundImageUrl);
        values.put("backgroundcolor", backgroundColor);
        values.put("parentactivityid", parentActivityId);
        values.put("icon", icon);
        values.put("banner", banner);
        database.insert("activities", null, values);
    }

    /**
     * Stores one slideshow url under a facility id, which getFacilityImages filters on.
     */
    private static void insertFacilityImage(int facilityId, String url) {
        ContentValues imageValues = new ContentValues();
        FormFieldUtils.putIntAndString(facilityId, imageValues, "facilityid", "slideshowimage", url);
        database.insert("facilityimages", null, imageValues);
    }

    /**
     * Stores one text block with its optional link under a facility id, which getFacilityBlocks
     * filters on.
     */
    private static void insertFacilityBlock(int facilityId, String title, String content, String linkTitle, String link) {
        ContentValues blockValues = new ContentValues();
        FormFieldUtils.putIntAndString(facilityId, blockValues, "facilityid", "title", title);
        blockValues.put("body", content);
        blockValues.put("linktitle", linkTitle);
        blockValues.put("link", link);
        database.insert("facilityblocks", null, blockValues);
    }

    /**
     * Writes one facility row. parentfacilityid is -1 for a parent with subfacilities, 0 for a
     * standalone facility, or the parent's id for a child.
     */
    private static void insertFacility(int id, String title, String subtitle, String introText, String listImage, String backgroundImage, int parentFacilityId, String backgroundColor, String icon, String banner) {
        ContentValues values = new ContentValues();
        FormFieldUtils.putIntAndString(id, values, "id", "title", title);
        values.put("subtitle", subtitle);
        values.put("introtext", introText);
        values.put("listimage", listImage);
        values.put("backgroundimage", backgroundImage);
        values.put("parentfacilityid", parentFacilityId);
        values.put("backgroundcolor", backgroundColor);
        values.put("icon", icon);
        values.put("banner", banner);
        database.insert("facilities", null, values);
    }

    /**
     * Stores each time string of one day for one shop; an absent or empty array writes nothing.
     */
    private static void insertOrderTimes(JSONArray orderTimes, int shopId, int day) {
        if (orderTimes != null && orderTimes.length() > 0) {
            for (int i = 0; i < orderTimes.length(); i++) {
                // A new row is built for each entry. For shop 4, the entry at index 2 gets row id
                // 4 * 1000 + 2 = 4002.
                ContentValues values = new ContentValues();
                String time = orderTimes.optString(i);
                if (time == null || time.length() < 0) {
                    continue;
                }
                // Row id is derived from the shop id and the position in the list
                values.put("id", (shopId * 1000) + i);
                values.put("shopid", shopId);
                values.put("day", day);
                values.put("time", time);
                database.insert("shopordertimes", null, values);
            }
        }
    }

    /**
     * Writes one shoparticles row for either a top-level article or a portion. Prices are stored
     * as doubles and read back as floats by the getters.
     */
    private static void insertShopArticle(int id, int shopId, String name, String description, String icon, String image, double price, String unit, int unitType, double priceL, double priceM, double priceS, int available, int selectPortion, int portionArticle, int parentShopItemId) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("shopid", shopId);
        values.put("name", name);
        values.put("description", description);
        values.put("icon", icon);
        values.put("image", image);
        values.put("price", price);
        values.put("unit", unit);
        values.put("unittype", unitType);
        values.put("priceL", priceL);
        values.put("priceM", priceM);
        values.put("priceS", priceS);
        values.put("saleactive", available);
        values.put("selectportion", selectPortion);
        values.put("portionarticle", portionArticle);
        values.put("parentshopitemid", parentShopItemId);
        database.insert("shoparticles", null, values);
    }

    /**
     * Replaces all translations with the key and value pairs of the object stored under d, which
     * must be present. optString turns values that are not strings into their text form.
     */
    private static void saveTranslationEntries(Context context, JSONObject translations) {
        database.delete("translations", null, null);
        final JSONObject entries = translations.optJSONObject("d");
        Iterator<String> keys = entries.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = entries.optString(key);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            database.insert("translations", null, values);
        }
    }

    /**
     * Field types 1, 2 and 3 select the complaint, event and order tables; any other type writes
     * nothing.
     */
    private static void insertShownField(int fieldType, int fieldId) {
        ContentValues values = new ContentValues();
        switch (fieldType) {
            case 1:
                values.put("fieldid", fieldId);
                database.insert("showncomplaintfields", null, values);
                break;
            case 2:
                values.put("fieldid", fieldId);
                database.insert("showneventfields", null, values);
                break;
            case 3:
                values.put("fieldid", fieldId);
                database.insert("shownorderfields", null, values);
                break;
        }
    }

    /**
     * setTransactionSuccessful is reached only when saveShopDetails finishes without throwing. On
     * an SQLException the stack trace is printed, endTransaction rolls back every delete and
     * insert, and the previous menu remains. Other exceptions also roll back through the finally
     * block but propagate to the caller.
     */
    public static void saveShops(Context context, JSONObject orderMenuData) {
        openDatabase(context);
        try {
            database.beginTransaction();
            saveShopDetails(context, orderMenuData);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Ends the transaction in every case: it commits only if it was marked successful,
            // otherwise it rolls back.
            database.endTransaction();
        }
        closeDatabase();
    }

    /**
     * Replaces all translations in one transaction; an SQLException rolls back to the previous
     * set.
     */
    public static void saveTranslations(Context context, JSONObject translationData) {
        openDatabase(context);
        try {
            database.beginTransaction();
            saveTranslationEntries(context, translationData);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        closeDatabase();
    }

    /**
     * Refreshes all app content in one transaction, so a failing section leaves none of the other
     * tables half rebuilt.
     */
    public static void saveAppData(Context context, JSONObject appData) {
        openDatabase(context);
        try {
            database.beginTransaction();
            saveAppDataEntries(context, appData);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        closeDatabase();
    }

    /**
     * Closes any connection left from an earlier call, then creates a fresh helper and writable
     * database in the static fields. Each method therefore holds the connection only until it, or
     * a getter it calls, calls openDatabase or closeDatabase.
     */
    private static void openDatabase(Context context) {
        closeDatabase();
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the helper whenever the field is set, and the database only while isOpen reports it
     * open.
     */
    private static void closeDatabase() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Fills each triple from columns 1, 2 and 3 of BULLETIN_BOARD_COLUMNS, one triple per news
     * row; an empty table gives an empty array.
     */
    public static StringTriple[] getBulletinBoard(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("bulletinboard", DatabaseHelper.BULLETIN_BOARD_COLUMNS, null, null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        StringTriple[] results = new StringTriple[cursorSize];
        while (!cursor.isAfterLast()){
            StringTriple newsItem = new StringTriple();
            int id = cursor.getInt(0);
            newsItem.first = cursor.getString(1);
            newsItem.second = cursor.getString(2);
            newsItem.third = cursor.getString(3);
            results[cursorCount] = newsItem;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return results;
    }

    /**
     * Returns null when the section has no category row.
     */
    public static String getCategoryBackgroundUrl(Context context, Section section) {
        openDatabase(context);
        Cursor cursor = database.query("showcategories", DatabaseHelper.SHOW_CATEGORY_COLUMNS, FormFieldUtils.builderOf("category = ").append(section.getId()).toString(), null, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        String result = cursor.getString(3);
        cursor.close();
        closeDatabase();
        // A value that contains '#' has every http: replaced with https:, while a value without
        // '#' comes back exactly as stored.
        if (result.contains("#")) {
            result = result.replace("http:", "https:");
        }
        return result;
    }

    /**
     * Column 8 is trimmed, so whitespace around the stored value is dropped. Returns null when the
     * section has no category row.
     */
    public static String getCategoryListLink(Context context, Section section) {
        openDatabase(context);
        Cursor cursor = database.query("showcategories", DatabaseHelper.SHOW_CATEGORY_COLUMNS, FormFieldUtils.builderOf("category = ").append(section.getId()).toString(), null, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        String result = cursor.getString(8).trim();
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * The title comes from column 4 of the section's category row; null when there is none.
     */
    public static String getSectionTitle(Context context, Section section) {
        openDatabase(context);
        Cursor cursor = database.query("showcategories", DatabaseHelper.SHOW_CATEGORY_COLUMNS, FormFieldUtils.builderOf("category = ").append(section.getId()).toString(), null, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            closeDatabase();
            return null;
        }
        cursor.moveToFirst();
        String result = cursor.getString(4);
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Returns null when no destination has this id. Otherwise fills id, title, subtitle, intro
     * text, list image and number of persons from the single matching row.
     */
    public static Destination getDestination(Context context, int id) {
        openDatabase(context);
        Cursor cursor = database.query("destinations", DatabaseHelper.DESTINATION_COLUMNS, "id = " + id, null, null, null, null);

        if(cursor.getCount() <=0){
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        Destination dest = new Destination();
        dest.id = cursor.getInt(0);
        dest.title = cursor.getString(1);
        dest.subtitle = cursor.getString(2);
        dest.introText = cursor.getString(3);
        dest.listImage = cursor.getString(4);
        String backgroundImage = cursor.getString(5);
        String backgroundColor = cursor.getString(6);
        dest.numberOfPersons = cursor.getInt(7);
        cursor.close();
        closeDatabase();
        return dest;
    }

    /**
     * Each element is a four-item array of title, content, link title and link url, one per block
     * of the destination in table order.
     */
    public static Object[] getDestinationBlocks(Context context, int destinationId) {
        openDatabase(context);
        Cursor cursor = database.query("destinationblocks", DatabaseHelper.DESTINATION_BLOCK_COLUMNS, FormFieldUtils.concatInt("destinationid = ", destinationId), null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        Object[] blocks = new Object[cursorSize];
        while (!cursor.isAfterLast()){
            String title = cursor.getString(1);
            String content = cursor.getString(2);
            String linkTitle = cursor.getString(3);
            String linkUrl = cursor.getString(4);
            Object[] result = new Object[] { title, content, linkTitle, linkUrl };
            blocks[cursorCount] = result;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return blocks;
    }

    /**
     * Slideshow urls of one destination from column 1; an empty array when it has none.
     */
    public static String[] getDestinationImages(Context context, int destinationId) {
        openDatabase(context);
        Cursor cursor = database.query("destinationimages", DatabaseHelper.DESTINATION_IMAGE_COLUMNS, FormFieldUtils.concatInt("destinationid = ", destinationId), null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        String[] result = new String[cursorSize];
        while (!cursor.isAfterLast()){
            String imageUrl = cursor.getString(1);
            result[cursorCount] = imageUrl;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * The list form of getDestination: only id, title, list image and number of persons are filled
     * for each destination.
     */
    public static Destination[] getDestinations(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("destinations", DatabaseHelper.DESTINATION_COLUMNS, null, null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        Destination[] destinations = new Destination[cursorSize];
        while (!cursor.isAfterLast()){
            Destination item = new Destination();
            item.id = cursor.getInt(0);
            item.title = cursor.getString(1);
            item.listImage = cursor.getString(4);
            item.numberOfPersons = cursor.getInt(7);
            destinations[cursorCount] = item;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return destinations;
    }

    /**
     * Returns an empty string rather than null when no banner row exists, as happens after a
     * payload without an events object.
     */
    public static String getEventBanner(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("eventbanner", DatabaseHelper.EVENT_BANNER_COLUMNS, null, null, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            closeDatabase();
            return "";
        }
        cursor.moveToFirst();
        String result = cursor.getString(0);
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Builds a raw list of NamedItem from the url, width and height columns for one event. It
     * closes the shared connection before returning, and both getEvents and getEventImageUrls rely
     * on it.
     */
    private static ArrayList getEventImages(Context context, int eventId) {
        openDatabase(context);
        Cursor eventCursor = database.query(
                "eventimages",
                DatabaseHelper.EVENT_IMAGE_COLUMNS,
                String.format("eventid = '" + eventId + "'"),
                null,
                null,
                null,
                null);
        eventCursor.moveToFirst();
        ArrayList images = new ArrayList();
        while (!eventCursor.isAfterLast()){
            String imageUrl = eventCursor.getString(1);
            int width = eventCursor.getInt(2);
            int height = eventCursor.getInt(3);
            images.add(new NamedItem(imageUrl, width, height));
            eventCursor.moveToNext();
        }
        eventCursor.close();
        closeDatabase();
        return images;
    }

    /**
     * Returns null, not an empty array, when the event has no images.
     */
    public static String[] getEventImageUrls(Context context, int eventId) {
        ArrayList eventImages = getEventImages(context, eventId);
        String[] result = null;
        if (!eventImages.isEmpty() && eventImages.size() > 0) {
            result = new String[eventImages.size()];
            for (int j = 0; j < eventImages.size(); j++) {
                String imageURL;
                String url = ((NamedItem)eventImages.get(j)).name;
                // A null or empty url becomes an empty string at its position, so the result never
                // holds null entries.
                if (url == null || url.isEmpty()) {
                    imageURL = "";
                } else {
                    imageURL = ((NamedItem)eventImages.get(j)).name;
                }
                result[j] = imageURL;
            }
        }
        return result;
    }

    /**
     * Reads every facility and filters in Java rather than SQL; each element is {id, title, icon,
     * subtitle}.
     */
    public static Object[] getTopFacilities(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("facilities", DatabaseHelper.FACILITY_COLUMNS, null, null, null, null, null);
        cursor.moveToFirst();

        ArrayList<Object[]> list = new ArrayList<>();
        while (!cursor.isAfterLast()){
            int parentFacilityId = cursor.getInt(6);
            // Zero or below covers both top-level markers: -1 for parents with subfacilities and 0
            // for standalone facilities.
            if (parentFacilityId <= 0) {
                int id = cursor.getInt(0);
                String title = cursor.getString(1);
                String icon = cursor.getString(8);
                String subtitle = cursor.getString(2);
                list.add(new Object[] { id, title, icon, subtitle });
            }
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list.toArray(new Object[list.size()]);
    }

    /**
     * Returns null when no facility has this id. Otherwise returns title, subtitle, intro,
     * background image, parent id, background color, banner and, last, the id.
     */
    public static Object[] getFacility(Context context, int id) {
        openDatabase(context);
        Cursor cursor = database.query("facilities", DatabaseHelper.FACILITY_COLUMNS, "id = " + id, null, null, null, null);

        if(cursor.getCount() <=0){
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        String title = cursor.getString(1);
        String subtitle = cursor.getString(2);
        String introText = cursor.getString(3);
        String backgroundImage = cursor.getString(5);
        int parentFacilityId = cursor.getInt(6);
        String backgroundColor = cursor.getString(7);
        String banner = cursor.getString(9);
        // The id is read as a string here, while the parent id earlier in the array is an Integer.
        String facilityId = cursor.getString(0);
        cursor.close();
        closeDatabase();
        return new Object[] { title, subtitle, introText, backgroundImage, parentFacilityId, backgroundColor, banner, facilityId };
    }

    /**
     * Each element is a four-item array of title, body, link title and link url for one block of
     * the facility.
     */
    public static Object[] getFacilityBlocks(Context context, int facilityId) {
        openDatabase(context);
        Cursor cursor = database.query("facilityblocks", DatabaseHelper.FACILITY_BLOCK_COLUMNS, FormFieldUtils.concatInt("facilityid = ", facilityId), null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        Object[] result = new Object[cursorSize];
        while (!cursor.isAfterLast()){
            String title = cursor.getString(1);
            String body = cursor.getString(2);
            String linkTitle = cursor.getString(3);
            String linkUrl = cursor.getString(4);
            Object[] objectResult = new Object[] { title, body, linkTitle, linkUrl };
            result[cursorCount] = objectResult;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Slideshow urls of one facility from column 1; an empty array when it has none.
     */
    public static String[] getFacilityImages(Context context, int facilityId) {
        openDatabase(context);
        Cursor cursor = database.query("facilityimages", DatabaseHelper.FACILITY_IMAGE_COLUMNS, FormFieldUtils.concatInt("facilityid = ", facilityId), null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        String[] result = new String[cursorSize];
        while (!cursor.isAfterLast()){
            String url = cursor.getString(1);
            result[cursorCount] = url;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Null when the image object is absent; otherwise its url, or an empty string when the url key
     * is missing.
     */
    private static String extractImageUrl(JSONObject image) {
        return image == null ? null : image.optString("url");
    }

    /**
     * Ids of all stored languages, read from column 0 in query order.
     */
    public static int[] getLanguageIds(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("languages", DatabaseHelper.LANGUAGE_COLUMNS, null, null, null, null, null);
        cursor.moveToFirst();
        int[] result = new int[cursor.getCount()];
        int count = 0;
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(0);
            result[count] = id;
            cursor.moveToNext();
            count++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Returns the marker from column 1, or 0 when the table is empty, as it is after a payload
     * without settings.
     */
    public static int getTranslationUpdate(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("translationupdate", DatabaseHelper.TRANSLATION_UPDATE_COLUMNS, null, null, null, null, null);
        cursor.moveToFirst();
        if (cursor.getCount() <= 0) {
            cursor.close();
            closeDatabase();
            return 0;
        }
        cursor.getInt(0);
        int lastUpdate = cursor.getInt(1);
        cursor.close();
        closeDatabase();
        return lastUpdate;
    }

    /**
     * The key is passed as a bound argument, so quotes in it need no escaping.
     */
    public static String getTranslation(Context context, String key) {
        openDatabase(context);
        Cursor cursor = database.query("translations", DatabaseHelper.TRANSLATION_COLUMNS, "key = ?", new String[] { String.valueOf(key) }, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            closeDatabase();
            // A missing key returns the key wrapped in braces, for example greeting becomes
            // {greeting}.
            return FormFieldUtils.concatStrings("{", key, "}");
        }
        cursor.moveToFirst();
        cursor.getString(0);
        String value = cursor.getString(1);
        cursor.close();
        closeDatabase();
        return value;
    }

    /**
     * Postcode ranges and costs for one shop as PriceInfo entries. costs and threshold were stored
     * as doubles and come back as floats.
     */
    public static ArrayList getPostcodeCosts(Context context, int id) {
        openDatabase(context);
        Cursor cursor = database.query("shoppcclist", DatabaseHelper.POSTCODE_COST_COLUMNS, FormFieldUtils.concatInt("shopid = ", id), null, null, null, null);
        cursor.moveToFirst();

        ArrayList<PriceInfo> postcodeCosts = new ArrayList<>();
        while (!cursor.isAfterLast()){
            PriceInfo cost = new PriceInfo();
            cost.start = cursor.getInt(1);
            cost.end = cursor.getInt(2);
            cost.costs = cursor.getFloat(3);
            cost.threshold = cursor.getFloat(4);
            postcodeCosts.add(cost);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return postcodeCosts;
    }

    /**
     * Report categories ordered by id, each built from id, type and label.
     */
    public static ComplaintOption[] getReportCategories(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("reporticoncategories", DatabaseHelper.REPORT_CATEGORY_COLUMNS, null, null, null, null, "id");
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        ComplaintOption[] result = new ComplaintOption[cursorSize];
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(0);
            String type = cursor.getString(1);
            String label = cursor.getString(2);
            ComplaintOption option = new ComplaintOption(id, type, label);
            result[cursorCount] = option;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * The icons of one report category, ordered by label.
     */
    public static ReportItem[] getReportIcons(Context context, int categoryId) {
        openDatabase(context);
        Cursor cursor = database.query("reporticons", DatabaseHelper.REPORT_ICON_COLUMNS, FormFieldUtils.concatInt("catid = ", categoryId), null, null, null, "label");
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        ReportItem[] result = new ReportItem[cursorSize];
        while (!cursor.isAfterLast()) {
            int iconId = cursor.getInt(0);
            int catId = cursor.getInt(1);
            String type = cursor.getString(2);
            String label = cursor.getString(3);
            ReportItem item = new ReportItem(iconId, catId, type, label);
            result[cursorCount] = item;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Reads column 15 of the first settings row. That row must exist, because an empty table
     * leaves the cursor with no row to read.
     */
    public static String getReportStartText(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("settings", DatabaseHelper.SETTINGS_COLUMNS, null, null, null, null, null);
        cursor.moveToFirst();
        String result = cursor.getString(15);
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Returns null when no shop has this id. Columns are taken by position in SHOP_COLUMNS, not in
     * the order saveAppDataEntries puts them, so a change to that array must be mirrored in every
     * index below.
     */
    public static OrderInfo getShop(Context context, int id) {
        openDatabase(context);
        Cursor cursor = database.query("shops", DatabaseHelper.SHOP_COLUMNS, "id = " + id, null, null, null, null);

        if(cursor.getCount() <= 0){
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        OrderInfo order = new OrderInfo();
        // id is set from the argument, since the query matched it exactly.
        order.id = id;
        order.name = cursor.getString(1);
        order.minimalMinutesBefore = cursor.getInt(2);
        order.canOrderSunday = cursor.getInt(3) == 1;
        order.sundayFrom = cursor.getInt(4);
        order.sundayTo = cursor.getInt(5);
        order.canOrderMonday = cursor.getInt(6) == 1;
        order.mondayFrom = cursor.getInt(7);
        order.mondayTo = cursor.getInt(8);
        order.canOrderTuesday = cursor.getInt(9) == 1;
        order.tuesdayFrom = cursor.getInt(10);
        order.tuesdayTo = cursor.getInt(11);
        order.canOrderWednesday = cursor.getInt(12) == 1;
        order.wednesdayFrom = cursor.getInt(13);
        order.wednesdayTo = cursor.getInt(14);
        order.canOrderThursday = cursor.getInt(15) == 1;
        order.thursdayFrom = cursor.getInt(16);
        order.thursdayTo = cursor.getInt(17);
        order.canOrderFriday = cursor.getInt(18) == 1;
        order.fridayFrom = cursor.getInt(19);
        order.fridayTo = cursor.getInt(20);
        order.canOrderSaturday = cursor.getInt(21) == 1;
        order.saturdayFrom = cursor.getInt(22);
        order.saturdayTo = cursor.getInt(23);
        order.canDeliver = cursor.getInt(24) == 1;
        order.canPickup = cursor.getInt(25) == 1;
        order.enableCash = cursor.getInt(26) == 1;
        order.enableIdeal = cursor.getInt(27) == 1;
        order.deliveryCosts = cursor.getFloat(28);
        order.startText = cursor.getString(29);
        order.banner = cursor.getString(30);
        order.isCafetaria = cursor.getInt(31) == 1;
        order.isExtendedShop = cursor.getInt(32) == 1;
        order.allPostcodes = cursor.getInt(33) == 1;
        order.discountEnabled = cursor.getInt(34) == 1;
        order.startImage = cursor.getString(35);
        order.cartColor = cursor.getInt(36);
        order.postcodeCheck = cursor.getInt(37) == 1;
        order.discountAmount = cursor.getInt(38);
        // The POS sync flags come from the update in saveShopDetails, not from the app-data
        // insert, so they keep their column defaults until a shop menu is saved.
        order.isPosSynced = cursor.getInt(39) == 1;
        order.isPosSyncOnline = cursor.getInt(40) == 1;
        cursor.close();
        closeDatabase();
        return order;
    }

    /**
     * Returns null when no article has this id. It fills name, description, icon, price, sale flag
     * and image url, then attaches icon urls and option groups. Unlike the category lookup, it
     * sets neither unit nor selectPortion and collects no portions.
     */
    public static Article getShopArticle(Context context, int id) {
        openDatabase(context);
        Cursor cursor = database.query("shoparticles", DatabaseHelper.SHOP_ARTICLE_COLUMNS, "id = " + id, null, null, null, null);

        if(cursor.getCount() <=0){
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        Article article = new Article();
        article.id = cursor.getInt(0);
        int shopId = cursor.getInt(1);
        article.name = cursor.getString(2);
        article.description = cursor.getString(3);
        article.icon = cursor.getString(4);
        String unit = cursor.getString(5);
        article.price = cursor.getFloat(6);
        float priceL = cursor.getFloat(7);
        float priceM = cursor.getFloat(8);
        float priceS = cursor.getFloat(9);
        article.saleActive = cursor.getInt(10) == 1;
        int unitType = cursor.getInt(11);
        int portionArticle = cursor.getInt(12);
        PortionType portionType = PortionType.fromCode(cursor.getInt(13));
        article.imageUrl = cursor.getString(14);

        // Each of these helpers opens and closes the shared connection by itself.
        String[] images = getArticleImages(context, article.id);
        String[] optionNames = getArticleIcons(context, article.id);
        ItemGroup[] options = getShopArticleOptions(context, article.id);

        article.iconUrls = optionNames;
        article.modifiers = options;

        cursor.close();
        closeDatabase();
        return article;
    }

    /**
     * Builds the articles of one category in two passes. All linked article ids are first copied
     * into an array and that cursor is closed, because every later lookup reopens and closes the
     * shared connection. A slot stays null when its linked id has no article row with
     * parentshopitemid 0, such as a portion id.
     */
    public static Article[] getShopArticlesByCategory(Context context, int categoryId) {
        openDatabase(context);
        Cursor articleCursor = database.query("shoparticlecategories", DatabaseHelper.SHOP_ARTICLE_CATEGORY_COLUMNS, "categoryid = " + categoryId, null, null, null, null);
        articleCursor.moveToFirst();

        int articleCount = articleCursor.getCount();
        int[] articleIds = new int[articleCount];
        int cursorCount = 0;
        // Column 0 of SHOP_ARTICLE_CATEGORY_COLUMNS is taken as the article id of each link row.
        while (!articleCursor.isAfterLast()){
            int articleId = articleCursor.getInt(0);
            articleIds[cursorCount] = articleId;
            articleCursor.moveToNext();
            cursorCount++;
        }
        articleCursor.close();
        closeDatabase();

        Article[] categoryArticles = new Article[articleCount];
        for (int i = 0; i < articleCount; i++) {
            int articleId = articleIds[i];
            openDatabase(context);
            // Only top-level articles match. For article 50 the filter reads id = 50 and
            // parentshopitemid= 0.
            String query = FormFieldUtils.builderOf("id = ").append(articleId).append(" and ").append("parentshopitemid").append("= 0").toString();
            Cursor cursor = database.query("shoparticles", DatabaseHelper.SHOP_ARTICLE_COLUMNS, query, null, null, null, null);

            // An id without a matching row is skipped, and its slot in the result stays null.
            if(cursor.getCount() > 0){
                cursor.moveToFirst();

                Article article = new Article();
                article.id = cursor.getInt(0);
                int shopId = cursor.getInt(1);
                article.name = cursor.getString(2);
                article.description = cursor.getString(3);
                article.icon = cursor.getString(4);
                String unit = cursor.getString(5);
                article.unit = unit;
                article.price = cursor.getFloat(6);
                float priceL = cursor.getFloat(7);
                float priceM = cursor.getFloat(8);
                float priceS = cursor.getFloat(9);
                article.saleActive = cursor.getInt(10) == 1;
                int unitType = cursor.getInt(11);
                // Column 15 holds the selectportion flag, which decides whether portions are
                // loaded below.
                article.selectPortion = cursor.getInt(15) == 1;

                PortionType portionType = PortionType.fromCode(cursor.getInt(13));

                article.imageUrl = cursor.getString(14);

                String[] images = getArticleImages(context, article.id);
                String[] optionNames = getArticleIcons(context, article.id);
                ItemGroup[] options = getShopArticleOptions(context, article.id);

                article.iconUrls = optionNames;
                article.modifiers = options;
                categoryArticles[i] = article;
                // Child articles of this article are collected as its extras
                if (article.selectPortion) {
                    // The nested image, icon and option lookups closed the connection, so it is
                    // reopened before the portion query.
                    openDatabase(context);
                    // Portions are found through their parent id. Each one gets id, texts, unit,
                    // price, sale flag, image, icon urls and option groups, and is appended to the
                    // parent's extras in table order.
                    query = FormFieldUtils.builderOf("parentshopitemid = ").append(article.id).toString();
                    Cursor portionCursor = database.query("shoparticles", DatabaseHelper.SHOP_ARTICLE_COLUMNS, query, null, null, null, null);

                    if (portionCursor.getCount() > 0) {
                        portionCursor.moveToFirst();
                        while (!portionCursor.isAfterLast()) {
                            Article portionArticle = new Article();
                            portionArticle.id = portionCursor.getInt(0);
                            int portionShopId = portionCursor.getInt(1);
                            portionArticle.name = portionCursor.getString(2);
                            portionArticle.description = portionCursor.getString(3);
                            portionArticle.icon = portionCursor.getString(4);
                            String portionUnit = portionCursor.getString(5);
                            portionArticle.unit = portionUnit;
                            portionArticle.price = portionCursor.getFloat(6);
                            portionArticle.saleActive = portionCursor.getInt(10) == 1;
                            PortionType portionPortionType = PortionType.fromCode(portionCursor.getInt(13));
                            portionArticle.imageUrl = portionCursor.getString(14);

                            String[] portionImages = getArticleImages(context, portionArticle.id);
                            String[] portionOptionNames = getArticleIcons(context, portionArticle.id);
                            ItemGroup[] portionOptions = getShopArticleOptions(context, portionArticle.id);

                            portionArticle.iconUrls = portionOptionNames;
                            portionArticle.modifiers = portionOptions;
                            article.extras.add(portionArticle);

                            portionCursor.moveToNext();
                        }
                    }
                    portionCursor.close();
                    closeDatabase();
                }
            }
            cursor.close();
            closeDatabase();
        }
        return categoryArticles;
    }

    /**
     * Pairs of {id, name} for the categories of one shop, with the name taken from column 2.
     */
    public static Object[] getShopCategories(Context context, int shopId) {
        openDatabase(context);
        Cursor cursor = database.query("shopcategories", DatabaseHelper.SHOP_CATEGORY_COLUMNS, FormFieldUtils.concatInt("shopid = ", shopId), null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        Object[] result = new Object[cursorSize];
        while (!cursor.isAfterLast()){
            int id = cursor.getInt(0);
            String name = cursor.getString(2);
            Object[] object = new Object[] { id, name };
            result[cursorCount] = object;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Expects the id to exist: no count check is made, and reading columns from an empty result
     * throws.
     */
    public static OrderOption getShopCategory(Context context, int id) {
        openDatabase(context);
        Cursor cursor = database.query("shopcategories", DatabaseHelper.SHOP_CATEGORY_COLUMNS, "id = " + id, null, null, null, null);
        cursor.moveToFirst();
        OrderOption option = new OrderOption();
        option.id = cursor.getInt(0);
        int shopId = cursor.getInt(1);
        option.label = cursor.getString(2);
        cursor.close();
        closeDatabase();
        return option;
    }

    /**
     * Pairs of {id, name} for every stored shop, in table order.
     */
    public static Object[] getShopSummaries(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("shops", DatabaseHelper.SHOP_COLUMNS, null, null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        Object[] result = new Object[cursorSize];
        while (!cursor.isAfterLast()){
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            Object[] object = new Object[] { id, name };
            result[cursorCount] = object;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Category ids ordered by catorder, the order value each category carried in the payload.
     */
    public static int[] getCategoryIds(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("showcategories", DatabaseHelper.SHOW_CATEGORY_COLUMNS, null, null, null, null, "catorder");
        cursor.moveToFirst();

        int[] result = new int[cursor.getCount()];
        int count = 0;
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(0);
            result[count] = id;
            cursor.moveToNext();
            count++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Type 1 reads the complaint fields and 2 the event fields; any other value reads the order
     * fields, unlike insertShownField, which ignores other types.
     */
    public static int[] getShownFieldIds(Context context, int fieldType) {
        openDatabase(context);
        Cursor cursor;
        if (fieldType == 1) {
            cursor = database.query("showncomplaintfields", DatabaseHelper.COMPLAINT_FIELD_COLUMNS, null, null, null, null, null);
        } else if (fieldType == 2) {
            cursor = database.query("showneventfields", DatabaseHelper.EVENT_FIELD_COLUMNS, null, null, null, null, null);
        } else {
            // Each branch reads the field id from column 0 of its own column array.
            cursor = database.query("shownorderfields", DatabaseHelper.ORDER_FIELD_COLUMNS, null, null, null, null, null);
        }
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        int[] result = new int[cursorSize];
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(0);
            result[cursorCount] = id;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Children of one activity as {id, title, text, imageUrl, icon}, taken from columns 0, 1, 3, 6
     * and 10.
     */
    public static Object[] getSubActivities(Context context, int parentActivityId) {
        openDatabase(context);
        Cursor cursor = database.query("activities", DatabaseHelper.ACTIVITY_COLUMNS, FormFieldUtils.concatInt("parentactivityid = ", parentActivityId), null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        Object[] result = new Object[cursorSize];
        while (!cursor.isAfterLast()){
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String text = cursor.getString(3);
            String imageUrl = cursor.getString(6);
            String icon = cursor.getString(10);
            Object[] object = new Object[] { id, title, text, imageUrl, icon };
            result[cursorCount] = object;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Same element layout as getSubActivities plus the parent marker at the end, so callers can
     * tell -1 (has sub activities) from -2 (has none).
     */
    public static Object[] getTopActivities(Context context) {
        openDatabase(context);
        // parentactivityid < 0 picks both top-level markers and no child, since children store a
        // parent id.
        Cursor cursor = database.query("activities", DatabaseHelper.ACTIVITY_COLUMNS, "parentactivityid < 0", null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        Object[] result = new Object[cursorSize];
        while (!cursor.isAfterLast()){
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String text = cursor.getString(3);
            String imageUrl = cursor.getString(6);
            String icon = cursor.getString(10);
            int parentActivityId = cursor.getInt(9);
            Object[] object = new Object[] { id, title, text, imageUrl, icon, parentActivityId };
            result[cursorCount] = object;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Returns null when no activity has this id. Otherwise returns title, subtitle, intro, body,
     * background image, background color and banner; list text, list image and icon are left to
     * the list getters.
     */
    public static Object[] getActivity(Context context, int id) {
        openDatabase(context);
        Cursor cursor = database.query("activities", DatabaseHelper.ACTIVITY_COLUMNS, "id = " + id, null, null, null, null);
        if(cursor.getCount() <=0){
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        String title = cursor.getString(1);
        String subtitle = cursor.getString(2);
        String introText = cursor.getString(4);
        String bodyText = cursor.getString(5);
        String backgroundImageUrl = cursor.getString(7);
        String backgroundColor = cursor.getString(8);
        String banner = cursor.getString(11);
        Object[] result = new Object[] { title, subtitle, introText, bodyText, backgroundImageUrl, backgroundColor, banner };
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Slideshow urls of one activity from column 1; an empty array when it has none.
     */
    public static String[] getActivityImages(Context context, int activityId) {
        openDatabase(context);
        Cursor cursor = database.query("activityimages", DatabaseHelper.ACTIVITY_IMAGE_COLUMNS, FormFieldUtils.concatInt("activityid = ", activityId), null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        String[] result = new String[cursorSize];
        while (!cursor.isAfterLast()){
            String url = cursor.getString(1);
            result[cursorCount] = url;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Elements are {id, title, listImageUrl, icon, subtitle}. The order differs from
     * getTopFacilities, where icon sits at position 2, so the two results cannot be read with one
     * layout.
     */
    public static Object[] getSubFacilities(Context context, int parentFacilityId) {
        openDatabase(context);
        Cursor cursor = database.query("facilities", DatabaseHelper.FACILITY_COLUMNS, FormFieldUtils.concatInt("parentfacilityid = ", parentFacilityId), null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        Object[] result = new Object[cursorSize];
        while (!cursor.isAfterLast()){
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String listImageUrl = cursor.getString(4);
            String icon = cursor.getString(8);
            String subtitle = cursor.getString(2);
            Object[] object = new Object[] { id, title, listImageUrl, icon, subtitle };
            result[cursorCount] = object;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Pairs of {id, title} for every stored video; the link is left to getVideo.
     */
    public static Object[] getVideos(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("videos", DatabaseHelper.VIDEO_COLUMNS, null, null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        Object[] result = new Object[cursorSize];
        while (!cursor.isAfterLast()){
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            Object[] object = new Object[] { id, title };
            result[cursorCount] = object;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Returns a single-element array holding the link from column 2, or null when no video has
     * this id.
     */
    public static Object[] getVideo(Context context, int id) {
        openDatabase(context);
        Cursor cursor = database.query("videos", DatabaseHelper.VIDEO_COLUMNS, FormFieldUtils.concatInt("id = ", id), null, null, null, null);

        if(cursor.getCount() <=0){
            cursor.close();
            return null;
        }

        cursor.moveToFirst();

        String link = cursor.getString(2);

        Object[] object = { link };
        cursor.close();
        closeDatabase();
        return object;
    }

    /**
     * Welcome slideshow urls from column 0 in table order; an empty array when there are none.
     */
    public static String[] getWelcomeImages(Context context) {
        openDatabase(context);
        Cursor cursor = database.query("welcomeimages", DatabaseHelper.WELCOME_IMAGE_COLUMNS, null, null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        String[] result = new String[cursorSize];
        while (!cursor.isAfterLast()){
            String url = cursor.getString(0);
            result[cursorCount] = url;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Returns columns 1 and 2 of the section's category row as a two-element array, or null when
     * there is none.
     */
    public static Object[] getCategoryDetails(Context context, Section section) {
        openDatabase(context);
        Cursor cursor = database.query("showcategories", DatabaseHelper.SHOW_CATEGORY_COLUMNS, FormFieldUtils.builderOf("category = ").append(section.getId()).toString(), null, null, null, null);

        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();

        Object[] result = { cursor.getString(1), cursor.getString(2) };
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Returns false when the section has no category row.
     */
    public static boolean isCategoryPage(Context context, Section section) {
        openDatabase(context);
        Cursor cursor = database.query("showcategories", DatabaseHelper.SHOW_CATEGORY_COLUMNS, FormFieldUtils.builderOf("category = ").append(section.getId()).toString(), null, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            closeDatabase();
            return false;
        }
        cursor.moveToFirst();
        // The raw column 9 value is logged at debug level before it is compared with 1.
        Log.d("YOUR-TAG-NAME", "id page:  " + cursor.getString(9));
        boolean result = cursor.getInt(9) == 1;
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * True only when column 5 holds 1; false when the section has no category row.
     */
    public static boolean isCategoryInMainMenu(Context context, Section section) {
        openDatabase(context);
        Cursor cursor = database.query("showcategories", DatabaseHelper.SHOW_CATEGORY_COLUMNS, FormFieldUtils.builderOf("category = ").append(section.getId()).toString(), null, null, null, null);

        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }

        cursor.moveToFirst();
        boolean result = cursor.getInt(5) == 1;
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Returns null when the section has no category row.
     */
    public static String getCategoryLink(Context context, Section section) {
        openDatabase(context);
        Cursor cursor = database.query("showcategories", DatabaseHelper.SHOW_CATEGORY_COLUMNS, FormFieldUtils.builderOf("category = ").append(section.getId()).toString(), null, null, null, null);

        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        // Reads the same column 3 as getCategoryBackgroundUrl, but it is cut at '#' here instead
        // of having its scheme changed.
        String result = cursor.getString(3);
        cursor.close();
        closeDatabase();
        // Only the part before the first '#' is returned
        return result.contains("#") ? result.split("#")[0] : result;
    }

    /**
     * The column 7 text is logged with asterisks around it, which shows leading and trailing
     * spaces; null when the section has no category row.
     */
    public static String getCategoryText(Context context, Section section) {
        openDatabase(context);
        Cursor cursor = database.query("showcategories", DatabaseHelper.SHOW_CATEGORY_COLUMNS, FormFieldUtils.builderOf("category = ").append(section.getId()).toString(), null, null, null, null);

        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();

        String result = cursor.getString(7);
        Log.d("YOUR-TAG-NAME", "id text: *" + result + "*");
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Column 6 is trimmed and logged; null when the section has no category row.
     */
    public static String getCategoryButtonTitle(Context context, Section section) {
        openDatabase(context);
        Cursor cursor = database.query("showcategories", DatabaseHelper.SHOW_CATEGORY_COLUMNS, FormFieldUtils.builderOf("category = ").append(section.getId()).toString(), null, null, null, null);

        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();

        String result = cursor.getString(6).trim();
        Log.d("YOUR-TAG-NAME", "id getCategoryButtonTitle: *" + result + "*");
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Icon urls from column 2 for one article or portion, in table order. The item id is compared
     * as a quoted value.
     */
    public static String[] getArticleIcons(Context context, int shopItemId) {
        openDatabase(context);
        Cursor cursor = database.query("shoparticleicons", DatabaseHelper.SHOP_ARTICLE_ICON_COLUMNS, String.format("shopitemid = '" + shopItemId + "'"), null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        String[] result = new String[cursorSize];
        while (!cursor.isAfterLast()){
            String url = cursor.getString(2);
            result[cursorCount] = url;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * Image urls from column 2 for one article or portion, in table order; an empty array when it
     * has none.
     */
    public static String[] getArticleImages(Context context, int shopItemId) {
        openDatabase(context);
        Cursor cursor = database.query("shoparticleimages", DatabaseHelper.SHOP_ARTICLE_IMAGE_COLUMNS, String.format("shopitemid = '" + shopItemId + "'"), null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        String[] result = new String[cursorSize];
        while (!cursor.isAfterLast()){
            String url = cursor.getString(2);
            result[cursorCount] = url;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }

    /**
     * For each option link of the item, runs a second query on shopoptions and builds an ItemGroup
     * from the option's id, price and name. Every linked option id is expected to have a row
     * there, since the option cursor is read without a count check.
     */
    public static ItemGroup[] getShopArticleOptions(Context context, int shopItemId) {
        openDatabase(context);
        Cursor cursor = database.query("shoparticleoptions", DatabaseHelper.SHOP_ARTICLE_OPTION_COLUMNS, String.format("shopitemid = '" + shopItemId + "'"), null, null, null, null);
        cursor.moveToFirst();

        int cursorCount = 0;
        int cursorSize = cursor.getCount();
        ItemGroup[] result = new ItemGroup[cursorSize];
        while (!cursor.isAfterLast()){
            int id = cursor.getInt(1);
            openDatabase(context);
            // The option id is formatted into the filter as a quoted value, matching how the other
            // item lookups in this class build their filters.
            Cursor optionCursor = database.query("shopoptions", DatabaseHelper.SHOP_OPTION_COLUMNS, String.format("%s = '%s'", "id", Integer.valueOf(id)), null, null, null, null);
            optionCursor.moveToFirst();
            ItemGroup option = new ItemGroup(optionCursor.getInt(0), optionCursor.getFloat(1), optionCursor.getString(2));
            optionCursor.close();
            closeDatabase();
            result[cursorCount] = option;
            cursor.moveToNext();
            cursorCount++;
        }
        cursor.close();
        closeDatabase();
        return result;
    }
}

/*
 * Defines the SQLite file's schema. onCreate runs each TABLES entry as a CREATE TABLE statement,
 * and onUpgrade takes each table's name from the same entries to drop it before building them
 * again. The public *_COLUMNS arrays are handed to other classes as query projections, while
 * TABLES stays private. Nothing here inserts or queries rows: the class only fixes the layout that
 * the readers and the sync depend on.
 */
package com.ixtadex.aicn.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local SQLite store of the downloaded app data, shop menu and translations. Each *_COLUMNS
 * array is the projection DataRepository reads by index, so its order is the order of those reads.
 * An upgrade drops every table and creates them again; the next sync fills them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file name in the app's database directory; changing it opens a new, empty store rather
     * than moving the old file's rows across.
     */
    private static final String DATABASE_NAME = "aicn.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which wipes every
     * table. Lowering it makes the open fail, because onDowngrade is not overridden here.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Projection for languages: index 0 is id, index 1 is name.
     */
    public static final String[] LANGUAGE_COLUMNS = { "id", "name" };
    /**
     * Projection for showcategories; the table's catorder column is not in it, so a read by index
     * cannot reach that value.
     */
    public static final String[] SHOW_CATEGORY_COLUMNS = { "category", "backgroundimage", "backgroundcolor", "url", "title", "showinmainmenu", "buttontitle", "info", "url", "page" };
    /**
     * Same order as the destinations table, so numberofpersons is index 7 and backgroundcolor is
     * index 6.
     */
    public static final String[] DESTINATION_COLUMNS = { "id", "title", "subtitle", "introtext", "listimage", "backgroundimage", "backgroundcolor", "numberofpersons" };
    /**
     * Block rows are grouped per destination through destinationid at index 0; the table has no
     * key, so one destination may have any number of block rows.
     */
    public static final String[] DESTINATION_BLOCK_COLUMNS = { "destinationid", "title", "body", "linktitle", "link" };
    public static final String[] DESTINATION_IMAGE_COLUMNS = { "destinationid", "slideshowimage" };
    public static final String[] BULLETIN_BOARD_COLUMNS = { "id", "title", "message", "image" };
    /**
     * parentfacilityid sits at index 6, between backgroundimage and backgroundcolor, as in the
     * table. Inserting a name anywhere here shifts every later index that readers use.
     */
    public static final String[] FACILITY_COLUMNS = { "id", "title", "subtitle", "introtext", "listimage", "backgroundimage", "parentfacilityid", "backgroundcolor", "icon", "banner" };
    public static final String[] FACILITY_BLOCK_COLUMNS = { "facilityid", "title", "body", "linktitle", "link" };
    public static final String[] FACILITY_IMAGE_COLUMNS = { "facilityid", "slideshowimage" };
    /**
     * Index 9 is parentactivityid; icon and banner follow at indices 10 and 11.
     */
    public static final String[] ACTIVITY_COLUMNS = { "id", "title", "subtitle", "listtext", "introtext", "body", "listimage", "backgroundimage", "backgroundcolor", "parentactivityid", "icon", "banner" };
    public static final String[] ACTIVITY_IMAGE_COLUMNS = { "activityid", "slideshowimage" };
    public static final String[] VIDEO_COLUMNS = { "id", "title", "link" };
    /**
     * Reads by index follow this array, not the table's declared order. The order-day triples are
     * canorder, from and to for each day, starting with Sunday at index 3, so day d (0 = Sunday)
     * starts at 3 + 3d; Wednesday is 3 + 9 = 12. After saturdayto (23) come candeliver 24,
     * canpickup 25, enablecash 26, enableideal 27 and deliverycosts 28.
     */
    public static final String[] SHOP_COLUMNS = { "id", "name", "minimalminutesbefore",
            "canordersunday", "sundayfrom", "sundayto", "canordermonday", "mondayfrom", "mondayto",
            "canordertuesday", "tuesdayfrom", "tuesdayto", "canorderwednesday", "wednesdayfrom", "wednesdayto",
            "canorderthursday", "thursdayfrom", "thursdayto", "canorderfriday", "fridayfrom", "fridayto",
            "canordersaturday", "saturdayfrom", "saturdayto",
            "candeliver", "canpickup", "enablecash", "enableideal", "deliverycosts", "starttext", "banner",
            "iscafetaria", "isextendedshop", "allpostcodes", "discountenabled", "startimage", "cartcolor",
            "postcodecheck", "discountamount", "ispossynced", "ispossynconline" };
    /**
     * costs and threshold are REAL columns, so reading them as int drops the fraction, e.g. 2.5
     * becomes 2.
     */
    public static final String[] POSTCODE_COST_COLUMNS = { "shopid", "start", "end", "costs", "threshold" };
    public static final String[] WELCOME_IMAGE_COLUMNS = { "slideshowimage" };
    /**
     * The end differs from the settings table: here reportstarttext is index 15 and
     * socialinstagramurl is index 16, and reads by index follow this array.
     */
    public static final String[] SETTINGS_COLUMNS = { "activitieslisttype", "backgroundcolor", "bannerspeed", "buttonbackgroundcolor", "buttontextcolor", "destinationssearchlist", "enablebanners", "facilitieslisttype", "lastlanguageupdate", "numberofplans", "textcolor", "facebookimageurl", "facebookurl", "socialfacebookurl", "socialtwitterurl", "reportstarttext", "socialinstagramurl" };
    public static final String[] TRANSLATION_UPDATE_COLUMNS = { "id", "lastupdate" };
    /**
     * The three *_FIELD_COLUMNS arrays share the single column fieldid. Whether
     * showncomplaintfields, showneventfields or shownorderfields is read depends on the query's
     * table name, not on the array.
     */
    public static final String[] COMPLAINT_FIELD_COLUMNS = { "fieldid" };
    public static final String[] EVENT_FIELD_COLUMNS = { "fieldid" };
    public static final String[] ORDER_FIELD_COLUMNS = { "fieldid" };
    public static final String[] EVENT_COLUMNS = { "backgroundcolor", "backgroundimage", "bodytext", "id", "title" };
    public static final String[] EVENT_BANNER_COLUMNS = { "banner" };
    /**
     * Index 3 is spelt heigth to match the eventimages table, so renaming it means changing both
     * places.
     */
    public static final String[] EVENT_IMAGE_COLUMNS = { "eventid", "slideshowimage", "width", "heigth" };
    public static final String[] EVENT_VIDEO_COLUMNS = { "id", "eventid", "link", "title" };
    public static final String[] REPORT_ICON_COLUMNS = { "iconid", "catid", "type", "label" };
    /**
     * id, type and label come in the order that ComplaintOption's constructor takes them.
     */
    public static final String[] REPORT_CATEGORY_COLUMNS = { "id", "type", "label" };
    public static final String[] SHOP_CATEGORY_COLUMNS = { "id", "shopid", "name" };
    /**
     * Not in the table's order: image is index 14 here but the sixth column of shoparticles, and
     * reads by index follow this array.
     */
    public static final String[] SHOP_ARTICLE_COLUMNS = { "id", "shopid", "name", "description", "icon", "unit", "price", "priceL", "priceM", "priceS", "saleactive", "unittype", "portionarticle", "parentshopitemid", "image", "selectportion" };
    /**
     * A link table with one row per article and category pair, so an article in two categories has
     * two rows.
     */
    public static final String[] SHOP_ARTICLE_CATEGORY_COLUMNS = { "articleid", "categoryid" };
    public static final String[] SHOP_ARTICLE_ICON_COLUMNS = { "shopitemid", "shopiconid", "url" };
    public static final String[] SHOP_ARTICLE_IMAGE_COLUMNS = { "shopitemid", "shopimageid", "url" };
    public static final String[] SHOP_ARTICLE_OPTION_COLUMNS = { "shopitemid", "shopoptionid" };
    public static final String[] SHOP_OPTION_COLUMNS = { "id", "price", "name" };
    /**
     * One row per translation, looked up by key.
     */
    public static final String[] TRANSLATION_COLUMNS = { "key", "value" };

    /**
     * Each entry is the table name, a space, then the column list. onCreate prefixes CREATE TABLE,
     * and onUpgrade keeps only the text before the first space as the name, so a name must end at
     * that space. No column has a key or constraint, so duplicate rows and nulls are accepted.
     */
    private static final String[] TABLES = {
            "languages (id INTEGER, name TEXT)",
            "showcategories (category INTEGER, backgroundimage TEXT, backgroundcolor TEXT, title TEXT, catorder INTEGER, buttontitle TEXT, url TEXT, info TEXT, page INTEGER, showinmainmenu INTEGER)",
            "destinations (id INTEGER, title TEXT, subtitle TEXT, introtext TEXT, listimage TEXT, backgroundimage TEXT, backgroundcolor TEXT, numberofpersons INTEGER)",
            "destinationblocks (destinationid INTEGER, title TEXT, body TEXT, linktitle TEXT, link TEXT)",
            "destinationimages (destinationid INTEGER, slideshowimage TEXT)",
            "bulletinboard (id INTEGER, title TEXT, message TEXT, image TEXT)",
            "facilities (id INTEGER, title TEXT, subtitle TEXT, introtext TEXT, listimage TEXT, backgroundimage TEXT, parentfacilityid INTEGER, backgroundcolor TEXT, icon TEXT, banner TEXT)",
            "facilityblocks (facilityid INTEGER, title TEXT, body TEXT, linktitle TEXT, link TEXT)",
            "facilityimages (facilityid INTEGER, slideshowimage TEXT)",
            "activities (id INTEGER, title TEXT, subtitle TEXT, listtext TEXT, introtext TEXT, body TEXT, listimage TEXT, backgroundimage TEXT, backgroundcolor TEXT, parentactivityid INTEGER, icon TEXT, banner TEXT)",
            "activityimages (activityid INTEGER, slideshowimage TEXT)",
            "videos (id INTEGER, title TEXT, link TEXT)",
            "shops (id INTEGER, name TEXT, minimalminutesbefore INTEGER, canordersunday INTEGER, sundayfrom INTEGER, sundayto INTEGER, canordermonday INTEGER, mondayfrom INTEGER, mondayto INTEGER, canordertuesday INTEGER, tuesdayfrom INTEGER, tuesdayto INTEGER, canorderwednesday INTEGER, wednesdayfrom INTEGER, wednesdayto INTEGER, canorderthursday INTEGER, thursdayfrom INTEGER, thursdayto INTEGER, canorderfriday INTEGER, fridayfrom INTEGER, fridayto INTEGER, canordersaturday INTEGER, saturdayfrom INTEGER, saturdayto INTEGER, candeliver INTEGER, canpickup INTEGER, enablecash INTEGER, enableideal INTEGER, deliverycosts REAL, starttext TEXT, banner TEXT, iscafetaria INTEGER, isextendedshop INTEGER, startimage TEXT, cartcolor INTEGER, allpostcodes INTEGER, discountenabled INTEGER, discountamount INTEGER, postcodecheck INTEGER, ispossynced INTEGER, ispossynconline INTEGER)",
            "shopordertimes (id INTEGER, shopid INTEGER, day INTEGER, time TEXT)",
            "shoppcclist (shopid INTEGER, start INTEGER, end INTEGER, costs REAL, threshold REAL)",
            "welcome (banner TEXT, text TEXT)",
            "welcomeimages (slideshowimage TEXT)",
            "settings (activitieslisttype INTEGER, backgroundcolor TEXT, bannerspeed INTEGER, buttonbackgroundcolor TEXT, buttontextcolor TEXT, destinationssearchlist INTEGER, enablebanners INTEGER, facilitieslisttype INTEGER, lastlanguageupdate INTEGER, numberofplans INTEGER, textcolor TEXT, facebookimageurl TEXT, facebookurl TEXT, socialfacebookurl TEXT, socialtwitterurl TEXT, socialinstagramurl TEXT, reportstarttext TEXT)",
            "translationupdate (id INTEGER, lastupdate INTEGER)",
            "modules (bulletinboardmodule INTEGER, cafetariamodule INTEGER, complaintsmodule INTEGER, extendedshopmodule INTEGER, idealmodule INTEGER, ordermodule INTEGER, randomizemodule INTEGER, selectionmodule INTEGER, postcodecheckmodule INTEGER)",
            "showncomplaintfields (fieldid INTEGER)",
            "showneventfields (fieldid INTEGER)",
            "shownorderfields (fieldid INTEGER)",
            "events (backgroundcolor TEXT, backgroundimage TEXT, bodytext TEXT, id INTEGER, title TEXT)",
            "eventbanner (banner TEXT)",
            "eventimages (eventid INTEGER, slideshowimage TEXT, width INTEGER, heigth INTEGER)",
            "eventvideos (id INTEGER, eventid INTEGER, link TEXT, title TEXT)",
            "startpage (headerimage TEXT, backgroundcolor TEXT, backgroundimage TEXT, image TEXT)",
            "reporticons (iconid INTEGER, catid INTEGER, type TEXT, label TEXT)",
            "reporticoncategories (id INTEGER, type TEXT, label TEXT)",
            "orderlines (id INTEGER)",
            "shopcategories (id INTEGER, shopid INTEGER, name TEXT)",
            "shoparticles (id INTEGER, shopid INTEGER, name TEXT, description TEXT, icon TEXT, image TEXT, price REAL, unit TEXT, unittype INTEGER, priceL REAL, priceM REAL, priceS REAL, saleactive INTEGER, selectportion INTEGER, portionarticle INTEGER, parentshopitemid INTEGER)",
            "shoparticlecategories (articleid INTEGER, categoryid INTEGER)",
            "shoparticleicons (shopitemid INTEGER, shopiconid INTEGER, url TEXT)",
            "shoparticleimages (shopitemid INTEGER, shopimageid INTEGER, url TEXT)",
            "shoparticleoptions (shopitemid INTEGER, shopoptionid INTEGER)",
            "shopoptions (id INTEGER, price REAL, name TEXT)",
            "translations (key TEXT, value TEXT)"
    };

    /**
     * A null CursorFactory gives the default cursors; the file is opened, and created if needed,
     * only on the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // "translations (key TEXT, value TEXT)" gives the name "translations". IF EXISTS lets
            // a table that an older file never had pass without an error.
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
        }
        // Builds the tables again in the same upgrade transaction, so a failure here rolls back
        // the drops as well.
        onCreate(db);
    }
}

/*
 * Runs DataRepository's save methods on fixed JSON under Robolectric, using RuntimeEnvironment's
 * application as the context, and checks that its getters return the stored values. The fixtures
 * are written with single quotes and turned into JSON by swapping each one for a double quote,
 * which works only because no value holds an apostrophe. One long test checks most getters after a
 * single save of contents plus translations. The shorter tests each pin one case: a repeated save,
 * absent events, a section with no category row, and a shop menu whose article picks a portion.
 */
package com.ixtadex.aicn.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtadex.aicn.Classes.Destination;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.order.Article;
import com.ixtadex.aicn.order.PriceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Stores a GetAppContentsNewer-shaped payload and a GetAppTranslations reply, then reads them
 * back through the getters the screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

    /**
     * Holds two categories whose "order" runs opposite to their ids, a destination, one news item,
     * a top-level facility, a facility with one subfacility, a video and settings. "shops" starts
     * empty, so contentsWithShop can append to it and the shorter tests can save contents with no
     * shop.
     */
    private static final String CONTENTS = "{'languageid':1,'languages':[{'id':1,'name':'NL'},{'id':2,'name':'EN'}],"
            + "'categories':[{'category':1,'title':'Accommodaties','order':2,'showinmainmenu':true,'available':false,"
            + "'backgroundimage':{'url':'images/12/bg.jpg'},'backgroundcolor':'FFFFFF','buttontitle':' Bekijk ','text':'Intro','url':'https://x/list#a'},"
            + "{'category':2,'title':'Faciliteiten','order':1,'showinmainmenu':false,'available':true,'backgroundcolor':'2980B9','buttontitle':'','text':'','url':''}],"
            + "'destinations':[{'id':101,'title':'Chalet','subtitle':'Aan het water','introtext':'<p>Mooi</p>','backgroundcolor':'FFFFFF','numberofpersons':4,"
            + "'listimage':{'url':'images/21/chalet.jpg'},'backgroundimage':{'url':''},"
            + "'blocks':[{'title':'Prijzen','body':'<p/>','linktitle':'Boek','link':'https://x/book'}],'images':[{'url':'images/23/a.jpg'}]}],"
            + "'newsitems':[{'id':1,'title':'Nieuws','message':'<p/>'}],"
            + "'facilities':[{'id':201,'title':'Zwembad','subtitle':'Binnen','introtext':'<p>Warm</p>','backgroundimage':{'url':''},'backgroundcolor':'FFFFFF',"
            + "'icon':'images/42/i.png','banner':'Open','blocks':[],'images':[{'url':'images/43/z.jpg'}]},"
            + "{'id':202,'title':'Sport','backgroundimage':{'url':''},'backgroundcolor':'','icon':'','banner':'',"
            + "'subfacilities':[{'id':203,'title':'Tennis','subtitle':'Baan 1','introtext':'','listimage':{'url':'images/44/t.jpg'},"
            + "'backgroundimage':{'url':''},'backgroundcolor':'','icon':'','banner':'','blocks':[],'images':[]}]}],"
            + "'activities':[],'videos':[{'id':401,'title':'Film','link':'https://www.youtube.com/embed/x'}],'shops':[],"
            + "'settings':{'reportstarttext':'Meld het','lastlanguageupdate':1700000000,'shownfields':{'complaintfields':[1,2,5]}}}";

    private static final String SHOP = "{'id':7,'name':'Snackbar','settings':{'candeliver':true,'deliverycosts':2.5,"
            + "'startimage':'images/61/s.jpg','postcodelist':[{'start':1000,'end':1999,'costs':2.5,'threshold':15}]}}";

    /** The contents with the snack bar, which takes orders as given on every day of the week. */
    static JSONObject contentsWithShop(JSONObject everyDay) throws Exception {
        JSONObject contents = new JSONObject(CONTENTS.replace('\'', '"'));
        JSONObject shop = new JSONObject(SHOP.replace('\'', '"'));
        // The same JSONObject instance goes under all seven day keys, so every weekday shares one
        // schedule.
        for (String day : new String[] { "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday" }) {
            shop.put(day, everyDay);
        }
        contents.getJSONArray("shops").put(shop);
        return contents;
    }

    @Test
    public void savedContentsReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataRepository.saveAppData(context, contentsWithShop(new JSONObject().put("canorder", true).put("orderfrom", 900).put("orderto", 1700)));
        // The translations reply nests its keys under "d", the shape that getTranslation is
        // checked against below.
        DataRepository.saveTranslations(context, new JSONObject("{\"d\":{\"category_start\":\"Start\"}}"));

        assertArrayEquals(new int[] { 1, 2 }, DataRepository.getLanguageIds(context));
        // Category 2 has order 1 and category 1 has order 2, so the ids come back sorted by
        // "order", not by id or by position in the array.
        assertArrayEquals(new int[] { 2, 1 }, DataRepository.getCategoryIds(context));
        // The expected values tie Section.Destinations to category 1 and Section.Facilities to
        // category 2. Welcome has no row, so its title is null.
        assertEquals("Accommodaties", DataRepository.getSectionTitle(context, Section.Destinations));
        assertNull(DataRepository.getSectionTitle(context, Section.Welcome));
        assertEquals("https://x/list", DataRepository.getCategoryLink(context, Section.Destinations));
        assertEquals("Bekijk", DataRepository.getCategoryButtonTitle(context, Section.Destinations));
        // Index 0 of the details is the background image url and index 1 the background colour.
        assertEquals("images/12/bg.jpg", DataRepository.getCategoryDetails(context, Section.Destinations)[0]);
        assertEquals("2980B9", DataRepository.getCategoryDetails(context, Section.Facilities)[1]);
        assertTrue(DataRepository.isCategoryPage(context, Section.Facilities));
        assertTrue(DataRepository.isCategoryInMainMenu(context, Section.Destinations));

        Destination[] destinations = DataRepository.getDestinations(context);
        assertEquals(1, destinations.length);
        assertEquals("Chalet", destinations[0].title);
        assertEquals("images/21/chalet.jpg", destinations[0].listImage);
        assertEquals(4, destinations[0].numberOfPersons);
        assertEquals("<p>Mooi</p>", DataRepository.getDestination(context, 101).introText);
        // Blocks come back as Object arrays, and index 3 is expected to hold the block's "link".
        assertEquals("https://x/book", ((Object[]) DataRepository.getDestinationBlocks(context, 101)[0])[3]);
        assertArrayEquals(new String[] { "images/23/a.jpg" }, DataRepository.getDestinationImages(context, 101));
        assertEquals("Nieuws", DataRepository.getBulletinBoard(context)[0].first);

        // There are two entries, 201 and 202; subfacility 203 sits under 202 and is not counted
        // here. Each entry is an Object array with the id at 0 and the title at 1.
        Object[] top = DataRepository.getTopFacilities(context);
        assertEquals(2, top.length);
        assertEquals(201, ((Object[]) top[0])[0]);
        assertEquals("Zwembad", ((Object[]) top[0])[1]);
        // Facility fields by index: 0 is the title, 2 the introtext and 6 the banner.
        Object[] facility = DataRepository.getFacility(context, 201);
        assertEquals("Zwembad", facility[0]);
        assertEquals("<p>Warm</p>", facility[2]);
        assertEquals("Open", facility[6]);
        // Sub-facility rows by index: 1 is the title, 2 the list image url and 4 the subtitle.
        Object[] subs = DataRepository.getSubFacilities(context, 202);
        assertEquals(1, subs.length);
        assertEquals("Tennis", ((Object[]) subs[0])[1]);
        assertEquals("images/44/t.jpg", ((Object[]) subs[0])[2]);
        assertEquals("Baan 1", ((Object[]) subs[0])[4]);
        assertArrayEquals(new String[] { "images/43/z.jpg" }, DataRepository.getFacilityImages(context, 201));

        assertEquals("https://www.youtube.com/embed/x", DataRepository.getVideo(context, 401)[0]);
        assertEquals("Meld het", DataRepository.getReportStartText(context));
        // Read from settings.lastlanguageupdate of the contents, not from the translations reply.
        assertEquals(1700000000, DataRepository.getTranslationUpdate(context));
        // Argument 1 is expected to select settings.shownfields.complaintfields.
        assertArrayEquals(new int[] { 1, 2, 5 }, DataRepository.getShownFieldIds(context, 1));
        assertEquals(1, DataRepository.getShopSummaries(context).length);
        // This is a raw ArrayList, so each element is cast to PriceInfo; the single range ends at
        // postcode 1999.
        ArrayList costs = DataRepository.getPostcodeCosts(context, 7);
        assertEquals(1, costs.size());
        assertEquals(1999, ((PriceInfo) costs.get(0)).end);

        assertEquals("Start", DataRepository.getTranslation(context, "category_start"));
        // A key missing from the translations comes back wrapped in braces, rather than as null or
        // empty.
        assertEquals("{nope}", DataRepository.getTranslation(context, "nope"));
    }

    @Test
    public void aSecondRefreshKeepsOnePostcodeRowPerRange() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject contents = contentsWithShop(new JSONObject());
        DataRepository.saveAppData(context, contents);
        // Saving the same contents twice must replace the shop's postcode ranges, not add them
        // again, so one range still gives one row.
        DataRepository.saveAppData(context, contents);
        assertEquals(1, DataRepository.getPostcodeCosts(context, 7).size());
    }

    @Test
    public void appDataWithoutEventsGivesAnEmptyEventBanner() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataRepository.saveAppData(context, new JSONObject(CONTENTS.replace('\'', '"')));
        // CONTENTS has no "events" key, and the banner is expected to be the empty string, not
        // null.
        assertEquals("", DataRepository.getEventBanner(context));
    }

    @Test
    public void aSectionWithoutACategoryRowIsNoPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataRepository.saveAppData(context, new JSONObject(CONTENTS.replace('\'', '"')));
        // Welcome has no category row in CONTENTS, and that must read as not a page rather than
        // throw.
        assertFalse(DataRepository.isCategoryPage(context, Section.Welcome));
    }

    @Test
    public void aPortionWithoutOptionsImagesOrIconsIsSavedWithItsMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // saveShops takes a shop menu without any prior saveAppData. The menu has one category 71,
        // an article that lists it, empty options, images and icons, and one portion.
        DataRepository.saveShops(context, new JSONObject(("{'shopid':7,'categories':[{'id':71,'shopid':7,'name':'Friet'}],'options':[],"
                + "'articles':[{'id':1001,'shopid':7,'name':'Patat','selectportion':true,'categories':[71],'images':[],'icons':[],"
                + "'portions':[{'id':1002,'shopid':7,'name':'Groot','price':3.0}]}]}").replace('\'', '"')));
        Article article = DataRepository.getShopArticlesByCategory(context, 71)[0];
        // With selectportion true, the article's portion 1002 is expected as the first entry of
        // its extras, stored as an Article.
        assertEquals("Groot", ((Article) article.extras.get(0)).name);
    }
}

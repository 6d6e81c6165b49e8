// A stand-in for the park's checkout requests (part of the ParkServer stand-in): time slots, checks and orders from the data file and the orders kept here; its iDEAL stand-in takes no payment.
package parkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The checkout requests. A shop's time slots are the "ordertimes" of its weekday in contents.shops;
 * each slot takes the shop's settings "ordersperslot" orders a date. Prices are those of the shop's
 * menu (park.json "shopmenus"); an article's "sale" gives its price on the weekdays listed (1 =
 * Monday). Dates are read in the server's local time. The iDEAL address answered is on this server
 * and stands for the bank's payment page: nothing is paid here, every order stays unpaid.
 */
public class CheckoutService {
    private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    private static final String SLOT_TAKEN = "ordering_alert_body_timeslot_full";

    /** The orders placed, in order; each keeps "paid": false. */
    public final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The slot checks made (shop id and order time), numbered by position. */
    public final List<JSONObject> checks = Collections.synchronizedList(new ArrayList<JSONObject>());

    /** GetOrderTimes: the slots of the shop on the date of "date" that still take an order. */
    Object getOrderTimes(JSONObject data, JSONObject request) throws JSONException {
        JSONObject shop = shop(data, request.optInt("shopid"));
        if (shop == null) return new JSONObject().put("error", "Unknown shop " + request.optInt("shopid"));
        Calendar date = calendar(request.optLong("date"));
        JSONArray free = new JSONArray();
        for (String time : slots(shop, date)) {
            if (isFree(shop, date, time)) free.put(time);
        }
        return new JSONObject().put("ordertimes", free).toString();
    }

    /** CheckOrderAvailability: whether the slot of "ordertime" is one of the shop's and still takes an order. */
    Object checkOrderAvailability(JSONObject data, JSONObject request) throws JSONException {
        JSONObject shop = shop(data, request.optInt("shopid"));
        if (shop == null) return new JSONObject().put("error", "Unknown shop " + request.optInt("shopid"));
        if (!takesOrderAt(shop, request.optLong("ordertime"))) return new JSONObject().put("error", SLOT_TAKEN);
        JSONObject check = new JSONObject().put("shopid", shop.getInt("id")).put("ordertime", request.optLong("ordertime"));
        checks.add(check);
        return new JSONObject().put("checkid", checks.size()).toString();
    }

    /** CheckOrderForSales: the price of each line's article at the order time, a sale of that weekday included. */
    Object checkOrderForSales(JSONObject data, JSONObject request) throws JSONException {
        int shopId = request.optInt("shopid");
        JSONArray lines = request.optJSONArray("lines");
        if (shop(data, shopId) == null || lines == null || lines.length() == 0) return new JSONObject().put("error", "No order lines");
        int weekday = isoWeekday(calendar(request.optLong("ordertime")));
        JSONArray prices = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            int articleId = lines.getJSONObject(i).optInt("articleid");
            JSONObject article = article(data, shopId, articleId);
            if (article == null) return new JSONObject().put("error", "Unknown article " + articleId);
            prices.put(new JSONObject().put("articleid", articleId).put("price", price(article, weekday)));
        }
        return new JSONObject().put("lines", prices).toString();
    }

    /**
     * CreateAppOrderV330 and CreateDiscountedOrderV330: stores the order with its totals (the shop's
     * discount percentage off the articles for the discounted one) and answers its id and number.
     */
    Object createOrder(JSONObject data, JSONObject request, String method) throws JSONException {
        JSONObject shop = shop(data, request.optInt("shopid"));
        JSONArray lines = request.optJSONArray("lines");
        if (shop == null || lines == null || lines.length() == 0) return new JSONObject().put("error", "No order lines");
        JSONObject settings = shop.getJSONObject("settings");
        if (settings.optBoolean("iscafetaria") && !takesOrderAt(shop, request.optLong("ordertime"))) {
            return new JSONObject().put("error", SLOT_TAKEN);
        }
        double articles = 0, extra = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            if (line.optInt("articleid") == -1) {
                extra += line.optDouble("price");
                continue;
            }
            articles += line.optInt("count") * line.optDouble("price");
            JSONArray options = line.optJSONArray("options");
            for (int j = 0; options != null && j < options.length(); j++) articles += options.getJSONObject(j).optDouble("price");
        }
        double discount = method.equals("CreateDiscountedOrderV330") && settings.optBoolean("discountenabled")
                ? round(settings.optInt("discountamount") / 100.0 * articles) : 0;
        int orderId = orders.size() + 1;
        JSONObject order = new JSONObject(request.toString()).put("method", method).put("orderid", orderId)
                .put("ordernr", String.format(Locale.ROOT, "%d-%04d", shop.getInt("id"), orderId))
                .put("articles", round(articles)).put("extra", round(extra)).put("discount", discount)
                .put("total", round(articles + extra - discount)).put("paid", false);
        orders.add(order);
        JSONObject menu = data.getJSONObject("shopmenus").optJSONObject(String.valueOf(shop.getInt("id")));
        return new JSONObject().put("orderid", orderId).put("ordernr", order.getString("ordernr"))
                .put("possynconline", menu != null && menu.optBoolean("possynconline")).toString();
    }

    /** GetiDEALPaymentURL: the bank's payment page of an unpaid iDEAL order (here, an address on this server). */
    Object idealPaymentUrl(JSONObject request, String baseUrl) throws JSONException {
        JSONObject order = null;
        synchronized (orders) {
            for (JSONObject o : orders) {
                if (o.getInt("orderid") == request.optInt("orderid")) order = o;
            }
        }
        if (order == null || order.optInt("paymentmethod") != 2) return new JSONObject().put("error", "No iDEAL order " + request.optInt("orderid"));
        return baseUrl + "/ideal/pay?order=" + order.getString("ordernr") + "&amount=" + String.format(Locale.ROOT, "%.2f", order.getDouble("total"));
    }

    private boolean takesOrderAt(JSONObject shop, long orderTime) throws JSONException {
        Calendar date = calendar(orderTime);
        String time = new SimpleDateFormat("HH:mm", Locale.ROOT).format(date.getTime());
        return slots(shop, date).contains(time) && isFree(shop, date, time);
    }

    private boolean isFree(JSONObject shop, Calendar date, String time) throws JSONException {
        int taken = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        String slot = new SimpleDateFormat("yyyy-MM-dd ", Locale.ROOT).format(date.getTime()) + time;
        synchronized (orders) {
            for (JSONObject order : orders) {
                if (order.optInt("shopid") == shop.getInt("id") && format.format(calendar(order.optLong("ordertime")).getTime()).equals(slot)) taken++;
            }
        }
        return taken < shop.getJSONObject("settings").optInt("ordersperslot", 1);
    }

    private static List<String> slots(JSONObject shop, Calendar date) throws JSONException {
        JSONObject day = shop.getJSONObject(DAYS[date.get(Calendar.DAY_OF_WEEK) - 1]);
        List<String> slots = new ArrayList<>();
        JSONArray times = day.optJSONArray("ordertimes");
        for (int i = 0; day.optBoolean("canorder") && times != null && i < times.length(); i++) slots.add(times.getString(i));
        return slots;
    }

    private static double price(JSONObject article, int weekday) throws JSONException {
        JSONObject sale = article.optJSONObject("sale");
        JSONArray days = sale == null ? null : sale.optJSONArray("weekdays");
        for (int i = 0; days != null && i < days.length(); i++) {
            if (days.getInt(i) == weekday) return sale.getDouble("price");
        }
        return article.getDouble("price");
    }

    private static JSONObject shop(JSONObject data, int id) throws JSONException {
        JSONArray shops = data.getJSONObject("contents").getJSONArray("shops");
        for (int i = 0; i < shops.length(); i++) {
            if (shops.getJSONObject(i).getInt("id") == id) return shops.getJSONObject(i);
        }
        return null;
    }

    /** The article of the shop's menu with the id, a portion included. */
    private static JSONObject article(JSONObject data, int shopId, int id) throws JSONException {
        JSONObject menu = data.getJSONObject("shopmenus").optJSONObject(String.valueOf(shopId));
        return menu == null ? null : find(menu.optJSONArray("articles"), id);
    }

    private static JSONObject find(JSONArray articles, int id) throws JSONException {
        for (int i = 0; articles != null && i < articles.length(); i++) {
            JSONObject article = articles.getJSONObject(i);
            if (article.getInt("id") == id) return article;
            JSONObject portion = find(article.optJSONArray("portions"), id);
            if (portion != null) return portion;
        }
        return null;
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static int isoWeekday(Calendar date) {
        return (date.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    private static double round(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}

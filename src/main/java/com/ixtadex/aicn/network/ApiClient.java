/*
 * Each public request method builds its body with params, which puts the static appId first, and
 * passes it to request together with the listener held at that moment. request runs call on the
 * shared daemon pool, turns the reply into an error text, a null or a JSON object, and posts at
 * most one callback to the main thread. registerDevice wraps the listener so it can save its token
 * first, and howManyLeft skips request and calls its fragment straight from the worker. The static
 * fields act as process-wide configuration: app id, base URL, credentials and coordinates are read
 * each time a request is built or sent, so a change reaches only later requests.
 */
package com.ixtadex.aicn.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.ComplaintReport;
import com.ixtadex.aicn.Classes.Reservation;
import com.ixtadex.aicn.order.Cart;
import com.ixtadex.aicn.order.OrderData;
import com.ixtadex.aicn.ui.EventDatesFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

/**
 * Client of the park's JSON web service (ASP.NET ASMX style): every request is a POST of a JSON
 * object of named parameters to getBaseUrl() + SERVICE_PATH + methodName, the reply is the
 * {"d": ...} envelope. Requests run on a background thread; the listener that was set when the
 * request was made gets the outcome on the main thread.
 */
public class ApiClient {
    /**
     * Fallback root, used when the system property named by BASE_URL_PROPERTY is unset at class
     * load.
     */
    public static final String DEFAULT_BASE_URL = "https://api.example/webservice1";
    public static final String BASE_URL_PROPERTY = "aicn.baseUrl";
    public static final String SERVICE_PATH = "/AppService.asmx/";

    /**
     * Each method name is appended to getBaseUrl() + SERVICE_PATH and is also the methodName
     * handed back to the callback.
     */
    public static final String loginUserMethod = "LoginUser";
    public static final String appContentsNewerMethod = "GetAppContentsNewer";
    public static final String appTranslationsMethod = "GetAppTranslations";
    public static final String appEventsMethod = "GetAppEvents";
    public static final String makeEventReservationMethod = "MakeEventReservation";
    public static final String createComplaintMethod = "CreateComplaint";
    public static final String shopContentsMethod = "GetShopContents";
    public static final String idealPaymentUrlMethod = "GetiDEALPaymentURL";
    public static final String registerDeviceMethod = "RegisterDevice";
    public static final String openedPushMessageMethod = "SendOpenedPushMessageConfirmation";
    public static final String planUrlMethod = "GetPlanURL";
    public static final String howManyLeftMethod = "HowManyLeft";
    public static final String orderTimesMethod = "GetOrderTimes";
    public static final String orderAvailabilityMethod = "CheckOrderAvailability";
    public static final String orderForSalesMethod = "CheckOrderForSales";
    /**
     * createOrder sends this name when the cart has no discount and the next one when it has, so a
     * callback that checks methodName must accept both.
     */
    public static final String createOrderMethod = "CreateAppOrderV330";
    public static final String createDiscountedOrderMethod = "CreateDiscountedOrderV330";

    /** Backoffice app id; -1 means a setup build that still needs a licence login. */
    public static int appId = -1;
    /** App display name. */
    public static String appName = "";
    public static int retryCount = 3;
    /** Whether the iframe module is enabled. */
    public static boolean iframeModuleEnabled = false;
    /** iframe URLs per language: NL, DE, EN, FR. */
    public static String iframeUrlNl = "";
    public static String iframeUrlDe = "";
    public static String iframeUrlEn = "";
    public static String iframeUrlFr = "";
    /** Facebook URL and image URL from the settings. */
    public static String facebookUrl = "";
    public static String facebookImageUrl = "";
    /** Social links: Facebook, Twitter, Instagram. */
    public static String socialFacebookUrl = "";
    public static String socialTwitterUrl = "";
    public static String socialInstagramUrl = "";
    /**
     * Sent only in the RegisterDevice body and read when registerDevice builds it, so set the
     * coordinates before calling it.
     */
    public static double latitude = 0;
    public static double longitude = 0;
    /** Debug flag: logDebug writes only when it is set. */
    public static boolean debugLogging = false;
    /** Basic-auth credentials of the web service; no header is sent while either is empty. */
    public static String appUser = "";
    /**
     * Read by addAuthHeader on the worker thread each time a call is made, so a change also
     * affects requests that are queued but not yet sent.
     */
    public static String apiSecret = "";

    /**
     * Taken from the system property once at class load. Unlike setBaseUrl, this path does not
     * strip a trailing slash.
     */
    static String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);

    /**
     * A cached pool gives each request its own thread or reuses an idle one, with no limit on
     * concurrent requests. Daemon threads don't keep the process alive for a request still in
     * flight.
     */
    private static final Executor executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ApiClient");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Posts outcomes to the main looper, so callbacks can touch views; the Looper must already
     * exist, which it does for an Android main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    /**
     * Read when a request method runs, not when the reply arrives: after setListener(a),
     * getAppContents, setListener(b), the reply still goes to a.
     */
    private ServiceCallback listener;

    public ApiClient(Context context) {
        Context app = context.getApplicationContext();
        // Keeps the application context when there is one, so a client that outlives an activity
        // doesn't hold that activity; otherwise it keeps the given context.
        this.context = app != null ? app : context;
    }

    /** Web-service root without a trailing slash. */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        // Strips a single trailing slash so SERVICE_PATH's leading slash isn't doubled: "x/"
        // becomes "x", "x//" becomes "x/". A null url throws NullPointerException.
        baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static void addAuthHeader(URLConnection connection) {
        // Sends the header only when both values are non-empty; with either empty, the request
        // goes out without credentials.
        if (appUser.length() > 0 && apiSecret.length() > 0) {
            // NO_WRAP keeps the encoded value free of line breaks, which a header value cannot
            // contain.
            String auth = Base64.encodeToString((appUser + ":" + apiSecret).getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + auth);
        }
    }

    public static void logDebug(String message) {
        if (debugLogging) {
            Log.d("ApiClient", message);
        }
    }

    public void setListener(ServiceCallback listener) {
        // Must be called before the request methods, since each one captures the current value.
        this.listener = listener;
    }

    public void getAppContents(int languageId) {
        request(appContentsNewerMethod, params("languageid", languageId), listener);
    }

    public void getAppTranslations(int languageId) {
        request(appTranslationsMethod, params("languageid", languageId), listener);
    }

    public void loadLanguage(int languageId) {
        getAppTranslations(languageId);
    }

    public void login(String license, int loginId, String password) {
        // params puts the static appId first and this loginId overwrites it: in a setup build with
        // appId -1, login(code, 42, pw) sends appid 42.
        request(loginUserMethod, params("appid", loginId, "licensecode", license, "password", password), listener);
    }

    /** On success the token and the app version are stored where FMService.checkRegistration reads them. */
    public void registerDevice(final String token) {
        // Captures the listener now, so a later setListener does not redirect this reply; the
        // wrapper saves the token before it forwards any outcome.
        final ServiceCallback target = listener;
        request(registerDeviceMethod, params("token", token, "deviceid", AppPreferences.getOrCreateUuid(context),
                "platform", "android", "latitude", latitude, "longitude", longitude), new ServiceCallback() {
            @Override
            public void onSuccess(String methodName, JSONObject json) {
                // Writes to the "aicn_global" preferences, where sendOpenedPushMessage reads
                // gcm_registration_id back.
                SharedPreferences.Editor editor = context.getSharedPreferences("aicn_global", Context.MODE_PRIVATE).edit();
                editor.putString("gcm_registration_id", token);
                try {
                    // If the version code cannot be read, the failure is only logged and the token
                    // is still saved without app_version.
                    editor.putInt("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
                } catch (Exception e) {
                    logDebug("registerDevice: no version code: " + e);
                }
                // apply writes in the background, so the values are visible in memory at once but
                // may not be on disk yet when the callback runs.
                editor.apply();
                if (target != null) target.onSuccess(methodName, json);
            }

            @Override
            public void onError(String methodName, String error) {
                logDebug("registerDevice failed: " + error);
                if (target != null) target.onError(methodName, error);
            }

            @Override
            public void onEmpty() {
                if (target != null) target.onEmpty();
            }
        });
    }

    public void sendOpenedPushMessage() {
        // Until a RegisterDevice call has succeeded, the token defaults to "" and the request is
        // still sent with that empty value.
        String token = context.getSharedPreferences("aicn_global", Context.MODE_PRIVATE).getString("gcm_registration_id", "");
        request(openedPushMessageMethod, params("token", token, "deviceid", AppPreferences.getOrCreateUuid(context)), listener);
    }

    public void getPlanUrl(String location) {
        request(planUrlMethod, params("location", location), listener);
    }

    public void getEvents(int eventId, int page, int languageId, boolean includeDates) {
        // includeDates goes out as the boolean "dataview".
        request(appEventsMethod, params("eventid", eventId, "page", page, "languageid", languageId,
                "dataview", includeDates), listener);
    }

    /** One MakeEventReservation request per guest; the listener gets one reply for each. */
    public void makeReservations(Reservation[] guests, int languageId) {
        // All guests share one device id, read once before the loop.
        String deviceId = AppPreferences.getOrCreateUuid(context);
        // An empty array sends nothing and no callback arrives. N guests give N callbacks, in the
        // order the replies finish rather than the array order, since the requests run on separate
        // threads.
        for (Reservation r : guests) {
            request(makeEventReservationMethod, params("languageid", languageId, "deviceid", deviceId,
                    "eventid", r.eventid, "startdate", r.startDate, "starttime", r.startTime,
                    "firstname", r.firstName, "surname", r.surName, "address", r.address, "age", r.age,
                    "city", r.city, "postcode", r.postcode, "country", r.country, "notes", r.notes,
                    "extra", r.extra, "phone", r.phone, "email", r.email), listener);
        }
    }

    /** The reply text ("Still N tickets left") goes to fragment.updateSeatsLeft on the worker thread. */
    public void howManyLeft(final int slotId, final int uStart, final EventDatesFragment fragment) {
        // Built on the caller's thread, so appId is read now rather than when the worker runs.
        final JSONObject body = params("id", slotId, "ustart", uStart);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = call(howManyLeftMethod, body);
                    // Checks only a top-level "error"; a null reply or an error skips the fragment
                    // without any notice.
                    if (reply != null && reply.optString("error").isEmpty()) {
                        // With {"d":"Still 3 tickets left"}, call returns the envelope because d
                        // is not JSON text, and the fragment gets "Still 3 tickets left" on the
                        // worker thread, not the main thread.
                        fragment.updateSeatsLeft(reply.optString("d"));
                    }
                } catch (Exception e) {
                    // Transport or parse failures are only logged; the fragment is never told.
                    logDebug(howManyLeftMethod + " failed: " + e);
                }
            }
        });
    }

    public void createComplaint(ComplaintReport report) {
        // The report's appId goes under "appid" and overrides the static appId that params put
        // first.
        request(createComplaintMethod, params("appid", report.appId, "deviceid", report.deviceId, "typeid", report.typeId,
                "name", report.name, "subject", report.subject, "phone", report.phone, "reference", report.reference,
                "contactname", report.contactName, "email", report.email, "address", report.address,
                "category", report.category, "detail", report.detail, "extra", report.extra,
                "message", report.message, "attachment", report.attachment), listener);
    }

    public void getShopContents(int shopId, int languageId) {
        request(shopContentsMethod, params("shopid", shopId, "languageid", languageId), listener);
    }

    public void getOrderTimes(long dateMillis, int shopId) {
        // The date is sent as a long of epoch milliseconds.
        request(orderTimesMethod, params("date", dateMillis, "shopid", shopId), listener);
    }

    /** The CheckOrderAvailability request: can the shop take these lines at this time? */
    public void checkOrderAvailability(int shopId, long orderTimeMillis, JSONArray lines) {
        // lines is nested as a JSON array in the body, not sent as a string.
        request(orderAvailabilityMethod, params("shopid", shopId, "ordertime", orderTimeMillis, "lines", lines), listener);
    }

    /** The CheckOrderForSales request: the server's current prices for the cart's lines. */
    public void checkOrderForSales(long orderTimeMillis) {
        // Both the shop id and the lines are read at call time, from AppPreferences and the Cart
        // singleton.
        request(orderForSalesMethod, params("shopid", AppPreferences.getCurrentShop(context), "ordertime", orderTimeMillis,
                "lines", Cart.getInstance().toJsonSimple()), listener);
    }

    public void createOrder(int shopId, OrderData order, int languageId) {
        Cart cart = Cart.getInstance();
        // The order method is chosen by the cart's discountEnabled flag.
        String method = cart.discountEnabled ? createDiscountedOrderMethod : createOrderMethod;
        // discountpercent and discountvalue are sent with either method.
        request(method, params("shopid", shopId, "languageid", languageId, "deviceid", AppPreferences.getOrCreateUuid(context),
                "name", order.name, "firstname", order.firstName, "lastname", order.lastName, "age", order.age,
                "location", order.location, "street", order.street, "postcode", order.postcode, "city", order.city,
                "phone", order.phone, "email", order.email, "ordertime", order.timeMillis,
                "deliverymethod", order.deliveryMethod, "paymentmethod", order.paymentMethod,
                "lines", cart.toJson(), "discountpercent", cart.discountPercent, "discountvalue", cart.discountValue), listener);
    }

    public void getIdealPaymentUrl(int orderId, int languageId) {
        request(idealPaymentUrlMethod, params("orderid", orderId, "languageid", languageId), listener);
    }

    /** The request body: appid plus the given name/value pairs (a later "appid" overrides it). */
    private static JSONObject params(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            // Added first so that a later "appid" pair replaces it instead of the other way round.
            json.put("appid", appId);
            // Takes the values as key, value pairs; an odd trailing key is dropped, so ("a", 1,
            // "b") gives only a.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // Keys must be Strings or the cast throws ClassCastException, which is not caught
                // here. A null value becomes JSONObject.NULL, so the key is still sent.
                json.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException, for example from a NaN or infinite double, ends the loop, and the
            // body keeps only the pairs put before it.
            logDebug("Bad request parameter: " + e);
        }
        return json;
    }

    private void request(final String method, final JSONObject body, final ServiceCallback target) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                String error = null;
                try {
                    reply = call(method, body);
                    if (reply != null) {
                        // call has already unwrapped a "d" holding JSON text; here a "d" that is
                        // an object is checked, else the envelope itself, so {"d":{"error":"x"}}
                        // gives the error "x".
                        Object d = reply.opt("d");
                        String serverError = (d instanceof JSONObject ? (JSONObject) d : reply).optString("error");
                        if (!serverError.isEmpty()) error = serverError;
                    }
                } catch (Exception e) {
                    // Uses the exception's message, or its toString when the message is null, so
                    // onError never gets a null text.
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                // Final copies let the main-thread runnable read the worker's results.
                final JSONObject result = reply;
                final String failure = error;
                // Every outcome is delivered on the main thread, whatever thread made the request.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no target the request is still sent and its reply is dropped.
                        if (target == null) return;
                        // An error wins over a reply; a null reply with no error means onEmpty,
                        // and anything else is onSuccess.
                        if (failure != null) target.onError(method, failure);
                        else if (result == null) target.onEmpty();
                        else target.onSuccess(method, result);
                    }
                });
            }
        });
    }

    /**
     * POSTs the body and returns the reply: the object inside "d" when "d" is a JSON text, else the
     * envelope as it came. Returns null for an empty or non-JSON body; throws on a transport error.
     */
    static JSONObject call(String method, JSONObject body) throws Exception {
        logDebug("Request " + method + ": " + body);
        // The URL is the base root + SERVICE_PATH + method; a base with a trailing slash from the
        // system property would double the slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + SERVICE_PATH + method).openConnection();
        try {
            // Waits 10 s to connect and 30 s for each read; a timeout throws, and request reports
            // it through onError.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            // Because Accept-Encoding is set by hand, the body may come back gzip-compressed, and
            // read must undo that itself.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            addAuthHeader(connection);
            // The body is written as UTF-8 and the stream is closed before getResponseCode, which
            // sends the request and waits for the reply.
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Only 200 counts as success; any other status, 204 included, throws.
            if (status != HttpURLConnection.HTTP_OK) {
                String message = "HTTP " + status;
                try {
                    // A JSON error body such as {"Message":"Invalid code"} replaces "HTTP 500"
                    // with "Invalid code"; an unreadable or non-JSON body keeps the status text.
                    String text = read(connection, connection.getErrorStream());
                    if (text.startsWith("{")) message = new JSONObject(text).optString("Message", message);
                } catch (Exception e) {
                    logDebug("No error body: " + e);
                }
                throw new Exception(message);
            }
            String text = read(connection, connection.getInputStream());
            logDebug("Reply " + method + ": " + text);
            // An empty or non-JSON reply gives null, which request turns into onEmpty.
            if (!text.startsWith("{")) return null;
            JSONObject envelope = new JSONObject(text);
            Object d = envelope.opt("d");
            // {"d":"{\"id\":5}"} returns {"id":5}; a "d" holding plain text, a number or an object
            // returns the whole envelope.
            if (d instanceof String && ((String) d).trim().startsWith("{")) {
                return new JSONObject((String) d);
            }
            return envelope;
        } finally {
            // Disconnects on every path, including the thrown error statuses.
            connection.disconnect();
        }
    }

    private static String read(HttpURLConnection connection, InputStream in) throws Exception {
        // getErrorStream can return null, which is read here as "".
        if (in == null) return "";
        // Decompresses only when the server says gzip in Content-Encoding; any other encoding is
        // read as it came.
        if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) in = new GZIPInputStream(in);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the stream 8192 bytes at a time until read returns -1.
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        in.close();
        // Trimmed so the startsWith("{") checks in call are not thrown off by leading whitespace.
        return bytes.toString("UTF-8").trim();
    }
}

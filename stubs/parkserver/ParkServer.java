// A stand-in for the park's web service, which can't be had here: a small HTTP server on a
// loopback port, written from the app's requests (network/ApiClient, the chat requests under
// ChatSvc.asmx, the images). It holds the park's content in one data file (park.json beside this
// file) and images under their paths, and answers each request from that data and from what
// earlier requests stored. The licence-code login always refuses: it stands for a licence server.
package parkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ParkServer {
    public static final String SERVICE = "/AppService.asmx/";

    private final File dir;
    private final JSONObject data;
    /** The message board under ChatSvc.asmx. */
    public final ChatService chat;
    private HttpServer server;
    /** The web methods asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final ComplaintService complaints = new ComplaintService();
    public final DeviceService deviceService = new DeviceService();
    public final EventsService events = new EventsService();
    public final CheckoutService checkout = new CheckoutService();

    public ParkServer(File dir) throws IOException, JSONException {
        this.dir = dir;
        this.data = new JSONObject(new String(Files.readAllBytes(new File(dir, "park.json").toPath()), StandardCharsets.UTF_8));
        this.chat = new ChatService(data.getJSONObject("chat"));
    }

    /** Starts on the loopback address; port 0 picks a free one. */
    public ParkServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL that ApiClient is pointed at. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservice";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/webservice", "");
        try {
            if (path.startsWith(SERVICE)) {
                JSONObject request = new JSONObject(read(exchange));
                Object d;
                synchronized (this) {
                    d = answer(path.substring(SERVICE.length()), request);
                }
                send(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("d", d).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(ChatService.SERVICE)) {
                JSONObject request = new JSONObject(read(exchange));
                String method = path.substring(ChatService.SERVICE.length());
                JSONObject d;
                synchronized (this) {
                    requests.add(method);
                    d = chat.answer(method, request);
                }
                send(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("d", d).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(dir, path).getCanonicalFile();
                if (!file.toPath().startsWith(new File(dir, "images").getCanonicalFile().toPath()) || !file.isFile()) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
            }
        } catch (NoSuchMethodException e) {
            send(exchange, 500, "application/json", ("{\"Message\":\"Unknown web method " + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "application/json", ("{\"Message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The "d" of the reply to one web method. */
    private Object answer(String method, JSONObject request) throws Exception {
        requests.add(method);
        JSONObject language = language(request.optInt("languageid"));
        switch (method) {
            case "GetAppTranslations":
                return data.getJSONObject("translations").getJSONObject(language.getString("code"));
            case "GetAppContentsNewer":
                JSONObject contents = (JSONObject) localize(data.getJSONObject("contents"), language.getString("code"));
                contents.put("languageid", language.getInt("id"));
                contents.put("languages", data.getJSONArray("languages"));
                contents.getJSONObject("settings").put("lastlanguageupdate", data.getInt("translationversion"));
                return contents.toString();
            case "GetShopContents":
                return ShopService.shopContents(data, request, (JSONObject) localize(data.getJSONObject("shopmenus"), language.getString("code")));
            case "CreateComplaint": return complaints.createComplaint(data, request);
            case "RegisterDevice": return deviceService.registerDevice(request);
            case "SendOpenedPushMessageConfirmation": return deviceService.sendOpenedPushMessageConfirmation(request);
            case "GetPlanURL": return new PlanService(data).planUrl(request, language.getString("code"));
            case "LoginUser":
                return new JSONObject().put("error", "login_error_invalid");
            case "GetAppEvents": return events.getAppEvents(data, request, language);
            case "HowManyLeft": return events.howManyLeft(data, request);
            case "MakeEventReservation": return events.makeEventReservation(data, request);
            case "GetOrderTimes": return checkout.getOrderTimes(data, request);
            case "CheckOrderAvailability": return checkout.checkOrderAvailability(data, request);
            case "CheckOrderForSales": return checkout.checkOrderForSales(data, request);
            case "CreateAppOrderV330": case "CreateDiscountedOrderV330": return checkout.createOrder(data, request, method);
            case "GetiDEALPaymentURL": return checkout.idealPaymentUrl(request, getBaseUrl());
            default:
                throw new NoSuchMethodException(method);
        }
    }

    /** The language of the id; an unknown id (a first start sends 0) gets the park's first language. */
    private JSONObject language(int languageId) throws JSONException {
        JSONArray languages = data.getJSONArray("languages");
        for (int i = 0; i < languages.length(); i++) {
            if (languages.getJSONObject(i).getInt("id") == languageId) return languages.getJSONObject(i);
        }
        return languages.getJSONObject(0);
    }

    /** A copy of the value where each object keyed by language codes is replaced by its text in the language. */
    private Object localize(Object value, String language) throws JSONException {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value, copy = new JSONArray();
            for (int i = 0; i < array.length(); i++) copy.put(localize(array.get(i), language));
            return copy;
        }
        if (!(value instanceof JSONObject)) return value;
        JSONObject object = (JSONObject) value;
        if (object.length() > 0 && isLanguageKeyed(object)) return object.optString(language, object.optString(language(0).getString("code")));
        JSONObject copy = new JSONObject();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            copy.put(key, localize(object.get(key), language));
        }
        return copy;
    }

    private boolean isLanguageKeyed(JSONObject object) throws JSONException {
        JSONArray languages = data.getJSONArray("languages");
        int matches = 0;
        for (int i = 0; i < languages.length(); i++) {
            if (object.has(languages.getJSONObject(i).getString("code"))) matches++;
        }
        return matches == object.length();
    }

    /** The request's body, decoded in the charset that its Content-Type declares (UTF-8 when it declares none). */
    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        return bytes.toString(type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the stand-in by itself: ParkServer [port] [data folder]. */
    public static void main(String[] args) throws Exception {
        ParkServer server = new ParkServer(new File(args.length > 1 ? args[1] : "stubs/parkserver"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Park server stand-in at " + server.getBaseUrl());
    }
}

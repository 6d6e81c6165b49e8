// A stand-in for the park's event requests (part of the ParkServer stand-in): event dates and slots from the data file's schedule, bookings kept here.
package parkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The event requests. The data file's "eventschedule" lists weekly time slots of the events in
 * contents.events (weekday 1 = Monday, start and end time, places, whether it takes bookings, a text);
 * each booking stored here takes one place of one slot on one date (its uStart).
 */
public class EventsService {
    /** The bookings made, one per guest, in order. */
    public final List<JSONObject> bookings = Collections.synchronizedList(new ArrayList<JSONObject>());

    /** GetAppEvents: the slots of one event (0: all events) in the 7 days from today + the day offset "page". */
    public Object getAppEvents(JSONObject data, JSONObject request, JSONObject language) throws JSONException {
        String code = language.getString("code"), first = data.getJSONArray("languages").getJSONObject(0).getString("code");
        ZoneId zone = ZoneId.of(data.getJSONObject("eventschedule").getString("timezone"));
        LocalDate from = LocalDate.now(zone).plusDays(request.optInt("page"));
        int eventId = request.optInt("eventid");
        DateTimeFormatter period = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        DateTimeFormatter day = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", new Locale(code));
        JSONArray dates = new JSONArray();
        for (LocalDate date = from; date.isBefore(from.plusDays(7)); date = date.plusDays(1)) {
            List<JSONObject> times = new ArrayList<>();
            for (JSONObject slot : slots(data)) {
                if (slot.getInt("weekday") != date.getDayOfWeek().getValue() || (eventId != 0 && slot.getInt("event") != eventId)) continue;
                JSONObject event = event(data, slot.getInt("event"));
                JSONArray images = event.optJSONArray("images");
                int start = seconds(date, slot.getString("start"), zone);
                times.add(new JSONObject().put("id", slot.getInt("id")).put("uStart", start)
                        .put("uEnd", seconds(date, slot.getString("end"), zone))
                        .put("Time", slot.getString("start") + " - " + slot.getString("end"))
                        .put("Text1", text(event.get("title"), code, first)).put("Text2", text(slot.get("text"), code, first))
                        .put("Reserv", slot.getBoolean("reservation")).put("Full", placesLeft(slot, start) <= 0)
                        .put("Image", new JSONObject().put("url", images != null && images.length() > 0 ? images.getJSONObject(0).getString("url") : "")));
            }
            times.sort((a, b) -> Integer.compare(a.optInt("uStart"), b.optInt("uStart")));
            if (!times.isEmpty()) dates.put(new JSONObject().put("Date", date.format(day)).put("RecreationDateTimes", new JSONArray(times)));
        }
        return new JSONObject().put("periodfrom", from.format(period)).put("periodto", from.plusDays(6).format(period))
                .put("recreationdates", dates).toString();
    }

    /** HowManyLeft: the places left in slot "id" on the date that starts at "ustart", as the text "Still N tickets left". */
    public Object howManyLeft(JSONObject data, JSONObject request) throws JSONException {
        JSONObject slot = slot(data, request.optInt("id"));
        if (slot == null) return new JSONObject().put("error", "Unknown event slot");
        return "Still " + Math.max(0, placesLeft(slot, request.optInt("ustart"))) + " tickets left";
    }

    /** MakeEventReservation: one guest's booking of slot "eventid" on the date that starts at "startdate". */
    public Object makeEventReservation(JSONObject data, JSONObject request) throws JSONException {
        JSONObject slot = slot(data, request.optInt("eventid"));
        int start = request.optInt("startdate");
        if (slot == null || !slot.getBoolean("reservation") || !isOccurrence(data, slot, start)) {
            return new JSONObject().put("error", "This event takes no bookings at that time");
        }
        if (placesLeft(slot, start) <= 0) return new JSONObject().put("error", "events_alert_body_nospotsleft");
        JSONObject booking = new JSONObject(request.toString()).put("reservationid", bookings.size() + 1);
        bookings.add(booking);
        return new JSONObject().put("reservationid", booking.getInt("reservationid")).toString();
    }

    private int placesLeft(JSONObject slot, int start) throws JSONException {
        int left = slot.getInt("places");
        synchronized (bookings) {
            for (JSONObject booking : bookings) {
                if (booking.optInt("eventid") == slot.getInt("id") && booking.optInt("startdate") == start) left--;
            }
        }
        return left;
    }

    /** Whether the slot takes place at that start time (seconds since 1970). */
    private boolean isOccurrence(JSONObject data, JSONObject slot, int start) throws JSONException {
        ZoneId zone = ZoneId.of(data.getJSONObject("eventschedule").getString("timezone"));
        LocalDate date = Instant.ofEpochSecond(start).atZone(zone).toLocalDate();
        return date.getDayOfWeek() == DayOfWeek.of(slot.getInt("weekday")) && seconds(date, slot.getString("start"), zone) == start;
    }

    private static int seconds(LocalDate date, String time, ZoneId zone) {
        return (int) date.atTime(LocalTime.parse(time)).atZone(zone).toEpochSecond();
    }

    private static List<JSONObject> slots(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONObject("eventschedule").getJSONArray("slots");
        List<JSONObject> slots = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) slots.add(array.getJSONObject(i));
        return slots;
    }

    private static JSONObject slot(JSONObject data, int id) throws JSONException {
        for (JSONObject slot : slots(data)) {
            if (slot.getInt("id") == id) return slot;
        }
        return null;
    }

    private static JSONObject event(JSONObject data, int id) throws JSONException {
        JSONArray events = data.getJSONObject("contents").getJSONObject("events").getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getInt("id") == id) return events.getJSONObject(i);
        }
        throw new JSONException("No event " + id);
    }

    /** A text of the data file in the language (else the first language): a plain string, or an object keyed by language code. */
    private static String text(Object value, String code, String first) {
        return value instanceof JSONObject ? ((JSONObject) value).optString(code, ((JSONObject) value).optString(first)) : String.valueOf(value);
    }
}

// A stand-in for the park web service's complaint desk (part of ParkServer): it keeps the reports it is sent.
package parkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComplaintService {
    /** The reports taken, in the order they came, each with the number it was given. */
    public final List<JSONObject> complaints = Collections.synchronizedList(new ArrayList<JSONObject>());

    /**
     * CreateComplaint: stores the report and answers its number. A report whose type (an icon of
     * the park's report categories) the park doesn't have is refused with an error.
     */
    Object createComplaint(JSONObject data, JSONObject request) throws JSONException {
        int typeId = request.optInt("typeid");
        JSONArray icons = data.getJSONObject("contents").getJSONObject("reports").getJSONArray("icons");
        boolean known = false;
        for (int i = 0; i < icons.length(); i++) {
            if (icons.getJSONObject(i).getInt("iconid") == typeId) known = true;
        }
        if (!known) return new JSONObject().put("error", "Unknown report type " + typeId);
        JSONObject report = new JSONObject(request.toString()).put("complaintid", complaints.size() + 1);
        complaints.add(report);
        return new JSONObject().put("complaintid", report.getInt("complaintid"));
    }
}

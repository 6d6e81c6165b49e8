// A stand-in for the park's web service (see ParkServer): the park map's GetPlanURL request, answered from park.json.
package parkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetPlanURL: the address of the plan image for "default" (the whole park) or for a pitch number
 * (the plan of the area whose pitch range holds it), from the "plans" entry of the data; an
 * unknown pitch number is refused with the data's text in the language given.
 */
class PlanService {
    private final JSONObject plans;

    PlanService(JSONObject data) throws JSONException {
        this.plans = data.getJSONObject("plans");
    }

    Object planUrl(JSONObject request, String language) throws JSONException {
        String location = request.optString("location").trim();
        if (location.equals("default")) return new JSONObject().put("url", plans.getString("default")).toString();
        try {
            int pitch = Integer.parseInt(location);
            JSONArray areas = plans.getJSONArray("areas");
            for (int i = 0; i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                if (pitch >= area.getInt("from") && pitch <= area.getInt("to")) {
                    return new JSONObject().put("url", area.getString("url")).toString();
                }
            }
        } catch (NumberFormatException e) {
            // not a pitch number: refused below
        }
        return new JSONObject().put("error", plans.getJSONObject("unknown").getString(language));
    }
}

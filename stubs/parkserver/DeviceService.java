// A stand-in for the park web service's push-device part (RegisterDevice, SendOpenedPushMessageConfirmation), not served here.
package parkserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceService {
    /** The registered devices by device id: the request's token, platform, app id and location. */
    public final Map<String, JSONObject> devices = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** The confirmations of opened push messages, in order: device id and token. */
    public final List<JSONObject> opened = Collections.synchronizedList(new ArrayList<JSONObject>());

    /** Stores the device under its id (a later registration of the same device replaces the earlier one). */
    Object registerDevice(JSONObject request) throws JSONException {
        String deviceId = request.optString("deviceid");
        String token = request.optString("token");
        if (deviceId.isEmpty() || token.isEmpty()) return new JSONObject().put("error", "No device id or token");
        JSONObject device = new JSONObject().put("deviceid", deviceId).put("token", token)
                .put("platform", request.optString("platform")).put("appid", request.optInt("appid"))
                .put("latitude", request.optDouble("latitude", 0)).put("longitude", request.optDouble("longitude", 0));
        devices.put(deviceId, device);
        return new JSONObject().put("registered", true).put("deviceid", deviceId).toString();
    }

    /** Stores that a registered device opened a push message; a device that is not registered with that token is refused. */
    Object sendOpenedPushMessageConfirmation(JSONObject request) throws JSONException {
        JSONObject device = devices.get(request.optString("deviceid"));
        if (device == null || !device.getString("token").equals(request.optString("token"))) {
            return new JSONObject().put("error", "Unknown device");
        }
        opened.add(new JSONObject().put("deviceid", device.getString("deviceid")).put("token", device.getString("token")));
        return new JSONObject().put("confirmed", true).toString();
    }
}

// A stand-in for the park's web service, which can't be had here: the shops' requests, answered from the data file.
package parkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopService {
    private ShopService() {
    }

    /**
     * GetShopContents: the categories, options and articles of the shop's menu (park.json "shopmenus",
     * keyed by shop id, already in the asked language), with the shop's point-of-sale state. An unknown
     * shop is refused; a shop without a menu has an empty one.
     */
    static Object shopContents(JSONObject data, JSONObject request, JSONObject menus) throws JSONException {
        int shopId = request.optInt("shopid");
        JSONArray shops = data.getJSONObject("contents").getJSONArray("shops");
        boolean known = false;
        for (int i = 0; i < shops.length(); i++) {
            if (shops.getJSONObject(i).getInt("id") == shopId) known = true;
        }
        if (!known) return new JSONObject().put("error", "Unknown shop " + shopId);
        JSONObject menu = menus.optJSONObject(String.valueOf(shopId));
        if (menu == null) menu = new JSONObject();
        return new JSONObject()
                .put("shopid", shopId)
                .put("ispossynced", menu.optBoolean("ispossynced"))
                .put("possynconline", menu.optBoolean("possynconline"))
                .put("categories", menu.optJSONArray("categories") != null ? menu.getJSONArray("categories") : new JSONArray())
                .put("options", menu.optJSONArray("options") != null ? menu.getJSONArray("options") : new JSONArray())
                .put("articles", menu.optJSONArray("articles") != null ? menu.getJSONArray("articles") : new JSONArray())
                .toString();
    }
}

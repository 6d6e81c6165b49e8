/*
 * Holds the app-wide module switches, read from a settings JSON object, as two integer bitmasks
 * and answers feature checks against them. One shared instance comes from getInstance. reload
 * clears both masks and then calls applySettings, which copies the search-list number and ORs in
 * one DestinationOption flag per enabled module. hasModule and hasDestinationSearch then test
 * single flags with a bitwise AND, so they reflect the last reload plus any bits added by later
 * direct applySettings calls.
 */
package com.ixtadex.aicn.menu;

import android.content.Context;

import com.ixtadex.aicn.network.ApiClient;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

public class AppSettings {
    private static AppSettings instance = null;
    /**
     * Bitmask of DestinationOption flags for enabled modules; 0 means no module is enabled.
     */
    private int permissionFlags;
    /**
     * Bitmask tested against Permission flags, taken unchanged from the destinationsearchlist
     * number.
     */
    private int destinationSearchList;

    /**
     * Both masks are zeroed first because applySettings only ORs bits in; without this, a module
     * switched off in new JSON would stay enabled.
     */
    public void reload(Context context, JSONObject jsonObject) {
        this.permissionFlags = 0;
        this.destinationSearchList = 0;
        this.applySettings(context, jsonObject);
    }

    public void applySettings(Context context, JSONObject jsonObject) {
        context.getResources().getBoolean(R.bool.debug_mode);
        // A null object leaves both masks untouched, so right after reload they stay 0.
        if (jsonObject != null) {
            boolean enableBanners = jsonObject.optBoolean("enablebanners", false);
            this.destinationSearchList = jsonObject.optInt("destinationsearchlist", 0);
            JSONObject module = jsonObject.optJSONObject("modules");
            // The banners flag and the nine module flags are set only inside this block, so JSON
            // without a modules object enables nothing, even when enablebanners is true.
            if (module != null) {
                boolean orderModule = module.optBoolean("ordermodule", false);
                boolean idealModule = module.optBoolean("idealmodule", false);
                boolean randomizeModule = module.optBoolean("randomizemodule", false);
                boolean selectionModule = module.optBoolean("selectionmodule", false);
                boolean bulletinBoardModule = module.optBoolean("bulletinboardmodule", false);
                boolean complaintsModule = module.optBoolean("complaintsmodule", false);
                boolean cafetariaModule = module.optBoolean("cafetariamodule", false);
                boolean extendedShopModule = module.optBoolean("extendedshopmodule", false);
                boolean postCodeCheckModule = module.optBoolean("postcodecheckmodule", false);
                ApiClient.logDebug("Enabled Modules: \n" + "Banners: " + enableBanners + "\n" + "Order: " + orderModule + "\n" + "iDeal: " + idealModule + "\n" + "Randomize: " + randomizeModule + "\n" + "Selection: " + selectionModule + "\n" + "BulletinBoard: " + bulletinBoardModule + "\n" + "Complaints: " + complaintsModule + "\n" + "Cafetaria: " + cafetariaModule + "\n" + "ExtendedShop: " + extendedShopModule + "\n" + "PostCodeCheck: " + postCodeCheckModule);
                // Example: enablebanners true with only ordermodule true leaves permissionFlags
                // equal to the Banners flag ORed with the Order flag.
                if (enableBanners) {
                    this.permissionFlags |= DestinationOption.Banners.getFlag();
                }

                if (orderModule) {
                    this.permissionFlags |= DestinationOption.Order.getFlag();
                }

                if (idealModule) {
                    this.permissionFlags |= DestinationOption.iDEAL.getFlag();
                }

                if (randomizeModule) {
                    this.permissionFlags |= DestinationOption.Randomize.getFlag();
                }

                if (selectionModule) {
                    this.permissionFlags |= DestinationOption.Selection.getFlag();
                }

                if (bulletinBoardModule) {
                    this.permissionFlags |= DestinationOption.BulletinBoard.getFlag();
                }

                if (complaintsModule) {
                    this.permissionFlags |= DestinationOption.Complaints.getFlag();
                }

                if (cafetariaModule) {
                    this.permissionFlags |= DestinationOption.Cafetaria.getFlag();
                }

                if (extendedShopModule) {
                    this.permissionFlags |= DestinationOption.ExtendedShop.getFlag();
                }

                if (postCodeCheckModule) {
                    this.permissionFlags |= DestinationOption.PostCodeCheck.getFlag();
                }

                this.toString();
            }

        }
    }

    protected AppSettings() {
    }

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls cannot build
     * two.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }

        return instance;
    }

    /**
     * Returns true when destinationSearchList shares any bit with the permission's flag; with the
     * default 0 every check is false.
     */
    public boolean hasDestinationSearch(Permission permission) {
        return (this.destinationSearchList & permission.getFlag()) != 0;
    }

    public boolean hasModule(DestinationOption destinationOption) {
        return (this.permissionFlags & destinationOption.getFlag()) != 0;
    }

    @Override
    public String toString() {
        return "\n" +
                "AppPermissions: " +
                this.permissionFlags + "\n" +
                "DestSearchList: " +
                this.destinationSearchList;
    }
}

/*
 * Data holder for one reportable item with an id, parent id, code and label; the id also picks the
 * icon shown for it. The fields are public and mutable, and the no-argument constructor leaves the
 * ints at 0 and the strings empty.
 */
package com.ixtadex.aicn.Classes;

import nl.recreatieapps.Molenwaard.R;

public class ReportItem {
    /**
     * Compared against the fixed ids in getIconResId.
     */
    public int id = 0;
    public int parentId = 0;
    public String code = "";
    public String label = "";

    /**
     * Stores the given values as they are, with no checks, so null strings are kept.
     */
    public ReportItem(int id, int parentId, String code, String label) {
        this.id = id;
        this.parentId = parentId;
        this.code = code;
        this.label = label;
    }

    public ReportItem() {

    }

    /**
     * Maps 45 fixed ids between 1005 and 1053 to drawable resources, each to its own drawable. The
     * ids 1044 to 1047 have no case. Any other id, including the default 0, gets the fallback
     * icon. The resource ids come from the generated R class, so renaming or removing a drawable
     * breaks compilation here.
     */
    public int getIconResId() {

        // Case order has no effect, since the switch matches by value. Example: id 1020 returns
        // kleinhuishoudelijk, and id 1044 returns close.
        switch (this.id) {
            case 1020:
                return R.drawable.kleinhuishoudelijk;
            case 1022:
                return R.drawable.koelkast;
            case 1034:
                return R.drawable.stofzuiger;
            case 1042:
                return R.drawable.wasdroger;
            case 1025:
                return R.drawable.magnetron;
            case 1035:
                return R.drawable.telefoon;
            case 1043:
                return R.drawable.wasmachine;
            case 1013:
                return R.drawable.hang_en_sluitwerk;
            case 1019:
                return R.drawable.kindermeubilair;
            case 1027:
                return R.drawable.meubilair;
            case 1018:
                return R.drawable.inventaris;
            case 1029:
                return R.drawable.ramen_deuren_kozijnen;
            case 1024:
                return R.drawable.linnen;
            case 1006:
                return R.drawable.alarm;
            case 1011:
                return R.drawable.electriciteit;
            case 1017:
                return R.drawable.internet;
            case 1040:
                return R.drawable.verlichting;
            case 1033:
                return R.drawable.stoffering;
            case 1023:
                return R.drawable.legionella_preventie;
            case 1031:
                return R.drawable.sanitair;
            case 1009:
                return R.drawable.centrale_verwarming;
            case 1032:
                return R.drawable.sauna;
            case 1036:
                return R.drawable.televisie;
            case 1026:
                return R.drawable.mechanische_ventilatie;
            case 1048:
                return R.drawable.schoonmaak;
            case 1041:
                return R.drawable.verstopping_lekkage;
            case 1051:
                return R.drawable.terrein_bungalows;
            case 1050:
                return R.drawable.terrein_campings;
            case 1005:
                return R.drawable.afzuigkap;
            case 1030:
                return R.drawable.rondom_villa;
            case 1010:
                return R.drawable.dakbedekking;
            case 1037:
                return R.drawable.tuin;
            case 1053:
                return R.drawable.electriciteit_algemeen;
            case 1038:
                return R.drawable.tuinmeubilair;
            case 1012:
                return R.drawable.gaskookplaat;
            case 1007:
                return R.drawable.algehele_villacheck;
            case 1052:
                return R.drawable.algemeen;
            case 1014:
                return R.drawable.herinrichten_schilder;
            case 1016:
                return R.drawable.inrichting;
            case 1021:
                return R.drawable.kluis;
            case 1039:
                return R.drawable.vaatwasser;
            case 1049:
                return R.drawable.toiletgebouw;
            case 1008:
                return R.drawable.beglazing;
            case 1028:
                return R.drawable.ongedierte_bestrijding;
            case 1015:
                return R.drawable.inbrengen_uithalen_allerlei;
            // Fallback for any id without a case, so the method never returns 0.
            default:
                return R.drawable.close;
        }
    }
}

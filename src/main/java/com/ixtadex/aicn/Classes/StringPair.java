package com.ixtadex.aicn.Classes;

public class StringPair {
    public String first = "";
    public String second = "";

    /**
     * The int argument is ignored; only the two strings are kept.
     */
    public StringPair(int i, String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    public StringPair() {
    }
}

/*
 * Holds two public, mutable strings that both start out empty; the constructor sets them but does
 * not keep its int argument.
 */
package com.ixtadex.aicn.Classes;

public class StringPair {
    public String first = "";
    public String second = "";

    public StringPair(int id, String first, String second) {
        this.first = first;
        this.second = second;
    }

    public StringPair() {
    }
}

package com.ixtadex.aicn.Classes;

/**
 * One stored destination (accommodation type) as read by DataRepository.
 */
public class Destination {
    public int id;
    /**
     * Text fields default to "" rather than null.
     */
    public String title = "";
    public String subtitle = "";
    public String introText = "";
    public String listImage = "";
    public int numberOfPersons;
}

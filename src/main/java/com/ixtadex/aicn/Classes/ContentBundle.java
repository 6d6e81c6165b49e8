/*
 * Plain holder for an event id, title, text and raw lists of images and videos.
 */
package com.ixtadex.aicn.Classes;

import java.util.ArrayList;

public class ContentBundle
{
    public int eventId = 0;
    public String title = "";
    public String text = "";
    public ArrayList images = new ArrayList();
    public ArrayList videos = new ArrayList();
}

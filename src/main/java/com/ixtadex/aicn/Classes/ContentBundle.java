package com.ixtadex.aicn.Classes;

import java.util.ArrayList;

/**
 * Holder whose fields start empty or zero, never null.
 */
public class ContentBundle
{
    public int count = 0;
    public String title = "";
    public String text = "";
    public ArrayList itemsA = new ArrayList();
    public ArrayList itemsB = new ArrayList();
}

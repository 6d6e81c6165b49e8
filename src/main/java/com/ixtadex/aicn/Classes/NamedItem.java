/*
 * Holder for a name; the three-argument constructor stores only the name.
 */
package com.ixtadex.aicn.Classes;

public class NamedItem
{
    public String name = "";

    public NamedItem()
    {
    }

    public NamedItem(String name, int level, int value)
    {
        this.name = name;
    }
}

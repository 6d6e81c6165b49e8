/*
 * Holder for three strings, each starting as empty.
 */
package com.ixtadex.aicn.Classes;

public class StringTriple
{
    public String first = "";
    public String second = "";
    public String third = "";
}

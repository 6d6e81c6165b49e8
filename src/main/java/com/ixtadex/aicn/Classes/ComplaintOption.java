package com.ixtadex.aicn.Classes;

/**
 * One complaint category of the reporticoncategories table.
 */
public class ComplaintOption {
    public int id;
    public String type;
    public String name;

    public ComplaintOption(int id, String type, String label) {
        this.id = id;
        this.type = type;
        // The label argument is stored in the name field.
        this.name = label;
    }
}

/*
 * Plain mutable holder with public fields and no checks; ApiClient.createComplaint copies each
 * field into a lower-case parameter of the same name, and null fields go out as JSON null.
 */
package com.ixtadex.aicn.Classes;

/**
 * The complaint form's values, sent by ApiClient.createComplaint.
 */
public class ComplaintReport {
    public int appId;
    public int typeId;
    public String deviceId;
    public String name;
    public String subject;
    public String phone;
    public String reference;
    public String contactName;
    public String email;
    public String address;
    public String category;
    public String detail;
    public String extra;
    public String message;
    public String attachment;
}

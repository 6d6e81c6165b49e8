package com.ixtadex.aicn.Classes;

import android.content.Context;

/**
 * One guest's enrolment for an event time slot, sent by ApiClient.makeReservations.
 */
public class Reservation {
    public int eventid;
    /**
     * startDate and startTime are sent unchanged as "startdate" and "starttime"; no conversion
     * happens here.
     */
    public int startDate;
    public int startTime;
    public int age;
    public String firstName;
    public String surName;
    public String address;
    public String city;
    public String postcode;
    public String country;
    public String notes;
    public String extra;
    public String phone;
    public String email;

    public Reservation(Context context) {
    }
}

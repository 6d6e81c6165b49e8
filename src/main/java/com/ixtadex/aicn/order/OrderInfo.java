/*
 * Mutable record of one shop's ordering settings. Every field starts at zero, false or the empty
 * string, so an instance that is never filled has every canOrder flag false and neither canDeliver
 * nor canPickup set. Callers assign the public fields directly; there is no constructor logic or
 * validation.
 */
package com.ixtadex.aicn.order;

/**
 * One shop as stored in the "shops" table; opening times are HHmm ints, 0 meaning midnight.
 */
public class OrderInfo {
    public int id = 0;
    public String name = "";
    public int minimalMinutesBefore = 0;

    /**
     * Each weekday has a flag plus a from/to pair in HHmm form; for example 930 to 1730 spans half
     * past nine to half past five, and 0 reads as 00:00.
     */
    public boolean canOrderSunday = false;
    public int sundayFrom = 0;
    public int sundayTo = 0;
    public boolean canOrderMonday = false;
    public int mondayFrom = 0;
    public int mondayTo = 0;
    public boolean canOrderTuesday = false;
    public int tuesdayFrom = 0;
    public int tuesdayTo = 0;
    public boolean canOrderWednesday = false;
    public int wednesdayFrom = 0;
    public int wednesdayTo = 0;
    public boolean canOrderThursday = false;
    public int thursdayFrom = 0;
    public int thursdayTo = 0;
    public boolean canOrderFriday = false;
    public int fridayFrom = 0;
    public int fridayTo = 0;
    public boolean canOrderSaturday = false;
    public int saturdayFrom = 0;
    public int saturdayTo = 0;

    public boolean canDeliver = false;
    public boolean canPickup = false;
    public boolean enableCash = false;
    public boolean enableIdeal = false;
    /**
     * Held as a double, while discountAmount below is a whole int.
     */
    public double deliveryCosts = 0;
    public String startText = "";
    public String banner = "";
    public boolean isCafetaria = false;
    public boolean isExtendedShop = false;
    public boolean allPostcodes = false;
    public boolean discountEnabled = false;
    public String startImage = "";
    /**
     * A plain int, so a packed ARGB colour fits, but nothing here checks the value.
     */
    public int cartColor = 0;
    public boolean postcodeCheck = false;
    public int discountAmount = 0;
    public boolean isPosSynced = false;
    public boolean isPosSyncOnline = false;
}

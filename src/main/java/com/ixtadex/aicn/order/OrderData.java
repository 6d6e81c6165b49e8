/*
 * Plain holder for one order's customer and delivery details. The constructor copies each argument
 * into the public field of the same name, in declaration order, and checks nothing, so any string
 * may be null and the method codes may hold any int.
 */
package com.ixtadex.aicn.order;

/**
 * The customer's order details as saved by OrderHolder. deliveryMethod: 1 deliver, 2 pickup;
 * paymentMethod: 1 cash, 2 iDEAL; -1 none.
 */
public class OrderData {
    public String name;
    public String firstName;
    public String lastName;
    public String age;
    public String location;
    public String street;
    public String postcode;
    public String city;
    public String phone;
    public String email;
    public long timeMillis;
    /**
     * Only 1, 2 and -1 carry a meaning, but nothing here rejects other values.
     */
    public int deliveryMethod;
    public int paymentMethod;

    public OrderData(String name, String firstName, String lastName, String age, String location, String street,
                     String postcode, String city, String phone, String email, long timeMillis, int deliveryMethod,
                     int paymentMethod) {
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.age = age;
        this.location = location;
        this.street = street;
        this.postcode = postcode;
        this.city = city;
        this.phone = phone;
        this.email = email;
        this.timeMillis = timeMillis;
        this.deliveryMethod = deliveryMethod;
        this.paymentMethod = paymentMethod;
    }
}

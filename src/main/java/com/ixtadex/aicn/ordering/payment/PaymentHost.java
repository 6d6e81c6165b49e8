/*
 * Marker interface with no methods; PaymentLauncher requires the fragment to implement it.
 */
package com.ixtadex.aicn.ordering.payment;

public interface PaymentHost {

}

/*
 * Kinds of content a slideshow can show; SlideshowActivity picks its image lookup from this value.
 */
package com.ixtadex.aicn;

public enum SlideshowType {
    Welcome,
    Destination,
    Facility,
    Activity,
    Article,
    Event
}

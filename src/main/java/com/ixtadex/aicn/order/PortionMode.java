/*
 * Four named portion modes, with no values or methods attached.
 */
package com.ixtadex.aicn.order;

enum PortionMode {
    PORTION,
    OPTIONS,
    PORTIONS,
    NONE
}

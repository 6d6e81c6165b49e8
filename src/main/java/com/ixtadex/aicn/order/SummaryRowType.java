/*
 * Lists the kinds of rows a summary can show, from article and option lines to totals, dividers
 * and discounts.
 */
package com.ixtadex.aicn.order;

enum SummaryRowType {
    ITEM,
    OPTION,
    EMPTY,
    TOTAL,
    DIVIDER,
    DISCOUNT
}

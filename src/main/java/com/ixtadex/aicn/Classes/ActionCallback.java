/*
 * A no-argument action that ConfirmClickListener runs when its dialog button is clicked.
 */
package com.ixtadex.aicn.Classes;

public interface ActionCallback
{
    void run();
}

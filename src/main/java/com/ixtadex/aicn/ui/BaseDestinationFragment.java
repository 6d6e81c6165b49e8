/*
 * An empty DpFragment subclass that declares no members of its own.
 */
package com.ixtadex.aicn.ui;

import com.ixtadex.aicn.Classes.DpFragment;

public class BaseDestinationFragment extends DpFragment {
}

/*
 * Integer ids for bindable names: 0 for _all, 1 uiState, 2 viewModel.
 */
package com.obtazo.otg;

public class BR {
    public static final int _all = 0;

    public static final int uiState = 1;

    public static final int viewModel = 2;
}

/*
 * Declares two click callbacks, one for a left and one for a right button.
 */
package com.gartenix.hgy.inter;

public interface DialogListener {
    void LeftBtnOnclick();

    void RightBtnOnclick();
}

/*
 * Lets a presenter show and hide a progress dialog on its screen.
 */
package com.dalsalia.protostar.login.view;

public interface IOneKeyLoginView {
    void showProgressDialog();

    void hideProgressDialog();
}

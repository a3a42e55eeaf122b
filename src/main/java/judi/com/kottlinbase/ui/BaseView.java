/*
 * The calls a screen offers its work: background execution, loading indicator and short messages.
 */
package judi.com.kottlinbase.ui;

import judi.com.kottlinbase.AsyncCallback;

public interface BaseView {
    void execute(AsyncCallback<Object> callback);

    void showLoading();

    void hideLoading();

    void showMessage(String message);
}

/*
 * Starts a search when Enter is pressed in the search field, first hiding the soft keyboard.
 */
package com.zalrolin.gamestore.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {

    private final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter searches, so one press sends one search.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed through the window of the view that has focus;
            // HIDE_NOT_ALWAYS does not close a keyboard the user opened explicitly.
            imm.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            activity.search();
        }
        // Returning false leaves the key unconsumed, so the field and other handlers still get it.
        return false;
    }

}

/*
 * Keeps the main screen's bottom buttons in step with the shown page by checking the radio button
 * at the same index.
 */
package com.zalrolin.gamestore.activity;

import android.widget.RadioButton;

import com.zalrolin.gamestore.interf.FragmentChangeListener;

/**
 * 页面切换时选中对应的按钮
 *
 */
class MainFragmentChangeListener implements FragmentChangeListener {
    private final MainActivity activity;

    MainFragmentChangeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void change(int position) {
        ((RadioButton) activity.radioGroup.getChildAt(position)).setChecked(true);
    }

}

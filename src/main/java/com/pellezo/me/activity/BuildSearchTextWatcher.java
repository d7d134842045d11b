package com.pellezo.me.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches the buildings again after every edit of the search box; the clean button shows only
 * while the box holds text.
 */
class BuildSearchTextWatcher implements TextWatcher {
    final BuildSearchActivity activity;

    BuildSearchTextWatcher(BuildSearchActivity buildSearchActivity) {
        this.activity = buildSearchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.cleanButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        this.activity.search();
    }
}

/*
 * Runs the geography search live as the user types. Every text change rereads the trimmed search
 * text into keyword and shows the clear button only when the keyword is non-empty. The keyword
 * then goes to the event fragment on page 0 and to the address fragment otherwise.
 */
package com.pellezo.me.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GeographySearchTextWatcher implements TextWatcher {
    final GeographySearchActivity activity;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    GeographySearchTextWatcher(GeographySearchActivity geographySearchActivity) {
        this.activity = geographySearchActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input trims to empty, so it hides the clear button and sends an empty
        // keyword.
        this.activity.keyword = this.activity.searchEdit.getText().toString().trim();
        if (this.activity.keyword.length() > 0) {
            this.activity.clearView.setVisibility(View.VISIBLE);
        } else {
            this.activity.clearView.setVisibility(View.GONE);
        }
        if (this.activity.currentPage == 0) {
            this.activity.eventSearchFragment.setKeyword(this.activity.keyword);
        } else {
            this.activity.addressSearchFragment.updateKeyword(this.activity.keyword);
        }
    }
}

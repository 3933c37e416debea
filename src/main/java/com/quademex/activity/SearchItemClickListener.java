package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.model.AutoSuggestionItem;

/**
 * Handles a tap on an auto-suggestion row in TYSearchActivity: it opens the suggestion, then
 * copies its title into the search box with the cursor at the end.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final TYSearchActivity activity;

    SearchItemClickListener(TYSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires every adapter item to be an AutoSuggestionItem.
        AutoSuggestionItem item = (AutoSuggestionItem) parent.getItemAtPosition(position);
        this.activity.openSuggestion(item);
        this.activity.searchInput.setText(item.getTitle());
        // A null title puts the cursor at 0, and a title of length 5 puts it after the fifth
        // character.
        this.activity.searchInput.setSelection(item.getTitle() != null ? item.getTitle().length() : 0);
    }
}

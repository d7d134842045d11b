/*
 * Handles taps on the accusation list as single selection. Tapping a row that is not yet selected
 * clears every row's selector flag, flags the matching row, stores it as the activity's
 * selectedModel and refreshes the adapter. Tapping the row that is already selected does nothing.
 */
package com.pellezo.me.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pellezo.me.domain.AccusationModel;

class AccusationItemClickListener implements AdapterView.OnItemClickListener {
    final AccusationActivity activity;

    AccusationItemClickListener(AccusationActivity accusationActivity) {
        this.activity = accusationActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AccusationModel model = (AccusationModel) this.activity.accusationList.get(position);
        if (!model.isSelector()) {
            for (AccusationModel item : this.activity.accusationList) {
                item.setIsSelector(false);
                // Rows are matched by id, not by identity, so duplicate rows sharing the tapped id
                // are also flagged, while selectedModel stays the tapped row.
                if (item.getAccusationId() == model.getAccusationId()) {
                    this.activity.selectedModel = model;
                    item.setIsSelector(true);
                }
            }
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}

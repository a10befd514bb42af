/*
 * Adds infinite scrolling to an updatable list screen. When scrolling stops with the last adapter
 * row visible, it asks the model for the next page. It receives page results only between onResume
 * and onPause. A successful page refreshes the view through updateView; a failed one shows an
 * error toast.
 */
package com.zenberel.delivery.client.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.PageableModel;

import java.util.List;

public abstract class PageableListFragment<T extends PageableModel> extends UpdatableListFragment<T> implements PageableModel.PageableListener<T> {

    T pageableModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Checked only once scrolling has settled, so a fling triggers at most one
                    // check.
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {

                        // True when the last row is visible: with 20 rows, the last visible index
                        // must be 19.
                        if (recyclerView.getAdapter().getItemCount() == lastVisibleItem + 1) {

                            // The request is skipped when nothing more is available or an update
                            // is already running, so duplicate page loads are not queued.
                            if (updatableModel.hasMore() && !updatableModel.isUpdateInProgress()) {
                                updatableModel.loadNextPage();
                            }

                            layoutManager.scrollToPosition(recyclerView.getAdapter().getItemCount());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause keeps page callbacks from reaching a paused
        // fragment.
        updatableModel.addPageableListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        updatableModel.removePageableListener(this);
    }

    @Override
    public void pageLoaded(T model, boolean success, List<com.zenberel.delivery.client.api.Error> errors) {
        if (success) {
            updateView(model);
        } else if (!success && this.isResumed()){
            Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
}

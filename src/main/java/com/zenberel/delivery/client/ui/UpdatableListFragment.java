/*
 * Specializes the updatable screen for list models. The content is a RecyclerView with a vertical
 * linear layout manager, inflated into the refresh layout that UpdatableFragment passes as the
 * container. The screen counts as empty when the model's item list has no entries.
 */
package com.zenberel.delivery.client.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.UpdatableList;

/**
 * Фрагмент с отображением UpdatableList.
 */
public abstract class UpdatableListFragment<T extends UpdatableList> extends UpdatableFragment<T> {

    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view, container, false);

        recyclerView = (RecyclerView) view.findViewById(mx.delivery.client.R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    protected boolean modelIsEmpty() {
        // Overrides the base false, so refreshEmptyDataView can show the empty view for an idle,
        // empty list.
        return updatableModel.getItems().isEmpty();
    }
}

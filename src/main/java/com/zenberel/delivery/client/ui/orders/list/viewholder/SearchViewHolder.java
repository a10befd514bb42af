/*
 * Hosts the order search field. Typed text goes through a TextWatcher to a SearchListener once it
 * reaches three characters or becomes empty. The same watcher shows or hides the clear button, and
 * focus changes go to a SearchFocusListener. bind only carries requests from SearchViewItem into
 * the view, focusing the field or clearing it. Every clear passes through the watcher, so clearing
 * also reports an empty search.
 */
package com.zenberel.delivery.client.ui.orders.list.viewholder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewHolder;
import com.zenberel.delivery.client.ui.orders.list.viewitem.SearchViewItem;

public class SearchViewHolder extends AbstractViewHolder<SearchViewItem> {

    private EditText searchEditText;
    private FrameLayout clearFrameLayout;
    /**
     * May be null; it is checked before every call. The focus listener is called without such a
     * check.
     */
    private SearchListener searchListener;
    private SearchFocusListener searchFocusListener;

    public SearchViewHolder(View itemView, SearchListener searchListener, SearchFocusListener searchFocusListener) {
        super(itemView);
        searchEditText = (EditText) itemView.findViewById(R.id.searchEditText);
        clearFrameLayout = (FrameLayout) itemView.findViewById(R.id.clearFrameLayout);
        this.searchListener = searchListener;
        this.searchFocusListener = searchFocusListener;
        // AppCompatResources loads the search icon so vector drawables also work on older platform
        // versions. The icon is placed at the start of the field.
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_search), null, null, null);
        setListeners();
    }

    @Override
    public void bind(SearchViewItem searchViewItem) {
        // bind can only request focus; an item that is not focused never removes focus already
        // held.
        if (searchViewItem.isFocused()) {
            searchEditText.requestFocus();
        }
        // Clearing only non-empty text avoids a redundant watcher call. When it does clear, the
        // watcher sends onSearchEntered with an empty string and hides the clear button.
        if (searchViewItem.isShouldClearInput() && !TextUtils.isEmpty(searchEditText.getText())) {
            searchEditText.setText("");
        }
    }

    private void setListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search starts at three characters or when the input is cleared
                if (searchListener != null && (s.length() > 2 || s.length() == 0)) {
                    searchListener.onSearchEntered(s.toString());
                }

                // The clear button follows any non-empty text, including one or two characters
                // that have not triggered a search yet.
                if (s.length() != 0) {
                    clearFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    clearFrameLayout.setVisibility(View.GONE);
                }
            }
        });
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> searchFocusListener.onSearchFocused(hasFocus));
        // setText("") runs first, so the listener receives onSearchEntered("") from the watcher
        // before onClearSearch.
        clearFrameLayout.setOnClickListener(view -> {
            searchEditText.setText("");
            if (searchListener != null) {
                searchListener.onClearSearch();
            }
        });
    }

    /**
     * onSearchEntered receives the full current field text, not just the changed part.
     */
    public interface SearchListener {
        void onSearchEntered(String searchText);
        void onClearSearch();
    }

    /**
     * Receives true when the field gains focus and false when it loses focus.
     */
    public interface SearchFocusListener {
        void onSearchFocused(boolean hasFocus);
    }
}

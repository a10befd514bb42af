/*
 * Fetches address suggestions through a GeoSuggestionsTask request and passes them to the base
 * class's completion handler, tagged with the hint of the latest query.
 */
package com.zenberel.utils.suggestion;

import android.content.Context;

import java.util.List;

public class DefaultSuggestionApi extends SuggestionApi implements GeoSuggestionsTask.OnSuggestionsReceivedListener {

    private GeoSuggestionsTask task;
    private String hint;
    private Context context;

    public DefaultSuggestionApi(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void query(String constraint) {
        // hint is overwritten on every query, so any result that arrives is reported under the
        // most recent hint.
        hint = constraint;
        task = new GeoSuggestionsTask(context, constraint, this);
        task.execute();
    }

    @Override
    protected void cancel() {
        if(task != null && !task.isCancelled()) {
            task.cancel(false);
        }
    }

    @Override
    public void onSuggestionsReceived(List<Suggestion> list) {
        onQueryComplete(hint, list);
    }
}

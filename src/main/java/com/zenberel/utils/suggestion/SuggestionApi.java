/*
 * Base for address suggestion sources. findSuggestions cancels any running lookup and then starts
 * a new one through the subclass's query. The subclass reports back through onQueryComplete, which
 * forwards the results to the registered listener if there is one.
 */
package com.zenberel.utils.suggestion;

import android.content.Context;

import com.zenberel.utils.Log;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class SuggestionApi {

    private SuggestionApiListener listener;

    public static SuggestionApi createApi(Context context) {
        try {
            // The class is loaded by name through reflection, so createApi always returns a
            // DefaultSuggestionApi, and that class must keep a public constructor taking a
            // Context. Any failure is rethrown unchecked.
            Class<?> clazz = Class.forName("com.zenberel.utils.suggestion.DefaultSuggestionApi");
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            Object instance = constructor.newInstance(context);
            return (SuggestionApi) instance;
        }
        catch (Exception e) {
            throw new RuntimeException("Cannot create suggestion api class com.zenberel.utils.suggestion.DefaultSuggestionApi", e);
        }
    }

    public SuggestionApi(Context context) {
    }

    protected abstract void query(String constraint);

    protected abstract void cancel();

    public int poweredByLogoId() {
        return 0;
    }

    public void findSuggestions(String hint) {
        cancel();
        query(hint);
    }

    protected void onQueryComplete(String hint, List<Suggestion> results) {
        // results must be non-null, because its size is logged before the listener check.
        Log.d("Suggestions for " + hint + " came in (" + results.size() + " results)");
        if (listener != null) {
            listener.onSuggestionsFound(hint, results);
        }
    }

    public SuggestionApiListener getListener() {
        return listener;
    }

    public void setListener(SuggestionApiListener listener) {
        this.listener = listener;
    }

    public interface SuggestionApiListener {
        void onSuggestionsFound(String hint, List<Suggestion> result);
    }
}

package com.zenberel.delivery.client.model;

import android.os.AsyncTask;

import com.zenberel.delivery.client.api.Error;
import com.zenberel.utils.AppExecutors;
import com.zenberel.utils.Observer;

import java.util.List;

/**
 * An updatable list loaded page by page. update loads page 0 again; loadNextPage loads the page
 * after currentPage through performPaging on a background thread and tells the pageable listeners
 * on the main thread.
 */
public abstract class PageableModel<T> extends UpdatableList<T> {

    /**
     * 0 after a full update; raised by one for each page requested.
     */
    protected int currentPage;

    protected boolean hasMore = true;

    private boolean pagingInProgress;

    /** A forced update asked for while a page loaded; it runs once the page is in. */
    private boolean forcedUpdatePending;

    private final Observer<PageableListener> pageableListeners = new Observer<>();

    /**
     * Runs on a background thread and loads the given page into the list. Returns the errors of
     * the request, empty on success.
     */
    protected abstract List<Error> performPaging(AsyncTask<Void, Void, List<Error>> task, int page);

    @Override
    public void update(boolean force) {
        // The page loading would be read as the first page of the new update (a new search, say)
        // and replace its result, so the update waits for it.
        if (pagingInProgress) {
            forcedUpdatePending |= force;
            return;
        }
        // An update that is going to run starts the list over from the first page.
        if (!isUpdateInProgress() && (force || needsUpdate())) {
            currentPage = 0;
            hasMore = true;
        }
        super.update(force);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isPagingInProgress() {
        return pagingInProgress;
    }

    /**
     * Does nothing while a page or a full update is loading, or when there are no more pages. A
     * failed page is requested again by the next call.
     */
    public void loadNextPage() {
        if (pagingInProgress || isUpdateInProgress() || !hasMore()) {
            return;
        }
        pagingInProgress = true;
        currentPage++;
        for (PageableListener listener : pageableListeners.getListeners()) {
            listener.pagingStarted(this);
        }
        new PagingTask().executeOnExecutor(AppExecutors.networkIO());
    }

    public void addPageableListener(PageableListener listener) {
        pageableListeners.addStrongListener(listener);
    }

    public void removePageableListener(PageableListener listener) {
        pageableListeners.removeListener(listener);
    }

    public Observer<PageableListener> getPageableListeners() {
        return pageableListeners;
    }

    private class PagingTask extends AsyncTask<Void, Void, List<Error>> {
        @Override
        protected List<Error> doInBackground(Void... voids) {
            return performPaging(this, currentPage);
        }

        @Override
        protected void onPostExecute(List<Error> errors) {
            boolean success = errors == null || errors.isEmpty();
            if (!success) {
                currentPage--;
            }
            pagingInProgress = false;
            for (PageableListener listener : pageableListeners.getListeners()) {
                listener.pageLoaded(PageableModel.this, success, errors);
            }
            if (forcedUpdatePending) {
                forcedUpdatePending = false;
                update(true);
            }
        }
    }

    /**
     * Callbacks of page loading, on the main thread.
     */
    public interface PageableListener<T extends PageableModel> {
        void pageLoaded(T model, boolean success, List<Error> errors);

        void pagingStarted(T model);
    }
}

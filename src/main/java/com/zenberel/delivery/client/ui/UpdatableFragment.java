/*
 * Base screen that shows an updatable model inside a pull-to-refresh container and switches
 * between the subclass's content and an empty-data view. The subclass supplies the model in
 * onCreate and the content in onCreateView. onResume subscribes to the model, starts an update if
 * one is due and draws the current data, while onPause unsubscribes and stops the spinner. The
 * model reports back through updateStarted and onUpdated, and a user pull goes through onRefresh,
 * which asks for an update only when online.
 */
package com.zenberel.delivery.client.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.model.UpdatableInterface;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.utils.Utils;

import java.util.List;

/**
 * Фрагмент, в котором отображается UpdatableModel.
 */
public abstract class UpdatableFragment<T extends UpdatableInterface> extends BaseFragment implements UpdatableModel.UpdateListener<T>, SwipeRefreshLayout.OnRefreshListener {
    protected T updatableModel;
    protected FrameLayout frameLayout;
    protected View emptyData;
    protected View noDataofflineModeIndicator;
    protected FrameLayout contentLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken before any view exists; a null model fails at once instead of at the first view
        // callback.
        updatableModel = getUpdatableModel();
        if (updatableModel == null) {
            throw new NullPointerException(UpdatableModel.class + " cannot be null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.foggy));

        // Must exist before getEmptyDataView and getOfflineModeView run, because their default
        // inflation uses it as the parent for layout parameters.
        frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        swipeRefreshLayout = new SwipeRefreshLayout(getActivity(), null);

        emptyData = getEmptyDataView(inflater);
        emptyData.setVisibility(View.GONE);

        noDataofflineModeIndicator = getOfflineModeView(inflater);
        noDataofflineModeIndicator.setVisibility(View.GONE);

        contentLayout = new FrameLayout(getActivity());
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(getContentView(inflater, swipeRefreshLayout, savedInstanceState));

        // One column holds both the content and the empty view as the refresh layout's single
        // child, so pull-to-refresh also works on the empty screen.
        LinearLayout refreshLayout = new LinearLayout(getContext());
        refreshLayout.setOrientation(LinearLayout.VERTICAL);
        refreshLayout.addView(contentLayout);
        refreshLayout.addView(emptyData);
        swipeRefreshLayout.addView(refreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        frameLayout.addView(swipeRefreshLayout);
        frameLayout.addView(noDataofflineModeIndicator);
        linearLayout.addView(frameLayout);
        return linearLayout;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering before updateModel lets this fragment receive the callbacks of an update
        // started here.
        updatableModel.addListener(this);
        updateModel();
        updateView(updatableModel);
        refreshEmptyDataView();
    }

    @Override
    public void onPause() {
        super.onPause();
        updatableModel.removeListener(this);
        setInterdeminateProgress(false);
    }

    @Override
    public void updateStarted(T updatable, boolean shouldShowProgress) {
        // During a user pull the spinner is already on, so the model's flag is ignored rather than
        // allowed to hide it mid-update.
        if  (!swipeRefreshLayout.isRefreshing()) {
            setInterdeminateProgress(shouldShowProgress);
        }
    }

    @Override
    public void onUpdated(T updatable, boolean success, List<Error> errors) {
        setInterdeminateProgress(false);
        // On failure the content is not redrawn, so the previous data stays visible.
        if (success) {
            updateView(updatable);
            refreshEmptyDataView();
        } else {
            refreshEmptyDataView();
            showUpdateError(errors);
        }
    }

    protected void refreshEmptyDataView() {
        // The empty state needs an idle model and modelIsEmpty returning true. The base
        // modelIsEmpty returns false, so without an override the content is always shown.
        if (!updatableModel.isUpdateInProgress() && modelIsEmpty()) {
            emptyData.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            swipeRefreshLayout.requestLayout();
        } else {
            emptyData.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.requestLayout();
        }
    }

    protected void setInterdeminateProgress(boolean progress) {
        if (progress) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    protected abstract T getUpdatableModel();

    @Override
    public void onRefresh() {
        // The gesture has already started the spinner, so the offline branch has to stop it.
        if (Utils.isInternetAvailable(getActivity())) {
            updatableModel.update(true);
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected abstract void updateView(T updatable);

    protected void updateModel() {
        // Skipping fresh or busy models keeps repeated resumes from stacking requests. Clearing
        // the spinner first lets updateStarted, which skips while refreshing, apply the model's
        // progress flag.
        if (updatableModel.needsUpdate() && !updatableModel.isUpdateInProgress()) {
            swipeRefreshLayout.setRefreshing(false);
            updatableModel.update(true);
        }
    }

    protected boolean modelIsEmpty() {
        return false;
    }

    /**
     * Defaults to the offline layout, as getOfflineModeView does.
     */
    protected View getEmptyDataView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.offline_mode_view, frameLayout, false);
    }

    protected void showUpdateError(List<Error> errors) {
        // Uses the model's own isEmpty, not modelIsEmpty, and acts only when online; the content
        // view is left as refreshEmptyDataView set it.
        if (Utils.isInternetAvailable(getActivity()) && (updatableModel == null || updatableModel.isEmpty())) {
            emptyData.setVisibility(View.VISIBLE);
        }
    }

    protected View getOfflineModeView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.offline_mode_view, frameLayout, false);
    }

    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}

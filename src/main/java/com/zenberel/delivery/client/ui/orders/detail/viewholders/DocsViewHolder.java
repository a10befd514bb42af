/*
 * Shows an order's documents as a collapsible list of tappable rows. refresh() reads the inherited
 * order, records which of three document kinds are present, and either hides the whole section or
 * rebuilds the rows through inflateDocList() and addView(). The three presence flags are shared
 * state: refresh() sets them and inflateDocList() reads them, so refresh() must run first. Tapping
 * the bar rotates the arrow and toggles the expandable container. Tapping a row hands that
 * document's URL to the system as a view intent.
 */
package com.zenberel.delivery.client.ui.orders.detail.viewholders;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.aakira.expandablelayout.Utils;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.utils.expandable.ExpandableLayout;

public class DocsViewHolder extends AbstractViewHolder {

    private boolean isRouteSheetPresent;
    private boolean isWaybillPresent;
    private boolean isSelfEmployedReceiptListPresent;

    private LinearLayout docsMainLl;
    private LinearLayout docsBarLl;
    private ExpandableLayout docsContainerEl;
    private ImageView expandArrow;

    public DocsViewHolder(Context context, ViewType viewType, View rootView) {
        super(context, viewType, rootView);

        docsMainLl = rootView.findViewById(R.id.docsMainLl);
        docsBarLl = rootView.findViewById(R.id.docsBarLl);
        docsContainerEl = rootView.findViewById(R.id.docsContainerEl);
        expandArrow = rootView.findViewById(R.id.expandArrow);

        setListeners();
    }

    @Override
    public void refresh() {
        // An empty string and null both count as absent here, so a blank URL adds no row.
        isRouteSheetPresent = !TextUtils.isEmpty(order.getItineraryDocumentUrl());
        isWaybillPresent = !TextUtils.isEmpty(order.getWaybillDocumentUrl());
        // A receipt list that is null or empty counts as absent; each entry of a non-empty list
        // becomes its own row.
        isSelfEmployedReceiptListPresent = order.getSelfEmployedReceiptList() != null && !order.getSelfEmployedReceiptList().isEmpty();

        if (isRouteSheetPresent || isWaybillPresent || isSelfEmployedReceiptListPresent) {
            docsMainLl.setVisibility(View.VISIBLE);
            // The section is shown if at least one kind is present, for example only one waybill
            // URL.
            inflateDocList();
        } else {
            docsMainLl.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        docsBarLl.setOnClickListener(view -> {
            // The arrow animation must start before the toggle, because animateArrowView() reads
            // isExpanded() to choose its direction.
            animateArrowView();
            docsContainerEl.setExpanded(!docsContainerEl.isExpanded());
        });
    }

    private void inflateDocList() {
        // Old rows are cleared first, so repeated refreshes do not stack duplicate rows.
        docsContainerEl.removeAllViews();

        if (isRouteSheetPresent) {
            // Rows appear in a fixed order: route sheet, waybill, then one row per receipt, all
            // receipts sharing one label.
            addView(context.getResources().getString(R.string.route_sheet_doc), order.getItineraryDocumentUrl());
        }
        if (isWaybillPresent) {
            addView(context.getResources().getString(R.string.waybill_doc), order.getWaybillDocumentUrl());
        }
        if (isSelfEmployedReceiptListPresent) {
            for (String url : (java.util.List<String>) order.getSelfEmployedReceiptList()) {
                addView(context.getResources().getString(R.string.self_employed_receipt_doc), url);
            }
        }

    }

    private void addView(String name, String url) {
        // The row is inflated against the container but not attached (false), so the container's
        // layout params apply while the addView call below attaches it.
        LinearLayout docLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.document_item_view, docsContainerEl, false);

        docLl.setOnClickListener(v -> openUrl(url));

        ((TextView) docLl.findViewById(R.id.nameTextView)).setText(name);
        docsContainerEl.addView(docLl);
    }

    private void animateArrowView() {
        // If the container is expanded the arrow turns from 180 to 0 degrees, and if it is
        // collapsed it turns from 0 to 180, matching the state it is about to enter.
        final float fromDegree = docsContainerEl.isExpanded() ? 180f : 0f;
        final float toDegree = docsContainerEl.isExpanded() ? 0f : 180f;
        final int duration = expandArrow.getContext().getResources().getInteger(R.integer.anim_time);

        final ObjectAnimator animator = ObjectAnimator.ofFloat(expandArrow, "rotation", fromDegree, toDegree);
        animator.setDuration(duration);
        animator.setInterpolator(Utils.createInterpolator(0));
        animator.start();
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL is passed with an explicit text/html type, so the system picks an app that
        // handles HTML.
        intent.setDataAndType(Uri.parse(url), "text/html");
        docsMainLl.getContext().startActivity(intent);
    }

}

package com.zenberel.delivery.client.ui.orders.detail.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.delivery.client.model.OrderInterface;

/**
 * Базовая обобщещнная View Holder'а
 */
public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {
    /**
     * My context
     */
    protected Context context;

    /**
     * Текущий заказ
     */
    protected OrderInterface order;

    /**
     * Тип вью холдера
     */
    protected ViewType viewType;

    /**
     * The context is kept for resource lookups in subclasses. viewType records which kind of row
     * this holder renders.
     */
    public AbstractViewHolder(Context context, ViewType viewType, View itemView) {
        super(itemView);
        this.context = context;
        this.viewType = viewType;
    }

    /**
     * Вью больше не используется
     */
    public void viewRecycled() {
    }

    /**
     * Вью добавлена к активити
     */
    public void viewAttached() {

    }

    /**
     * Вью больше не используется
     */
    public void viewDetached() {
    }

    /**
     * Устанавливаем данные
     *
     * @param order Заказ
     */
    public void setOrder(OrderInterface order) {
        // The order is stored before refresh so that subclasses can read it there. Refresh may run
        // before other data is bound, so it must cope with that.
        this.order = order;
        refresh();
    }

    /**
     * Обновить View
     */
    public abstract void refresh();
}

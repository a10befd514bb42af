package com.zenberel.delivery.client.ui.utils;

/**
 * Подсчёт ссылок: onRetain при захвате, onRelease при освобождении.
 */
interface ReferencesCounterInterface {
    /**
     * Each onRetain is meant to be paired with one onRelease.
     */
    void onRetain();
    void onRelease();
}

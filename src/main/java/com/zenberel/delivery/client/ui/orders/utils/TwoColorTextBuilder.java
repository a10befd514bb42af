package com.zenberel.delivery.client.ui.orders.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

/**
 * Вспомогательный класс для построения (label: data) текста, часть которого
 * окрашена в два разных цвета
 */
public class TwoColorTextBuilder {

    private int baseColor;
    private int markedColor;

    public TwoColorTextBuilder(int baseColor, int markedColor){
        this.baseColor = baseColor;
        this.markedColor = markedColor;
    }

    /**
     * Построить текст с раскрашиванием
     * @param label Маркированная часть текста
     * @param data Основная часть данных
     */
    public SpannableStringBuilder getColoredText(String label, String data){
        // The label takes the first label.length() characters. For example, "Price" and "100" give
        // "Price: 100", with the label in 0..5. The label must be non-null, because length() is
        // called on it.
        String textString = label + ": " + data;

        SpannableStringBuilder textBuilder = new SpannableStringBuilder(textString);

        // The base color covers the whole text, including the separator and the data.
        textBuilder.setSpan(new ForegroundColorSpan(baseColor), 0, textString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Set after the base span over the same label range, so the label carries both spans.
        textBuilder.setSpan(new ForegroundColorSpan(markedColor), 0, label.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return textBuilder;
    }
}

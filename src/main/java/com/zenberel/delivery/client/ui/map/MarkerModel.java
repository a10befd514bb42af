/*
 * Holds the data for one pin of the courier map. Its fields are set only through the nested
 * Builder, whose setters each write straight into a single MarkerModel and return the builder for
 * chaining. build() hands back that same object rather than a copy, so further setter calls on the
 * builder change a marker already built.
 */
package com.zenberel.delivery.client.ui.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * One pin of the courier map: position, icon with its size in dp (0 keeps the icon's own size), a
 * label drawn on the icon, and the title and text of its info window.
 */
public class MarkerModel {
    private LatLng latLng;
    /**
     * Boxed, so it stays null until setImageId is called, while the int sizes default to 0.
     */
    private Integer imageId;
    private int imageHeight;
    private int imageWidth;
    private String imageText;
    private String title;
    private String text;

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * Null when the builder never set an icon; unboxing it into an int then throws
     * NullPointerException.
     */
    public Integer getImageId() {
        return imageId;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getImageText() {
        return imageText;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public static class Builder {
        private final MarkerModel model = new MarkerModel();

        public Builder setLatLng(LatLng latLng) {
            model.latLng = latLng;
            return this;
        }

        /**
         * The int argument is autoboxed into the Integer field, so once set it is never null.
         */
        public Builder setImageId(int imageId) {
            model.imageId = imageId;
            return this;
        }

        public Builder setImageHeight(int imageHeight) {
            model.imageHeight = imageHeight;
            return this;
        }

        public Builder setImageWidth(int imageWidth) {
            model.imageWidth = imageWidth;
            return this;
        }

        public Builder setImageText(String imageText) {
            model.imageText = imageText;
            return this;
        }

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setText(String text) {
            model.text = text;
            return this;
        }

        public MarkerModel build() {
            return model;
        }
    }
}

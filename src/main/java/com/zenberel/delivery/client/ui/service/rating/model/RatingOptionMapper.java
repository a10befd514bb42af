/*
 * Turns a parsed RatingOption into a new RatingOptionViewItem by copying its id and reason
 * unchanged; a null argument throws NullPointerException.
 */
package com.zenberel.delivery.client.ui.service.rating.model;

public class RatingOptionMapper {

    public RatingOptionViewItem apply(RatingOption ratingOption) {
        RatingOptionViewItem viewItem = new RatingOptionViewItem();
        String id = ratingOption.getId();
        String reason = ratingOption.getReason();
        viewItem.setId(id);
        viewItem.setReason(reason);
        return viewItem;
    }
}

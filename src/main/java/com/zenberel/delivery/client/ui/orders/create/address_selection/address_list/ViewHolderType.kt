/*
 * Shared view-type ids that link view models, AddressListAdapter and AddressDecorator.
 */
package com.zenberel.delivery.client.ui.orders.create.address_selection.address_list

object ViewHolderType {
    const val SUGGESTION_ADDRESS_VIEW_MODEL = 0
    const val RECENT_ADDRESS_VIEW_MODEL = 1
    const val SUGGESTION_ADDRESS_HEADER_VIEW_MODEL = 2
    const val RECENT_ADDRESS_HEADER_VIEW_MODEL = 3
    const val POWERED_BY_VIEW_MODEL = 4
}

/*
 * Holds the display strings for one address point in the order confirmation list. All ten values
 * are plain Strings that go from the Builder through the private constructor unchanged. Nothing
 * here parses, checks or formats them, so any value can be null or empty, and AddressViewHolder
 * decides what to show. getType reports a resource id that tells this item's kind apart from
 * GeneralViewItem.
 */
package com.zenberel.delivery.client.ui.orders.create.confirm_order.model;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;

public class AddressViewItem extends AbstractViewModel {

	private String address;
	private String addressNumber;
	private String phone;
	private String buyoutAmount;
	private String takingAmount;
	private String contactPersonName;
	private String orderNote;
	private String clientOrderId;
	private String deliveryTime;
	private String doorToDoorHint;

	/**
	 * Private, so instances come only from Builder.build. All parameters are Strings in a fixed
	 * order, so a swapped argument here or in build still compiles and puts one value into
	 * another's field.
	 */
	private AddressViewItem(String address, String addressNumber, String phone, String buyoutAmount, String takingAmount,
	                        String contactPersonName, String orderNote, String clientOrderId, String deliveryTime, String doorToDoorHint) {
		this.address = address;
		this.addressNumber = addressNumber;
		this.phone = phone;
		this.buyoutAmount = buyoutAmount;
		this.takingAmount = takingAmount;
		this.contactPersonName = contactPersonName;
		this.orderNote = orderNote;
		this.clientOrderId = clientOrderId;
		this.deliveryTime = deliveryTime;
		this.doorToDoorHint = doorToDoorHint;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getBuyoutAmount() {
		return buyoutAmount;
	}

	public String getContactPersonName(){
		return contactPersonName;
	}

	public String getOrderNote() {
		return orderNote;
	}

	public String getClientOrderId() {
		return clientOrderId;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public String getAddressNumber() {
		return addressNumber;
	}

	public String getTakingAmount() {
		return takingAmount;
	}

	public String getDoorToDoorHint() {
		return doorToDoorHint;
	}

	@Override
	public int getType() {
		// Returns the calculated_address_vh id as the item's type key, which differs from the
		// general_vh key that GeneralViewItem returns.
		return R.id.calculated_address_vh;
	}

	/**
	 * Fluent builder: each setter stores one value and returns this builder so calls can be
	 * chained. A setter that is never called leaves its value null, and a second call to the same
	 * setter replaces the first value.
	 */
	public static class Builder {

		private String address;
		private String addressNumber;
		private String phone;
		private String buyoutAmount;
		private String takingAmount;
		private String contactPersonName;
		private String orderNote;
		private String clientOrderId;
		private String deliveryTime;
		private String doorToDoorHint;

		public Builder address(String address) {
			this.address = address;
			return this;
		}

		public Builder addressNumber(String addressNumber) {
			this.addressNumber = addressNumber;
			return this;
		}

		public Builder phone(String phone) {
			this.phone = phone;
			return this;
		}

		public Builder buyoutAmount(String buyoutAmount) {
			this.buyoutAmount = buyoutAmount;
			return this;
		}

		public Builder takingAmount(String takingAmount){
			this.takingAmount = takingAmount;
			return this;
		}

		public Builder contactPersonName(String contactPersonName) {
			this.contactPersonName = contactPersonName;
			return this;
		}

		public Builder orderNote(String orderNote) {
			this.orderNote = orderNote;
			return this;
		}

		public Builder clientOrderId(String clientOrderId) {
			this.clientOrderId = clientOrderId;
			return this;
		}

		public Builder deliveryTime(String deliveryTime) {
			this.deliveryTime = deliveryTime;
			return this;
		}

		public Builder doorToDoorHint(String doorToDoorHint){
			this.doorToDoorHint = doorToDoorHint;
			return this;
		}

		/**
		 * Copies the builder's current values into a new item, so later setter calls on this
		 * builder do not change items already built.
		 */
		public AddressViewItem build() {
			return new AddressViewItem(address, addressNumber, phone, buyoutAmount, takingAmount, contactPersonName,
					orderNote, clientOrderId, deliveryTime, doorToDoorHint);
		}
	}
}

/*
 * Holds six display strings about an order's cargo for the confirmation list. The nested Builder
 * fills them and GeneralViewHolder reads them. Values are stored as given, without checks, so an
 * unset value stays null.
 */
package com.zenberel.delivery.client.ui.orders.create.confirm_order.model;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;

public class GeneralViewItem extends AbstractViewModel {

	private String deliveryItem;
	private String insuranceFee;
	private String itemWeight;
	private String vehicleType;
	private String backpaymentDetails;
	private String cargoDimensions;

	/**
	 * Private; the six String parameters are positional, so the argument order in build must match
	 * this list exactly or values land in the wrong fields.
	 */
	private GeneralViewItem(String deliveryItem, String insuranceFee, String itemWeight, String vehicleType, String backpaymentDetails, String cargoDimensions) {
		this.deliveryItem = deliveryItem;
		this.insuranceFee = insuranceFee;
		this.itemWeight = itemWeight;
		this.vehicleType = vehicleType;
		this.backpaymentDetails = backpaymentDetails;
		this.cargoDimensions = cargoDimensions;
	}

	public String getDeliveryItem() {
		return deliveryItem;
	}

	public String getInsuranceFee() {
		return insuranceFee;
	}

	public String getItemWeight() {
		return itemWeight;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public String getBackpaymentDetails() {
		return backpaymentDetails;
	}

	public String getCargoDimensions() {
		return cargoDimensions;
	}

	@Override
	public int getType() {
		// Type key general_vh, distinct from the calculated_address_vh key of AddressViewItem.
		return R.id.general_vh;
	}

	/**
	 * Chained setters each return this builder; unset values stay null and the last call to a
	 * setter wins.
	 */
	public static class Builder {

		private String deliveryItem;
		private String insuranceFee;
		private String itemWeight;
		private String vehicleType;
		private String backpaymentDetails;
		private String cargoDimensions;

		public Builder deliveryItem(String deliveryItem) {
			this.deliveryItem = deliveryItem;
			return this;
		}

		public Builder insuranceFee(String insuranceFee) {
			this.insuranceFee = insuranceFee;
			return this;
		}

		public Builder itemWeight(String itemWeight) {
			this.itemWeight = itemWeight;
			return this;
		}

		public Builder vehicleType(String vehicleType) {
			this.vehicleType = vehicleType;
			return this;
		}

		public Builder backpaymentDetails(String backpaymentDetails) {
			this.backpaymentDetails = backpaymentDetails;
			return this;
		}

		public Builder cargoDimensions(String cargoDimensions) {
			this.cargoDimensions = cargoDimensions;
			return this;
		}

		/**
		 * Passes the builder's current values in constructor order to a new item.
		 */
		public GeneralViewItem build() {
			return new GeneralViewItem(deliveryItem, insuranceFee, itemWeight, vehicleType, backpaymentDetails, cargoDimensions);
		}
	}
}

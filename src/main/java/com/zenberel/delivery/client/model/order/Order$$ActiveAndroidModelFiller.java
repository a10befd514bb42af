/*
 * Copies every persisted Order column between SQLite and an Order object in three directions.
 * loadFromCursor fills fields from a query row, fillContentValues writes them into ContentValues
 * for an insert or update, and bindStatement binds them into a prepared SQLiteStatement by
 * parameter index. Each method first hands the same entity to superModelFiller when one is set,
 * then casts it to Order and handles Order's own fields. The column name strings must match the
 * @Column names declared on Order's fields, which differ from the Java field names in several
 * places. Money, DateTime and List values go through ModelHelper's serializable path, and enums
 * fall back to their name() text.
 */
package com.zenberel.delivery.client.model.order;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;
import com.activeandroid.sebbia.internal.ModelHelper;
import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.model.PaymentMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Reads and writes Order's package-private fields directly, which is why it sits in Order's
 * package. Every method casts the entity it is given to Order, so passing any other Model subclass
 * throws ClassCastException before a single field is touched.
 */
public class Order$$ActiveAndroidModelFiller extends ModelFiller
{
	/**
	 * Fills the entity from the cursor's current row. The cursor must already be positioned on a
	 * row, because no move call happens here. Each column is found by name, so the order of
	 * columns in the query does not matter, only that each named column is present.
	 */
	@Override
	public void loadFromCursor(Model entity, Cursor cursor)
	{
		// Delegating first lets the parent model's filler read its inherited columns from the same
		// row. When no parent filler is set, only Order's own columns below are read.
		if (superModelFiller != null) {
			superModelFiller.loadFromCursor(entity, cursor);
		}

		// The cursor's column names are copied into a list so that each field can look up its
		// position with indexOf. A name the cursor does not contain gives -1, and that -1 is
		// passed unchanged to the Cursor getter.
		List<String> columnNames = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));

		Order obj = (Order)entity;

		// Same pattern for every Money, DateTime and List column. When ModelHelper reports the
		// type as serializable, the stored value is turned back into an object. Otherwise the
		// column is not read at all and the field is set to null. fillContentValues writes NULL in
		// that same case, so both sides agree on this path.
		if (ModelHelper.isSerializable(Money.class)) {
			obj.weightFee = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("weightFee"));
		} else {
			obj.weightFee = null;
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.doorToDoorFee = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("doorToDoorFee"));
		} else {
			obj.doorToDoorFee = null;
		}

		if (ModelHelper.isSerializable(DateTime.class)) {
			obj.suspendedUntilTime = (DateTime)ModelHelper.getSerializable(cursor, DateTime.class, columnNames.indexOf("suspendedUntilTime"));
		} else {
			obj.suspendedUntilTime = null;
		}

		obj.itineraryDocumentUrl = cursor.getString(columnNames.indexOf("itineraryDocumentUrl"));

		obj.totalWeightLabel = cursor.getString(columnNames.indexOf("totalWeightLabel"));

		// Booleans are stored as integers, and any non-zero value reads as true. A stored 1 or 2
		// gives true, and only 0 gives false. bindStatement writes 1 or 0 for this encoding.
		obj.rateable = (cursor.getInt(columnNames.indexOf("rateable")) != 0);

		obj.orderListType = cursor.getInt(columnNames.indexOf("orderListType"));

		if (ModelHelper.isSerializable(Money.class)) {
			obj.annualDiscount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("annualDiscount"));
		} else {
			obj.annualDiscount = null;
		}

		// Ids are read as long with getLong. Order gives vehicleTypeId a default of -1, but that
		// default is overwritten here by whatever the row holds.
		obj.vehicleTypeId = cursor.getLong(columnNames.indexOf("vehicleTypeId"));

		obj.orderName = cursor.getString(columnNames.indexOf("orderName"));

		// The field name and the column name differ here. The field is spelled
		// reciepientsSmsNotification, while its @Column annotation names the column
		// recipientsSmsNotification, and the string here must follow the annotation.
		obj.reciepientsSmsNotification = (cursor.getInt(columnNames.indexOf("recipientsSmsNotification")) != 0);

		obj.bankCardId = cursor.getInt(columnNames.indexOf("bankCardId"));

		if (ModelHelper.isSerializable(Money.class)) {
			obj.deliveryFee = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("deliveryFee"));
		} else {
			obj.deliveryFee = null;
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.promoDiscount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("promoDiscount"));
		} else {
			obj.promoDiscount = null;
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.promoCodeDiscountAmount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("promoCodeDiscountAmount"));
		} else {
			obj.promoCodeDiscountAmount = null;
		}

		// Enum columns try the serializable path first. Otherwise they fall back to
		// ModelHelper.getEnum, which pairs with the name() strings that fillContentValues and
		// bindStatement write for these enums.
		if (ModelHelper.isSerializable(PaymentMethod.class)) {
			obj.paymentMethod = (PaymentMethod)ModelHelper.getSerializable(cursor, PaymentMethod.class, columnNames.indexOf("paymentMethod"));
		} else {
			obj.paymentMethod = (PaymentMethod)ModelHelper.getEnum(cursor, PaymentMethod.class, columnNames.indexOf("paymentMethod"));
		}

		if (ModelHelper.isSerializable(OrderStatus.class)) {
			obj.orderStatus = (OrderStatus)ModelHelper.getSerializable(cursor, OrderStatus.class, columnNames.indexOf("orderStatus"));
		} else {
			obj.orderStatus = (OrderStatus)ModelHelper.getEnum(cursor, OrderStatus.class, columnNames.indexOf("orderStatus"));
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.operatorFee = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("operatorFee"));
		} else {
			obj.operatorFee = null;
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.backpaymentAmount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("backpaymentAmount"));
		} else {
			obj.backpaymentAmount = null;
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.payment = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("payment"));
		} else {
			obj.payment = null;
		}

		obj.requireLoading = (cursor.getInt(columnNames.indexOf("requireLoading")) != 0);

		// rating is a plain int column. Order uses -1 when the server sent no rating, and that
		// value round-trips through this column unchanged.
		obj.rating = cursor.getInt(columnNames.indexOf("rating"));

		if (ModelHelper.isSerializable(Money.class)) {
			obj.cargoFee = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("cargoFee"));
		} else {
			obj.cargoFee = null;
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.insuranceFee = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("insuranceFee"));
		} else {
			obj.insuranceFee = null;
		}

		if (ModelHelper.isSerializable(PaymentMethod.class)) {
			// The column is spelled ClientPaymentType with a capital C, matching its @Column
			// annotation rather than the field name. indexOf compares names case-sensitively, so
			// the capitalisation must match what the cursor reports.
			obj.clientPaymentType = (PaymentMethod)ModelHelper.getSerializable(cursor, PaymentMethod.class, columnNames.indexOf("ClientPaymentType"));
		} else {
			obj.clientPaymentType = (PaymentMethod)ModelHelper.getEnum(cursor, PaymentMethod.class, columnNames.indexOf("ClientPaymentType"));
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.outsideFee = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("outsideFee"));
		} else {
			obj.outsideFee = null;
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.motoboxFeeAmount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("motoboxFeeAmount"));
		} else {
			obj.motoboxFeeAmount = null;
		}

		// String columns are read directly with getString. No serializable check is made, because
		// these fields are already plain strings.
		obj.ratingComment = cursor.getString(columnNames.indexOf("ratingComment"));

		obj.smsNotification = (cursor.getInt(columnNames.indexOf("smsNotification")) != 0);

		obj.courierId = cursor.getLong(columnNames.indexOf("courierId"));

		obj.isDoorToDoor = (cursor.getInt(columnNames.indexOf("isDoorToDoor")) != 0);

		if (ModelHelper.isSerializable(Money.class)) {
			obj.takingTransferFee = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("takingTransferFee"));
		} else {
			obj.takingTransferFee = null;
		}

		obj.editable = (cursor.getInt(columnNames.indexOf("editable")) != 0);

		if (ModelHelper.isSerializable(Money.class)) {
			obj.largeOrderDiscount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("largeOrderDiscount"));
		} else {
			obj.largeOrderDiscount = null;
		}

		obj.isMotoboxRequired = (cursor.getInt(columnNames.indexOf("isMotoboxRequired")) != 0);

		obj.orderId = cursor.getLong(columnNames.indexOf("orderId"));

		if (ModelHelper.isSerializable(Money.class)) {
			obj.chargefreeDiscount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("chargefreeDiscount"));
		} else {
			obj.chargefreeDiscount = null;
		}

		obj.cargoDimensions = cursor.getString(columnNames.indexOf("cargoDimensions"));

		// CustomCourierMeetingType takes the same serializable-or-enum route as the other enum
		// fields. Its stored text is the constant's name() when no serializer applies.
		if (ModelHelper.isSerializable(CustomCourierMeetingType.class)) {
			obj.customCourierMeetingType = (CustomCourierMeetingType)ModelHelper.getSerializable(cursor, CustomCourierMeetingType.class, columnNames.indexOf("customCourierMeetingType"));
		} else {
			obj.customCourierMeetingType = (CustomCourierMeetingType)ModelHelper.getEnum(cursor, CustomCourierMeetingType.class, columnNames.indexOf("customCourierMeetingType"));
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.takingAmount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("takingAmount"));
		} else {
			obj.takingAmount = null;
		}

		obj.waybillDocumentUrl = cursor.getString(columnNames.indexOf("waybillDocumentUrl"));

		obj.unreadMessagesCount = cursor.getInt(columnNames.indexOf("unreadMessagesCount"));

		if (ModelHelper.isSerializable(DateTime.class)) {
			obj.created = (DateTime)ModelHelper.getSerializable(cursor, DateTime.class, columnNames.indexOf("created"));
		} else {
			obj.created = null;
		}

		obj.matter = cursor.getString(columnNames.indexOf("matter"));

		if (ModelHelper.isSerializable(Money.class)) {
			obj.undiscountedPaymentAmount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("undiscountedPaymentAmount"));
		} else {
			obj.undiscountedPaymentAmount = null;
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.buyoutAmount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("buyoutAmount"));
		} else {
			obj.buyoutAmount = null;
		}

		// The field backpaymentDetails maps to a column spelled backPaymentDetails, with a capital
		// P. That is the @Column name and the only spelling indexOf will find.
		obj.backpaymentDetails = cursor.getString(columnNames.indexOf("backPaymentDetails"));

		if (ModelHelper.isSerializable(Money.class)) {
			obj.insurance = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("insurance"));
		} else {
			obj.insurance = null;
		}

		obj.appliedPromoCode = cursor.getString(columnNames.indexOf("appliedPromoCode"));

		// The stored list is read back as a raw List and cast to List<String> without checking its
		// elements. It stays null when List is not serializable.
		if (ModelHelper.isSerializable(List.class)) {
			obj.selfEmployedReceiptList = (List<String>)ModelHelper.getSerializable(cursor, List.class, columnNames.indexOf("selfEmployedReceiptList"));
		} else {
			obj.selfEmployedReceiptList = null;
		}

		obj.cancelable = (cursor.getInt(columnNames.indexOf("cancelable")) != 0);

		obj.timed = (cursor.getInt(columnNames.indexOf("timed")) != 0);

		if (ModelHelper.isSerializable(OrderFormType.class)) {
			obj.orderFormType = (OrderFormType)ModelHelper.getSerializable(cursor, OrderFormType.class, columnNames.indexOf("orderFormType"));
		} else {
			obj.orderFormType = (OrderFormType)ModelHelper.getEnum(cursor, OrderFormType.class, columnNames.indexOf("orderFormType"));
		}

		// Written as a ternary, but it has the same effect as the != 0 tests above: 0 gives false
		// and anything else gives true.
		obj.isSurgePricingEnabled = (cursor.getInt(columnNames.indexOf("isSurgePricingEnabled")) == 0) ? false : true;

		// totalWeight is the one floating-point column, read with getDouble. Order fills it from
		// an integer when parsing JSON and truncates it back to int in getTotalWeight.
		obj.totalWeight = cursor.getDouble(columnNames.indexOf("totalWeight"));

		if (ModelHelper.isSerializable(DateTime.class)) {
			obj.finished = (DateTime)ModelHelper.getSerializable(cursor, DateTime.class, columnNames.indexOf("finished"));
		} else {
			obj.finished = null;
		}

		// The enum field backPaymentMethod lives in the column backpaymentMethodEnum. The column
		// literally named backPaymentMethod holds the deprecated String field backpaymentMethod,
		// which is read last, just after orderSourceApplicationType. Swapping these names would
		// load the enum from the wrong column.
		if (ModelHelper.isSerializable(BackPaymentMethod.class)) {
			obj.backPaymentMethod = (BackPaymentMethod)ModelHelper.getSerializable(cursor, BackPaymentMethod.class, columnNames.indexOf("backpaymentMethodEnum"));
		} else {
			obj.backPaymentMethod = (BackPaymentMethod)ModelHelper.getEnum(cursor, BackPaymentMethod.class, columnNames.indexOf("backpaymentMethodEnum"));
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.earlyDiscount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("earlyDiscount"));
		} else {
			obj.earlyDiscount = null;
		}

		if (ModelHelper.isSerializable(Money.class)) {
			obj.arrivalTimeSpanDiscountAmount = (Money)ModelHelper.getSerializable(cursor, Money.class, columnNames.indexOf("arrivalTimeSpanDiscountAmount"));
		} else {
			obj.arrivalTimeSpanDiscountAmount = null;
		}

		// orderSourceApplicationType is a plain string column. The deprecated String read that
		// follows fills backpaymentMethod from the backPaymentMethod column.
		obj.orderSourceApplicationType = cursor.getString(columnNames.indexOf("orderSourceApplicationType"));

		/** @deprecated */
		obj.backpaymentMethod = cursor.getString(columnNames.indexOf("backPaymentMethod"));

	}

	/**
	 * Writes every Order column into contentValues. Each absent value gets an explicit NULL, so an
	 * update clears the stored column instead of keeping the old value. Strings go in through
	 * toString(), enums through name(), and numbers and booleans as boxed values. Android's SQLite
	 * layer stores a Boolean as 1 or 0.
	 */
	@Override
	public void fillContentValues(Model entity, ContentValues contentValues)
	{
		// Parent columns are added first into the same ContentValues. Because put replaces an
		// existing key, a key written by both fillers would end with Order's value.
		if (superModelFiller != null) {
			superModelFiller.fillContentValues(entity, contentValues);
		}

		Order obj = (Order)entity;

		// Two nested checks per serializable field. A null field gives NULL, and so does a
		// non-null value whose type ModelHelper does not report as serializable. Only a non-null
		// value of a supported type is stored.
		if (obj.weightFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.weightFee, "weightFee");
			} else {
				contentValues.putNull("weightFee");
			}
		} else {
			contentValues.putNull("weightFee");
		}

		if (obj.doorToDoorFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.doorToDoorFee, "doorToDoorFee");
			} else {
				contentValues.putNull("doorToDoorFee");
			}
		} else {
			contentValues.putNull("doorToDoorFee");
		}

		if (obj.suspendedUntilTime != null) {
			if (ModelHelper.isSerializable(DateTime.class)) {
				ModelHelper.setSerializable(contentValues, DateTime.class, obj.suspendedUntilTime, "suspendedUntilTime");
			} else {
				contentValues.putNull("suspendedUntilTime");
			}
		} else {
			contentValues.putNull("suspendedUntilTime");
		}

		// Strings use the same null check. A null field becomes an explicit NULL rather than being
		// left out of contentValues.
		if (obj.itineraryDocumentUrl != null) {
			contentValues.put("itineraryDocumentUrl", obj.itineraryDocumentUrl.toString());
		} else {
			contentValues.putNull("itineraryDocumentUrl");
		}

		if (obj.totalWeightLabel != null) {
			contentValues.put("totalWeightLabel", obj.totalWeightLabel.toString());
		} else {
			contentValues.putNull("totalWeightLabel");
		}

		// Booleans and primitive numbers have no null state, so they are always put.
		contentValues.put("rateable", obj.rateable);

		contentValues.put("orderListType", obj.orderListType);

		if (obj.annualDiscount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.annualDiscount, "annualDiscount");
			} else {
				contentValues.putNull("annualDiscount");
			}
		} else {
			contentValues.putNull("annualDiscount");
		}

		contentValues.put("vehicleTypeId", obj.vehicleTypeId);

		if (obj.orderName != null) {
			contentValues.put("orderName", obj.orderName.toString());
		} else {
			contentValues.putNull("orderName");
		}

		// The key is recipientsSmsNotification, the @Column spelling, even though the field is
		// reciepientsSmsNotification.
		contentValues.put("recipientsSmsNotification", obj.reciepientsSmsNotification);

		contentValues.put("bankCardId", obj.bankCardId);

		if (obj.deliveryFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.deliveryFee, "deliveryFee");
			} else {
				contentValues.putNull("deliveryFee");
			}
		} else {
			contentValues.putNull("deliveryFee");
		}

		if (obj.promoDiscount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.promoDiscount, "promoDiscount");
			} else {
				contentValues.putNull("promoDiscount");
			}
		} else {
			contentValues.putNull("promoDiscount");
		}

		if (obj.promoCodeDiscountAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.promoCodeDiscountAmount, "promoCodeDiscountAmount");
			} else {
				contentValues.putNull("promoCodeDiscountAmount");
			}
		} else {
			contentValues.putNull("promoCodeDiscountAmount");
		}

		// Enums differ from Money in the fallback branch. Without serializer support they are
		// stored as the constant's declared name, so a non-null enum is never turned into NULL
		// here.
		if (obj.paymentMethod != null) {
			if (ModelHelper.isSerializable(PaymentMethod.class)) {
				ModelHelper.setSerializable(contentValues, PaymentMethod.class, obj.paymentMethod, "paymentMethod");
			} else {
				contentValues.put("paymentMethod", obj.paymentMethod.name());
			}
		} else {
			contentValues.putNull("paymentMethod");
		}

		if (obj.orderStatus != null) {
			if (ModelHelper.isSerializable(OrderStatus.class)) {
				ModelHelper.setSerializable(contentValues, OrderStatus.class, obj.orderStatus, "orderStatus");
			} else {
				contentValues.put("orderStatus", obj.orderStatus.name());
			}
		} else {
			contentValues.putNull("orderStatus");
		}

		if (obj.operatorFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.operatorFee, "operatorFee");
			} else {
				contentValues.putNull("operatorFee");
			}
		} else {
			contentValues.putNull("operatorFee");
		}

		if (obj.backpaymentAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.backpaymentAmount, "backpaymentAmount");
			} else {
				contentValues.putNull("backpaymentAmount");
			}
		} else {
			contentValues.putNull("backpaymentAmount");
		}

		if (obj.payment != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.payment, "payment");
			} else {
				contentValues.putNull("payment");
			}
		} else {
			contentValues.putNull("payment");
		}

		contentValues.put("requireLoading", obj.requireLoading);

		// rating is written as-is, including -1, so a missing rating survives a save and reload.
		contentValues.put("rating", obj.rating);

		if (obj.cargoFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.cargoFee, "cargoFee");
			} else {
				contentValues.putNull("cargoFee");
			}
		} else {
			contentValues.putNull("cargoFee");
		}

		if (obj.insuranceFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.insuranceFee, "insuranceFee");
			} else {
				contentValues.putNull("insuranceFee");
			}
		} else {
			contentValues.putNull("insuranceFee");
		}

		if (obj.clientPaymentType != null) {
			if (ModelHelper.isSerializable(PaymentMethod.class)) {
				// The key is the capitalised ClientPaymentType, matching the annotation and the
				// name loadFromCursor looks up.
				ModelHelper.setSerializable(contentValues, PaymentMethod.class, obj.clientPaymentType, "ClientPaymentType");
			} else {
				contentValues.put("ClientPaymentType", obj.clientPaymentType.name());
			}
		} else {
			contentValues.putNull("ClientPaymentType");
		}

		if (obj.outsideFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.outsideFee, "outsideFee");
			} else {
				contentValues.putNull("outsideFee");
			}
		} else {
			contentValues.putNull("outsideFee");
		}

		if (obj.motoboxFeeAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.motoboxFeeAmount, "motoboxFeeAmount");
			} else {
				contentValues.putNull("motoboxFeeAmount");
			}
		} else {
			contentValues.putNull("motoboxFeeAmount");
		}

		if (obj.ratingComment != null) {
			contentValues.put("ratingComment", obj.ratingComment.toString());
		} else {
			contentValues.putNull("ratingComment");
		}

		contentValues.put("smsNotification", obj.smsNotification);

		contentValues.put("courierId", obj.courierId);

		contentValues.put("isDoorToDoor", obj.isDoorToDoor);

		if (obj.takingTransferFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.takingTransferFee, "takingTransferFee");
			} else {
				contentValues.putNull("takingTransferFee");
			}
		} else {
			contentValues.putNull("takingTransferFee");
		}

		contentValues.put("editable", obj.editable);

		if (obj.largeOrderDiscount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.largeOrderDiscount, "largeOrderDiscount");
			} else {
				contentValues.putNull("largeOrderDiscount");
			}
		} else {
			contentValues.putNull("largeOrderDiscount");
		}

		contentValues.put("isMotoboxRequired", obj.isMotoboxRequired);

		contentValues.put("orderId", obj.orderId);

		if (obj.chargefreeDiscount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.chargefreeDiscount, "chargefreeDiscount");
			} else {
				contentValues.putNull("chargefreeDiscount");
			}
		} else {
			contentValues.putNull("chargefreeDiscount");
		}

		if (obj.cargoDimensions != null) {
			contentValues.put("cargoDimensions", obj.cargoDimensions.toString());
		} else {
			contentValues.putNull("cargoDimensions");
		}

		if (obj.customCourierMeetingType != null) {
			if (ModelHelper.isSerializable(CustomCourierMeetingType.class)) {
				ModelHelper.setSerializable(contentValues, CustomCourierMeetingType.class, obj.customCourierMeetingType, "customCourierMeetingType");
			} else {
				contentValues.put("customCourierMeetingType", obj.customCourierMeetingType.name());
			}
		} else {
			contentValues.putNull("customCourierMeetingType");
		}

		if (obj.takingAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.takingAmount, "takingAmount");
			} else {
				contentValues.putNull("takingAmount");
			}
		} else {
			contentValues.putNull("takingAmount");
		}

		if (obj.waybillDocumentUrl != null) {
			contentValues.put("waybillDocumentUrl", obj.waybillDocumentUrl.toString());
		} else {
			contentValues.putNull("waybillDocumentUrl");
		}

		// unreadMessagesCount is stored as the last value parsed from JSON. Nothing here
		// recomputes it.
		contentValues.put("unreadMessagesCount", obj.unreadMessagesCount);

		if (obj.created != null) {
			if (ModelHelper.isSerializable(DateTime.class)) {
				ModelHelper.setSerializable(contentValues, DateTime.class, obj.created, "created");
			} else {
				contentValues.putNull("created");
			}
		} else {
			contentValues.putNull("created");
		}

		if (obj.matter != null) {
			contentValues.put("matter", obj.matter.toString());
		} else {
			contentValues.putNull("matter");
		}

		if (obj.undiscountedPaymentAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.undiscountedPaymentAmount, "undiscountedPaymentAmount");
			} else {
				contentValues.putNull("undiscountedPaymentAmount");
			}
		} else {
			contentValues.putNull("undiscountedPaymentAmount");
		}

		if (obj.buyoutAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.buyoutAmount, "buyoutAmount");
			} else {
				contentValues.putNull("buyoutAmount");
			}
		} else {
			contentValues.putNull("buyoutAmount");
		}

		if (obj.backpaymentDetails != null) {
			// The details string goes under backPaymentDetails, the @Column spelling, rather than
			// the field's lower-case p.
			contentValues.put("backPaymentDetails", obj.backpaymentDetails.toString());
		} else {
			contentValues.putNull("backPaymentDetails");
		}

		if (obj.insurance != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.insurance, "insurance");
			} else {
				contentValues.putNull("insurance");
			}
		} else {
			contentValues.putNull("insurance");
		}

		if (obj.appliedPromoCode != null) {
			contentValues.put("appliedPromoCode", obj.appliedPromoCode.toString());
		} else {
			contentValues.putNull("appliedPromoCode");
		}

		// The receipt list is written only through the serializable path. A list that is null, or
		// that is not supported by ModelHelper, becomes NULL.
		if (obj.selfEmployedReceiptList != null) {
			if (ModelHelper.isSerializable(List.class)) {
				ModelHelper.setSerializable(contentValues, List.class, obj.selfEmployedReceiptList, "selfEmployedReceiptList");
			} else {
				contentValues.putNull("selfEmployedReceiptList");
			}
		} else {
			contentValues.putNull("selfEmployedReceiptList");
		}

		contentValues.put("cancelable", obj.cancelable);

		contentValues.put("timed", obj.timed);

		if (obj.orderFormType != null) {
			if (ModelHelper.isSerializable(OrderFormType.class)) {
				ModelHelper.setSerializable(contentValues, OrderFormType.class, obj.orderFormType, "orderFormType");
			} else {
				contentValues.put("orderFormType", obj.orderFormType.name());
			}
		} else {
			contentValues.putNull("orderFormType");
		}

		contentValues.put("isSurgePricingEnabled", obj.isSurgePricingEnabled);

		// totalWeight is put as a Double, which keeps any fractional part.
		contentValues.put("totalWeight", obj.totalWeight);

		if (obj.finished != null) {
			if (ModelHelper.isSerializable(DateTime.class)) {
				ModelHelper.setSerializable(contentValues, DateTime.class, obj.finished, "finished");
			} else {
				contentValues.putNull("finished");
			}
		} else {
			contentValues.putNull("finished");
		}

		if (obj.backPaymentMethod != null) {
			if (ModelHelper.isSerializable(BackPaymentMethod.class)) {
				// The enum goes under backpaymentMethodEnum. Writing it under backPaymentMethod
				// would overwrite the deprecated string column that is filled at the end of this
				// method.
				ModelHelper.setSerializable(contentValues, BackPaymentMethod.class, obj.backPaymentMethod, "backpaymentMethodEnum");
			} else {
				contentValues.put("backpaymentMethodEnum", obj.backPaymentMethod.name());
			}
		} else {
			contentValues.putNull("backpaymentMethodEnum");
		}

		if (obj.earlyDiscount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.earlyDiscount, "earlyDiscount");
			} else {
				contentValues.putNull("earlyDiscount");
			}
		} else {
			contentValues.putNull("earlyDiscount");
		}

		if (obj.arrivalTimeSpanDiscountAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(contentValues, Money.class, obj.arrivalTimeSpanDiscountAmount, "arrivalTimeSpanDiscountAmount");
			} else {
				contentValues.putNull("arrivalTimeSpanDiscountAmount");
			}
		} else {
			contentValues.putNull("arrivalTimeSpanDiscountAmount");
		}

		if (obj.orderSourceApplicationType != null) {
			contentValues.put("orderSourceApplicationType", obj.orderSourceApplicationType.toString());
		} else {
			contentValues.putNull("orderSourceApplicationType");
		}

		/** @deprecated */
		if (obj.backpaymentMethod != null) {
			// The deprecated String field still gets its own backPaymentMethod column, written
			// after everything else and independently of the enum column above.
			contentValues.put("backPaymentMethod", obj.backpaymentMethod.toString());
		} else {
			contentValues.putNull("backPaymentMethod");
		}

	}

	/**
	 * Binds the same values into a prepared statement, at the positions columnIndex gives for each
	 * column name. Every name used below must be a key in columnIndex. A missing key makes get
	 * return null, and unboxing that null for bindLong or bindString throws NullPointerException.
	 */
	@Override
	public void bindStatement(Model entity, SQLiteStatement sqLiteStatement, Map<String, Integer> columnIndex)
	{
		// The parent filler binds its own columns into the same statement first, using the same
		// columnIndex map.
		if (superModelFiller != null) {
			superModelFiller.bindStatement(entity, sqLiteStatement, columnIndex);
		}

		Order obj = (Order)entity;

		// Unlike fillContentValues, a null field binds nothing here. A Money, DateTime or List
		// value whose type ModelHelper does not report as serializable also binds nothing. Those
		// parameters keep whatever the statement already holds at that index, which is NULL after
		// clearBindings.
		if (obj.weightFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.weightFee, "weightFee");
			}
		}

		if (obj.doorToDoorFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.doorToDoorFee, "doorToDoorFee");
			}
		}

		if (obj.suspendedUntilTime != null) {
			if (ModelHelper.isSerializable(DateTime.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, DateTime.class, obj.suspendedUntilTime, "suspendedUntilTime");
			}
		}

		// String fields use the same rule. A null leaves the parameter unbound, and a non-null
		// value is bound with toString().
		if (obj.itineraryDocumentUrl != null) {
			sqLiteStatement.bindString(columnIndex.get("itineraryDocumentUrl"), obj.itineraryDocumentUrl.toString());
		}

		if (obj.totalWeightLabel != null) {
			sqLiteStatement.bindString(columnIndex.get("totalWeightLabel"), obj.totalWeightLabel.toString());
		}

		// Booleans are bound explicitly as 1 or 0, the encoding loadFromCursor reads back with its
		// != 0 test.
		sqLiteStatement.bindLong(columnIndex.get("rateable"), obj.rateable ? 1 : 0);

		sqLiteStatement.bindLong(columnIndex.get("orderListType"), obj.orderListType);

		if (obj.annualDiscount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.annualDiscount, "annualDiscount");
			}
		}

		// Long and int fields are bound with bindLong. An int such as rating widens without
		// change, so -1 binds as -1.
		sqLiteStatement.bindLong(columnIndex.get("vehicleTypeId"), obj.vehicleTypeId);

		if (obj.orderName != null) {
			sqLiteStatement.bindString(columnIndex.get("orderName"), obj.orderName.toString());
		}

		sqLiteStatement.bindLong(columnIndex.get("recipientsSmsNotification"), obj.reciepientsSmsNotification ? 1 : 0);

		sqLiteStatement.bindLong(columnIndex.get("bankCardId"), obj.bankCardId);

		if (obj.deliveryFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.deliveryFee, "deliveryFee");
			}
		}

		if (obj.promoDiscount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.promoDiscount, "promoDiscount");
			}
		}

		if (obj.promoCodeDiscountAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.promoCodeDiscountAmount, "promoCodeDiscountAmount");
			}
		}

		if (obj.paymentMethod != null) {
			if (ModelHelper.isSerializable(PaymentMethod.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, PaymentMethod.class, obj.paymentMethod, "paymentMethod");
			} else {
				// Enum fallback binds the constant's name() as text, the same value
				// fillContentValues puts.
				sqLiteStatement.bindString(columnIndex.get("paymentMethod"), obj.paymentMethod.name());
			}
		}

		if (obj.orderStatus != null) {
			if (ModelHelper.isSerializable(OrderStatus.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, OrderStatus.class, obj.orderStatus, "orderStatus");
			} else {
				sqLiteStatement.bindString(columnIndex.get("orderStatus"), obj.orderStatus.name());
			}
		}

		if (obj.operatorFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.operatorFee, "operatorFee");
			}
		}

		if (obj.backpaymentAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.backpaymentAmount, "backpaymentAmount");
			}
		}

		if (obj.payment != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.payment, "payment");
			}
		}

		sqLiteStatement.bindLong(columnIndex.get("requireLoading"), obj.requireLoading ? 1 : 0);

		sqLiteStatement.bindLong(columnIndex.get("rating"), obj.rating);

		if (obj.cargoFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.cargoFee, "cargoFee");
			}
		}

		if (obj.insuranceFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.insuranceFee, "insuranceFee");
			}
		}

		if (obj.clientPaymentType != null) {
			if (ModelHelper.isSerializable(PaymentMethod.class)) {
				// The capitalised ClientPaymentType key must exist in columnIndex exactly as
				// spelled here.
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, PaymentMethod.class, obj.clientPaymentType, "ClientPaymentType");
			} else {
				sqLiteStatement.bindString(columnIndex.get("ClientPaymentType"), obj.clientPaymentType.name());
			}
		}

		if (obj.outsideFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.outsideFee, "outsideFee");
			}
		}

		if (obj.motoboxFeeAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.motoboxFeeAmount, "motoboxFeeAmount");
			}
		}

		if (obj.ratingComment != null) {
			sqLiteStatement.bindString(columnIndex.get("ratingComment"), obj.ratingComment.toString());
		}

		sqLiteStatement.bindLong(columnIndex.get("smsNotification"), obj.smsNotification ? 1 : 0);

		sqLiteStatement.bindLong(columnIndex.get("courierId"), obj.courierId);

		sqLiteStatement.bindLong(columnIndex.get("isDoorToDoor"), obj.isDoorToDoor ? 1 : 0);

		if (obj.takingTransferFee != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.takingTransferFee, "takingTransferFee");
			}
		}

		sqLiteStatement.bindLong(columnIndex.get("editable"), obj.editable ? 1 : 0);

		if (obj.largeOrderDiscount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.largeOrderDiscount, "largeOrderDiscount");
			}
		}

		sqLiteStatement.bindLong(columnIndex.get("isMotoboxRequired"), obj.isMotoboxRequired ? 1 : 0);

		sqLiteStatement.bindLong(columnIndex.get("orderId"), obj.orderId);

		if (obj.chargefreeDiscount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.chargefreeDiscount, "chargefreeDiscount");
			}
		}

		if (obj.cargoDimensions != null) {
			sqLiteStatement.bindString(columnIndex.get("cargoDimensions"), obj.cargoDimensions.toString());
		}

		if (obj.customCourierMeetingType != null) {
			if (ModelHelper.isSerializable(CustomCourierMeetingType.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, CustomCourierMeetingType.class, obj.customCourierMeetingType, "customCourierMeetingType");
			} else {
				sqLiteStatement.bindString(columnIndex.get("customCourierMeetingType"), obj.customCourierMeetingType.name());
			}
		}

		if (obj.takingAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.takingAmount, "takingAmount");
			}
		}

		if (obj.waybillDocumentUrl != null) {
			sqLiteStatement.bindString(columnIndex.get("waybillDocumentUrl"), obj.waybillDocumentUrl.toString());
		}

		sqLiteStatement.bindLong(columnIndex.get("unreadMessagesCount"), obj.unreadMessagesCount);

		if (obj.created != null) {
			if (ModelHelper.isSerializable(DateTime.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, DateTime.class, obj.created, "created");
			}
		}

		if (obj.matter != null) {
			sqLiteStatement.bindString(columnIndex.get("matter"), obj.matter.toString());
		}

		if (obj.undiscountedPaymentAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.undiscountedPaymentAmount, "undiscountedPaymentAmount");
			}
		}

		if (obj.buyoutAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.buyoutAmount, "buyoutAmount");
			}
		}

		// Looked up under backPaymentDetails, the @Column name, not the field's spelling.
		if (obj.backpaymentDetails != null) {
			sqLiteStatement.bindString(columnIndex.get("backPaymentDetails"), obj.backpaymentDetails.toString());
		}

		if (obj.insurance != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.insurance, "insurance");
			}
		}

		if (obj.appliedPromoCode != null) {
			sqLiteStatement.bindString(columnIndex.get("appliedPromoCode"), obj.appliedPromoCode.toString());
		}

		if (obj.selfEmployedReceiptList != null) {
			if (ModelHelper.isSerializable(List.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, List.class, obj.selfEmployedReceiptList, "selfEmployedReceiptList");
			}
		}

		sqLiteStatement.bindLong(columnIndex.get("cancelable"), obj.cancelable ? 1 : 0);

		sqLiteStatement.bindLong(columnIndex.get("timed"), obj.timed ? 1 : 0);

		if (obj.orderFormType != null) {
			if (ModelHelper.isSerializable(OrderFormType.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, OrderFormType.class, obj.orderFormType, "orderFormType");
			} else {
				sqLiteStatement.bindString(columnIndex.get("orderFormType"), obj.orderFormType.name());
			}
		}

		sqLiteStatement.bindLong(columnIndex.get("isSurgePricingEnabled"), obj.isSurgePricingEnabled ? 1 : 0);

		// totalWeight is bound with bindDouble and is the only double column.
		sqLiteStatement.bindDouble(columnIndex.get("totalWeight"), obj.totalWeight);

		if (obj.finished != null) {
			if (ModelHelper.isSerializable(DateTime.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, DateTime.class, obj.finished, "finished");
			}
		}

		if (obj.backPaymentMethod != null) {
			if (ModelHelper.isSerializable(BackPaymentMethod.class)) {
				// The enum binds at the backpaymentMethodEnum index. The deprecated string is
				// bound separately at the end under backPaymentMethod.
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, BackPaymentMethod.class, obj.backPaymentMethod, "backpaymentMethodEnum");
			} else {
				sqLiteStatement.bindString(columnIndex.get("backpaymentMethodEnum"), obj.backPaymentMethod.name());
			}
		}

		if (obj.earlyDiscount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.earlyDiscount, "earlyDiscount");
			}
		}

		if (obj.arrivalTimeSpanDiscountAmount != null) {
			if (ModelHelper.isSerializable(Money.class)) {
				ModelHelper.setSerializable(sqLiteStatement, columnIndex, Money.class, obj.arrivalTimeSpanDiscountAmount, "arrivalTimeSpanDiscountAmount");
			}
		}

		if (obj.orderSourceApplicationType != null) {
			sqLiteStatement.bindString(columnIndex.get("orderSourceApplicationType"), obj.orderSourceApplicationType.toString());
		}

		/** @deprecated */
		if (obj.backpaymentMethod != null) {
			// The deprecated String column is bound last, and only when the field is non-null.
			sqLiteStatement.bindString(columnIndex.get("backPaymentMethod"), obj.backpaymentMethod.toString());
		}

	}

}

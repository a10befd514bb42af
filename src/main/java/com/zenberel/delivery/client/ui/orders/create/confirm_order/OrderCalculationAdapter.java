/*
 * Turns a calculated Order into the rows of the confirmation list: one general summary row, then
 * one row per address in the order's own sequence, numbered from 1. The constructor stores its
 * inputs and calls buildModels at once, so modelList is full before RecyclerView asks for counts
 * or types. Each model's getType becomes the view type, onCreateViewHolder maps it to one of two
 * layouts and holders, and onBindViewHolder passes the model at that position to the holder. Money
 * amounts equal to zero become empty strings rather than formatted values.
 */
package com.zenberel.delivery.client.ui.orders.create.confirm_order;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.VehicleTag;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.order.CustomCourierMeetingType;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.ui.base.adapter.AbstractAdapter;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewHolder;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;
import com.zenberel.delivery.client.ui.orders.create.confirm_order.model.AddressViewItem;
import com.zenberel.delivery.client.ui.orders.create.confirm_order.model.GeneralViewItem;
import com.zenberel.delivery.client.ui.orders.create.confirm_order.viewholder.AddressViewHolder;
import com.zenberel.delivery.client.ui.orders.create.confirm_order.viewholder.GeneralViewHolder;
import com.zenberel.delivery.client.ui.orders.utils.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class OrderCalculationAdapter extends AbstractAdapter {
    private Resources resources;
    private Order order;

    private boolean isDoorToDoor;

    /**
     * Hint texts supplied by the caller; mapAddressInfo puts one of them on the first address row
     * only, chosen by customCourierMeetingType.
     */
    private String isDoorToDoorText;
    private String isNotDoorToDoorText;

    private CustomCourierMeetingType customCourierMeetingType;

    @Override
    protected AbstractViewHolder getVHForId(int viewId) {
        return null;
    }

    /**
     * The general row is at index 0 and addresses follow, so the list index equals the adapter
     * position used by getItemViewType and onBindViewHolder.
     */
    private List<AbstractViewModel> modelList = new ArrayList<>();

    OrderCalculationAdapter(Order order,
                            Resources resources,
                            boolean isDoorToDoor,
                            String isDoorToDoorText,
                            String isNotDoorToDoorText,
                            CustomCourierMeetingType customCourierMeetingType) {
        this.order = order;
        this.resources = resources;
        this.isDoorToDoor = isDoorToDoor;
        this.isDoorToDoorText = isDoorToDoorText;
        this.isNotDoorToDoorText = isNotDoorToDoorText;
        this.customCourierMeetingType = customCourierMeetingType;

        buildModels();
    }

    @Override
    protected void buildModels() {
        AbstractViewModel generalViewModel = mapGeneralInfo(order);
        // The list is cleared before refilling, so a repeated buildModels call replaces the rows
        // instead of appending duplicates.
        modelList.clear();
        modelList.add(generalViewModel);

        List<? extends AddressInterface> addresses = order.getAddresses();

        for (int i = 0; i < addresses.size(); i++) {
            AddressInterface address = addresses.get(i);
            // Numbering is one-based: the third address (i = 2) is labelled "3", and only number 1
            // can carry the meeting hint.
            AddressViewItem item = mapAddressInfo(address, i + 1);
            modelList.add(item);
        }
    }

    @NonNull
    @Override
    public AbstractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns the model's getType. Any value other
        // than these two layout ids throws, so every model must report one of them.
        if (viewType == R.id.general_vh) {
            View viewGeneral = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_calculation_details_viewholder, parent, false);
            return new GeneralViewHolder(viewGeneral);
        } else if (viewType == R.id.calculated_address_vh) {
            View viewFinalOrder = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_calculation_address_viewholder, parent, false);
            return new AddressViewHolder(viewFinalOrder);
        } else {
            throw new RuntimeException("ViewHolder's viewType must be valiscrold!");
        }
    }

    public int getItemViewType(int position) {
        return modelList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractViewHolder holder, int position) {
        holder.bind(modelList.get(position));
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Collects each address field into display strings. Empty values are left empty, so the holder
     * can hide the matching parts of the row.
     */
    private AddressViewItem mapAddressInfo(final AddressInterface addressInterface, int numberOnFinalOrder) {
        AddressViewItem item;
        DateTime from = addressInterface.getRequiredTimeStart();
        DateTime to = addressInterface.getRequiredTimeEnd();
        String personFullName = addressInterface.getAddress();

        String contactPerson = addressInterface.getContactPerson();
        String phone = addressInterface.getPhone();
        String note = addressInterface.getNote();
        String clientOrderId = addressInterface.getClientOrderId();

        // Only non-empty phones are formatted through the locale's phone utilities; null or ""
        // passes through unchanged.
        if (!TextUtils.isEmpty(phone)) {
            phone = LocaleFactory.getInstance().getPhoneNumberUtils().toFormattedForm(phone);
        }

        // A zero taking or buyout becomes "", and any other amount becomes its short formatted
        // string.
        String takingAmount = addressInterface.getTaking().isZero() ? "" : addressInterface.getTaking().getShortFormatString();
        String buyoutAmount = addressInterface.getBuyout().isZero() ? "" : addressInterface.getBuyout().getShortFormatString();
        String deliveryTime = "";

        // A time range is built when at least one bound is set. When both are null, deliveryTime
        // stays "". isEmptyTimeStart is passed through so the formatter can treat a missing start
        // specially.
        if (from != null || to != null) {
            boolean isEmptyTimeStart = addressInterface.isEmptyTimeStart();
            deliveryTime = TextFormatter.getDeliveryTime(from, to, resources, isEmptyTimeStart);
        }

        String doorToDoorHint = null;

        // The meeting hint is shown only for the first address
        if (numberOnFinalOrder == 1 && customCourierMeetingType != null) {
            // DOOR_TO_DOOR picks the first hint and HOUSE_TO_HOUSE the second. Any other value, or
            // a null meeting type, leaves the hint null.
            switch (customCourierMeetingType) {
                case DOOR_TO_DOOR:
                    doorToDoorHint = isDoorToDoorText;
                    break;
                case HOUSE_TO_HOUSE:
                    doorToDoorHint = isNotDoorToDoorText;
                    break;
            }
        }

        item = new AddressViewItem.Builder()
                .address(personFullName)
                .addressNumber(String.valueOf(numberOnFinalOrder))
                .phone(phone)
                .buyoutAmount(buyoutAmount)
                .takingAmount(takingAmount)
                .contactPersonName(contactPerson)
                .orderNote(note)
                .clientOrderId(clientOrderId)
                .deliveryTime(deliveryTime)
                .doorToDoorHint(doorToDoorHint)
                .build();

        return item;
    }

    /**
     * Builds the summary row from order-wide fields: what is delivered, back-payment details,
     * insurance, weight, vehicle type and, for trucks, cargo dimensions.
     */
    private GeneralViewItem mapGeneralInfo(Order calculatedOrder) {
        GeneralViewItem item;
        String deliveryItem = calculatedOrder.getMatter();
        String backPayment = calculatedOrder.getBackpaymentDetails();

        String insurance = calculatedOrder.getInsurance().isZero() ? "" : calculatedOrder.getInsurance().getShortFormatString();
        String totalWeight;
        // A server-provided weight label takes priority. Otherwise the numeric weight is inserted
        // into the _kilos format string; for example, a weight of 5 is formatted with the text
        // "5".
        if (TextUtils.isEmpty(calculatedOrder.getTotalWeightLabel())) {
            totalWeight = String.format(resources.getString(R.string._kilos), String.valueOf(calculatedOrder.getTotalWeight()));
        } else {
            totalWeight = calculatedOrder.getTotalWeightLabel();
        }

        String vehicleTypeName = "";
        String cargoDimensions = "";
        // The vehicle type is looked up by id in the shared list. When none is found, both the
        // name and the dimensions stay "".
        VehicleType vehicleType = VehicleTypesList.getInstance().getVehicleTypeById(calculatedOrder.getVehicleTypeId());

        if (vehicleType != null) {
            if (!TextUtils.isEmpty(vehicleType.getName())) {
                vehicleTypeName = vehicleType.getName().toLowerCase();
            }

            // Cargo dimensions are shown only for vehicle types tagged TRUCK.
            if (vehicleType.containsTag(VehicleTag.TRUCK)) {
                cargoDimensions = calculatedOrder.getCargoDimensions();
            }
        }

        item = new GeneralViewItem
                .Builder()
                .deliveryItem(deliveryItem)
                .insuranceFee(insurance)
                .itemWeight(totalWeight)
                .vehicleType(vehicleTypeName)
                .backpaymentDetails(backPayment)
                .cargoDimensions(cargoDimensions)
                .build();
        return item;
    }
}

/*
 * Model for the weight row: the weights to choose from, the chosen one, a typed weight string, and
 * whether manual entry is shown, all given to the constructor. Afterwards only the selected and
 * manual weights can change, through chaining setters. The available list and the visibility flag
 * stay as constructed.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.utils.pickers.WeightPicker.Weight;

import java.util.List;

public class WeightViewModel extends AbstractOrderCreateViewModel {
    /**
     * Stores the list passed in, not a copy.
     */
    private List<Weight> availableWeights;
    private Weight selectedWeight;
    private String manualWeight;
    private boolean isManualEditVisible;

    public WeightViewModel(String id, List<Weight> availableWeights, Weight selectedWeight, String manualWeight, boolean isManualEditVisible) {
        super(id);
        this.availableWeights = availableWeights;
        this.selectedWeight = selectedWeight;
        this.manualWeight = manualWeight;
        this.isManualEditVisible = isManualEditVisible;
    }

    public String getManualWeight() {
        return manualWeight;
    }

    public Weight getSelectedWeight() {
        return selectedWeight;
    }

    public WeightViewModel setSelectedWeight(Weight selectedWeight) {
        this.selectedWeight = selectedWeight;
        return this;
    }

    public boolean isManualEditVisible() {
        return isManualEditVisible;
    }

    public List<Weight> getAvailableWeights() {
        return availableWeights;
    }

    public WeightViewModel setManualWeight(String manualWeight) {
        this.manualWeight = manualWeight;
        return this;
    }

    /**
     * Only WEIGHT_MANUAL is marked. This call sets no visited entry for the chosen preset weight.
     */
    @Override
    public void setAllFieldsVisible() {
        addVisitedField(OrderFormField.WEIGHT_MANUAL);
    }

    @Override
    public int getType() {
        return R.id.weight_vh;
    }
}

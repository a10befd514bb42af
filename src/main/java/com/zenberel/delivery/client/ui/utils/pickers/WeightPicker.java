/*
 * Lets the user pick a weight limit from a list built out of tariff weight settings.
 * getAvailableWeights turns each setting into a Weight, setAvailableWeights stores that list and
 * chooses a default item, and a tap opens WeightPickerDialog with this picker as its listener. The
 * field shows the chosen Weight's text.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Window;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.tariff.WeightFeeSetting;

import java.util.ArrayList;
import java.util.List;

public class WeightPicker extends Picker<WeightPicker.Weight> {

    private List<Weight> availableWeights;


    /**
     * One weight choice: weight is the limit compared when the list is replaced, weightToSend is
     * the value for the server, and text is the label shown in the field and the dialog.
     */
    public static class Weight {
        private int weight;        // максимальный вес
        private String text;       // текст для отображения в пикере
        private int weightToSend;  // вес, отсылаемый на сервер
        private boolean isDefault;

        /**
         * Создание веса
         * @param weightPattern текст, данный для шаблона
         */
        public Weight(int weight, int weightToSend, String weightPattern, boolean isDefault) {
            this.weight = weight;
            this.weightToSend = weightToSend;
            this.isDefault = isDefault;

            // The pattern needs one string placeholder: with a pattern such as "up to %s kg" and
            // weight 20, the label reads "up to 20 kg".
            text = String.format(weightPattern, String.valueOf(weight));
        }

        public String getText() {
            return text;
        }

        public int getWeightToSend() {
            return weightToSend;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public int getWeight(){
            return weight;
        }

    }


    public WeightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onClick() {
        showPickDialog();
    }


    @Override
    protected void updateView() {
        if (item == null) {
            setText("");
        } else {
            setText(item.getText());
        }
    }

    /**
     * Показать диалог выбора веса
     */
    public void showPickDialog(){
        // With no list set or an empty list, a tap does nothing.
        if (availableWeights != null && availableWeights.size() != 0){
            WeightPickerDialog dialog = new WeightPickerDialog(getContext(), availableWeights, this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setTitle(getContext().getResources().getString(R.string.pick_weight));
            dialog.show();
        }
    }

    /**
     * Установить список возможных весов
     */
    public void setAvailableWeights(List<Weight> availableWeights){
        // The list must not be null, because its size is read right away. An empty list is stored
        // but leaves the current item and the view unchanged.
        this.availableWeights = availableWeights;

        if(availableWeights.size() == 0) {
            return;
        }

        // Если текущий вес не был еще выбран - назначаем дефолтный
        if (item == null){
            // Only the first entry marked default is taken; if none is marked, item stays null.
            for(Weight weight : availableWeights){
                if(weight.isDefault()){
                    item = weight;
                    break;
                }
            }
        }
        else {
            // Если текущего веса нет в новом списке - назначаем дефолтный
            boolean exist = false;
            for(Weight weight : availableWeights){
                // Matching is by weight alone, so the old Weight object is kept even when the new
                // entry with the same weight has other text or another send value.
                if(item.weight == weight.weight){
                    exist = true;
                    break;
                }
            }
            if(!exist){

                // Example: the current item has weight 10 and the new list holds 5 and 20 with 20
                // marked default, so item becomes the 20 entry. If no entry is default, the old
                // item stays.
                for(Weight weight : availableWeights){
                    if(weight.isDefault()){
                        item = weight;
                        break;
                    }
                }
            }
        }
        // item is assigned directly rather than through setItem, so registered listeners are not
        // told of this change and any error on the field stays.
        updateView();
    }



    /**
     * Builds one Weight per setting in list order, using the maximum weight for display and the
     * default weight as the value to send. A null vehicle type gives an empty list; otherwise the
     * vehicle type is not used.
     */
    public static List<Weight> getAvailableWeights(Context context, VehicleType vehicleType, List<WeightFeeSetting> weightFeeSettings) {
        List<Weight> availableValues = new ArrayList<>();

        if (vehicleType == null){
            return availableValues;
        }

        String pattern = context.getResources().getString(R.string.weight_max_);

        for (WeightFeeSetting weightFeeSetting : weightFeeSettings) {
            availableValues.add(new Weight(weightFeeSetting.getMaxWeightKg(), weightFeeSetting.getDefaultWeightKg(),
                    pattern, weightFeeSetting.getDefault()));
        }

        return availableValues;
    }
}

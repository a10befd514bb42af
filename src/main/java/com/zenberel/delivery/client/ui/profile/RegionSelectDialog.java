/*
 * Shows a dialog that lists regions as radio buttons, pre-checking the one whose id matches the
 * current region, with an optional extra choice for a region not listed. The constructor only
 * stores its inputs. onCreate inflates the layout and calls initRegions, which builds the buttons
 * and records each in a map keyed by region id. getSelectedItem works back from the checked
 * button's view id, through that map, to the Region object, so it depends on onCreate having run.
 * The OK button notifies the cancel listener and then cancels the dialog.
 */
package com.zenberel.delivery.client.ui.profile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.Region;
import com.zenberel.delivery.client.ui.utils.TextViewPlus;
import com.zenberel.delivery.client.ui.utils.pickers.OnDialogCancelListener;
import com.zenberel.delivery.client.ui.utils.pickers.OnItemSelectedListener;
import com.zenberel.utils.DIP;
import com.zenberel.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionSelectDialog extends AlertDialog {
    protected TextViewPlus titleTextView;

    private OnItemSelectedListener<Region> listener;
    private OnDialogCancelListener cancelListener;
    private List<Region> regions;

    /**
     * Maps a region id to its radio button, with -1L as the key for the "not listed" entry. A
     * duplicate region id overwrites the earlier button in the map, while both buttons stay in the
     * group.
     */
    Map<Long, RadioButton> radioButtonHashMap = new HashMap<>();

    private Button okButton;
    private Region currentRegion;
    private boolean showUnknownRegion;
    private RadioGroup radioGroup;

    public RegionSelectDialog(Context context, List<Region> regions,
            Region currentRegion, boolean showUnknownRegion,
            OnItemSelectedListener<Region> listener, OnDialogCancelListener cancelListener) {
        super(context);
        this.regions = regions;
        this.listener = listener;
        this.cancelListener = cancelListener;
        this.currentRegion = currentRegion;
        this.showUnknownRegion = showUnknownRegion;
        // The back key and outside taps do not close the dialog; the OK button cancels it.
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.region_picker_dialog);

        radioGroup = findViewById(mx.delivery.client.R.id.radioGroup);
        okButton = findViewById(R.id.ok);
        titleTextView = findViewById(mx.delivery.client.R.id.titleTextView);
        titleTextView.setText(R.string.pick_region);
        okButton.setOnClickListener(view -> {
            if (cancelListener != null) {
                cancelListener.onCanceled();
            }
            cancel();
        });

        initRegions();
    }

    private void initRegions() {
        // 8 dp converted to pixels, used as the top margin above each button.
        int padding = DIP.toPx(8);
        for (Region region : regions) {
            AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());
            // A generated id lets RadioGroup keep exactly one button checked, and lets
            // getSelectedItem match the checked id against the map.
            radioButton.setId(Utils.generateViewId());
            // getDimension returns pixels, which are converted back to dp because
            // setTextSize(float) takes scaled-pixel units.
            radioButton.setTextSize((DIP.toDp((int) getContext().getResources().getDimension(R.dimen.radio_button_font_size))));
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioButtonHashMap.put(region.getRegionId(), radioButton);
            layoutParams.setMargins(0, padding, 0, 0);
            radioGroup.addView(radioButton, layoutParams);
            radioButton.setText(region.getName());
            // Matched by id rather than by identity, so another Region instance for the same
            // region is still checked. With a null current region, nothing starts checked.
            if (currentRegion != null && currentRegion.getRegionId() == region.getRegionId()){
                radioButton.setChecked(true);
            }
            applyStyle(radioButton);
        }
        if (showUnknownRegion) {
            AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());
            radioButton.setId(Utils.generateViewId());
            radioButton.setText(getContext().getString(R.string.region_not_listed_above));
            radioButton.setTextSize(DIP.toDp((int) getContext().getResources().getDimension(R.dimen.radio_button_font_size)));
            // Key -1L marks the "not listed" option, which the regions list normally has no entry
            // for.
            radioButtonHashMap.put(-1L, radioButton);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, padding, 0, 0);
            applyStyle(radioButton);
            radioGroup.addView(radioButton, layoutParams);
        }
    }

    private void applyStyle(AppCompatRadioButton radioButton){
        // Unchecked buttons are tinted dark gray; checked ones use the app's main color.
        CompoundButtonCompat.setButtonTintList(radioButton, new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked},
                },
                new int[]{
                        Color.DKGRAY,
                        ContextCompat.getColor(getContext(), R.color.main_color)
                }
        ));
    }

    /**
     * Finds the map entry whose button carries the checked id, then returns the region with that
     * entry's id. For example, with regions 5 and 7 and the button for 7 checked, entry 7 matches
     * and region 7 is returned. The result is null when nothing is checked, and for the "not
     * listed" option unless some region itself has id -1.
     */
    public Region getSelectedItem() {
        int selectedRadioId = radioGroup.getCheckedRadioButtonId();
        for (Map.Entry<Long, RadioButton> entry : radioButtonHashMap.entrySet()) {
            if (entry.getValue().getId() == selectedRadioId) {
                for (Region region : regions) {
                    if (region.getRegionId() == entry.getKey().longValue()) {
                        return region;
                    }
                }
            }
        }
        return null;
    }
}

/*
 * Base list adapter for picker dialogs: it holds the items, inflates one row per item and tracks a
 * single selected index. Subclasses implement bindView to fill a row and may override
 * getRowLayoutId. BaseListPickerDialog writes the selected index on a click and reads the selected
 * item back through getSelectedItem.
 */
package com.zenberel.delivery.client.ui.utils.pickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenberel.delivery.client.R;

import java.util.List;

public abstract class BaseDialogAdapter<T> extends BaseAdapter {
    private Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    /**
     * Index into items of the current choice; -1 means nothing is selected.
     */
    protected int selectedItemPosition = -1; 

    public BaseDialogAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Recycled rows are reused as they are and only rebound, so bindView must set every view
        // it uses.
        if (convertView == null) {
            convertView = inflater.inflate(getRowLayoutId(), container, false);
        }

        bindView(items.get(position), convertView);

        return convertView;
    }
    
    /**
     * Default row layout; a subclass that overrides this must still provide the views its bindView
     * looks up.
     */
    protected int getRowLayoutId() {
        return R.layout.picker_row;
    }

    protected abstract void bindView(T item, View view);
    
    public T getSelectedItem() {
        // Returns null while the index is -1; any other value is used directly as a list index.
        if(selectedItemPosition != -1)
            return items.get(selectedItemPosition);
        return null;
    }
    
    /**
     * The position is stored unchecked; a value outside the list fails only later, when
     * getSelectedItem reads it.
     */
    public void setSelectedItemPosition(int position) {
        selectedItemPosition = position;
    }
}

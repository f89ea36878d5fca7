/*
 * Turns a Material TextInputLayout, whose edit text is an AutoCompleteTextView, into a generic
 * single-choice dropdown over a LiveData list. fetchData observes the list, rebuilds the adapter
 * on each change and reapplies any pending newItem. The constructor's initViews wires a row click
 * to selectedItem and the start icon to an add-item callback. Items are matched by the string
 * value of the field named nameFieldValue and shown by the field named nameFieldDisplay, while the
 * enum path compares toString instead. The edit text must be an AutoCompleteTextView, since every
 * access casts it.
 */
package com.zalvador.inzziikds.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.zalvador.inzziikds.KdsApplication;
import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.repository.callbacks.SingleItemOfDataCallback;
import com.zalvador.inzziikds.utils.EntityHelper;
import com.zalvador.inzziikds.utils.Mapper;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class DropdownItemSelector<T> {

    private final Context context;
    private final LifecycleOwner owner;
    private final TextInputLayout dropdown;
    private final String nameFieldValue;
    private final String nameFieldDisplay;
    private final LiveData<List<T>> items;
    private ArrayAdapter<T> itemsArrayAdapter;
    /**
     * selectedItem is set from list entries, not from the caller's object; newItem is a pending
     * choice that fetchData reapplies after each list change.
     */
    private T selectedItem = null;
    private T newItem = null;
    private OnNewItemListener newItemListener;
    private OnSelectItemListener selectItemListener;
    private Class<T> itemClazz;

    public LiveData<List<T>> getItems() {
        return items;
    }

    /**
     * Returns a fresh empty list when the LiveData or its value is null, so callers can stream
     * over the result without a null check.
     */
    public List<T> getItemsValue(){
        if (items != null && items.getValue() != null) {
            return items.getValue();
        }
        else{
            return new ArrayList<T>();
        }
    }

    public ArrayAdapter<T> getItemsArrayAdapter() {
        return itemsArrayAdapter;
    }

    public DropdownItemSelector(Class<T> itemClazz, Context context, LifecycleOwner owner, TextInputLayout dropdown,
                              LiveData<List<T>> items, String nameFieldValue, String nameFieldDisplay) {
        this.itemClazz = itemClazz;
        this.context = context;
        this.owner = owner;
        this.dropdown = dropdown;
        this.items = items;
        this.nameFieldValue = nameFieldValue;
        this.nameFieldDisplay = nameFieldDisplay;
        initViews();
    }


    public T getSelectedItem() {
        return selectedItem;
    }

    /**
     * Matches by the nameFieldValue string, so a different instance with the same key selects the
     * list's own object. Example: an item whose key string is "A" selects the list entry keyed "A"
     * and shows that entry's display field; a key found nowhere clears both the text and the
     * selection.
     */
    public void setSelectedItem(T item) {
        if (item != null) {
            final T itemMyVal = EntityHelper.findInList(items.getValue(), nameFieldValue, Mapper.getFieldValueAsString(item, nameFieldValue));
            if (itemMyVal != null) {
                ((AutoCompleteTextView) dropdown.getEditText()).setText(Mapper.getFieldValueAsString(itemMyVal, nameFieldDisplay), false);
                selectedItem = itemMyVal;
            } else {
                ((AutoCompleteTextView) dropdown.getEditText()).setText("", false);
                selectedItem = null;
            }
        }
        // Runs even for a null item, so any pending newItem is consumed by this call.
        newItem = null;
    }

    /**
     * Does nothing at all when T is not an enum; otherwise it matches and displays by the
     * constant's toString rather than by a named field.
     */
    public void setSelectedItemForEnum(T item) {
        if (!itemClazz.isEnum())
            return;
        if (item != null) {
            final T itemMyVal = items.getValue().stream().filter(x -> ((Enum)x).toString().equals((((Enum) item).toString())))
                    .findFirst()
                    .orElse(null);
            if (itemMyVal != null) {
                ((AutoCompleteTextView) dropdown.getEditText()).setText(((Enum)itemMyVal).toString(), false);
                selectedItem = itemMyVal;
            } else {
                ((AutoCompleteTextView) dropdown.getEditText()).setText("", false);
                selectedItem = null;
            }
        }
        newItem = null;
    }


    public T getNewItem() {
        return newItem;
    }

    public void setNewItem(T newItem){

        this.newItem = newItem;
    }

    public void fetchData(SingleItemOfDataCallback<Boolean> callback) {
        // The observer stays attached and rebuilds the adapter on every change, but this
        // one-element array lets the anonymous class report success only on the first delivery.
        final boolean[] callbackNeeded = {true};

        items.observe(owner, new Observer<List<T>>() {
            @Override
            public void onChanged(List<T> items) {
                // Here items is the observer's parameter, not the field; a null list becomes an
                // empty adapter and the text shows a prompt string instead.
                if (items == null){
                    items = (new ArrayList<T>());
                    ((AutoCompleteTextView) dropdown.getEditText())
                            .setText(KdsApplication.appContext.getResources().getString(R.string.customControl_DropdownItemSelector_message_PressPlusToAdd), false);
                }
                itemsArrayAdapter = new ArrayAdapter<>(context, R.layout.global_dropdown_item, items);
                itemsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((AutoCompleteTextView) dropdown.getEditText()).setAdapter(itemsArrayAdapter);
                // With newItem null this only resets newItem, leaving the shown text and
                // selectedItem unchanged.
                setSelectedItem(newItem);
                if (callbackNeeded[0]) {
                    callback.onSuccess(true);
                    callbackNeeded[0] = false;
                }
            }
        });
    }

    protected void initViews() {
        ((AutoCompleteTextView) dropdown.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter built in fetchData; selectedItem is updated
                // before the select listener runs, so the listener can read the new value.
                selectedItem = itemsArrayAdapter.getItem(i);
                if (selectItemListener != null) {
                    selectItemListener.onSelectItem();
                }
            }
        });

        dropdown.setStartIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newItemListener != null) {
                    newItemListener.onNewItem();
                }
            }
        });
    }

    public void setNewItemListener(OnNewItemListener listener) {
        this.newItemListener = listener;
    }

    public void setSelectItemListener(OnSelectItemListener listener) {
        this.selectItemListener = listener;
    }

    public interface OnNewItemListener {
        void onNewItem();
    }

    public interface OnSelectItemListener {
        void onSelectItem();
    }
}

/*
 * Concrete binding for the ticket settings layout; it declares no variables or observable fields,
 * so it only resolves views. The public constructor has mapBindings walk the inflated tree into a
 * 26-slot array using sViewsWithIds. It then passes each slot, cast to its view type, to the
 * parent constructor. A dirty flag moves through invalidateAll, requestRebind and executeBindings,
 * which only clears it, and every access to the flag is made under this object's lock.
 */
package com.zalvador.inzziikds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvador.inzziikds.R;

public class FragmentTicketSettingsBindingImpl extends FragmentTicketSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is not in this map and holds
        // the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.entire_view, 1);
        sViewsWithIds.put(R.id.tvLanguage, 2);
        sViewsWithIds.put(R.id.spLanguage, 3);
        sViewsWithIds.put(R.id.edWarningPeriod, 4);
        sViewsWithIds.put(R.id.edLatePeriod, 5);
        sViewsWithIds.put(R.id.tvAutoDonePeriod, 6);
        sViewsWithIds.put(R.id.edAutoDonePeriod, 7);
        sViewsWithIds.put(R.id.edAutoDonePeriodSeconds, 8);
        sViewsWithIds.put(R.id.tvAutoTakenPeriod, 9);
        sViewsWithIds.put(R.id.edAutoTakenPeriod, 10);
        sViewsWithIds.put(R.id.swPrintOrderInfoAtTop, 11);
        sViewsWithIds.put(R.id.swPrintOrderInfoAtBottom, 12);
        sViewsWithIds.put(R.id.swAddOnsInTotals, 13);
        sViewsWithIds.put(R.id.swEmptyPlaceHolder, 14);
        sViewsWithIds.put(R.id.spConnectionType, 15);
        sViewsWithIds.put(R.id.cvSearch, 16);
        sViewsWithIds.put(R.id.btSearch, 17);
        sViewsWithIds.put(R.id.edPrinterAddress, 18);
        sViewsWithIds.put(R.id.edPrinterPort, 19);
        sViewsWithIds.put(R.id.tvColumnsCount, 20);
        sViewsWithIds.put(R.id.npColumnsCount, 21);
        sViewsWithIds.put(R.id.tvTicketHeaderFontSize, 22);
        sViewsWithIds.put(R.id.npTicketHeaderFontSize, 23);
        sViewsWithIds.put(R.id.tvTicketLinesFontSize, 24);
        sViewsWithIds.put(R.id.npTicketLinesFontSize, 25);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentTicketSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is one root slot plus the 25 mapped ids, so the array length must stay above the
        // highest index put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentTicketSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are tracked. Each argument reads the slot
        // that sViewsWithIds gives its id; for example, btSearch is slot 17 and entireView is slot
        // 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (it.sephiroth.android.library.numberpicker.NumberPicker) bindings[21]
            , (it.sephiroth.android.library.numberpicker.NumberPicker) bindings[23]
            , (it.sephiroth.android.library.numberpicker.NumberPicker) bindings[25]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (android.widget.Spinner) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[13]
            , (androidx.appcompat.widget.SwitchCompat) bindings[14]
            , (androidx.appcompat.widget.SwitchCompat) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[22]
            , (com.google.android.material.textview.MaterialTextView) bindings[24]
            );
        // bindings[0] is the NestedScrollView root; a root of another type throws
        // ClassCastException.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root, which lets DataBindingUtil.getBinding find
        // it later.
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used. This replaces the all-ones initial value, so right
                // after construction the field holds 0x1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // After construction the flag is 0x1 and this returns true; once executeBindings has
            // set it to 0 it returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The class holds no variables, so nothing is stored, whatever variableId is passed.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, no change notification can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are updated, so a binding pass only resets the flag to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Builds a TicketItemBinding from a ticket_item view tree. mapBindings fills an eight-slot array
 * with the root card in slot 0 and the seven children listed in sViewsWithIds in slots 1 to 7. One
 * dirty-flag word tracks pending work: it starts with all bits set, invalidateAll sets it to 1,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero. No variables or
 * observed fields are bound, so a binding pass sets no view properties.
 */
package com.zalvador.inzziikds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvador.inzziikds.R;

public class TicketItemBindingImpl extends TicketItemBinding {

    /**
     * Null because mapBindings has no included layouts to resolve for this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each child view id to its slot in the bindings array; these slot numbers decide
        // which index each constructor argument reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_ticket_linear_layout, 1);
        sViewsWithIds.put(R.id.header_card, 2);
        sViewsWithIds.put(R.id.btAction, 3);
        sViewsWithIds.put(R.id.tvHeaderOrderNumType, 4);
        sViewsWithIds.put(R.id.tvHeaderOrderTimeClerk, 5);
        sViewsWithIds.put(R.id.chronometer, 6);
        sViewsWithIds.put(R.id.tvLines, 7);
    }

    public TicketItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the array size: the root in slot 0 plus seven mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TicketItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // R.id.btAction maps to slot 3, so bindings[3] becomes btAction, and the root card is
        // bindings[0]; the local field count is 0 because nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Chronometer) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag on the card after mapping has read it.
        this.cardTicket.setTag(null);
        // Stores this binding on root so the library can find it again from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules its first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only flag bit used; setting it under the lock keeps hasPendingBindings
                // consistent with requestRebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Always false, so no field change ever triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock as invalidateAll makes hasPendingBindings return false
            // once a pass has run.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

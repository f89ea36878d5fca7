/*
 * Builds a TotalItemBinding from a total_item view tree. mapBindings fills a five-slot array with
 * the root card in slot 0 and four children at the slots listed in sViewsWithIds. One dirty-flag
 * word starts with all bits set; invalidateAll sets it to 1, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero. No variables or observed fields are bound, so
 * a pass changes no views.
 */
package com.zalvador.inzziikds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvador.inzziikds.R;

public class TotalItemBindingImpl extends TotalItemBinding {

    /**
     * Null because this layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are child view ids and values are array slots; tvHeaderOrderTypeName is slot 3 and
        // rvLines slot 4, which the constructor reads in that order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_ticket_linear_layout, 1);
        sViewsWithIds.put(R.id.header_card, 2);
        sViewsWithIds.put(R.id.tvHeaderOrderTypeName, 3);
        sViewsWithIds.put(R.id.rvLines, 4);
    }

    public TotalItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the array size: the root plus four mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TotalItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the card's tag once mapping has used it.
        this.cardTicket.setTag(null);
        // Stores this binding on root so the library can find it again from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules its first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only flag bit in use; setting it under the lock keeps
                // hasPendingBindings in step with requestRebind.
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
        // Always false, so no field change triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock used by invalidateAll lets hasPendingBindings report false
            // after a pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

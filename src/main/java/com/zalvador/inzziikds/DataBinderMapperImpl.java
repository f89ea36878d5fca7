/*
 * Maps Android layout resource ids and layout tag strings to binding classes for the eleven
 * layouts listed here. getDataBinder turns a resource id into a small internal number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected tag string
 * before building the matching binding. getLayoutId goes the other way, from tag string to
 * resource id. Both tables must list the same layouts with the same tags, or a view will fail the
 * tag check or resolve to 0. Unknown layouts yield null, and the base adapters mapper is reported
 * as the single dependency.
 */
package com.zalvador.inzziikds;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvador.inzziikds.databinding.ActivityMainBindingImpl;
import com.zalvador.inzziikds.databinding.FragmentManageOdsBindingImpl;
import com.zalvador.inzziikds.databinding.FragmentManageOrdersBindingImpl;
import com.zalvador.inzziikds.databinding.FragmentManageRecallBindingImpl;
import com.zalvador.inzziikds.databinding.FragmentTicketSettingsBindingImpl;
import com.zalvador.inzziikds.databinding.FragmentTotalsBindingImpl;
import com.zalvador.inzziikds.databinding.ManageOdsItemBindingImpl;
import com.zalvador.inzziikds.databinding.TicketItemBindingImpl;
import com.zalvador.inzziikds.databinding.TicketLineItemBindingImpl;
import com.zalvador.inzziikds.databinding.TotalItemBindingImpl;
import com.zalvador.inzziikds.databinding.TotalLineItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean the layout is not one of these.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FRAGMENTMANAGEODS = 2;

  private static final int LAYOUT_FRAGMENTMANAGEORDERS = 3;

  private static final int LAYOUT_FRAGMENTMANAGERECALL = 4;

  private static final int LAYOUT_FRAGMENTTICKETSETTINGS = 5;

  private static final int LAYOUT_FRAGMENTTOTALS = 6;

  private static final int LAYOUT_MANAGEODSITEM = 7;

  private static final int LAYOUT_TICKETITEM = 8;

  private static final int LAYOUT_TICKETLINEITEM = 9;

  private static final int LAYOUT_TOTALITEM = 10;

  private static final int LAYOUT_TOTALLINEITEM = 11;

  /**
   * Keyed by R.layout id and valued by the LAYOUT_ constants above; sized for its 11 entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manage_ods, LAYOUT_FRAGMENTMANAGEODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manage_orders, LAYOUT_FRAGMENTMANAGEORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manage_recall, LAYOUT_FRAGMENTMANAGERECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ticket_settings, LAYOUT_FRAGMENTTICKETSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_totals, LAYOUT_FRAGMENTTOTALS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.manage_ods_item, LAYOUT_MANAGEODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ticket_item, LAYOUT_TICKETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ticket_line_item, LAYOUT_TICKETLINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.total_item, LAYOUT_TOTALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.total_line_item, LAYOUT_TOTALLINEITEM);
  }

  /**
   * Binds a single-root layout: for example R.layout.ticket_item looks up to 8, the root tag must
   * equal "layout/ticket_item_0", and a TicketItemBindingImpl is returned. Any other layout id
   * gives 0 from the lookup and falls through to null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a known layout whose root view has no tag fails with
      // a RuntimeException rather than the IllegalArgumentException used for a wrong tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Calling equals on the literal makes a tag of another type compare false, which then
          // reaches the throw below with the tag's toString in the message.
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGEODS: {
          if("layout/fragment_manage_ods_0".equals(tag)) {
            return new FragmentManageOdsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manage_ods is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGEORDERS: {
          if("layout/fragment_manage_orders_0".equals(tag)) {
            return new FragmentManageOrdersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manage_orders is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERECALL: {
          if("layout/fragment_manage_recall_0".equals(tag)) {
            return new FragmentManageRecallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manage_recall is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTICKETSETTINGS: {
          if("layout/fragment_ticket_settings_0".equals(tag)) {
            return new FragmentTicketSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ticket_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOTALS: {
          if("layout/fragment_totals_0".equals(tag)) {
            return new FragmentTotalsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_totals is invalid. Received: " + tag);
        }
        case  LAYOUT_MANAGEODSITEM: {
          if("layout/manage_ods_item_0".equals(tag)) {
            return new ManageOdsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for manage_ods_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TICKETITEM: {
          if("layout/ticket_item_0".equals(tag)) {
            return new TicketItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ticket_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TICKETLINEITEM: {
          if("layout/ticket_line_item_0".equals(tag)) {
            return new TicketLineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ticket_line_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOTALITEM: {
          if("layout/total_item_0".equals(tag)) {
            return new TotalItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for total_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOTALLINEITEM: {
          if("layout/total_line_item_0".equals(tag)) {
            return new TotalLineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for total_line_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since each of the
    // eleven cases either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array gives null, and only the first view's tag is
   * checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout id returns null here once the first view's
      // tag is found to be non-null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Inverse of the tag checks: looks up the tag string in InnerLayoutIdLookup and returns its
   * R.layout id, or 0 for a null or unlisted tag; for example "layout/total_item_0" gives
   * R.layout.total_item.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 is registered, as "_all"; any other id returns null from the SparseArray.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh one-element list holding a new instance of the data binding library's base
   * adapters mapper on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is filled by the static block the first time sKeys is touched, not
   * when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Same lazy holder pattern; the keys are the tag strings getDataBinder compares against, mapped
   * to the resource ids that INTERNAL_LAYOUT_ID_LOOKUP is keyed by.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_main_0", com.zalvador.inzziikds.R.layout.activity_main);
      sKeys.put("layout/fragment_manage_ods_0", com.zalvador.inzziikds.R.layout.fragment_manage_ods);
      sKeys.put("layout/fragment_manage_orders_0", com.zalvador.inzziikds.R.layout.fragment_manage_orders);
      sKeys.put("layout/fragment_manage_recall_0", com.zalvador.inzziikds.R.layout.fragment_manage_recall);
      sKeys.put("layout/fragment_ticket_settings_0", com.zalvador.inzziikds.R.layout.fragment_ticket_settings);
      sKeys.put("layout/fragment_totals_0", com.zalvador.inzziikds.R.layout.fragment_totals);
      sKeys.put("layout/manage_ods_item_0", com.zalvador.inzziikds.R.layout.manage_ods_item);
      sKeys.put("layout/ticket_item_0", com.zalvador.inzziikds.R.layout.ticket_item);
      sKeys.put("layout/ticket_line_item_0", com.zalvador.inzziikds.R.layout.ticket_line_item);
      sKeys.put("layout/total_item_0", com.zalvador.inzziikds.R.layout.total_item);
      sKeys.put("layout/total_line_item_0", com.zalvador.inzziikds.R.layout.total_line_item);
    }
  }
}

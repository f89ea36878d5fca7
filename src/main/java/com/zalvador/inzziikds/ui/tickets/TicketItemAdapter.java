/*
 * Binds each KitchenTicket from a paged list into a ticket card with four parts: a colored header
 * built from the order source and delivery type, a status-driven action button, a chronometer that
 * counts from the ticket's date and recolors the card border, and an HTML-styled body listing the
 * ticket's lines and their linked items. The night-mode bits are read on each bind and decide the
 * text colors. Font sizes and, for running tickets, the warning and late periods are read from
 * ConfigurationManager during each bind, so changed settings show on the next rebind. Taps on the
 * card and on the action button go to the two optional listeners set through the setters, with the
 * ticket resolved at click time.
 */
package com.zalvador.inzziikds.ui.tickets;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.configuration.ConfigurationManager;
import com.zalvador.inzziikds.configuration.models.ViewProperty;
import com.zalvador.inzziikds.databinding.TicketItemBinding;
import com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicketStatus;
import com.zalvador.inzziikds.dataservices.dataapi.models.TransactionItemDataType;
import com.zalvador.inzziikds.localdata.models.KitchenItem;
import com.zalvador.inzziikds.localdata.models.KitchenTicket;
import com.zalvador.inzziikds.utils.DateUtils;
import com.zalvador.inzziikds.utils.NumberUtils;
import com.zalvador.inzziikds.utils.StringUtils;

public class TicketItemAdapter extends PagedListAdapter<KitchenTicket, TicketItemAdapter.TicketItemHolder> {
    /**
     * Receives taps on the whole card; while null, those taps are ignored.
     */
    protected OnItemClickListener<KitchenTicket> listener;
    /**
     * Receives taps on the action button together with the row position; while null, those taps
     * are ignored.
     */
    protected OnTicketActionListener actionListener;

    /**
     * When true, the button always shows the recall label instead of the status-based action.
     */
    boolean isRecall = false;
    /**
     * When true, the header card is set to GONE on every bind.
     */
    boolean ignoreHeader = false;

    public TicketItemAdapter(boolean isRecall, boolean ignoreHeader) {
        super(KitchenTicket.DIFF_CALLBACK);
        this.isRecall = isRecall;
        this.ignoreHeader = ignoreHeader;
    }

    /**
     * Leaves recall mode off and the header shown.
     */
    public TicketItemAdapter(){
        super(KitchenTicket.DIFF_CALLBACK);
    }

    public void setOnItemClickListener(OnItemClickListener<KitchenTicket> listener){
        this.listener = listener;
    }

    public void setOnTicketActionListener(OnTicketActionListener actionListener){
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    public TicketItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The binding is inflated with attachToParent false because RecyclerView adds the row view
        // itself.
        TicketItemBinding item = TicketItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TicketItemHolder(item);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(TicketItemHolder holder, int position) {
        // PagedListAdapter returns null for placeholders, and such a row is not bound.
        KitchenTicket item = getItem(position);
        if(item == null) {
            return;
        }

        Resources resources = holder.itemView.getResources();

        boolean isDarkTheme;
        // Only the night bits of uiMode decide the palette, and an undefined night mode is treated
        // as light.
        switch (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                isDarkTheme =  true;
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            case Configuration.UI_MODE_NIGHT_NO:
            default:
                isDarkTheme =  false;
        }

        String headerTxt = "";
        // These are the defaults when nothing below overrides them: the direct-sell header color,
        // and blue for any status the status switch does not list, such as Taken.
        Integer headerColor = resources.getColor(R.color.header_direct_sell);
        Integer actionColor = 0;

        actionColor = resources.getColor(R.color.blue_700);

        // A zero online order number marks a local order, whose header number depends on delivery
        // type: the fast-food number for eat-in and takeaway, the receipt number for direct sell
        // and the table number for tables. Other types get an empty header and keep the
        // direct-sell color.
        if(item.OnlineOrderNumber == 0) {
            switch (item.DeliveryType) {
                case EatIn:
                    headerTxt = resources.getString(R.string.order) + ":#" + item.FastfoodNumber + " - " + resources.getString(R.string.eat_in);
                    headerColor = resources.getColor(R.color.header_eat_in);
                    break;
                case Takeaway:
                    headerTxt = resources.getString(R.string.order) + ":#" + item.FastfoodNumber + " - " + resources.getString(R.string.take_away);
                    headerColor = resources.getColor(R.color.header_takeaway);
                    break;
                case DirectSell:
                    headerTxt = resources.getString(R.string.order) + ":#" + item.ReceiptNumber;
                    headerColor = resources.getColor(R.color.header_direct_sell);
                    break;
                case Table:
                    headerTxt = resources.getString(R.string.table) + ":#" + item.PbNumber;
                    headerColor = resources.getColor(R.color.header_table);
                    break;
                default:
                    headerTxt = "";
            }
        }else{
            // Online orders always show the online order number. An unlisted delivery type gets no
            // type suffix and uses the eat-in color.
            switch (item.DeliveryType) {
                case EatIn:
                    headerTxt = resources.getString(R.string.order) + ":#" + item.OnlineOrderNumber + " - " + resources.getString(R.string.eat_in);
                    headerColor = resources.getColor(R.color.header_eat_in);
                    break;
                case Takeaway:
                    headerTxt = resources.getString(R.string.order) + ":#" + item.OnlineOrderNumber + " - " + resources.getString(R.string.take_away);
                    headerColor = resources.getColor(R.color.header_takeaway);
                    break;
                case Pickup:
                    headerTxt = resources.getString(R.string.order) + ":#" + item.OnlineOrderNumber + " - " + resources.getString(R.string.pickup);
                    headerColor = resources.getColor(R.color.header_pickup);
                    break;
                case Deliver:
                    headerTxt = resources.getString(R.string.order) + ":#" + item.OnlineOrderNumber + " - " + resources.getString(R.string.delivery);
                    headerColor = resources.getColor(R.color.header_delivery);
                    break;
                default:
                    headerTxt = resources.getString(R.string.order) + ":#" + item.OnlineOrderNumber;
                    headerColor = resources.getColor(R.color.header_eat_in);
                    break;
            }
        }

        // Guests are appended only to a non-blank header. For example, order 42 eat-in with 3
        // guests gives "<order>:#42 - <eat in> - <guests> 3".
        if(!headerTxt.trim().equals("") && item.NumberOfGuests != 0){
            headerTxt = headerTxt + " - " + resources.getString(R.string.number_of_guests) + " " + item.NumberOfGuests;
        }

        // None and Pending share the pending color, Preparing has its own color, and Ready uses
        // blue.
        switch (item.Status){
            case None:
            case Pending: actionColor = resources.getColor(R.color.header_action_pending);
                break;
            case Preparing: actionColor = resources.getColor(R.color.header_action_preparing);
                break;
            case Ready: actionColor = resources.getColor(R.color.blue_700);
                break;
        }

        // The second header line holds the ticket time followed by the clerk name.
        String headerTime = DateUtils.getTimeAsString(item.Date) + " - " + item.ClerkName;
        String actionTxt = "";

        // Outside recall mode the label names the next step: start for None or Pending, done for
        // Preparing, taken for Ready, and "-" for any other status.
        if(!isRecall) {
            switch (item.Status) {
                case None:
                case Pending:
                    actionTxt = resources.getString(R.string.start);
                    break;
                case Preparing:
                    actionTxt = resources.getString(R.string.done);
                    break;
                case Ready:
                    actionTxt = resources.getString(R.string.taken);
                    break;
                default:
                    actionTxt = "-";
            }
        }else{
            actionTxt = resources.getString(R.string.recall);
        }

        ViewProperty viewProperty = ConfigurationManager.getConfig().getViewProperty();
        holder.binding.headerCard.setCardBackgroundColor(headerColor);
        holder.binding.tvHeaderOrderNumType.setText(headerTxt);
        holder.binding.tvHeaderOrderNumType.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewProperty.TicketHeaderFontSize);

        // Both header lines use white text in dark theme and black otherwise.
        holder.binding.tvHeaderOrderNumType.setTextColor(isDarkTheme ? resources.getColor(R.color.white) : resources.getColor(R.color.black));

        holder.binding.tvHeaderOrderTimeClerk.setText(headerTime);
        holder.binding.tvHeaderOrderTimeClerk.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewProperty.TicketHeaderFontSize);

        holder.binding.tvHeaderOrderTimeClerk.setTextColor(isDarkTheme ? resources.getColor(R.color.white) : resources.getColor(R.color.black));


        holder.binding.btAction.setText(actionTxt);
        holder.binding.btAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewProperty.TicketHeaderFontSize);

        holder.binding.btAction.setBackgroundColor(actionColor);

        // Ready and Taken tickets stop timing. The border is reset to black and the timer shows
        // this ticket's elapsed time.
        if(item.Status == KitchenTicketStatus.Ready || item.Status == KitchenTicketStatus.Taken){
            holder.binding.chronometer.stop();
            // Chronometer shows elapsedRealtime minus base, so this base makes it display the
            // ticket's age. For example, a ticket dated five minutes ago gets base =
            // elapsedRealtime - 300000 and shows 05:00. Because the chronometer is stopped, the
            // value stays frozen at what it was at bind time.
            holder.binding.chronometer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - item.Date.getTime()));
            holder.binding.cardTicket.setStrokeColor(resources.getColor(R.color.black));
        }else{
            holder.binding.chronometer.stop();
            long startTime = item.Date.getTime();
            // The periods are configured in minutes and converted to milliseconds, so a warning
            // period of 10 gives 600000.
            long warningTime = ConfigurationManager.getConfig().getWarningPeriod() * 60 * 1000;
            long lateTime = ConfigurationManager.getConfig().getLatePeriod() * 60 * 1000;
            // Set late when landing in the late state
            long elapsedMillis = System.currentTimeMillis() - startTime;
            // Either way the chronometer shows this ticket's elapsed time.
            holder.binding.chronometer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
            // A ticket already past the late period gets the late border once.
            if (elapsedMillis > lateTime)
            {
                holder.binding.cardTicket.setStrokeColor(resources.getColor(R.color.late_period));
            }else
            {
                // Below the late period, the border is recomputed on each tick from the
                // chronometer's own elapsed time: black before warningTime, the warning color
                // between warningTime and lateTime, and the late color after lateTime. The
                // listener captures this holder, these resources and these thresholds.
                holder.binding.chronometer.setOnChronometerTickListener(c -> {
                    long elapsedMillis2 = SystemClock.elapsedRealtime() - c.getBase();
                    if (elapsedMillis2 > warningTime && elapsedMillis2 < lateTime)
                    {
                        holder.binding.cardTicket.setStrokeColor(resources.getColor(R.color.warning_period));
                    }else if (elapsedMillis2 > lateTime)
                    {
                        holder.binding.cardTicket.setStrokeColor(resources.getColor(R.color.late_period));
                    }else
                    {
                        holder.binding.cardTicket.setStrokeColor(resources.getColor(R.color.black));
                    }

                });
            }
            // Starting only after the base and listener are set means the first tick already uses
            // this ticket's values.
            holder.binding.chronometer.start();
        }

        holder.binding.headerCard.setVisibility(ignoreHeader ? View.GONE : View.VISIBLE);

        StringBuilder stringBuilder = new StringBuilder();
        // Colors are written into the HTML as six hex digits: %X prints the ARGB int and
        // substring(2) drops the two alpha digits, so 0xFF1E88E5 becomes "1E88E5".
        String modifierTextColor =  String.format("%X", resources.getColor(R.color.modifier)).substring(2);
        String supplementTextColor =  String.format("%X", resources.getColor(R.color.supplement)).substring(2);
        String kpMessageTextColor =  String.format("%X", resources.getColor(R.color.kp_message)).substring(2);
        String departmentSplitTextColor =  String.format("%X", resources.getColor(R.color.department_split)).substring(2);
        String whiteTextColor = String.format("%X", resources.getColor(R.color.white)).substring(2);
        String blackTextColor = String.format("%X", resources.getColor(R.color.black)).substring(2);

        // Each line becomes one HTML font block ending in <br>. The line text is concatenated into
        // the format pattern itself, with only the color filling %s, so names go through
        // escapeStringForFormat first. PLU lines show "quantity X name", KpMessage lines use their
        // own color and no size, and any other type shows just the name in the theme text color.
        for (KitchenItem line: item.Lines){
            if(isDarkTheme){
                if(line.DataType == TransactionItemDataType.Plu){
                    // If building this line throws, the stack trace is printed and the line is
                    // left out, while the rest of the ticket still renders.
                    try {
                        stringBuilder.append(String.format("<font size=\"20\" color=\"#%s\">" +
                                NumberUtils.ConvertQuantityToString(line.Quantity) + " X " +
                                StringUtils.escapeStringForFormat(line.DataName) + "</font><br>", whiteTextColor));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(line.DataType == TransactionItemDataType.KpMessage){
                    stringBuilder.append(String.format("<font color=\"#%s\">" +
                            StringUtils.escapeStringForFormat(line.DataName) + "</font><br>", kpMessageTextColor));
                }else{
                    stringBuilder.append(String.format("<font size=\"20\" color=\"#%s\">" +
                            StringUtils.escapeStringForFormat(line.DataName) + "</font><br>", whiteTextColor));
                }
            }else{
                if(line.DataType == TransactionItemDataType.Plu){
                    stringBuilder.append(String.format("<font size=\"20\" color=\"#%s\">" +
                            NumberUtils.ConvertQuantityToString(line.Quantity) + " X " +
                            StringUtils.escapeStringForFormat(line.DataName) + "</font><br>", blackTextColor));
                }else if(line.DataType == TransactionItemDataType.KpMessage){
                    stringBuilder.append(String.format("<font color=\"#%s\">" +
                            StringUtils.escapeStringForFormat(line.DataName) + "</font><br>", kpMessageTextColor));
                }else{
                    stringBuilder.append(String.format("<font size=\"20\" color=\"#%s\">" +
                            StringUtils.escapeStringForFormat(line.DataName) + "</font><br>", blackTextColor));
                }

            }

            // Content
            if(line.linkedKitchenItemsJson != null && line.linkedKitchenItemsJson.trim().length() > 0) {
                // Linked items show only their name, with no quantity, colored by type. Linked
                // items of any type not listed here are not shown.
                for (KitchenItem content : line.getLinkedKitchenItemsList()) {
                    if (content.DataType == TransactionItemDataType.Modifier) {
                        stringBuilder.append(String.format("<font color=\"#%s\">" +
                                StringUtils.escapeStringForFormat(content.DataName)+ "</font><br>", modifierTextColor));
                    } else if (content.DataType == TransactionItemDataType.Addon) {
                        stringBuilder.append(String.format("<font color=\"#%s\">" +
                                StringUtils.escapeStringForFormat(content.DataName) + "</font><br>", supplementTextColor));
                    } else if (content.DataType == TransactionItemDataType.KpMessage) {
                        stringBuilder.append(String.format("<font color=\"#%s\">" +
                                StringUtils.escapeStringForFormat(content.DataName) + "</font><br>", kpMessageTextColor));
                    }
                    else if (content.DataType == TransactionItemDataType.DepartmentSplit) {
                        stringBuilder.append(String.format("<font color=\"#%s\">" +
                                        StringUtils.escapeStringForFormat(content.DataName) + "</font><br>",
                                departmentSplitTextColor));
                    }
                }
            }
         }

         if(isDarkTheme){
             holder.binding.cardTicketLinearLayout.setBackgroundColor(holder.itemView.getResources().getColor(R.color.recycler_view_dark_background));
         }

        // The built markup is parsed into styled text, and ScrollingMovementMethod lets a long
        // ticket scroll inside tvLines.
        holder.binding.tvLines.setText(Html.fromHtml(stringBuilder.toString()));
        holder.binding.tvLines.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewProperty.TicketLineFontSize);
        holder.binding.tvLines.setMovementMethod(new ScrollingMovementMethod());

    }

    /**
     * Holds the inflated binding and attaches both click listeners once per holder rather than on
     * each bind.
     */
    protected class TicketItemHolder extends RecyclerView.ViewHolder{
        public TicketItemBinding binding;

        public TicketItemHolder(TicketItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.getRoot().setOnClickListener(v -> {
                // The position is resolved at click time, so a recycled or shifted row reports its
                // current ticket. NO_POSITION, for example while the row is being removed, drops
                // the tap.
                int position = getBindingAdapterPosition();
                if(listener != null && position != RecyclerView.NO_POSITION){
                    listener.onItemClick(getItem(position));
                }
            });

            binding.btAction.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if(actionListener != null && position != RecyclerView.NO_POSITION){
                    // The action listener also receives the adapter position of the tapped row.
                    actionListener.onActionClick(getItem(position), position);
                }
            });
        }
    }

}

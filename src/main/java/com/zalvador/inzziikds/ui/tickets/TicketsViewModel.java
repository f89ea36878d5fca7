/*
 * Backs the kitchen ticket screens with paged LiveData lists of locally stored tickets, grouped by
 * status. fetchTickets mirrors the ticket list from kitchenPrintJobRepo into the local store
 * through updateLocalData. The changeTicketStatus overloads post status changes through
 * kitchenPrintJobRepo and write them locally only when the post succeeds. From construction until
 * onCleared, two Timer tasks run every 10 seconds: one moves overdue active tickets to Ready and
 * the other moves overdue ready tickets to Taken. calcTotalTickets sums the lines of the loaded
 * active tickets into two summary tickets, and moving to Ready through two of the overloads also
 * sends the ticket to the configured printer.
 */
package com.zalvador.inzziikds.ui.tickets;

import android.app.Application;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zalvador.inzziikds.configuration.ConfigurationManager;
import com.zalvador.inzziikds.configuration.models.ConfigurationPrinter;
import com.zalvador.inzziikds.dataservices.dataapi.models.DeliveryType;
import com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicketStatus;
import com.zalvador.inzziikds.dataservices.dataapi.models.TransactionItemDataType;
import com.zalvador.inzziikds.localdata.DateConverter;
import com.zalvador.inzziikds.localdata.models.KitchenItem;
import com.zalvador.inzziikds.localdata.models.KitchenTicket;
import com.zalvador.inzziikds.peripherals.eposprinter.Printer;
import com.zalvador.inzziikds.peripherals.eposprinter.ThreadPoolManager;
import com.zalvador.inzziikds.peripherals.eposprinter.makers.PrintKitchenDataMaker;
import com.zalvador.inzziikds.repository.callbacks.FetchDataCallback;
import com.zalvador.inzziikds.repository.dataapi.KitchenPrintJobRepo;
import com.zalvador.inzziikds.repository.localdata.KitchenPrintJobRepository;
import com.zalvador.inzziikds.utils.Mapper;
import com.zalvador.inzziikds.utils.MessagesUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;

/**
 * The constructor builds both repositories, wires the three paged lists and starts both timers at
 * once, so polling begins as soon as the ViewModel exists.
 */
public class TicketsViewModel extends AndroidViewModel {

    private final Timer fetchTicketsTimer = new Timer();
    /**
     * Each Timer runs its tasks on its own background thread, so the auto-done and auto-taken
     * tasks block on repository futures and call changeTicketStatus off the main thread.
     */
    private final Timer autoDoneTicketsTimer = new Timer();
    private final Timer autoTakenTicketsTimer = new Timer();

    /**
     * The callback-based repository used for FetchScreenTickets, GetOneJob and Post; results
     * arrive through FetchDataCallback.
     */
    protected final KitchenPrintJobRepo kitchenPrintJobRepo;
    /**
     * The local store; its calls return futures that this class awaits with get().
     */
    protected final KitchenPrintJobRepository kitchenPrintJobRepository;

    protected final Application application;
    /**
     * Count observed straight from the local repository, with no processing here.
     */
    public final LiveData<Integer> ActiveTickets;
    /**
     * Besides feeding the active screen, this list is the source that calcTotalTickets reads.
     */
    LiveData<PagedList<KitchenTicket>> listTickets;
    LiveData<PagedList<KitchenTicket>> listTicketsDone;
    LiveData<PagedList<KitchenTicket>> listTicketsTaken;

    /**
     * Placeholders are enabled, so positions not loaded yet appear as null in the PagedList, which
     * is why calcTotalTickets skips null entries. Pages hold 10 tickets, and the next page loads
     * when binding comes within 10 items of the loaded edge.
     */
    public PagedList.Config config = new PagedList.Config.Builder()
            .setEnablePlaceholders(true)
            .setPrefetchDistance(10)
            .setPageSize(10)
            .build();
    /**
     * Holds either two summary tickets (index 0 new, index 1 in progress) or null when no active
     * tickets are loaded.
     */
    public MutableLiveData<List<KitchenTicket>> ticketsTotals = new MutableLiveData<>();
    /**
     * Set by fetchTickets and cleared in its callbacks so that only one fetch is in flight; the
     * recall overload of changeTicketStatus also clears it.
     */
    private boolean fetching = false;

    public TicketsViewModel(Application application) {
        super(application);

        this.application = application;

        kitchenPrintJobRepo = new KitchenPrintJobRepo(application);
        kitchenPrintJobRepository = new KitchenPrintJobRepository(application);

        ActiveTickets = kitchenPrintJobRepository.getActiveCountObserve();

        // The active list covers statuses None, Pending and Preparing. Each row gets its Lines by
        // blocking on getDetails inside the map, so lines are present when the row is bound. If
        // the lookup throws, the ticket is still returned with Lines left as they were.
        listTickets = new LivePagedListBuilder<>(kitchenPrintJobRepository.getPagedItemsByStatus(KitchenTicketStatus.None.getValue(),KitchenTicketStatus.Pending.getValue(),KitchenTicketStatus.Preparing.getValue()).map(input -> {
            try {
                input.Lines = (List<KitchenItem>) this.kitchenPrintJobRepository.getDetails(input.Id).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return input;
        }), config).build();

        // The Ready list loads lines the same way as the active list.
        listTicketsDone = new LivePagedListBuilder<>(kitchenPrintJobRepository.getPagedItemsByStatus(KitchenTicketStatus.Ready.getValue()).map(input -> {
            try {
                input.Lines = (List<KitchenItem>) this.kitchenPrintJobRepository.getDetails(input.Id).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return input;
        }), config).build();

        // This list has no map step, so Taken tickets are delivered without their Lines filled.
        listTicketsTaken = new LivePagedListBuilder<>(kitchenPrintJobRepository.getPagedItemsByStatus(KitchenTicketStatus.Taken.getValue()), config).build();

        // Every 10 seconds, moves the first overdue active ticket to Ready
        autoDoneTicketsTimer.schedule( new TimerTask() {
            @Override
            public void run() {
                try {
//                  TODO - try not to get all active, but only at the visibe range
                    List<KitchenTicket> items = (List<KitchenTicket>) kitchenPrintJobRepository.getActiveTickets().get();
                    // getActiveTickets is awaited on the timer thread. A null list ends this tick
                    // with no changes, and any other exception is printed so the next tick tries
                    // again.
                    if (items == null) {
                        return;
                    }

                    // Tickets are checked in list order, and the break after a successful change
                    // limits this task to one ticket per tick. With three overdue tickets, the
                    // last one goes Ready about 20 seconds after the first. If loading lines or
                    // changing status throws, the loop moves on to the next overdue ticket.
                    for(KitchenTicket item : items) {
                        if (needAutoDone(item)) {
                            try {
                                // Lines are read before the status change.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    // Both branches block until Lines is set. On API level 24 and
                                    // up, the lookup runs through CompletableFuture, and the outer
                                    // get waits for the thenAccept step. Below that level, the
                                    // getDetails future is awaited directly. This matters because
                                    // changeTicketStatus with Ready prints on success, and
                                    // printing uses these lines.
                                    CompletableFuture.supplyAsync(() ->
                                                    kitchenPrintJobRepository.getDetails(item.Id))
                                            .thenAccept(p -> {
                                                try {
                                                    item.Lines = (List<KitchenItem>) p.get();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                    ).get();
                                } else {
                                    item.Lines = (List<KitchenItem>) kitchenPrintJobRepository.getDetails(item.Id).get();
                                }

                                changeTicketStatus(item, KitchenTicketStatus.Ready);
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 10000);

        // Every 10 seconds, moves overdue ready tickets to Taken
        autoTakenTicketsTimer.schedule( new TimerTask() {
            @Override
            public void run() {
                try {
//                  TODO - try not to get all active, but only at the visibe range
                    List<KitchenTicket> items = (List<KitchenTicket>) kitchenPrintJobRepository.getReadyTickets().get();
                    // A null list skips this tick; exceptions are printed and the next tick
                    // retries.
                    if (items == null) {
                        return;
                    }

                    // Unlike the auto-done task, every overdue ready ticket moves in the same
                    // tick. Tickets without a DoneDateTime never move, because needAutoTaken
                    // returns false for them.
                    for (KitchenTicket item : items) {
                        if (needAutoTaken(item)) {
                            changeTicketStatus(item, KitchenTicketStatus.Taken);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 10000);
    }

    /**
     * Appends a ticket's lines to totals.Lines in blocks, where a block is a PLU line plus the
     * non-PLU lines after it (its add-ons). A PLU with add-ons is copied whole. A lone PLU either
     * adds its Quantity to a matching lone PLU already in totals or is copied when none matches.
     * Non-PLU lines before the first PLU are left out. Copies are new KitchenItem objects filled
     * by Mapper.copy. An exception is printed and ends processing of this ticket, keeping the
     * lines already added.
     */
    private void addItemsToTotals(KitchenTicket item, KitchenTicket totals) {
        try {
            for(int i=0;i<item.Lines.size();i++) {
                boolean nextFlag = false;
                if (item.Lines.get(i).DataType == TransactionItemDataType.Plu) {
                    int startIndex = i;
                    int endIndex = startIndex + 1;
                    while(endIndex < item.Lines.size()) {
                        if (item.Lines.get(endIndex).DataType != TransactionItemDataType.Plu) {
                            endIndex++;
                            nextFlag = true;
                        } else {
                            break;
                        }
                    }
                    // A PLU with add-ons is copied as a whole block, never merged
                    if (nextFlag) {
                        for (int j = startIndex; j < endIndex; j++) {
                            KitchenItem kitchenItem = new KitchenItem();
                            Mapper.copy(item.Lines.get(j), kitchenItem);
                            totals.Lines.add(kitchenItem);
                        }

                        i = endIndex - 1;
                        continue;
                    }

                    Integer[] startIndexRef = new Integer[]{ null };
                    // With add-ons in totals enabled, the match is the first totals line that
                    // indexOf finds equal, and startIndexRef stays null. Otherwise the match is
                    // the first PLU in totals with the same DataName, and startIndexRef records
                    // whether that PLU has add-ons after it.
                    Integer index = ConfigurationManager.getConfig().getAddOnsInTotals() ? findKitchenItemInLines(totals.Lines, item.Lines.get(i)) : findPluInLines(totals.Lines, 0, item.Lines.get(i).DataName, startIndexRef);
                    // A matched total PLU followed by add-ons is skipped, and the search goes on
                    // past its add-ons.
                    while (index != null && startIndexRef[0] != null) {
                        index = findPluInLines(totals.Lines, startIndexRef[0], item.Lines.get(i).DataName, startIndexRef);
                    }
                    if (index == null || startIndexRef[0] == null) {
                        if (index == null) {
                            KitchenItem kitchenItem = new KitchenItem();
                            Mapper.copy(item.Lines.get(i), kitchenItem);
                            totals.Lines.add(kitchenItem);
                        } else {
                            KitchenItem totalItem = totals.Lines.get(index);
                            // Only the copy held in totals changes; the source ticket's line is
                            // untouched because lines added here are copies.
                            totals.Lines.get(index).Quantity = totalItem.Quantity + item.Lines.get(i).Quantity;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the index of the first PLU at or after startIndex whose DataName equals dataName, or
     * null if there is none. As a second result, it writes into startIndexRef[0] the index just
     * past that PLU's trailing non-PLU lines, or null when a PLU or the end follows directly. On a
     * miss, startIndexRef is left unchanged. Example: searching [Burger, Cheese, Bacon, Fries] for
     * Burger from 0 returns 0 and writes 3.
     */
    private Integer findPluInLines(List<KitchenItem> lines, int startIndex, String dataName, Integer[] startIndexRef) {
        for (int i = startIndex; i < lines.size(); i++) {
            if (lines.get(i).DataType == TransactionItemDataType.Plu && lines.get(i).DataName.equals(dataName)) {
                int endIndex = i + 1;
                boolean nextFlag = false;
                while(endIndex < lines.size()) {
                    if (lines.get(endIndex).DataType != TransactionItemDataType.Plu) {
                        endIndex++;
                        nextFlag = true;
                    } else {
                        break;
                    }
                }
                if (nextFlag) {
                    startIndexRef[0] = endIndex;
                } else {
                    startIndexRef[0] = null;
                }
                return i;
            }
        }
        return null;
    }

    /**
     * Matching uses List.indexOf, so it depends on KitchenItem equality rather than on DataName.
     * The -1 from indexOf is mapped to null, so callers test a single absent value.
     */
    private Integer findKitchenItemInLines(List<KitchenItem> lines, KitchenItem line) {
        if (lines.isEmpty()) {
            return null;
        }

        Integer index = lines.indexOf(line);
        if (index == -1) {
            return null;
        }

        return index;
    }

    /**
     * Rebuilds ticketsTotals from the active tickets currently loaded in listTickets. It calls
     * setValue, so it has to run on the main thread. Index 0 gathers None and Pending tickets, and
     * index 1 gathers Preparing, Ready and Taken ones. Each summary ticket is dated now, with
     * empty clerk, zeroed numbers and DeliveryType Deliver.
     */
    public void calcTotalTickets() {
        KitchenTicket totalsNew = new KitchenTicket();
        totalsNew.Date = new Date(System.currentTimeMillis());
        totalsNew.ClerkName = "";
        totalsNew.ReceiptNumber = 0;
        totalsNew.KPNumber = 0;
        totalsNew.Register = 0;
        totalsNew.Status = KitchenTicketStatus.Pending;
        totalsNew.DeliveryType = DeliveryType.Deliver;

        KitchenTicket totalsPreparing = new KitchenTicket();
        totalsPreparing.Date = new Date(System.currentTimeMillis());
        totalsPreparing.ClerkName = "";
        totalsPreparing.ReceiptNumber = 0;
        totalsPreparing.KPNumber = 0;
        totalsPreparing.Register = 0;
        totalsPreparing.Status = KitchenTicketStatus.Preparing;
        totalsPreparing.DeliveryType = DeliveryType.Deliver;

        // When nothing is loaded yet or the list is empty, totals become null and the summary
        // tickets built above are dropped.
        if (listTickets == null || listTickets.getValue() == null || listTickets.getValue().size() == 0) {
            ticketsTotals.setValue(null);
            return;
        }

        List<KitchenTicket> totals = new ArrayList<>();
        totals.add(totalsNew);
        totals.add(totalsPreparing);

        for (KitchenTicket item : listTickets.getValue()) {
            // Null entries are placeholders for pages not loaded yet, so the totals cover only the
            // tickets loaded so far.
            if (item == null) continue;
            if (item.Status == KitchenTicketStatus.Preparing || item.Status == KitchenTicketStatus.Ready || item.Status == KitchenTicketStatus.Taken) {
                addItemsToTotals(item, totals.get(1));
            } else {
                addItemsToTotals(item, totals.get(0));
            }
        }

        // With add-ons in totals, each collected line is replaced by what flattenLinesList returns
        // for it. The same Lines list object is cleared and refilled.
        if (ConfigurationManager.getConfig().getAddOnsInTotals()) {
            for (int i = 0; i < 2; i++) {
                List<KitchenItem> newList = new ArrayList<>();
                for (KitchenItem mainItem : totals.get(i).Lines) {
                    List<KitchenItem> flattenedList = mainItem.flattenLinesList();
                    for (KitchenItem nestedItem : flattenedList) {
                        newList.add(nestedItem);
                    }
                }
                totals.get(i).Lines.clear();
                totals.get(i).Lines.addAll(newList);
            }
        }

        ticketsTotals.setValue(totals);
    }

    /**
     * Asks kitchenPrintJobRepo for this device's ticket list, keyed by the configured hardware
     * unique id, and passes a successful result to updateLocalData. A call made while an earlier
     * one has not reported back returns at once.
     */
    public void fetchTickets() {
        if (fetching) {
            return;
        }

        fetching = true;

        try {
            kitchenPrintJobRepo.FetchScreenTickets(ConfigurationManager.getConfig().getHardwareUniqueId(), new FetchDataCallback<List<com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket>>() {
                @Override
                public void onSuccess(List<com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket> result) {
                    try {
                        updateLocalData(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared even when updateLocalData throws; otherwise every later fetch would
                    // be skipped.
                    fetching = false;
                }

                @Override
                public void onFailure(Throwable error) {
                    fetching = false;
                }
            });
        } catch (Exception e) {
            // A callback may not run after the call itself throws, so the flag is cleared here
            // too.
            fetching = false;
        }
    }

    /**
     * Mirrors the fetched list into the local store in four steps, each awaited before the next.
     * First it deletes local tickets missing from the result. Then it maps every remote ticket to
     * a local one while applying auto-done and auto-taken, inserts the tickets, and finally
     * inserts their lines. It blocks whichever thread delivers the fetch callback.
     */
    private void updateLocalData(List<com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket> result) throws Exception {
        List<KitchenTicket> deleteitems = new ArrayList<KitchenTicket>();
        List<KitchenTicket> localKitchenTickets = (List<KitchenTicket>) kitchenPrintJobRepository.getAll().get();

        int localKitchenTicketsCount = localKitchenTickets.size();
        int onlineKitchenTicketsCount = result.size();

        // A local ticket is kept only when some fetched ticket has the same Id, Register and
        // KPNumber; matching on Id alone would not be enough here.
        for (KitchenTicket existitem: localKitchenTickets) {
            com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket mappedItem  = result.stream().filter(x-> x.Id == existitem.Id && x.Register == existitem.Register && x.KPNumber == existitem.KPNumber).findFirst().orElse(null);
            if (mappedItem == null) {
                deleteitems.add(existitem);
            }
        }
        int deleteitemsCount = deleteitems.size();

        kitchenPrintJobRepository.deleteItems(deleteitems).get();

        List<KitchenTicket> insertItems = new ArrayList<>();
        List<KitchenItem> linesItems = new ArrayList<>();
        boolean autoDoneFlag = false;
        for (com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket item: result) {
            KitchenTicket kitchenTicketTemp = new KitchenTicket();
            Mapper.copy(item, kitchenTicketTemp);
            insertItems.add(kitchenTicketTemp);

            // At most one ticket per sync goes to Ready here, matching the one-per-tick rule of
            // the auto-done timer, and tickets already Ready or Taken are not considered.
            // changeTicketStatus sets kitchenTicketTemp.Status at once, so the insert below stores
            // the new status before the post reports back.
            if (!autoDoneFlag && kitchenTicketTemp.Status != KitchenTicketStatus.Ready
                    && kitchenTicketTemp.Status != KitchenTicketStatus.Taken && needAutoDone(kitchenTicketTemp)) {
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        CompletableFuture.supplyAsync(() ->
                                        kitchenPrintJobRepository.getDetails(kitchenTicketTemp.Id))
                                .thenAccept(p -> {
                                            try {
                                                kitchenTicketTemp.Lines = (List<KitchenItem>) p.get();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                ).get();
                    } else {
                        kitchenTicketTemp.Lines = (List<KitchenItem>) kitchenPrintJobRepository.getDetails(kitchenTicketTemp.Id).get();
                    }

                    changeTicketStatus(kitchenTicketTemp, KitchenTicketStatus.Ready);

                    autoDoneFlag = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A Ready ticket whose DoneDateTime is older than the auto-taken period goes to Taken.
            // A ticket moved to Ready just above qualifies only if it already carries such a
            // DoneDateTime.
            if (kitchenTicketTemp.Status == KitchenTicketStatus.Ready && needAutoTaken(kitchenTicketTemp)) {
                changeTicketStatus(kitchenTicketTemp, KitchenTicketStatus.Taken);
            }

            // Lines without a DataType are dropped. Each kept line is tied to its ticket by
            // KitchenTicketId, and its linked items are handed over through
            // setLinkedKitchenItemsListCloud.
            for(com.zalvador.inzziikds.dataservices.dataapi.models.KitchenItem kitchenItem: item.KitchenItems) {
                if (kitchenItem.DataType == null) continue;
                KitchenItem kitchenItemTemp = new KitchenItem();
                Mapper.copy(kitchenItem, kitchenItemTemp);
                kitchenItemTemp.KitchenTicketId = kitchenTicketTemp.Id;
                kitchenItemTemp.setLinkedKitchenItemsListCloud(kitchenItem.LinkedKitchenItems);
                linesItems.add(kitchenItemTemp);
            }
        }
        kitchenPrintJobRepository.insertItems(insertItems).get();
        kitchenPrintJobRepository.insertLines(linesItems).get();

        // Play a notification sound when new tickets arrived
        if ((localKitchenTicketsCount - deleteitemsCount) < onlineKitchenTicketsCount) {
            // Local count minus deletions is the number of tickets kept; if the fetch returned
            // more than that, at least one ticket is new. Example: 5 local, 1 deleted and 6
            // fetched gives 4 < 6, so the sound plays. Changes to existing tickets never play it.
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(application.getApplicationContext(), notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one ticket by transactionId for this device and stores it with its lines. It skips
     * the deletions, auto status changes and sound of updateLocalData. A null result is ignored,
     * and failures are only printed.
     */
    public void getOneJob(long transactionId) {
        try {
            String hardwareUniqueId = ConfigurationManager.getConfig().getHardwareUniqueId();
            kitchenPrintJobRepo.GetOneJob(hardwareUniqueId, transactionId, new FetchDataCallback<com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket>() {
                @Override
                public void onSuccess(com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket result) {
                    if (result == null) {
                        return;
                    }

                    try {
                        KitchenTicket kitchenTicketTemp = new KitchenTicket();
                        Mapper.copy(result, kitchenTicketTemp);
                        // The ticket insert is awaited before its lines are built and inserted.
                        kitchenPrintJobRepository.insertItem(kitchenTicketTemp).get();

                        List<KitchenItem> linesItems = new ArrayList<>();
                        for(com.zalvador.inzziikds.dataservices.dataapi.models.KitchenItem kitchenItem: result.KitchenItems) {
                            if (kitchenItem.DataType == null) continue;
                            KitchenItem kitchenItemTemp = new KitchenItem();
                            Mapper.copy(kitchenItem, kitchenItemTemp);
                            kitchenItemTemp.KitchenTicketId = kitchenTicketTemp.Id;
                            kitchenItemTemp.setLinkedKitchenItemsListCloud(kitchenItem.LinkedKitchenItems);
                            linesItems.add(kitchenItemTemp);
                        }
                        kitchenPrintJobRepository.insertLines(linesItems).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    error.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the done time straight to the local store, converted by DateConverter.fromDate;
     * nothing is posted through kitchenPrintJobRepo.
     */
    public void updateDoneDateTimeLocal(long transactionId, Date newDoneDateTime){
        kitchenPrintJobRepository.updateDoneDateTime(transactionId,DateConverter.fromDate(newDoneDateTime));
    }

    /**
     * These local-only setters pass the status as its getValue number. This one targets linked
     * jobs by transactionId, while the next targets one job by id; neither posts remotely.
     */
    public void updateLinkedJobStatusLocal(long transactionId, KitchenTicketStatus jobStatus) {
        kitchenPrintJobRepository.updateLinkedJobStatus(transactionId,jobStatus.getValue());
    }

    public void updateOneJobStatusLocal(long id, KitchenTicketStatus jobStatus){
        kitchenPrintJobRepository.updateOneJobStatus(id, jobStatus.getValue());
    }

    public void deleteOneJobLocal(long id) {
        kitchenPrintJobRepository.deleteOneJob(id);
    }

    /**
     * Compares the ticket's age in milliseconds since item.Date with the auto-done period, built
     * from the configured minutes plus seconds. Example: 2 minutes and 30 seconds give 150000 ms,
     * so a ticket dated 3 minutes ago (180000 ms) is due. A period of 0 turns auto-done off.
     */
    private boolean needAutoDone(KitchenTicket item) {
        long secondsDiff = System.currentTimeMillis() - item.Date.getTime();
        long period = ConfigurationManager.getConfig().getAutoDonePeriod() * 60 * 1000 + ConfigurationManager.getConfig().getAutoDonePeriodSeconds() * 1000;
        return period > 0 && secondsDiff > period;
    }

    /**
     * Applies the same test to DoneDateTime, using the auto-taken period in whole minutes; a
     * ticket with no DoneDateTime is never due. Example: a 5 minute period is 300000 ms, so a
     * ticket done 4 minutes ago still waits.
     */
    private boolean needAutoTaken(KitchenTicket item) {
        if (item.DoneDateTime == null) return false;
        long secondsDiff = System.currentTimeMillis() - item.DoneDateTime.getTime();
        long period = ConfigurationManager.getConfig().getAutoTakenPeriod() * 60 * 1000;
        return period > 0 && secondsDiff > period;
    }

    /**
     * Advances a ticket one step (None or Pending to Preparing, Preparing to Ready, Ready to
     * Taken) and posts it. Any other status leaves the ticket as it is, and the callback is never
     * called. Moving to Ready prints at once, before the post reports back.
     */
    public void changeTicketStatus(KitchenTicket item, FetchDataCallback<Boolean> callback) {
        KitchenTicketStatus newStatus = KitchenTicketStatus.None;
        switch (item.Status) {
            case None:
                newStatus = KitchenTicketStatus.Preparing;
                break;
            case Pending:
                newStatus = KitchenTicketStatus.Preparing;
                break;
            case Preparing:
                newStatus = KitchenTicketStatus.Ready;
                printTicket(item);
                break;
            case Ready:
                newStatus = KitchenTicketStatus.Taken;
                break;
        }
        if (newStatus == KitchenTicketStatus.None) {
            return;
        }

        // The post carries a copy of the ticket in the API model. item.Status changes immediately,
        // but the local row is updated only on success; after a failure, the in-memory ticket
        // holds the new status while the store keeps the old one.
        com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket kitchenTicketTemp = new com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket();
        Mapper.copy(item, kitchenTicketTemp);
        kitchenTicketTemp.Status = newStatus;
        item.Status = newStatus;

        String hardwareUniqueId = ConfigurationManager.getConfig().getHardwareUniqueId();
        kitchenPrintJobRepo.Post(hardwareUniqueId, kitchenTicketTemp, new FetchDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                kitchenPrintJobRepository.updateItem(item);

                callback.onSuccess(true);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Sets the given status without checking the current one; the auto-done and auto-taken paths
     * use this overload. On success it updates the local row and prints when the new status is
     * Ready. Failures are ignored, and no callback reports the outcome.
     */
    public void changeTicketStatus(KitchenTicket item, KitchenTicketStatus newStatus) {
        com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket kitchenTicketTemp = new com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket();
        Mapper.copy(item, kitchenTicketTemp);
        kitchenTicketTemp.Status = newStatus;
        item.Status = newStatus;

        String hardwareUniqueId = ConfigurationManager.getConfig().getHardwareUniqueId();
        kitchenPrintJobRepo.Post(hardwareUniqueId, kitchenTicketTemp, new FetchDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                kitchenPrintJobRepository.updateItem(item);

                if (item.Status == KitchenTicketStatus.Ready) {
                    printTicket(item);
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * With isRecall, steps back (Ready to Preparing, Taken to Ready) and returns without posting
     * for any other status. Otherwise it steps forward like the first overload but never prints.
     * The callback runs only when a post is made.
     */
    public void changeTicketStatus(KitchenTicket item, boolean isRecall, FetchDataCallback<Boolean>callback) {
        KitchenTicketStatus oldStatus = item.Status;
        KitchenTicketStatus newStatus = KitchenTicketStatus.None;
        if (isRecall) {
            newStatus = item.Status;
            switch (item.Status) {
                case Ready:
                    newStatus = KitchenTicketStatus.Preparing;
                    break;
                case Taken:
                    newStatus = KitchenTicketStatus.Ready;
                    break;
            }
            if (newStatus == item.Status) {
                return;
            }
        } else {
            switch (item.Status) {
                case None:
                    newStatus = KitchenTicketStatus.Preparing;
                    break;
                case Pending:
                    newStatus = KitchenTicketStatus.Preparing;
                    break;
                case Preparing:
                    newStatus = KitchenTicketStatus.Ready;
                    break;
                case Ready:
                    newStatus = KitchenTicketStatus.Taken;
                    break;
            }
            if (newStatus == KitchenTicketStatus.None) {
                return;
            }
        }

        com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket kitchenTicketTemp = new com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket();
        Mapper.copy(item, kitchenTicketTemp);
        kitchenTicketTemp.Status = newStatus;
        item.Status = newStatus;

        // Recalling a taken ticket clears DoneDateTime, so needAutoTaken returns false for it and
        // the auto-taken timer does not send it straight back to Taken.
        if (oldStatus == KitchenTicketStatus.Taken && newStatus == KitchenTicketStatus.Ready) {
            kitchenTicketTemp.DoneDateTime = null;
            item.DoneDateTime = null;
        }

        String hardwareUniqueId = ConfigurationManager.getConfig().getHardwareUniqueId();
        kitchenPrintJobRepo.Post(hardwareUniqueId, kitchenTicketTemp, new FetchDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                kitchenPrintJobRepository.updateItem(item);
                // Both outcomes clear fetching, letting the next fetchTickets run.
                fetching = false;
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(Throwable error) {
                fetching = false;
                callback.onFailure(error);
            }
        });
    }

    /**
     * Does nothing unless a non-blank printer address is configured. Otherwise it builds and sends
     * the print data on a ThreadPoolManager task, so the caller does not wait on the printer.
     */
    public void printTicket(KitchenTicket item) {
        if (ConfigurationManager.getConfig().getPrinterAddress() == null || ConfigurationManager.getConfig().getPrinterAddress().trim().equals("") ) {
            return;
        }

        ThreadPoolManager.getInstance().executeTask(() -> {
            try {
                PrintKitchenDataMaker printDataMaker =  new PrintKitchenDataMaker(application, ConfigurationManager.getConfig().getPrinterWidth(), 0xFF);
                ArrayList<byte[]> byteOutputStreamPrinter = (ArrayList<byte[]>) printDataMaker.getPrintData(item);

                // The printer comes from Printer.getInstance with the configured width, connection
                // type, address and port.
                Printer mPrinter = Printer.getInstance(new ConfigurationPrinter("", ConfigurationManager.getConfig().getPrinterWidth(), ConfigurationManager.getConfig().getConnectionType(), ConfigurationManager.getConfig().getPrinterAddress(), ConfigurationManager.getConfig().getPrinterPort()));

                // disconnect sits in finally so the connection closes even when a send fails. Any
                // failure, including while building the data, is shown as a toast prefixed with
                // printTicket.
                try {
                    mPrinter.connect(application);
                    for (byte[] outputBuffer : byteOutputStreamPrinter) {
                        mPrinter.sendData(outputBuffer);
                    }
                } finally {
                    mPrinter.disconnect(application);
                }
            } catch (Exception e) {
                MessagesUtils.ShowToast("printTicket" + e.getMessage(), Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        });
    }

    /**
     * Cancels the timers when the ViewModel is cleared; without this, their tasks would keep
     * polling and posting status changes every 10 seconds after the screen is gone. A task already
     * running finishes its current pass.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        if (fetchTicketsTimer != null) {
            fetchTicketsTimer.cancel();
        }
        if (autoDoneTicketsTimer != null) {
            autoDoneTicketsTimer.cancel();
        }
        if (autoTakenTicketsTimer != null) {
            autoTakenTicketsTimer.cancel();
        }
    }
}

/*
 * Runs the main screen of a ticket display: a custom action bar with four page buttons and a
 * refresh button, a navigation drawer, and a frame whose fragment is swapped on demand. Ticket
 * data lives in TicketsViewModel and is refreshed by explicit fetches, an optional 10-second
 * polling Runnable, and SignalR hub messages that patch tickets locally. onResume builds and
 * starts the hub connection, posts a 10-second reconnect loop and starts a 5-second reachability
 * check; onPause and onDestroy undo all three through finalizeSignalR, the scheduler shutdown and
 * removing the polling callback. When a reachability check succeeds after a failed one, the hub
 * connection is torn down and rebuilt, and an offline banner is shown or hidden to match.
 */
package com.zalvador.inzziikds.ui;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.zalvador.inzziikds.BaseActivity;
import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.configuration.ConfigurationManager;
import com.zalvador.inzziikds.databinding.ActivityMainBinding;
import com.zalvador.inzziikds.databinding.MainActionbarBinding;
import com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicketStatus;
import com.zalvador.inzziikds.dataservices.dataapi.models.TicketChangedSignalDto;
import com.zalvador.inzziikds.networking.RetrofitOnlinePOSClientInstance;
import com.zalvador.inzziikds.networking.json.KitchenPrintJobStatusJsonCustomizer;
import com.zalvador.inzziikds.networking.json.TimeJsonCustomizer;
import com.zalvador.inzziikds.ui.settings.TicketSettingsFragment;
import com.zalvador.inzziikds.ui.tickets.ManageOdsFragment;
import com.zalvador.inzziikds.ui.tickets.ManageOrdersFragment;
import com.zalvador.inzziikds.ui.tickets.ManageRecallFragment;
import com.zalvador.inzziikds.ui.tickets.TicketsViewModel;
import com.zalvador.inzziikds.ui.tickets.TotalsFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.microsoft.signalr.OnClosedCallback;
import com.microsoft.signalr.TransportEnum;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.sql.Time;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity {

    /**
     * Host probed by each reachability check in checkInternetAccess.
     */
    private static final String PING_ADDRESS = "8.8.8.8";
    private MainActionbarBinding actionbarBinding;
    private ActivityMainBinding binding;
    private AlertDialog connectionLostDialog;

    /**
     * Built lazily by initializeSignalR and set back to null by finalizeSignalR; attemptReconnect
     * dereferences it without a null check, so signalRTask must only run while a connection
     * exists.
     */
    HubConnection hubConnection;
    /**
     * Holds the subscriptions of pending hub start attempts; it is cleared before each reconnect
     * attempt and during finalizeSignalR, so a stale attempt's completion callback no longer
     * fires.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final Handler signalRHandler = new Handler();
    /**
     * Re-posts itself every 10 seconds once started, forming a loop that only finalizeSignalR
     * stops through removeCallbacks.
     */
    private final Runnable signalRTask = new Runnable() {
        @Override
        public void run() {
            attemptReconnect();
            signalRHandler.postDelayed(this, 10_000); // 10 seconds
        }
    };

    /**
     * Creates the fragment through its public no-argument constructor and replaces whatever
     * fragment is in frameLayout. The listener is registered under requestKey with this activity
     * as lifecycle owner only when it is non-null; every caller here passes null for both. A
     * reflection failure is printed and leaves the current fragment in place.
     */
    private <T> void attachTargetFragment(Class<T> targetFragment, final String requestKey, final FragmentResultListener listener) {
        try {
            T target = targetFragment.getConstructor().newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (listener != null) {
                fragmentManager.setFragmentResultListener(requestKey, this, listener);
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frameLayout, (Fragment) target);
            fragmentTransaction.commit();
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also assigns tvTitle, which the ActiveTickets observer in onCreate writes to, so this must
     * run before that observer is registered.
     */
    private void setActionbarEvents(ActionBar actionBar) {
        tvTitle = actionBar.getCustomView().findViewById(R.id.tvTitle);
        Button btnOrders = actionBar.getCustomView().findViewById(R.id.btOrdersPage);
        Button btnTotals = actionBar.getCustomView().findViewById(R.id.btTotalsPage);
        Button btnRecall = actionBar.getCustomView().findViewById(R.id.btRecallPage);
        Button btnODS = actionBar.getCustomView().findViewById(R.id.btODSPage);

        // Orders starts selected to match the ManageOrdersFragment that onCreate attaches.
        btnOrders.setSelected(true);

        // Each page button swaps in its fragment and then marks itself selected and the other
        // three unselected, so one page button shows as selected at a time.
        btnOrders.setOnClickListener(view -> {
            attachTargetFragment(ManageOrdersFragment.class, null, null);
            btnOrders.setSelected(true);
            btnTotals.setSelected(false);
            btnRecall.setSelected(false);
            btnODS.setSelected(false);
        });

        btnTotals.setOnClickListener(view -> {
            attachTargetFragment(TotalsFragment.class, null, null);
            btnOrders.setSelected(false);
            btnTotals.setSelected(true);
            btnRecall.setSelected(false);
            btnODS.setSelected(false);
        });

        btnRecall.setOnClickListener(view -> {
            attachTargetFragment(ManageRecallFragment.class, null, null);
            btnOrders.setSelected(false);
            btnTotals.setSelected(false);
            btnRecall.setSelected(true);
            btnODS.setSelected(false);
        });

        btnODS.setOnClickListener(view -> {
            attachTargetFragment(ManageOdsFragment.class, null, null);
            btnOrders.setSelected(false);
            btnTotals.setSelected(false);
            btnRecall.setSelected(false);
            btnODS.setSelected(true);
        });

        Button btnRefresh = actionBar.getCustomView().findViewById(R.id.btRefresh);

        // Manual refresh; ticketsViewModel is read at click time, so it only needs to be assigned
        // before the first click, not before this listener is set.
        btnRefresh.setOnClickListener(view -> {
            ticketsViewModel.fetchTickets();
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the buttons' space in the custom action bar layout while
     * they are hidden.
     */
    private void setActionbarVisibility(ActionBar actionBar, boolean show) {
        actionBar.getCustomView().findViewById(R.id.btOrdersPage).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        actionBar.getCustomView().findViewById(R.id.btTotalsPage).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        actionBar.getCustomView().findViewById(R.id.btRecallPage).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        actionBar.getCustomView().findViewById(R.id.btODSPage).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Drawer rows map to the switch in the click listener by position: 0 is the main orders page,
     * 1 is ticket settings, so reordering the array requires reordering the switch cases.
     */
    protected void CreateDrawer() {
        // Data to be displayed in the ListView
        String[] navigationItems = new String[] { "Main", "Ticket Settings" };
        // Create an ArrayAdapter to bind the data to the ListView
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, navigationItems);
        binding.drawerList.setAdapter(adapter);
        // Masking keeps only the night-mode bits; if neither case matches, for example an
        // undefined night mode, the list keeps its default background.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is enabled
                binding.drawerList.setBackgroundColor(getResources().getColor(com.google.android.material.R.color.cardview_dark_background));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not enabled
                binding.drawerList.setBackgroundColor(getResources().getColor(com.google.android.material.R.color.cardview_light_background));
                break;
        }
        // Define a click listener for the ListView items
        binding.drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handle item click here
                binding.drawerLayout.closeDrawer(GravityCompat.START, true);
                // Returning to Main restores the page buttons and re-selects Orders, because the
                // settings page hid them and the Orders fragment is what gets attached.
                switch (position) {
                    case 0:
                        setActionbarVisibility(actionBar, true);
                        attachTargetFragment(ManageOrdersFragment.class, null, null);
                        actionBar.getCustomView().findViewById(R.id.btOrdersPage).setSelected(true);
                        actionBar.getCustomView().findViewById(R.id.btTotalsPage).setSelected(false);
                        actionBar.getCustomView().findViewById(R.id.btRecallPage).setSelected(false);
                        actionBar.getCustomView().findViewById(R.id.btODSPage).setSelected(false);
                        break;
                    case 1:
                        setActionbarVisibility(actionBar, false);
                        attachTargetFragment(TicketSettingsFragment.class, null, null);
                        break;
                }
            }
        });

        // Shows the home button that the drawer toggle uses to open and close the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Invalidating the options menu on open and close makes the menu get rebuilt for the new
        // drawer state. The toggle must exist before onPostCreate, onConfigurationChanged and
        // onOptionsItemSelected use it, which holds because onCreate calls this method.
        mDrawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);

        binding.drawerLayout.addDrawerListener(mDrawerToggle);
    }

    /**
     * Builds the hub URL from the configured base URL and the hardware id and creates a connection
     * only if none exists, then registers the three message handlers. With connect set to false
     * the caller starts the connection itself, so it can chain work on completion, as
     * checkInternetAccess does. Any exception is reduced to a printed message, and hubConnection
     * may then still be null.
     */
    private void initializeSignalR(boolean connect) {
        try
        {
            String clientId = String.valueOf(ConfigurationManager.getConfig().getHardwareUniqueId());
            String baseUrl = RetrofitOnlinePOSClientInstance.getBaseUrl();
            String finalUrl = baseUrl + "/ConnectedScreenHub?clientId=" + clientId + "&clientType=0";
            if (hubConnection == null) {
                hubConnection = HubConnectionBuilder.create(finalUrl)
                        .withTransport(TransportEnum.ALL)
                        .build();
            }
            hubConnection.onClosed(new OnClosedCallback() {
                @Override
                public void invoke(Exception exception) {
                    // A clean close reports no exception
                    if (exception != null) {
                        exception.printStackTrace();
                    }
                }
            });
            // NewTicket carries a ticket id decoded as Long: that one job is fetched, then the
            // default notification sound plays. A failure to get or play the sound is caught
            // separately, so it never affects the fetch.
            hubConnection.on("NewTicket", (ticketId) -> {

                ticketsViewModel.getOneJob(ticketId);

                try {
                    Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationUri);
                    ringtone.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("ticketId: " + ticketId);
            }, Long.class);
            // TicketChanged carries a JSON string parsed with the date format and type adapters
            // the ticket DTO needs. Taken updates by TransactionNumber, Ready records DoneDateTime
            // before changing the status, and any other status updates only the ticket matching
            // TicketId. A parse error or missing field is printed and the message is dropped.
            hubConnection.on("TicketChanged", (ticketJson) -> {
                try {
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .registerTypeAdapter(Time.class, new TimeJsonCustomizer.TimeJsonSerializer())
                            .registerTypeAdapter(Time.class, new TimeJsonCustomizer.TimeJsonDeserializer())
                            .registerTypeAdapter(KitchenTicketStatus.class, new KitchenPrintJobStatusJsonCustomizer.Deserializer())
                            .create();
                    TicketChangedSignalDto ticketChanged = gson.fromJson(ticketJson, TicketChangedSignalDto.class);
                    if (ticketChanged.TicketStatus == KitchenTicketStatus.Taken) {
                        ticketsViewModel.updateLinkedJobStatusLocal(ticketChanged.TransactionNumber, ticketChanged.TicketStatus);
                    } else if (ticketChanged.TicketStatus == KitchenTicketStatus.Ready) {
                        ticketsViewModel.updateDoneDateTimeLocal(ticketChanged.TransactionNumber, ticketChanged.DoneDateTime);
                        ticketsViewModel.updateLinkedJobStatusLocal(ticketChanged.TransactionNumber, ticketChanged.TicketStatus);
                    } else {
                        ticketsViewModel.updateOneJobStatusLocal(ticketChanged.TicketId, ticketChanged.TicketStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, String.class);
            // TicketDeleted removes the job locally by its Long id without a server fetch.
            hubConnection.on("TicketDeleted", (ticketId) -> {
                ticketsViewModel.deleteOneJobLocal(ticketId);
                System.out.println("ticketId: " + ticketId);
            }, Long.class);
            if(connect) {
                hubConnection.start();
            }
        } catch (Exception exception) {
            System.out.println(exception.getMessage());
        }
    }

    /**
     * Stops the reconnect loop, drops pending start subscriptions and closes the connection,
     * ignoring close errors. The finally block always nulls hubConnection, so the next
     * initializeSignalR builds a fresh connection. It tolerates repeated calls: a null connection
     * is skipped and removing an unposted callback does nothing.
     */
    public void finalizeSignalR() {
        try {
            signalRHandler.removeCallbacks(signalRTask);
            compositeDisposable.clear();
        }
        catch (Exception e) {

        }
        finally {
            compositeDisposable.clear();
        }

        try {
            if (hubConnection != null) {
                hubConnection.close();
            }
        }
        catch (Exception e) {
            // Do nothing
        }
        finally {
            hubConnection = null;
        }
    }

    /**
     * Called only from signalRTask. When the connection is in any state other than CONNECTED, a
     * new start is subscribed after clearing the previous one. A successful start refetches all
     * tickets, so changes made while disconnected are reloaded; errors are swallowed and the next
     * run 10 seconds later tries again.
     */
    private void attemptReconnect() {
        if (!hubConnection.getConnectionState().equals(HubConnectionState.CONNECTED)) {

            compositeDisposable.clear();

            Disposable connectionDisposable = hubConnection.start().subscribe(() -> {
                ticketsViewModel.fetchTickets();
            }, error -> {
            });

            compositeDisposable.add(connectionDisposable);
        }
    }

    /**
     * Created in each onResume through initInternetChecker, then shut down and set to null in
     * onPause and onDestroy.
     */
    private ScheduledExecutorService scheduler;
    private void initInternetChecker() {
        // Initialize the scheduler
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Schedule the task to run every 5 seconds
        scheduler.scheduleAtFixedRate(() -> {
            checkInternetAccess();
        }, 0, 5, TimeUnit.SECONDS);
    }

    /**
     * Starts true so the first successful check does not rebuild the connection onResume just
     * started; only an offline-to-online transition triggers a rebuild. It is read and written
     * only inside runOnUiThread.
     */
    boolean lastStatusOnline = true;
    private void checkInternetAccess() {
        // Execute the task on a background thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                InetAddress address = InetAddress.getByName(PING_ADDRESS);
                // isReachable blocks for up to 5000 ms, which is why it runs on the worker thread;
                // the result is then handed to the UI thread because views and lastStatusOnline
                // are touched there.
                boolean isReachable = address.isReachable(5000); // Try to reach within 5 seconds

                // Reconnect only when coming back online; show the offline marker otherwise
                runOnUiThread(() -> {
                    if (isReachable) {
                        boolean previousStatus = lastStatusOnline;
                        lastStatusOnline = true;

                        // Example: a failed check sets lastStatusOnline to false and shows the
                        // banner; the next reachable check sees previousStatus false, closes the
                        // old connection, builds a new one and starts it. On completion the
                        // reconnect loop resumes, tickets are refetched and the banner is hidden;
                        // on a start error only the reconnect loop is resumed, so attemptReconnect
                        // keeps retrying.
                        if(!previousStatus) {
                            // Internet connection restored
                            finalizeSignalR();

                            initializeSignalR(false);
                            compositeDisposable.add(hubConnection.start().doOnComplete(() ->
                                    runOnUiThread(() -> {
                                        signalRHandler.post(signalRTask);
                                        ticketsViewModel.fetchTickets();
                                        binding.tvOffline.setVisibility(View.GONE);
                                        System.out.println("Internet Connected");
                                    })
                            ).subscribe(() -> {
                            }, error -> signalRHandler.post(signalRTask)));
                        }
                    } else {
                        lastStatusOnline = false;
                        binding.tvOffline.setVisibility(View.VISIBLE);
                        System.out.println("Internet Not Connected");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Let the worker thread end once the check is done
        executor.shutdown();
    }

    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Drives periodicTask on the main thread, separate from signalRHandler, so the polling and
     * reconnect loops can be stopped independently.
     */
    private final Handler handler = new Handler();

    /**
     * May be null when the theme provides no action bar; setActionbarEvents and the drawer
     * listener use it without a check.
     */
    private ActionBar actionBar;

    private TextView tvTitle;

    private TicketsViewModel ticketsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout setup and the custom action bar view must be in place before CreateDrawer and
        // setActionbarEvents look up views in them.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        View view = binding.getRoot();

        setContentView(view);

        // Keeps the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        binding.tvVersion.setText("1.2.11");

        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); // Set the display options to show the custom view
            actionBar.setDisplayShowCustomEnabled(true); // Enable the custom view
            actionBar.setCustomView(R.layout.main_actionbar);
            ColorDrawable actionBagColor = new ColorDrawable(getResources().getColor(R.color.actionbar_background));
            actionBar.setBackgroundDrawable(actionBagColor);
        }

        CreateDrawer();

        setActionbarEvents(actionBar);

        ticketsViewModel = new ViewModelProvider(this).get(TicketsViewModel.class);
        // The title reads as the orders string followed by the count in parentheses, for example 5
        // active tickets gives the orders text then "(5)"; a null count clears it.
        ticketsViewModel.ActiveTickets.observe(this, activeTickets -> {
                    if(activeTickets != null) {
                        tvTitle.setText(getResources().getString(R.string.orders) + "(" + activeTickets + ")");
                    } else {
                        tvTitle.setText("");
                    }
                });
        ticketsViewModel.fetchTickets();

        if(ConfigurationManager.getConfig().getIsAutoRefresh()) {
            handler.post(periodicTask);
        }

        attachTargetFragment(ManageOrdersFragment.class, null, null);
    }

    /**
     * Polls all tickets every 10 seconds. removeCallbacks in onPause and onDestroy removes every
     * pending post of this Runnable, which ends the loop.
     */
    private final Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            ticketsViewModel.fetchTickets();
            handler.postDelayed(this, 10000); // 10 seconds
        }
    };

    /**
     * Fetches immediately, then starts the hub connection, the reconnect loop, the reachability
     * checks and, if configured, polling; onPause undoes each of these.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ticketsViewModel.fetchTickets();
        initializeSignalR(true);
        signalRHandler.post(signalRTask);
        initInternetChecker();

        if(ConfigurationManager.getConfig().getIsAutoRefresh()) {
            handler.post(periodicTask);
        }
    }

    /**
     * Teardown runs inside a try whose finally nulls scheduler, so onResume always creates a new
     * one even if a step here throws.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            finalizeSignalR();
            if (scheduler != null) {
                scheduler.shutdown();
            }
            if(ConfigurationManager.getConfig().getIsAutoRefresh()) {
                handler.removeCallbacks(periodicTask);
            }
        }
        catch (Exception e) {

        }
        finally {
            scheduler = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's restored open or closed state once the
        // activity has finished creating.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the home button press before the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item); 
    }

    /**
     * Repeats the onPause teardown; finalizeSignalR and the null check on scheduler let it run
     * again after onPause without failing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            finalizeSignalR();
            if (scheduler != null) {
                scheduler.shutdown();
            }
            if(ConfigurationManager.getConfig().getIsAutoRefresh()) {
                handler.removeCallbacks(periodicTask);
            }
        }
        catch (Exception e) {

        }
        finally {
            scheduler = null;
        }
    }
}

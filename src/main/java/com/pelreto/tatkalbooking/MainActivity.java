/*
 * Shows a two-column grid of shortcut tiles, each holding a title, subtitle, colour, icon and web
 * address, and opens the tapped tile's address in WebActivity. onCreate wires the grid to an
 * adapter over trainList, checks connectivity once, fills the list and then attaches the tap
 * handler. The list order is the tile order, because a tap's position indexes straight into
 * trainList. The action bar menu offers a share action that sends a text link built from this
 * app's package name.
 */
package com.pelreto.tatkalbooking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelreto.tatkalbooking.adapter.TrainAdapter;
import com.pelreto.tatkalbooking.listener.RecyclerTouchListener;
import com.pelreto.tatkalbooking.model.Train;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Grid that displays the tiles; clickEvents also attaches its touch handling here.
     */
    private RecyclerView trainRecyclerView;
    /**
     * Backing data shared with trainAdapter; tap positions from the grid index into this list, so
     * its order must match what the adapter shows.
     */
    private List<Train> trainList;
    /**
     * Adapter built over trainList; it is told to redraw after the list is filled.
     */
    private TrainAdapter trainAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The list starts empty and is handed to the adapter before any items exist, so addItems
        // must notify the adapter after adding.
        trainRecyclerView = findViewById(R.id.train_recycler_view);
        trainList = new ArrayList<>();

        trainAdapter = new TrainAdapter(MainActivity.this, trainList);
        // Two columns, so the twelve tiles added in addItems lay out as six rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        trainRecyclerView.setLayoutManager(gridLayoutManager);
        trainRecyclerView.setAdapter(trainAdapter);

        // The connectivity check does not stop the rest of setup, so the grid is still filled and
        // clickable behind the dialog when offline.
        checkNetworkConnection();
        addItems();
        clickEvents();

    }

    /**
     * Builds twelve tiles in display order, each with the same colour resource, and appends them
     * to trainList; an item's index here is the position reported when it is tapped.
     */
    private void addItems() {
        Train ticketBooking = new Train();
        ticketBooking.setName("IRCTC");
        ticketBooking.setSubTitle("Ticket Booking");
        ticketBooking.setColor(R.color.colorPrimary);
        ticketBooking.setIcon(R.drawable.ic_train);
        ticketBooking.setUrl("https://www.irctc.co.in/nget/train-search");
        trainList.add(ticketBooking);

        Train howToBookTicket = new Train();
        howToBookTicket.setName("How to");
        howToBookTicket.setSubTitle("Book Tatkal");
        howToBookTicket.setColor(R.color.colorPrimary);
        howToBookTicket.setIcon(R.drawable.ic_how);
        howToBookTicket.setUrl("http://contents.irctc.co.in/en/TatkalBooking.html");
        trainList.add(howToBookTicket);

        Train checkPNR = new Train();
        checkPNR.setName("PNR");
        checkPNR.setSubTitle("Check Status");
        checkPNR.setColor(R.color.colorPrimary);
        checkPNR.setIcon(R.drawable.ic_info);
        checkPNR.setUrl("http://www.indianrail.gov.in/enquiry/PnrEnquiry.html?locale=en");
        trainList.add(checkPNR);

        Train searchYourTrain = new Train();
        searchYourTrain.setName("Search");
        searchYourTrain.setSubTitle("Your Train");
        searchYourTrain.setColor(R.color.colorPrimary);
        searchYourTrain.setIcon(R.drawable.ic_action_name);
        searchYourTrain.setUrl("https://enquiry.indianrail.gov.in/xyzabc/e_index.jsp");
        trainList.add(searchYourTrain);

        Train trainSchedule = new Train();
        trainSchedule.setName("Train");
        trainSchedule.setSubTitle("Schedule");
        trainSchedule.setColor(R.color.colorPrimary);
        trainSchedule.setIcon(R.drawable.ic_schedule);
        trainSchedule.setUrl("https://enquiry.indianrail.gov.in/xyzabc/e_trainSchedule.jsp");
        trainList.add(trainSchedule);

        Train liveStation = new Train();
        liveStation.setName("Live");
        liveStation.setSubTitle("Stations");
        liveStation.setColor(R.color.colorPrimary);
        liveStation.setIcon(R.drawable.ic_live);
        liveStation.setUrl("https://enquiry.indianrail.gov.in/xyzabc/e_liveStation.jsp");
        trainList.add(liveStation);

        Train trainBetweenStations = new Train();
        trainBetweenStations.setName("Trains");
        trainBetweenStations.setSubTitle("Between stations");
        trainBetweenStations.setColor(R.color.colorPrimary);
        trainBetweenStations.setIcon(R.drawable.ic_between);
        trainBetweenStations.setUrl("https://enquiry.indianrail.gov.in/xyzabc/e_trainsBwStns.jsp");
        trainList.add(trainBetweenStations);

        Train rescheduledTrain = new Train();
        rescheduledTrain.setName("Reschedule");
        rescheduledTrain.setSubTitle("Train");
        rescheduledTrain.setColor(R.color.colorPrimary);
        rescheduledTrain.setIcon(R.drawable.ic_reschedule);
        rescheduledTrain.setUrl("https://enquiry.indianrail.gov.in/xyzabc/RescheduledTrains?scrnSize=s&langFile=props.hi-in");
        trainList.add(rescheduledTrain);

        Train cancelledTrain = new Train();
        cancelledTrain.setName("Cancelled");
        cancelledTrain.setSubTitle("Train");
        cancelledTrain.setColor(R.color.colorPrimary);
        cancelledTrain.setIcon(R.drawable.ic_cancel);
        cancelledTrain.setUrl("https://enquiry.indianrail.gov.in/xyzabc/CancelledTrains?scrnSize=s&langFile=props.hi-in");
        trainList.add(cancelledTrain);

        Train divertedTrain = new Train();
        divertedTrain.setName("Diverted");
        divertedTrain.setSubTitle("Train");
        divertedTrain.setColor(R.color.colorPrimary);
        divertedTrain.setIcon(R.drawable.ic_diverted);
        divertedTrain.setUrl("https://enquiry.indianrail.gov.in/xyzabc/DivertedTrains?scrnSize=s&langFile=props.hi-in");
        trainList.add(divertedTrain);

        Train averageDelay = new Train();
        averageDelay.setName("Delay");
        averageDelay.setSubTitle("Train");
        averageDelay.setColor(R.color.colorPrimary);
        averageDelay.setIcon(R.drawable.ic_schedule);
        averageDelay.setUrl("https://enquiry.indianrail.gov.in/xyzabc/e_trainAvgDelay.jsp");
        trainList.add(averageDelay);

        Train specialTrains = new Train();
        specialTrains.setName("Special");
        specialTrains.setSubTitle("Trains");
        specialTrains.setColor(R.color.colorPrimary);
        specialTrains.setIcon(R.drawable.ic_train);
        specialTrains.setUrl("https://enquiry.indianrail.gov.in/xyzabc/SplTrains?scrnSize=s&langFile=props.hi-in");
        trainList.add(specialTrains);


        // Required because items were added to the list after setAdapter; without it the grid
        // would stay empty.
        trainAdapter.notifyDataSetChanged();
    }

    private void clickEvents() {
        // Routes taps on grid children through RecyclerTouchListener, which reports the tapped
        // view and its adapter position.
        trainRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(MainActivity.this, trainRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Position maps one-to-one to trainList, e.g. tapping the third tile (position 2)
                // opens the third item added in addItems.
                Train currTrain = trainList.get(position);
                Intent webIntent = new Intent(MainActivity.this,WebActivity.class);
                // If WebActivity is already on top of the task, the intent goes to that instance
                // instead of stacking a new copy.
                webIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // WebActivity receives the page address under the key "url".
                webIntent.putExtra("url", currTrain.getUrl());
                startActivity(webIntent);
            }

            // Long presses are accepted but do nothing.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Runs only once, from onCreate; losing the connection later is not detected here.
     */
    private void checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no active network, so the null test must
        // come first to avoid a NullPointerException.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            // good
            Log.d("connection found", "OK");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

            builder.setMessage("Check your internet connection");
            // Not cancelable, so back or outside taps cannot dismiss it; the only way out is the
            // Exit button, which finishes this activity.
            builder.setCancelable(false);
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.setTitle("Connection Lost!");
            alert.show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Despite its id, this item shares the app: it sends plain text with a store link ending
        // in this app's package name, letting the user pick the receiving app.
        if (id == R.id.action_settings) {
            final String appPackageName = getPackageName();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out the app at: https://play.google.com/store/apps/details?id=" + appPackageName);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            // Returning true marks the selection as handled; other items fall through to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Robolectric tests for MainActivity that cover the twelve-tile grid, the no-network dialog, tap
 * and long-press handling on a tile, and the share menu item. Each test builds its own activity
 * with setupActivity. Started activities are read back from the activity's shadow.
 */
package com.pelreto.tatkalbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each entry is a tile's title text and subtitle text joined by one space, in adapter order,
     * because the loop below compares that concatenation.
     */
    private static final String[] TITLES = {"IRCTC Ticket Booking", "How to Book Tatkal", "PNR Check Status",
            "Search Your Train", "Train Schedule", "Live Stations", "Trains Between stations", "Reschedule Train",
            "Cancelled Train", "Diverted Train", "Delay Train", "Special Trains"};

    // The launcher activity, started as Android starts it: the toolbar as action bar, twelve tiles in two columns.
    @Test
    public void mainScreenShowsTwelveTiles() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Tatkal Booking", activity.getSupportActionBar().getTitle());
        // With the default shadow network state no connection dialog appears, unlike the test that
        // clears the active network first.
        assertNull(ShadowDialog.getLatestDialog());
        RecyclerView recyclerView = activity.findViewById(R.id.train_recycler_view);
        assertEquals(2, ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount());
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        assertEquals(TITLES.length, adapter.getItemCount());
        for (int i = 0; i < TITLES.length; i++) {
            // A fresh holder is created and bound for every position rather than reading laid-out
            // children, so all twelve tiles are checked even if they don't all fit on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, 0);
            adapter.bindViewHolder(holder, i);
            View tile = holder.itemView;
            assertEquals(TITLES[i], ((TextView) tile.findViewById(R.id.train_list_title_text_view)).getText()
                    + " " + ((TextView) tile.findViewById(R.id.train_list_sub_title_text_view)).getText());
            assertNotNull(((ImageView) tile.findViewById(R.id.train_list_image_view)).getDrawable());
        }
    }

    @Test
    public void noNetworkShowsConnectionLostDialogWhoseExitCloses() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network must happen before setupActivity, because the dialog already
        // exists right after the activity is set up.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Connection Lost!", ((TextView) dialog.findViewById(R.id.alertTitle)).getText());
        assertEquals("Check your internet connection", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        // Not cancelable, so back or an outside touch can't dismiss it; the button is the only way
        // out.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs anything the click posted before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnTileOpensItsUrlAndLongPressDoesNothing() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView recyclerView = activity.findViewById(R.id.train_recycler_view);
        // Index 3 is the fourth laid-out child, which is the second row's right-hand tile in the
        // two-column grid.
        View tile = recyclerView.getChildAt(3);
        // getLeft and getTop are relative to the RecyclerView, so this is the tile's centre in the
        // coordinates findChildViewUnder uses.
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;

        // A DOWN and UP at the same point with no delay is a single tap, so the listener's onClick
        // fires on the UP.
        touch(recyclerView, MotionEvent.ACTION_DOWN, x, y);
        touch(recyclerView, MotionEvent.ACTION_UP, x, y);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://enquiry.indianrail.gov.in/xyzabc/e_index.jsp", intent.getStringExtra("url"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        touch(recyclerView, MotionEvent.ACTION_DOWN, x, y);
        // Holding for two seconds before lifting passes the long-press timeout, so the detector
        // reports a long press and the UP no longer counts as a tap. getNextStartedActivity
        // removes what it returns, so null means nothing new was started after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(recyclerView, MotionEvent.ACTION_UP, x, y);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current time, and metaState 0 means no modifier
        // keys; recycle returns the event to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void menuItemSharesTheApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The toolbar serves as the action bar, so its menu holds the inflated options.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals(1, menu.size());
        // performIdentifierAction returns true only when the item was handled.
        assertTrue(menu.performIdentifierAction(R.id.action_settings, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("Check out the app at: https://play.google.com/store/apps/details?id=com.pelreto.tatkalbooking",
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}

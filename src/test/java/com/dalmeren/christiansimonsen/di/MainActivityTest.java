/*
 * Each test builds a fresh MainActivity under Robolectric and then drives it only through views,
 * taps, touches and back presses. The helpers do the shared work: open taps a list row, runs the
 * queued fragment work and returns the detail found by its tag. assertRow and assertIcon compare
 * each row's picture size and icon resources, and drag feeds a synthetic vertical swipe to a view.
 * assertBackOnList checks the state after either way back: the list is shown again, the detail is
 * gone and the activity is still alive.
 */
package com.dalmeren.christiansimonsen.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's jobs as MainActivity joins them: start, list, open, detail, app bar, back. Sample data:
 * Grass snake (400x300, price 0, code 1, danger 0, venom 1), Adder (320x320, price 2, code 3,
 * danger 2, venom 3), Rock python (600x400, price 3, code 4, danger 3, venom 0).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt by start before every test, so no test sees another's fragments or back stack.
     */
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        // setup() runs the lifecycle through resume and makes the window visible, so the list is
        // laid out and its rows already exist as child views.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void startShowsTheListUnderItsTagWithAWhiteTitle() {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("ListFragment");
        assertTrue(fragment instanceof ListFragment);
        assertEquals(R.id.fragment_container, fragment.getId());
        Toolbar toolbar = activity.findViewById(R.id.rvToolbar);
        // The title is read from the toolbar's first child, so this depends on the toolbar placing
        // its title view first.
        TextView title = (TextView) toolbar.getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }

    @Test
    public void everyItemIsARowWithPictureAndIcons() {
        // The child count matches the array length only while every row fits on the screen at
        // once.
        assertEquals(activity.getResources().obtainTypedArray(R.array.snakes).length(), list.getChildCount());
        // Pictures are decoded for 70x70: halved while both sides stay at or above 70.
        assertRow(0, "Grass snake", 100, 75, R.drawable.like1, 0, 0);
        // Grass snake 400x300 halves to 200x150 and then 100x75; another halving would give 50x37.
        // Adder 320 gives 160 and then 80. Rock python 600x400 gives 300x200 and then 150x100,
        // since 75x50 would drop below 70. A code of 0 gives no icon, and codes 2 and 3 pick the
        // drawables numbered 2 and 3.
        assertRow(1, "Adder", 80, 80, R.drawable.like3, R.drawable.happy2, R.drawable.dollar_2);
        assertRow(2, "Rock python", 150, 100, 0, R.drawable.happy3, R.drawable.dollar_3);
    }

    @Test
    public void rebindingARowToAZeroItemClearsItsIcons() {
        // The holder first bound to the Adder is rebound to the Grass snake, so any icon that
        // survived from the Adder would fail here.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        list.getAdapter().onBindViewHolder(holder, 0);
        assertRow(1, "Grass snake", 100, 75, R.drawable.like1, 0, 0);
    }

    @Test
    public void tappingARowAddsItsDetailOverTheHiddenList() {
        // The list is hidden rather than removed, and one back stack entry is what a back press
        // pops.
        ScrollingFragment detail = open(1);
        assertEquals(R.id.fragment_container, detail.getId());
        assertEquals("Adder", detail.getArguments().getString("name"));
        assertTrue(activity.getFragmentManager().findFragmentByTag("ListFragment").isHidden());
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void detailShowsTheItem() {
        View view = open(1).getView();
        assertEquals("Adder", text(view, R.id.tvContentName));
        assertEquals("A small venomous snake with a zigzag pattern on its back.", text(view, R.id.tvContentDesc));
        assertEquals("Northern Europe", text(view, R.id.tvContentRegion));
        assertEquals("2-4 h", text(view, R.id.tvContentMaxLength));
        assertEquals("50 to 100 $", text(view, R.id.tvContentWeight));
        // Decoded for 150x150: 320x320 halves once.
        Bitmap picture = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imageContainer)).getDrawable()).getBitmap();
        // 320 halves once to 160, which is still at least 150; a second halving to 80 would be too
        // small.
        assertEquals(160, picture.getWidth());
        assertEquals(160, picture.getHeight());
        // The detail uses the 64-pixel icon set: venom 3 maps to like64_3 and danger 2 maps to
        // happy64_2.
        assertIcon(R.drawable.like64_3, view, R.id.ivContentVenom);
        assertIcon(R.drawable.happy64_2, view, R.id.ivContentDanger);
    }

    @Test
    public void detailTextsForEachDurationAndPriceCode() {
        // The arrays are read in parallel by index. Duration code 6 shows as "6 h", and price code
        // 5 gives an empty text.
        int[] maxLength = {1, 2, 3, 4, 6};
        int[] price = {0, 1, 2, 3, 5};
        String[] duration = {"<1 h", "<2 h", "2-4 h", "+4 h", "6 h"};
        String[] priceText = {"Free", "Less than 50 $", "50 to 100 $", "More than 100 $", ""};
        for (int i = 0; i < maxLength.length; i++) {
            ListItem item = new ListItem("n", "d", "r", price[i], maxLength[i], 0, 0, R.drawable.adder, activity);
            ScrollingFragment detail = ScrollingFragment.newInstance(item);
            // commitNow runs the replace at once, so the detail's view exists by the next line
            // without idling the looper.
            activity.getFragmentManager().beginTransaction().replace(R.id.fragment_container, detail).commitNow();
            View view = detail.getView();
            assertEquals(duration[i], text(view, R.id.tvContentMaxLength));
            assertEquals(priceText[i], text(view, R.id.tvContentWeight));
        }
    }

    @Test
    public void scrollingCollapsesTheAppBarAndSwitchesTheBackIcon() {
        View view = open(2).getView();
        AppBarLayout appBar = view.findViewById(R.id.app_bar);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The grandparent of the name text is the scrolling content that receives the drag.
        View content = (View) view.findViewById(R.id.tvContentName).getParent().getParent();
        assertTrue(appBar.getTotalScrollRange() > 200);
        assertEquals(R.drawable.ic_action_back_red, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        // An upward swipe of 300 pixels collapses the bar to its full scroll range and switches
        // the navigation icon to the plain back arrow.
        drag(content, 400, 100);
        assertEquals(-appBar.getTotalScrollRange(), appBar.getTop());
        assertEquals(R.drawable.ic_action_back, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        // Swiping back down by 300 pixels expands the bar again and restores the red icon.
        drag(content, 100, 400);
        assertEquals(0, appBar.getTop());
        assertEquals(R.drawable.ic_action_back_red, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
    }

    @Test
    public void theDetailsBackIconShowsTheListAgain() {
        View listView = activity.getFragmentManager().findFragmentByTag("ListFragment").getView();
        Toolbar toolbar = open(1).getView().findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, which includes the navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertBackOnList(listView);
    }

    @Test
    public void systemBackShowsTheListAgain() {
        View listView = activity.getFragmentManager().findFragmentByTag("ListFragment").getView();
        open(1);
        activity.onBackPressed();
        assertBackOnList(listView);
    }

    private void assertBackOnList(View listView) {
        // Runs the fragment work that the back action posted, so the checks below see the state
        // after it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment listFragment = activity.getFragmentManager().findFragmentByTag("ListFragment");
        assertFalse(listFragment.isHidden());
        // Getting the same View instance back shows the hidden list was shown again rather than
        // rebuilt.
        assertSame(listView, listFragment.getView());
        assertEquals(null, activity.getFragmentManager().findFragmentByTag("ScrollingFragment"));
        // The back press has to pop the detail rather than finish the activity.
        assertFalse(activity.isFinishing());
    }

    private ScrollingFragment open(int row) {
        // The click only queues the fragment transaction, and idling the main looper runs it
        // before the lookup.
        list.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ScrollingFragment) activity.getFragmentManager().findFragmentByTag("ScrollingFragment");
    }

    /**
     * Sends a DOWN, then ten evenly spaced MOVEs 10 ms apart, then an UP at 110 ms, all at x 50.
     * From 400 to 100 each move is 30 pixels.
     */
    private static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /**
     * venom, danger and price are drawable resources, and 0 means that icon must be empty.
     */
    private void assertRow(int row, String name, int width, int height, int venom, int danger, int price) {
        View view = list.getChildAt(row);
        assertEquals(name, text(view, R.id.tvName));
        Bitmap picture = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.ivSnake)).getDrawable()).getBitmap();
        assertEquals(width, picture.getWidth());
        assertEquals(height, picture.getHeight());
        assertIcon(venom, view, R.id.ivVenom);
        assertIcon(danger, view, R.id.ivDanger);
        assertIcon(price, view, R.id.ivPrice);
    }

    /** A resource of 0 means no icon: the transparent colour. */
    private static void assertIcon(int drawable, View view, int id) {
        Drawable icon = ((ImageView) view.findViewById(id)).getDrawable();
        // Rows with no icon hold a transparent ColorDrawable rather than null, so a cast here
        // cannot hit null.
        if (drawable == 0) {
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) icon).getColor());
        } else {
            assertEquals(drawable, shadowOf(icon).getCreatedFromResId());
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

/*
 * Runs the home screen as a program: main hands this class to JUnitCore, which uses its AppRunner
 * runner, then prints each failure's trace and exits with 0 on success or 1 otherwise. The single
 * test starts the stub server, builds MainActivity and waits until the list has at least one row
 * besides its header and footer views and the flipper has at least one slide. Once that wait ends,
 * it prints the toolbar title, the four tab labels, the slide count and the title and item of each
 * content row.
 */
package com.zenratra.gxmb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratra.gxmb.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;

/**
 * The start (not a test; README: mvn -q test-compile exec:java): starts the stub API server on
 * loopback, points the app at it, boots BaseApplication and MainActivity under Robolectric, lets
 * the home tab load and prints what the screen shows.
 */
@RunWith(AppRunner.class)
public class HomeScreenStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(HomeScreenStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status reports the result to whatever launched the program.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void showHomeScreen() {
        System.out.println("API server: " + StubHosts.start());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        final ViewGroup flipper = (ViewGroup) activity.findViewById(R.id.flipper);
        // Passes only once the list holds more rows than its header and footer views together,
        // meaning at least one real item has loaded.
        StubHosts.waitFor("the home list", () ->
                list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                        && flipper.getChildCount() > 0);

        System.out.println("Toolbar title: " + text(activity, R.id.title));
        System.out.println("Tabs: " + text(activity, R.id.rb_front) + " | " + text(activity, R.id.rb_guide)
                + " | " + text(activity, R.id.rb_experience) + " | " + text(activity, R.id.rb_service));
        System.out.println("Slides: " + flipper.getChildCount());
        System.out.println("Home list:");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The list's header and footer wrapper gives such rows a negative view type, so
            // checking for a negative type skips them without knowing how many there are.
            if (list.getAdapter().getItemViewType(i) < 0) {
                continue; // refresh header, slide header, load-more footer
            }
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.title) + "  -> " + list.getAdapter().getItem(i));
        }
    }

    /**
     * Throws if the id is missing from the activity or is not a TextView.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

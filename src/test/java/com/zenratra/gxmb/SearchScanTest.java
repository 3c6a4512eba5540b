/*
 * Drives the search and QR scan screens under Robolectric. The search test types a keyword and
 * uses StubHosts.waitFor to wait until the list shows. It then checks the grouped rows and their
 * headers, clicks rows and uses StubHosts.route to find which screen each started intent reaches,
 * folds one group and clears the query. The scan test pushes decoded codes into the scanner's
 * result handler through decode. An unknown code must toast and leave the screen open. A known
 * code must then open the exhibit page and finish the screen.
 */
package com.zenratra.gxmb;

import static com.zenratra.gxmb.StubHosts.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.zenratra.gxmb.activity.ArticleActivity;
import com.zenratra.gxmb.activity.ExhibitDetailActivity;
import com.zenratra.gxmb.activity.QrScanActivity;
import com.zenratra.gxmb.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * Search and QR scan.
 */
public class SearchScanTest extends AppTestCase {

    @Test
    public void keywordShowsGroupsAndResultOpensItsScreen() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText query = (EditText) activity.findViewById(R.id.edit_query);
        View banner = activity.findViewById(R.id.banner);
        final ExpandableStickyListHeadersListView list =
                (ExpandableStickyListHeadersListView) activity.findViewById(R.id.expandable_list);

        // The banner is hidden as soon as the text changes, but the results arrive later, so the
        // adapter is read only after waitFor.
        query.setText("bronze");
        assertEquals(View.GONE, banner.getVisibility());
        StubHosts.waitFor("search results", () -> list.getVisibility() == View.VISIBLE);
        StickyListHeadersAdapter adapter = list.getAdapter();
        // articles (1), exhibitions (1), exhibits (7), in that order; no events, no venues
        assertEquals(9, adapter.getCount());
        // Header ids are group indexes, so row 8, the last of the seven exhibits, has id 2.
        assertEquals(2, adapter.getHeaderId(8));
        String[] headers = {"Articles", "Exhibitions", "Exhibits"};
        // One article and one exhibition put their groups at rows 0 and 1, so the exhibits start
        // at row 2.
        int[] firstRow = {0, 1, 2};
        for (int g = 0; g < 3; g++) {
            assertEquals(g, adapter.getHeaderId(firstRow[g]));
            View header = adapter.getHeaderView(firstRow[g], null, list);
            assertEquals(headers[g], ((TextView) header.findViewById(R.id.text)).getText().toString());
        }
        assertEquals("Bronze Drum with Frog Figures",
                ((TextView) adapter.getView(2, null, list)).getText().toString());

        // an exhibit row opens the exhibit page, the article row the article page
        ListView rows = list.getWrappedList();
        rows.performItemClick(null, 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("kzl://exhibit/1"), opened.getData());
        assertEquals(ExhibitDetailActivity.class.getName(), route(opened));
        rows.performItemClick(null, 0, 0);
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("kzl://column/3"), opened.getData());
        assertEquals(ArticleActivity.class.getName(), route(opened));

        // a tap on the exhibits' header folds them to two rows and turns its arrow
        ((WrapperView) rows.getChildAt(2 - rows.getFirstVisiblePosition())).getHeader().performClick();
        // The count drops from 9 to 4: 1 article, 1 exhibition and the 2 exhibit rows left after
        // folding.
        assertEquals(4, adapter.getCount());
        assertEquals(0f, adapter.getHeaderView(2, null, list).findViewById(R.id.more).getRotation(), 0);

        // Clearing the query brings the banner back and leaves the list INVISIBLE rather than
        // GONE.
        query.setText("");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    /** Hands a decoded code to the scanner view the way its decoder thread does. */
    private static void decode(QrScanActivity activity, String code) throws Exception {
        CompoundBarcodeView scanner = (CompoundBarcodeView) activity.findViewById(R.id.zxing_barcode_scanner);
        BarcodeView view = scanner.getBarcodeView();
        // resultHandler is a private field of BarcodeView, so it is read by reflection.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // Only the text and format are set. The raw bytes, result points and source data are null.
        BarcodeResult result = new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        // sendToTarget only queues the message. The effect shows once the looper is run, which the
        // test's waitFor calls do.
        Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                result).sendToTarget();
    }

    @Test
    public void scannedCodeOpensItsScreenAndUnknownCodeResumesScanning() throws Exception {
        // The grant is made before the activity is built, so it is in place from the first
        // lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final QrScanActivity activity = Robolectric.buildActivity(QrScanActivity.class).setup().get();
        // the beep, the one sound this screen plays (200 ms)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        final View mask = activity.findViewById(R.id.mask_layer);

        // A code the app can't resolve must produce the error toast, keep the mask GONE and the
        // screen open, and start nothing.
        decode(activity, "RM-NO-SUCH");
        StubHosts.waitFor("the error toast", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("数据解析失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mask.getVisibility());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // scanning resumed: the next decoded code is taken
        decode(activity, "RM-EX-0004");
        // Finishing shows that the code was taken, so the started intent is read only after
        // isFinishing turns true.
        StubHosts.waitFor("the scanned link", activity::isFinishing);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("kzl://exhibit/4"), opened.getData());
        assertEquals(ExhibitDetailActivity.class.getName(), route(opened));
    }
}

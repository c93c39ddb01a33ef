/*
 * Tests the feedback screen: loading the thread, refusing an empty message, sending one and
 * dialing the service numbers. The activity is built step by step from the intent the Me tab
 * started, so a data observer is attached before the thread loads. At the end that observer checks
 * that the adapter announced every row it added.
 */
package com.quarinex.ui.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.ui.me.activity.FeedBackActivity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ME4: the feedback thread, sending a message and calling the service numbers. */
public class FeedBackJobsTest extends AppTestCase {

    @Test
    public void feedbackShowsTheThreadSendsAndCalls() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        // The Me tab reads the service numbers from storage, so the test waits until MainActivity
        // has saved servicePhone.
        waitFor(() -> !"".equals(SpUtil.getInstance().get("servicePhone", "")));
        click(main.findViewById(R.id.bm_main_me));
        click(main.findViewById(R.id.tv_me_feedback));
        // started from that intent, with the row announcements watched before the thread loads
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class,
                nextStarted(main)).create();
        FeedBackActivity fb = controller.get();
        RecyclerView rv = fb.findViewById(R.id.rv_fb);
        int[] announced = announcedRows(rv.getAdapter());
        // Only after the observer is attached is the activity driven through start, postCreate and
        // resume, which loads the thread.
        controller.start().postCreate(null).resume().visible();

        // the earlier message, then its answer
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("请问检测报告可以下载吗？", text(row(rv, 1), R.id.tv_fb_item_content1));
        assertEquals("您好，检测报告可在机床详情页查看，如需纸质版请联系客服。", text(row(rv, 2), R.id.tv_fb_item_content2));

        EditText content = fb.findViewById(R.id.edt_fb_content);
        // An empty message sends no /feedback/add request at all.
        click(fb.findViewById(R.id.tv_fb_ok));
        assertNull(backend.lastParams("/feedback/add"));
        assertEquals("请输入您的意见或建议", content.getHint().toString());

        content.setText("能开具发票吗？");
        click(fb.findViewById(R.id.tv_fb_ok));
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("能开具发票吗？", text(row(rv, 3), R.id.tv_fb_item_content1));
        assertEquals("", content.getText().toString());
        assertEquals("能开具发票吗？", backend.lastParams("/feedback/add").get("feedContent"));
        // The observer's running count must equal the final item count. Otherwise a row was added
        // without being announced.
        assertEquals(rv.getAdapter().getItemCount(), announced[0]);

        View header = row(rv, 0);
        assertEquals("-买床客服电话：4008001234", text(header, R.id.tv_fb_phone1));
        // All three header lines and the complaint link dial their own number. The complaint link
        // uses the third one.
        assertDials(fb, header.findViewById(R.id.tv_fb_phone1), "4008001234");
        assertDials(fb, header.findViewById(R.id.tv_fb_phone2), "4008005678");
        assertDials(fb, header.findViewById(R.id.tv_fb_phone3), "4008009876");
        assertDials(fb, fb.findViewById(R.id.tv_fb_complaint), "4008009876");
    }

    /** Counts the rows the adapter announces, as RecyclerView does; an announcement past the end fails. */
    private static int[] announcedRows(RecyclerView.Adapter<?> adapter) {
        // The count is returned in a one-element array so the observer can update it and the test
        // can read it later. onChanged resets the count to the adapter's size, and each insert
        // adds its rows after checking the start position.
        int[] count = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                count[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int rows) {
                assertTrue("row announced at " + start + " of " + count[0], start <= count[0]);
                count[0] += rows;
            }
        });
        return count;
    }

    /**
     * Clicks the view and expects the next started intent to be an ACTION_DIAL for that number.
     */
    private static void assertDials(FeedBackActivity fb, View button, String number) {
        click(button);
        Intent dial = nextStarted(fb);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }


}

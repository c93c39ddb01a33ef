/*
 * Tests the Me page for a logged-in user and for a guest. The checks cover the name and the
 * counts, the new-item dots, and which screen each entry opens. For a logged-in user the counts
 * come from collections, subscriptions and visits posted before launch. For a guest, most entries
 * go to the login screen until a uuid is stored, and logging in from the gate fills in the user's
 * name.
 */
package com.quarinex.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.ui.me.activity.BargainActivity;
import com.quarinex.ui.me.activity.BrowseActivity;
import com.quarinex.ui.me.activity.FeedBackActivity;
import com.quarinex.ui.me.activity.MyCollActivity;
import com.quarinex.ui.me.activity.MySellActivity;
import com.quarinex.ui.me.activity.MySubActivity;
import com.quarinex.ui.me.activity.SettingActivity;
import com.quarinex.ui.start.activity.LoginActivity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.utils.SpUtil;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ME1: the Me page's login line, counts and dots, and where its entries lead. */
public class MeCentreJobsTest extends AppTestCase {

    @Test
    public void mePageShowsTheUsersCountsAndOpensItsScreens() throws Exception {
        loggedIn();
        // Two collections, one subscription and one visit, so the page shows 2, 1 and 1.
        post("/collect/add", "userId=1&machineId=121");
        post("/collect/add", "userId=1&machineId=101");
        post("/userSubscription/add", "userId=1&machineArea=日本");
        post("/machine/detail", "userId=1&machineId=102");
        MainActivity main = openMeTab();
        assertEquals("演示卖家", text(main, R.id.tv_me_name));
        assertEquals(View.GONE, main.findViewById(R.id.tv_me_login).getVisibility());
        assertEquals("2", text(main, R.id.tv_me_coll_count));
        assertEquals("1", text(main, R.id.tv_me_sub_count));
        assertEquals("1", text(main, R.id.tv_me_browse_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_me_sub).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_me_coll).getVisibility());

        assertOpens(main, R.id.rl_me_collection, MyCollActivity.class);
        // Opening the collection list clears its dot.
        assertEquals(View.GONE, main.findViewById(R.id.iv_me_coll).getVisibility());
        assertOpens(main, R.id.rl_me_sub, MySubActivity.class);
        assertOpens(main, R.id.tv_me_bargain, BargainActivity.class);
        assertOpens(main, R.id.tv_me_sell, MySellActivity.class);
        assertOpens(main, R.id.ll_me_browse, BrowseActivity.class);
        assertOpens(main, R.id.tv_me_feedback, FeedBackActivity.class);
        assertOpens(main, R.id.tv_me_setting, SettingActivity.class);
    }

    @Test
    public void guestSeesTheLoginLineAndIsSentToLogIn() {
        MainActivity main = openMeTab();
        // a guest without a uuid: the centre request is refused and the page shows its defaults
        assertEquals("亲，您还没有登录哦~", text(main, R.id.tv_me_name));
        assertEquals("0", text(main, R.id.tv_me_coll_count));
        for (int id : new int[] {R.id.tv_me_login, R.id.rl_me_collection, R.id.rl_me_sub, R.id.tv_me_bargain,
                R.id.tv_me_sell, R.id.tv_me_feedback}) {
            // Each gated entry opens LoginActivity with mIsTwo set.
            Intent login = assertOpens(main, id, LoginActivity.class);
            assertTrue(login.getBooleanExtra("mIsTwo", false));
        }
        // Browse history and settings open for a guest without logging in.
        assertOpens(main, R.id.ll_me_browse, BrowseActivity.class);
        assertOpens(main, R.id.tv_me_setting, SettingActivity.class);
        // Once a uuid is stored, feedback no longer needs a login.
        SpUtil.getInstance().put("uuid", "guest1");
        assertOpens(main, R.id.tv_me_feedback, FeedBackActivity.class);

        // logging in from the gate puts the user's name on the page
        click(main.findViewById(R.id.tv_me_login));
        LoginActivity login = follow(main, LoginActivity.class);
        ((TextView) login.findViewById(R.id.edt_login_Phone)).setText("13900000001");
        ((TextView) login.findViewById(R.id.edt_login_pwd)).setText("123456");
        click(login.findViewById(R.id.btn_login_login));
        waitForToast("登录成功");
        // After the login screen reports success, the Me page already shows the name and hides the
        // login line.
        assertEquals("演示卖家", text(main, R.id.tv_me_name));
        assertEquals(View.GONE, main.findViewById(R.id.tv_me_login).getVisibility());
    }

    /**
     * Waits for the Me page container to become visible before returning.
     */
    private MainActivity openMeTab() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.bm_main_me));
        waitFor(() -> main.findViewById(R.id.rl_me).getVisibility() == View.VISIBLE);
        return main;
    }

    /**
     * Clicks the view and checks which activity the next started intent names. The intent is
     * returned so callers can check its extras.
     */
    private static Intent assertOpens(Activity from, int id, Class<?> screen) {
        click(from.findViewById(id));
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }


}

/*
 * Changes the password from the settings screen and then proves the change by logging in, and
 * separately checks the order of the form's local validation. Both tests fill the three fields and
 * press OK through type. logIn does the same for the login form, using a fixed phone number.
 */
package com.quarinex.ui.me;

import android.widget.TextView;

import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.ui.me.activity.ModifyPasswordActivity;
import com.quarinex.ui.me.activity.SettingActivity;
import com.quarinex.ui.start.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ME6: changing the password. */
public class PasswordJobsTest extends AppTestCase {

    @Test
    public void wrongOldPasswordIsRefusedAndTheRightOneChangesIt() {
        loggedIn();
        SettingActivity setting = launch(SettingActivity.class);
        click(setting.findViewById(R.id.ll_setting_pwd));
        ModifyPasswordActivity change = follow(setting, ModifyPasswordActivity.class);
        // The server refuses a wrong old password, and the screen stays open for another try.
        type(change, "000000", "654321", "654321");
        waitForToast("密码修改失败,请检查原密码");
        assertFalse(change.isFinishing());
        // 123456 is the password the backend holds for the logged-in user, so this change goes
        // through and the screen closes.
        type(change, "123456", "654321", "654321");
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());

        LoginActivity login = launch(LoginActivity.class);
        logIn(login, "123456");
        // After the change, the old password no longer logs in.
        waitForToast("账号或密码不正确");
        logIn(login, "654321");
        waitForToast("登录成功");
    }

    @Test
    public void fieldsAreCheckedInOrderBeforeAnythingIsSent() {
        loggedIn();
        ModifyPasswordActivity change = launch(ModifyPasswordActivity.class);
        // Each case fills every field before the one it leaves wrong, so a toast naming a field
        // proves that the earlier fields passed. The third case shows that a single space counts
        // as empty.
        String[][] cases = {{"", "", "", "请输入原密码"}, {"123456", "", "", "请输入新密码"},
                {"123456", "654321", " ", "请再次输入新密码"}, {"123456", "654321", "654320", "您两次输入的密码不一致"}};
        for (String[] c : cases) {
            type(change, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The final mismatch clears both new-password fields but keeps the old password.
        assertEquals("123456", text(change, R.id.edt_modifypwd_oldpwd));
        assertEquals("", text(change, R.id.edt_modifypwd_pwd));
        assertEquals("", text(change, R.id.edt_modifypwd_pwd_again));
        // The form failed every time, so nothing reached /user/updatePassword.
        assertNull(backend.lastParams("/user/updatePassword"));
    }

    /**
     * Sets the old, new and repeated password in that order, then presses OK.
     */
    private static void type(ModifyPasswordActivity change, String old, String pwd, String again) {
        ((TextView) change.findViewById(R.id.edt_modifypwd_oldpwd)).setText(old);
        ((TextView) change.findViewById(R.id.edt_modifypwd_pwd)).setText(pwd);
        ((TextView) change.findViewById(R.id.edt_modifypwd_pwd_again)).setText(again);
        click(change.findViewById(R.id.btn_modifypwd_ok));
    }

    private static void logIn(LoginActivity login, String password) {
        ((TextView) login.findViewById(R.id.edt_login_Phone)).setText("13900000001");
        ((TextView) login.findViewById(R.id.edt_login_pwd)).setText(password);
        click(login.findViewById(R.id.btn_login_login));
    }

}

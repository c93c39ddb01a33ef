/*
 * Exercises the start flows against BackendServer: login from the splash screen and the remembered
 * session, login refusals, browsing as a guest, registration with an SMS code, the agreement page,
 * and password recovery. Each test launches its own first activity and follows the activities
 * started from it. The tests rely on the seed holding user 1 with phone 13900000001 and password
 * 123456. SMS codes are read back with BackendServer.lastSmsCode, because the server draws them at
 * random. Refusals made on the screen itself are read at once, while those that wait for a server
 * reply use waitForToast.
 */
package com.quarinex.ui.start;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.backend.BackendServer;
import com.quarinex.ui.start.activity.CreateNewPwdActivity;
import com.quarinex.ui.start.activity.ForgetActivity;
import com.quarinex.ui.start.activity.LoginActivity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.ui.start.activity.RegisterActivity;
import com.quarinex.ui.start.activity.RegistrationActivity;
import com.quarinex.ui.start.activity.SplashActivity;
import com.quarinex.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start jobs: log in, browse as a guest, register, the agreement, and a forgotten password. */
public class AccountJobsTest extends AppTestCase {
    /**
     * Unregistered at the start of each test. Registering it gives userId 2, because BackendServer
     * numbers new users from one past the highest seeded id.
     */
    private static final String NEW_PHONE = "13900000002";

    @Test
    public void loginOpensTheMainScreenAndIsRemembered() {
        SplashActivity splash = launch(SplashActivity.class);
        // Lets the splash screen move on before the activity it started is read.
        idleFor(2000);
        LoginActivity login = follow(splash, LoginActivity.class);
        type(login, R.id.edt_login_Phone, "13900000001");
        type(login, R.id.edt_login_pwd, "123456");
        click(login.findViewById(R.id.btn_login_login));
        waitForToast("登录成功");
        follow(login, MainActivity.class);
        // After a successful login the login screen finishes and userId 1 is kept in SpUtil.
        assertTrue(login.isFinishing());
        assertEquals(1, SpUtil.getInstance().get("userId", 0));

        // A second splash launch with userId still kept goes straight to MainActivity, skipping
        // the login screen.
        SplashActivity again = launch(SplashActivity.class);
        idleFor(2000);
        follow(again, MainActivity.class);
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordAndWarnsOfAnUnregisteredPhone() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.btn_login_login));
        // Empty fields are refused on the screen itself, the phone before the password, so these
        // toasts are read without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_login_Phone, "13900000001");
        click(login.findViewById(R.id.btn_login_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_login_pwd, "654321");
        click(login.findViewById(R.id.btn_login_login));
        // BackendServer.login replies code 1001 for a wrong password; that reply comes back later,
        // hence the wait, and nothing is started.
        waitForToast("账号或密码不正确");
        assertNull(nextStarted(login));

        // No click is needed: typing an unregistered number is enough for the screen to raise this
        // dialog. BackendServer's /user/checkMobileExist answers 1006 for an unknown number.
        type(login, R.id.edt_login_Phone, NEW_PHONE);
        Dialog dialog = waitForDialog();
        assertEquals("手机号未注册", text(dialog, R.id.tv_dialog_comment_title));
        click(dialog.findViewById(R.id.tv_dialog_comment_ok));
        assertFalse(dialog.isShowing());
        // Confirming the dialog clears the phone field.
        assertEquals("", text(login, R.id.edt_login_Phone));
    }

    @Test
    public void strollLinksOpenTheMainScreenAsAGuest() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.tv_login_stroll));
        follow(login, MainActivity.class);
        assertTrue(login.isFinishing());

        login = launch(LoginActivity.class);
        click(login.findViewById(R.id.btn_login_register));
        RegisterActivity register = follow(login, RegisterActivity.class);
        click(register.findViewById(R.id.tv_register_stroll));
        follow(register, MainActivity.class);
        // Strolling from the register screen also finishes the login screen beneath it.
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());
        // The "0" default comes back only when nothing, or "0", is kept under userName, so
        // browsing as a guest stores no account name.
        assertEquals("0", SpUtil.getInstance().get("userName", "0"));
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndOpensTheMainScreen() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.btn_login_register));
        RegisterActivity register = follow(login, RegisterActivity.class);
        TextView code = register.findViewById(R.id.tv_register_code);
        type(register, R.id.edt_register_Phone, NEW_PHONE);
        // The code button is enabled only once a valid unregistered number has been checked; it is
        // disabled again during the resend countdown.
        waitFor(code::isEnabled);
        click(code);
        waitForToast("验证码已发送");
        waitFor(() -> code.getText().toString().endsWith("秒后重发"));
        assertFalse(code.isEnabled());

        // Uses the six-digit code the server generated for this phone, since it is random.
        type(register, R.id.edt_register_code, BackendServer.lastSmsCode(NEW_PHONE));
        type(register, R.id.edt_register_pwd, "abc123");
        click(register.findViewById(R.id.btn_register_register));
        waitFor(register::isFinishing);
        follow(register, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(NEW_PHONE, SpUtil.getInstance().get("userName", "0"));
        assertEquals(2, SpUtil.getInstance().get("userId", 0));
    }

    @Test
    public void registerRefusesATakenPhoneAWrongCodeAndAnEmptyPassword() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.btn_login_register));
        RegisterActivity register = follow(login, RegisterActivity.class);
        TextView code = register.findViewById(R.id.tv_register_code);
        type(register, R.id.edt_register_Phone, "13900000001");
        Dialog dialog = waitForDialog();
        assertEquals("手机号已注册", text(dialog, R.id.tv_dialog_comment_title));
        assertFalse(code.isEnabled());
        click(dialog.findViewById(R.id.tv_dialog_comment_ok));

        type(register, R.id.edt_register_Phone, NEW_PHONE);
        waitFor(code::isEnabled);
        click(code);
        waitForToast("验证码已发送");
        type(register, R.id.edt_register_pwd, "abc123");
        click(register.findViewById(R.id.btn_register_register));
        // A missing code is refused on the screen, without a request.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String right = BackendServer.lastSmsCode(NEW_PHONE);
        // Any six-digit code other than the real one will do; 000001 is used when the real code
        // happens to be 000000.
        type(register, R.id.edt_register_code, right.equals("000000") ? "000001" : "000000");
        click(register.findViewById(R.id.btn_register_register));
        waitForToast("验证码错误");
        type(register, R.id.edt_register_code, right);
        // With the right code but an empty password, BackendServer.register refuses with code 1
        // before it checks the code, so the code is not used up and the screen stays open.
        type(register, R.id.edt_register_pwd, "");
        click(register.findViewById(R.id.btn_register_register));
        waitForToast("注册失败");
        assertFalse(register.isFinishing());
    }

    @Test
    public void agreementOpensTheStandInsPage() {
        RegisterActivity register = launch(RegisterActivity.class);
        click(register.findViewById(R.id.tv_register_agreement));
        RegistrationActivity agreement = follow(register, RegistrationActivity.class);
        // The agreement WebView loads the protocol page from the server's base URL; the shadow
        // records the last URL given to loadUrl.
        assertEquals(backend.baseUrl() + "/html/protocol.html",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv_registration)).getLastLoadedUrl());
    }

    @Test
    public void forgottenPasswordIsResetAndLogsInWithTheNewOne() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.tv_login_forget));
        ForgetActivity forget = follow(login, ForgetActivity.class);
        TextView code = forget.findViewById(R.id.tv_forget_code);
        type(forget, R.id.edt_forget_Phone, "13900000001");
        waitFor(code::isEnabled);
        click(code);
        waitForToast("验证码已发送");
        type(forget, R.id.edt_forget_code, BackendServer.lastSmsCode("13900000001"));
        // BackendServer.checkCode only checks the code and leaves it stored, so the reset on the
        // next screen can still present it.
        click(forget.findViewById(R.id.btn_forget_next));
        waitForToast("验证成功");
        CreateNewPwdActivity newPwd = follow(forget, CreateNewPwdActivity.class);

        type(newPwd, R.id.edt_newpwd_pwd, "654321");
        type(newPwd, R.id.edt_newpwd_pwd_again, "654312");
        click(newPwd.findViewById(R.id.btn_newpwd_ok));
        // Mismatched passwords are refused on the screen before any request.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(newPwd, R.id.edt_newpwd_pwd_again, "654321");
        click(newPwd.findViewById(R.id.btn_newpwd_ok));
        waitFor(newPwd::isFinishing);
        follow(newPwd, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(1, SpUtil.getInstance().get("userId", 0));
        // lastParams holds the trimmed parameters of the latest /user/login request, showing that
        // the app logged in with the new password after the reset.
        assertEquals("654321", backend.lastParams("/user/login").get("password"));
    }

    @Test
    public void forgottenPasswordRefusesAnUnregisteredPhoneAndAWrongCode() {
        ForgetActivity forget = launch(ForgetActivity.class);
        TextView code = forget.findViewById(R.id.tv_forget_code);
        type(forget, R.id.edt_forget_Phone, NEW_PHONE);
        // A sendPasswordMessage or checkMobileExist reply for an unknown number leaves the code
        // button disabled.
        waitForToast("该手机号尚未注册");
        assertFalse(code.isEnabled());

        type(forget, R.id.edt_forget_Phone, "13900000001");
        waitFor(code::isEnabled);
        click(code);
        waitForToast("验证码已发送");
        String right = BackendServer.lastSmsCode("13900000001");
        type(forget, R.id.edt_forget_code, right.equals("000000") ? "000001" : "000000");
        click(forget.findViewById(R.id.btn_forget_next));
        // checkCode replies 1004 for a wrong code, and the new-password screen is not opened.
        waitForToast("验证码错误");
        assertNull(nextStarted(forget));
    }

    /**
     * Idling after each edit lets the screen react to the text (for example a phone check) before
     * the next step.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        idle();
    }



    /**
     * Returns whichever dialog is showing; callers use it right after the step that should raise
     * one.
     */
    private static Dialog waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}

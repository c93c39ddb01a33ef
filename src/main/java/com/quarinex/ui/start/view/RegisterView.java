/*
 * Lists the inputs the registration presenter reads, the phone, password and code, and the
 * callbacks for phone checks, code requests, registration and the follow-up login.
 */
package com.quarinex.ui.start.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.User;

/**
 * ClassName: RegisterView
 */
public interface RegisterView extends IBaseView {

    /**
     * 获得机手号码
     *
     * @return
     */
    String getPhone();

    /**
     * 手机号码已存在
     */
    void onPhoneExistent();

    /**
     * 获取密码
     *
     * @return
     */
    String getPwd();

    /**
     * 获取验证码
     *
     * @return
     */
    String getCode();

    /**
     * 注册成功
     */
    void onSuccess();

    /**
     * 注册失败
     */
    void onRegisterErr();

    /**
     * 登录成功
     */
    void onLoginSucc(User user);

    /**
     * 登录失败
     */
    void onLoginError();

    /**
     * 获取验证码成功
     */
    void onGetCodeSuccess();

    /**
     * 获取验证码失败
     */
    void onGetCodeError();

    /**
     * Called when the phone check reports status 1006, meaning the number is not yet registered.
     */
    void onPhoneNonExistent();
}

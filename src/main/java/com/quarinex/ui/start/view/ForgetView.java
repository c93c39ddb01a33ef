/*
 * Declares what the forgotten-password presenter reads from the screen, the phone and code, and
 * the callbacks it uses to report phone lookups, code requests and the next step.
 */
package com.quarinex.ui.start.view;

import com.quarinex.base.view.IBaseView;

/**
 * ClassName: ForgetView
 */
public interface ForgetView extends IBaseView {

    String getPhone();

    /**
     * 请求成功
     */
    void onSuccess();

    /**
     * 手机号码存在
     */
    void onPhoneExistent();

    /**
     * 手机号码不存在
     */
    void onPhoneNonExistent();

    /**
     * 获取验证码成功
     */
    void onGetCodeSuccess();

    /**
     * 获取验证码失败
     */
    void onGetCodeError();

    /**
     * 获取验证码
     *
     * @return
     */
    String getCode();
}

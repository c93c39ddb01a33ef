package com.quarinex.ui.start.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.User;

/**
 * ClassName: CreateNewPwdView
 * 设置新密码
 */
public interface CreateNewPwdView extends IBaseView {

    /**
     * 设置密码成功
     */
    void onSuccess();

    /**
     * 获取手机号码
     *
     * @return
     */
    String getPhone();

    /**
     * 获取验证码
     *
     * @return
     */
    String getCode();

    /**
     * 获取密码
     *
     * @return
     */
    String getPwd();


    /**
     * 登录成功
     *
     * @param user
     */
    void onLoginSucc(User user);

    /**
     * 登录失败
     */
    void onLoginError();
}

package com.quarinex.ui.start.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.User;

/**
 * ClassName: LoginView
 */
public interface LoginView extends IBaseView {

    /**
     * 登录成功
     */
    void onSuccess(User user);

    /**
     * 获取密码
     *
     * @return
     */
    String getPassWord();

    /**
     * 获取手机号码
     *
     * @return
     */
    String getPhone();

    /**
     * 手机号码存在
     */
    void onPhoneExistent();

    /**
     * 手机号码不存在
     */
    void onPhoneNonExistent();

    /**
     * 获取UUID成功
     * @param uuid
     */
    void getUUIdSucc(String uuid);

    /**
     * LoginPresenter.getUUId builds the id locally and reports only through getUUIdSucc.
     */
    void getUUIdError();

    /**
     * 登陆错误
     */
    void onLoginErr(int code);
}

/*
 * Carries one boolean, false by default, which is read through isLogin and written through
 * setLogin.
 */
package com.quarinex.data;

public class QuariNexDetailCollectStatusEventBus {

    /**
     * true----已收藏
     * false-----未收藏
     */
    /*机床详情是否收藏的EventBus*/
    private boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}

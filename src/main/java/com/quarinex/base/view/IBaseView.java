/*
 * View contract whose single callback takes no arguments and tells the implementing view that a
 * request failed.
 */
package com.quarinex.base.view;

public interface IBaseView {
    /*数据请求失败!*/
    void onError();
}

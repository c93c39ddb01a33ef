/*
 * Declares a password update taking the old and the new password strings.
 */
package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

public interface IModifyPasswordModel {
    void upDatePassword(String oldPass ,String pass,HttpNet.HttpCallBack callBack);
}

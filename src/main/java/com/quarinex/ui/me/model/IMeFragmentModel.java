/*
 * Declares one tagged data load reporting through HttpCallBack, with no other inputs.
 */
package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

public interface IMeFragmentModel {
    void loadData( Object tag, HttpNet.HttpCallBack callBack);
}

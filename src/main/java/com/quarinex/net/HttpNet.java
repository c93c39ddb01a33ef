/*
 * Sends HTTP GET, POST and multipart upload requests through OkHttpUtils and reports each outcome
 * to an HttpCallBack, either as success with the response string or as a bare error. doHttpRequest
 * and doHttpRequestWithTag first check connectivity. They then stamp the caller's params with app
 * version, platform and device details through addPhoneInfo before building the request. All three
 * request methods turn a failure into a toast before calling error(), choosing the text by
 * exception type. doHttpRequestWithFile takes a shorter path, with no connectivity check and no
 * added device details.
 */
package com.quarinex.net;

import android.content.pm.PackageManager;
import android.os.Build;

import com.quarinex.R;
import com.quarinex.utils.ResourceUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.Call;

public class HttpNet {

    /**
     * These are the request kinds accepted by doHttpRequest and doHttpRequestWithTag.
     */
    public static final int GET = 0x01;
    public static final int POST = 0x02;

    /**
     * 发起请求
     *
     * @param method
     * @param url
     * @param params
     * @param callBack
     */
    public static void doHttpRequest(int method, String url, HashMap<String, String> params, final HttpCallBack callBack) {
        // The offline check runs first, and its toast and callBack.error() run at once and return
        // before addPhoneInfo, so params is left untouched and no request is built.
        if (!Utils.isOpenNetwork()) {
            ToastUtils.showToast(ResourceUtil.resToStr(UIUtils.getContext(), R.string.str_http_error));
            callBack.error();
            return;
        }
        // addPhoneInfo writes into the caller's map, so params must be non-null, and afterwards it
        // holds appversion, appType and mobileInfo, replacing any caller values under those keys.
        // A method value other than GET or POST still fills the map here, but then neither branch
        // runs, so callBack is never called.
        addPhoneInfo(params);
        if (method == GET) {
            // The GET branch sends params, with the device info added above, in the query.
            OkHttpUtils.get()
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // SocketTimeoutException is itself an IOException, so it must be
                            // tested first; with the two checks swapped, timeouts would show the
                            // server-error text.
                            if (e instanceof SocketTimeoutException) {
                                ToastUtils.showToast("网络连接超时");
                            } else if(e instanceof IOException){
                                ToastUtils.showToast(ResourceUtil.resToStr(UIUtils.getContext(),
                                        R.string.str_http_server_error));
                            }else{
                                ToastUtils.showToast(e.getMessage());
                            }
                            // Every failure path ends in one error() call after its toast.
                            callBack.error();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The body string is passed on unparsed, typed as Object.
                            callBack.success(response);
                        }
                    });

        } else if (method == POST) {
            // POST sends the same filled params as form fields and maps errors the same way as the
            // GET branch.
            OkHttpUtils.post()//
                    .url(url)
                    .params(params)//
                    .build()//
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e instanceof SocketTimeoutException) {
                                ToastUtils.showToast("网络连接超时");
                            } else if(e instanceof IOException){
                                ToastUtils.showToast(ResourceUtil.resToStr(UIUtils.getContext(),
                                        R.string.str_http_server_error));
                            }else{
                                ToastUtils.showToast(e.getMessage());
                            }

                            callBack.error();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            callBack.success(response);
                        }
                    });
        }
    }

    /**
     * The callback receives one outcome per call: success with the body string, or error with no
     * details, because the failure has already been shown as a toast.
     */
    public interface HttpCallBack {
        void success(Object response);

        void error(); //用来处理错误 和控制状态
    }

    /**
     * 添加版本号、类型和手机信息
     *
     * @param params
     */
    public static void addPhoneInfo(HashMap<String, String> params) {
        // Reads the version name of the app's own package; if the package manager cannot find it,
        // "1.0" is sent so the appversion key is still filled.
        PackageManager manager = UIUtils.getContext().getPackageManager();
        String versionName;
        try {
            versionName = manager.getPackageInfo(UIUtils.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0";
        }
        params.put("appversion", versionName);
        params.put("appType", "android");
        // For example, on a device whose Build.MODEL is X1 running release 9, this puts
        // 手机型号X1:系统版本:9.
        params.put("mobileInfo", "手机型号" + android.os.Build.MODEL + ":系统版本:" + android.os.Build.VERSION.RELEASE);
    }

    /**
     * 带tag标签的网络请求
     * @param method
     * @param url
     * @param params
     * @param tag
     * @param callBack
     */

    public static void doHttpRequestWithTag(int method, String url, HashMap<String, String> params,Object tag, final HttpCallBack callBack) {
        // Follows the same flow as doHttpRequest, except that tag is attached to the built request
        // in both branches so the request can be identified by that object later.
        if (!Utils.isOpenNetwork()) {
            ToastUtils.showToast(ResourceUtil.resToStr(UIUtils.getContext(), R.string.str_http_error));
            callBack.error();
            return;
        }
        addPhoneInfo(params);
        if (method == GET) {
            OkHttpUtils.get()
                    .url(url)
                    .params(params)
                    .tag(tag)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e instanceof SocketTimeoutException) {
                                ToastUtils.showToast("网络连接超时");
                            } else if(e instanceof IOException){
                                ToastUtils.showToast(ResourceUtil.resToStr(UIUtils.getContext(),
                                        R.string.str_http_server_error));
                            }else{
                                ToastUtils.showToast(e.getMessage());
                            }
                            callBack.error();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            callBack.success(response);
                        }
                    });

        } else if (method == POST) {
            // Here tag is set before params and in the GET branch after it; both are plain builder
            // settings, so the order does not change the request.
            OkHttpUtils.post()//
                    .url(url)
                    .tag(tag)
                    .params(params)//
                    .build()//
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e instanceof SocketTimeoutException) {
                                ToastUtils.showToast("网络连接超时");
                            }else if(e instanceof IOException){
                                ToastUtils.showToast(ResourceUtil.resToStr(UIUtils.getContext(),
                                        R.string.str_http_server_error));
                            }else{
                                ToastUtils.showToast(e.getMessage());
                            }

                            callBack.error();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            callBack.success(response);
                        }
                    });
        }
    }

//上传文件
public static void doHttpRequestWithFile(String url, HashMap<String, String> params, File file, final HttpCallBack callBack) {
    // Uploads one file as the multipart part mFile, named after the file, with params as extra
    // fields. Unlike the other two methods it skips the network check and addPhoneInfo, so an
    // offline device hears of it only through onError. file must be non-null, since getName() is
    // called while the request is built.
    OkHttpUtils.post()
            .addFile("mFile", file.getName(),file)
            .url(url)
            .params(params)
            .build()
            .execute(new StringCallback() {
                 @Override
                 public void onError(Call call, Exception e, int id) {
                    // Here every IOException, timeouts included, shows the no-network text
                    // str_http_error rather than the server-error text that the other methods use.
                    if(e instanceof IOException){
                        ToastUtils.showToast(ResourceUtil.resToStr(UIUtils.getContext(), R.string.str_http_error));
                    } else{
                        ToastUtils.showToast(e.getMessage());
                    }
                    callBack.error();

                 }

                @Override
                public void onResponse(String response, int id) {
                   callBack.success(response);
                }
            });
}
}

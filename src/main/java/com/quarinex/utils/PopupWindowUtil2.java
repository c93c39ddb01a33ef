/*
 * Shows a full-screen share sheet for one machine and turns a tap on a share target into a link
 * sent through ShareUtil. A single instance holds the inflated layout, the PopupWindow and the
 * activity it was built with; showAsDropDown2 stores the title, image and machine id that the
 * click handlers read later, so it must run before any share button is pressed. closePop drops the
 * instance, so the next getInstance builds a new one around a new activity.
 */
package com.quarinex.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quarinex.R;

public class PopupWindowUtil2 {
    /**
     * Shared instance; it keeps the first activity passed in until closePop clears it.
     */
    private static PopupWindowUtil2 sSingleton = null;

    private View contentView;
    private PopupWindow popupWindow;
    private int animationStyle;
    private Activity mContext;

    private String mMachineId;
    private String mTitle;
    private String mImg;

    /**
     * The activity argument is used only when no instance exists; later calls return the existing
     * sheet even when made from another activity.
     */
    public static PopupWindowUtil2 getInstance(final Activity context) {
        synchronized (PopupWindowUtil2.class) {
            if (sSingleton == null)
                sSingleton = new PopupWindowUtil2(context);
        }
        return sSingleton;
    }

    private PopupWindowUtil2(final Activity context) {
        mContext = context;

        //设置contentView
        contentView = View.inflate(context, R.layout.popupwindow_share, null);
        //动画效果
        animationStyle = R.style.popupwindowAnimation;

        // MATCH_PARENT in both directions makes the sheet cover the window, so taps on its blank
        // area reach the views inside it rather than the screen below.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Focusable plus a background drawable let a touch outside or the back key dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        /** 空白处可以取消popupwindow*/
        contentView.findViewById(R.id.rl_mtd_pw_share_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.tv_mtd_pw_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

//微信分享
        contentView.findViewById(R.id.tv_mtd_pw_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link carries the machine id and, when a user id other than 0 is stored, that
                // id; otherwise it carries the stored uuid. Example: machine 42 with user 7 gives
                // urlShare followed by machineId=42&userId=7.
                String url = "";
                // The cast relies on USERID being stored as an int; get returns an Integer here
                // because the default 0 is one.
                if (((int) SpUtil.getInstance()
                        .get(SpUtil.USERID, 0)) != 0) {
                    //已登录
                    url = Constants.Home.urlShare+"machineId="+mMachineId+"&userId="+SpUtil.getInstance().get(SpUtil.USERID, 0);
                } else {
                    //未登录
                    url = Constants.Home.urlShare+"machineId="+mMachineId+"&userId="+SpUtil.getInstance().get(SpUtil.UUID,"");
                }

                ShareUtil.shareWeiXin(context, UIUtils.getString(R.string.str_share_content),
                        mTitle, mImg,
                        url);
                // The sheet closes after the hand-off, whether or not the share can start.
                dismiss();
            }
        });
//朋友圈分享
        contentView.findViewById(R.id.tv_mtd_pw_circle_of_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same link rule as the first share button; only the ShareUtil target differs.
                String url = "";
                if (((int) SpUtil.getInstance()
                        .get(SpUtil.USERID, 0)) != 0) {
                    //已登录
                    url = Constants.Home.urlShare+"machineId="+mMachineId+"&userId="+SpUtil.getInstance().get(SpUtil.USERID, 0);
                } else {
                    //未登录
                    url = Constants.Home.urlShare+"machineId="+mMachineId+"&userId="+SpUtil.getInstance().get(SpUtil.UUID,"");
                }
                ShareUtil.shareCircleOfFriends(context, UIUtils.getString(R.string.str_share_content),
                        mTitle, mImg,
                        url);
                dismiss();
            }
        });
//QQ分享
        contentView.findViewById(R.id.tv_mtd_pw_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                if (((int) SpUtil.getInstance()
                        .get(SpUtil.USERID, 0)) != 0) {
                    //已登录
                    url = Constants.Home.urlShare+"machineId="+mMachineId+"&userId="+SpUtil.getInstance().get(SpUtil.USERID, 0);
                } else {
                    //未登录
                    url = Constants.Home.urlShare+"machineId="+mMachineId+"&userId="+SpUtil.getInstance().get(SpUtil.UUID,"");
                }
                ShareUtil.shareQQ(context, UIUtils.getString(R.string.str_share_content),
                        mTitle, mImg,
                        url);
                dismiss();
            }
        });
//微博分享
        contentView.findViewById(R.id.tv_mtd_pw_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                if (((int) SpUtil.getInstance()
                        .get(SpUtil.USERID, 0)) != 0) {
                    //已登录
                    url = Constants.Home.urlShare+"machineId="+mMachineId+"&userId="+SpUtil.getInstance().get(SpUtil.USERID, 0);
                } else {
                    //未登录
                    url = Constants.Home.urlShare+"machineId="+mMachineId+"&userId="+SpUtil.getInstance().get(SpUtil.UUID,"");
                }
                ShareUtil.shareWeiBo(context, UIUtils.getString(R.string.str_share_content),
                        mTitle, mImg,
                        url);
                dismiss();
            }
        });
    }


    /**
     * 显示Share PopupWindow
     * @param view
     */
    public void showAsDropDown2(View view, String title, String imgurl, int machinedId, final TouchViewBackInterface mTouchViewBackInterface) {
        // Stores the values the share handlers read on click; the int id is turned into its
        // decimal text.
        mTitle = title;
        mImg = imgurl;
        mMachineId = machinedId + "";
        // Set on each show, replacing the previous listener and callback.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Bottom edge of the content block in the sheet's coordinates; a finger lifted
                // below it counts as a tap on the empty area, which calls back before closing.
                int height = contentView.findViewById(R.id.ll_mtd_pw_share_contents).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        mTouchViewBackInterface.TouchViewBack();
                        dismiss();
                    }
                }
                // Returns true for every event, so the sheet's own touches go no further.
                return true;
            }
        });
        // Places the sheet at the bottom of the window that holds view, with no offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /** 获取PopupWindow内容界面*/
    public View getView() {
        return contentView;
    }

    /** 使popupWindow消失 */
    public void dismiss() {
        // The null check covers the period after closePop has cleared popupWindow.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /** popupWindow是否正在显示*/
    public boolean isShowing() {
        // Reports false once closePop has cleared the popup.
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    /** popupWindow消失监听*/
    public void setOnPopupWindowListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    /** 使背景变成黑色半透明*/
    public void windowManagerAlpha(boolean isAlpha) {
        // Dims the whole activity window to 0.7 opacity behind the sheet; pass false to restore
        // full opacity after dismissing.
        if (isAlpha) {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = 0.7f;
            mContext.getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = 1.0f;
            mContext.getWindow().setAttributes(lp);
        }
    }

    /** 关闭popupWindow*/
    public void closePop() {
        if (sSingleton != null) {
            // Only the references are cleared; the popup is not dismissed here, so call dismiss
            // first if it is showing.
            popupWindow = null;
            sSingleton = null;
        }
    }



    /** 空白区域 监听*/
    public interface TouchViewBackInterface {
        /**
         * Called when a touch is released below the share content, just before the sheet is
         * dismissed.
         */
        public void TouchViewBack();
    }
}

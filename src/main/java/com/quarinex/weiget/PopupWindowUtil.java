/*
 * Shows one content view in a full-screen PopupWindow that is rebuilt on every show call, using
 * the animation style set by setAnimation if there is one. The show methods differ in how the
 * popup is placed: below an anchor, at the bottom of the parent, or centered. They also differ in
 * focus and outside-touch settings, and in whether a touch listener dismisses the popup when a
 * touch is released below a given child view. dismiss clears the popup reference, so isShowing
 * reports false afterwards. setOnPopupWindowListener acts on whichever popup the last show call
 * created.
 */
package com.quarinex.weiget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class PopupWindowUtil {

	/**
	 * Shared by every show call; the same view is reused across popups, and a touch listener set
	 * on it stays until a later show call replaces it.
	 */
	private View contentView;

	private PopupWindow popupWindow;

	/**
	 * -1 until setAnimation is called, so the popup keeps its default animation.
	 */
	private int animationStyle = -1;

	public PopupWindowUtil(Context context, View contentView) {
		this.contentView = contentView;
	}

	public PopupWindowUtil(Context context, int layoutResID) {

		contentView = View.inflate(context, layoutResID, null);

	}

	public PopupWindowUtil(Context context, int layoutResID, int c) {

		contentView = View.inflate(context, layoutResID, null);

	}

	/**
	 * 
	 * @param displayViewId
	 *            点击弹出框会滑动取消,应给其一个背景颜色(偏白色),其布局ID如此
	 */
	public void showAsDropDown(View parent, final int displayViewId, final TouchViewBackInterface mTouchViewBackInterface) {

		// A new popup replaces the stored reference; a popup from an earlier call is not dismissed
		// here.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (animationStyle != -1)
			popupWindow.setAnimationStyle(animationStyle);
		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The release Y, in content-view coordinates, is compared with the bottom of
				// displayViewId: with a bottom of 600, a release at 750 calls back and dismisses,
				// while a release at 400 does nothing.
				int height = contentView.findViewById(displayViewId).getBottom();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						mTouchViewBackInterface.TouchViewBack();
						dismiss();
					}
				}
				// Returning true consumes every event that reaches the content view, so touches do
				// not fall through it.
				return true;
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		popupWindow.showAsDropDown(parent, 0, 0);

	}

	/**
	 * 底部弹框
	 */
	public void showAsDropDown2(View parent, final int displayViewId, final TouchViewBackInterface mTouchViewBackInterface) {

		// Same touch rule as the first showAsDropDown, but the popup is placed at the bottom of
		// the parent's window instead of under an anchor.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (animationStyle != -1)
			popupWindow.setAnimationStyle(animationStyle);
		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = contentView.findViewById(displayViewId).getBottom();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						mTouchViewBackInterface.TouchViewBack();
						dismiss();
					}
				}
				return true;
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Neither focusable nor outside-touchable, so besides the release rule nothing here closes the
	 * popup, and no callback is made.
	 */
	public void showAsDropDown(View parent, final int displayViewId) {
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (animationStyle != -1)
			popupWindow.setAnimationStyle(animationStyle);
		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = contentView.findViewById(displayViewId).getBottom();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						dismiss();
					}
				}
				return true;
			}
		});
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		popupWindow.showAsDropDown(parent, 0, 0);
	}

	/**
	 * Same as the two-argument showAsDropDown, except that it is focusable and outside-touchable
	 * and is shown 2 pixels below the anchor.
	 */
	public void showAsDropDown1(View parent, final int displayViewId) {

		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (animationStyle != -1)
			popupWindow.setAnimationStyle(animationStyle);
		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = contentView.findViewById(displayViewId).getBottom();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						dismiss();
					}
				}
				return true;
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		popupWindow.showAsDropDown(parent, 0, 2);

	}

	/**
	 * Sets no touch listener, so a listener left on contentView by an earlier show call still
	 * applies.
	 */
	public void showAtLocation(View parent) {
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (animationStyle != -1)
			popupWindow.setAnimationStyle(animationStyle);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void setAnimation(int resId) {
		animationStyle = resId;
	}

	public View getView() {
		return contentView;
	}

	/**
	 * Clearing the reference makes repeated calls harmless and lets isShowing return false.
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	public boolean isShowing() {
		return popupWindow != null ? popupWindow.isShowing() : false;
	}

	/**
	 * 设置消失事件
	 */
	public void setOnPopupWindowListener(PopupWindow.OnDismissListener onDismissListener) {
		// Must run after a show call has created the popup, and a later show call builds a new
		// popup without this listener.
		popupWindow.setOnDismissListener(onDismissListener);

	}

	public interface TouchViewBackInterface {
		public void TouchViewBack();
	}

}

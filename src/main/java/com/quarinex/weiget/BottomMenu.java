/*
 * A bottom tab item that reads a label and two icon resources from the bottomMenu attributes and
 * inflates a layout with two text and icon pairs. One pair always shows the selected icon. The
 * other pair is switched by selectMenu and unselectMenu between the two icons and between the
 * theme and help-text colors. The isselect flag records the current state for isselected. Only the
 * two-argument constructor, used when inflating from XML, runs init, so the switching methods rely
 * on that constructor.
 */
package com.quarinex.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.utils.ResourceUtil;

public class BottomMenu extends LinearLayout {
	private Context mContent;
	public BottomMenu(Context context) {
		super(context);
	}

	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BottomMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Stored for callers through getFragmentId and setFragmentId; the view itself never reads it.
	 */
	private int id;

	public int getFragmentId() {
		return id;
	}

	public void setFragmentId(int id) {
		this.id = id;
	}

	/** 菜单的文字 */
	private String text;
	/** 普通状态的图标 */
	private int normalId;
	/** 选中状态的图标 */
	private int passedId;
	/** 文本 */
	private TextView mTvtext;
	/** 图像 */
	private ImageView ivIcon;
	private TextView mTvtextpass;
	private ImageView ivIconpass;
	/** 是否被选中 */
	private boolean isselect = false;

	private void init(Context context, AttributeSet attrs) {
		mContent=context;
		// Values are read by index 0, 1 and 2, matching the attribute order in the bottomMenu
		// styleable; a missing icon yields resource id 0.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.bottomMenu);
		/** 获取文字 */
		text = mTypedArray.getString(0);
		/** 获取普通状态的图片 */
		normalId = mTypedArray.getResourceId(1, 0);
		/** 获取选中状态的图片 */
		passedId = mTypedArray.getResourceId(2, 0);
		mTypedArray.recycle();
		// With this view as root, the layout is attached under this LinearLayout and the returned
		// view is this, so the lookups search the children just added.
		View view = View.inflate(context, R.layout.layout_bottom_menu, this);
		mTvtext = (TextView) view.findViewById(R.id.tv_text);
		mTvtextpass= (TextView) view.findViewById(R.id.tv_text_pass);
		ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		ivIconpass= (ImageView) view.findViewById(R.id.iv_icon_pass);
		mTvtext.setText(text);
		mTvtextpass.setText(text);
		ivIcon.setImageResource(normalId);
		// The pass pair is set once here and never changed by selection.
		ivIconpass.setImageResource(passedId);

	}

	public boolean isselected() {
		return isselect;
	}

	public void selectMenu() {
		// The guard makes repeated calls no-ops, whereas unselectMenu always resets the icon,
		// color and visibility.
		if (!isselect) {
			ivIcon.setImageResource(passedId);
			mTvtext.setTextColor(ResourceUtil.resToColor(mContent,R.color.theme_bg));
			isselect = true;
		}

	}

	public void unselectMenu() {
		isselect = false;
		ivIcon.setImageResource(normalId);
		mTvtext.setTextColor(ResourceUtil.resToColor(mContent,R.color.line_or_helptext));
		mTvtext.setVisibility(View.VISIBLE);
	}
}

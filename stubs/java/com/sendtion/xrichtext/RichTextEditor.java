/*
 * Stand-in for the rich-text editor com.sendtion.xrichtext.RichTextEditor (XRichText), which is
 * not served. A small working replacement with only the members the app calls
 * (ProjectdetailsActivity, PersonalprofileActivity and LearningCourseActivity): a scrolling column
 * of text blocks (EditText) and image blocks, filled with addEditTextAtIndex/addImageViewAtIndex,
 * emptied with clearAllLayout, an image put in at the cursor of the last focused text block with
 * insertImage, and read back in order with buildEditData. An image block keeps its path as given
 * (the app passes the server's file names) and shows the picture when the path is a file here.
 */
package com.sendtion.xrichtext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RichTextEditor extends ScrollView {

	/** One block read back by buildEditData: text (inputStr) or an image (imagePath). */
	public static class EditData {
		public String inputStr;
		public String imagePath;
	}

	private final LinearLayout allLayout;
	private EditText lastFocusEdit;
	private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				lastFocusEdit = (EditText) v;
			}
		}
	};

	public RichTextEditor(Context context) {
		this(context, null);
	}

	public RichTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		allLayout = new LinearLayout(context);
		allLayout.setOrientation(LinearLayout.VERTICAL);
		addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lastFocusEdit = createEditText("");
		lastFocusEdit.setHint("请输入内容");
		allLayout.addView(lastFocusEdit);
	}

	/** Removes every block. */
	public void clearAllLayout() {
		allLayout.removeAllViews();
	}

	/** The number of blocks, i.e. the index after the last one. */
	public int getLastIndex() {
		return allLayout.getChildCount();
	}

	public void addEditTextAtIndex(int index, CharSequence editStr) {
		allLayout.addView(createEditText(editStr), index);
	}

	public void addImageViewAtIndex(int index, String imagePath) {
		ImageView image = new ImageView(getContext());
		image.setTag(imagePath);
		image.setAdjustViewBounds(true);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (imagePath != null && new File(imagePath).isFile()) {
			image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		} else {
			image.setMinimumHeight(200);
			image.setBackgroundColor(0xFFEEEEEE);
		}
		allLayout.addView(image, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Puts an image at the cursor of the last focused text block: before it when the cursor is at
	 * its start, otherwise after the text before the cursor, the rest going into a new text block
	 * after the image. With that block gone (after clearAllLayout) the image goes at the end.
	 */
	public void insertImage(String imagePath, int width) {
		// The width argument is never used here, while XRichText scales the inserted picture to
		// it.
		int lastEditIndex = allLayout.indexOfChild(lastFocusEdit);
		if (lastEditIndex < 0) {
			addImageViewAtIndex(getLastIndex(), imagePath);
			return;
		}
		String lastEditStr = lastFocusEdit.getText().toString();
		int cursorIndex = Math.max(lastFocusEdit.getSelectionStart(), 0);
		String editStr1 = lastEditStr.substring(0, cursorIndex).trim();
		if (editStr1.length() == 0) {
			addImageViewAtIndex(lastEditIndex, imagePath);
		} else {
			lastFocusEdit.setText(editStr1);
			String editStr2 = lastEditStr.substring(cursorIndex).trim();
			if (editStr2.length() > 0) {
				addEditTextAtIndex(lastEditIndex + 1, editStr2);
			}
			addImageViewAtIndex(lastEditIndex + 1, imagePath);
		}
	}

	/** The blocks in order. */
	public List<EditData> buildEditData() {
		List<EditData> list = new ArrayList<EditData>();
		for (int i = 0; i < allLayout.getChildCount(); i++) {
			View v = allLayout.getChildAt(i);
			EditData data = new EditData();
			if (v instanceof EditText) {
				data.inputStr = ((EditText) v).getText().toString();
			} else if (v instanceof ImageView) {
				data.imagePath = (String) v.getTag();
			}
			list.add(data);
		}
		return list;
	}

	private EditText createEditText(CharSequence text) {
		EditText edit = new EditText(getContext());
		edit.setBackground(null);
		edit.setText(text);
		edit.setOnFocusChangeListener(focusListener);
		return edit;
	}
}

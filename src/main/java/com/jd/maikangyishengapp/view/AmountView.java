/*
 * A minus button, a number field and a plus button that keep a quantity between 1 and
 * goods_storage. The buttons only rewrite the field. afterTextChanged parses and clamps the text,
 * rewriting it when it is out of range, and only a value in range is stored in amount and passed
 * to the listener.
 */
package com.jd.maikangyishengapp.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数量加减：1 到库存之间
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

	public interface OnAmountChangeListener {
		void onAmountChange(View view, int amount);
	}

	private int amount = 1;
	private int goods_storage = 1;
	private OnAmountChangeListener listener;
	private final EditText etAmount;
	private final Button btnDecrease;
	private final Button btnIncrease;

	public AmountView(Context context) {
		this(context, null);
	}

	public AmountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		btnDecrease = new Button(context);
		btnDecrease.setText("-");
		etAmount = new EditText(context);
		etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
		etAmount.setGravity(Gravity.CENTER);
		etAmount.setMinEms(2);
		etAmount.setText("1");
		btnIncrease = new Button(context);
		btnIncrease.setText("+");
		addView(btnDecrease);
		addView(etAmount);
		addView(btnIncrease);
		btnDecrease.setOnClickListener(this);
		btnIncrease.setOnClickListener(this);
		etAmount.addTextChangedListener(this);
	}

	public void setOnAmountChangeListener(OnAmountChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The new limit is checked at the next click or edit; the text now shown is not rechecked
	 * here.
	 */
	public void setGoods_storage(int goods_storage) {
		this.goods_storage = goods_storage;
	}

	@Override
	public void onClick(View v) {
		if (v == btnDecrease && amount > 1) {
			etAmount.setText(String.valueOf(amount - 1));
		} else if (v == btnIncrease && amount < goods_storage) {
			etAmount.setText(String.valueOf(amount + 1));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text leaves amount as it was, so the user can clear the field while typing.
		if (s.toString().isEmpty()) {
			return;
		}
		int value;
		try {
			value = Integer.parseInt(s.toString());
		} catch (NumberFormatException e) {
			// Digits that do not fit in an int count as above stock, so the field is set to
			// goods_storage.
			value = Integer.MAX_VALUE;
		}
		if (value > goods_storage) {
			// setText calls this method again with the clamped text. For example, with stock 5 a
			// typed 9 becomes "5", and the second pass stores 5 and notifies the listener.
			etAmount.setText(String.valueOf(goods_storage));
			return;
		}
		// When stock is below 1 no value can be forced, so 0 is stored as typed.
		if (value < 1 && goods_storage >= 1) {
			etAmount.setText("1");
			return;
		}
		amount = value;
		if (listener != null) {
			listener.onAmountChange(this, amount);
		}
	}
}

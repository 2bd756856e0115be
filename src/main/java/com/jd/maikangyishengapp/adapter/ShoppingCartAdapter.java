/*
 * Renders cart rows from a list of ShoppingCartBean and forwards user actions to two callbacks
 * supplied by the screen. The screen calls setShoppingCartBeanList, which stores the list and
 * redraws, and sets both interfaces before the user can tap a row. Each getView binds the bean at
 * that position into a new or recycled row. It then attaches fresh listeners that report the
 * position, the count TextView and the current checkbox state. The adapter only reads the beans
 * and never changes them.
 */
package com.jd.maikangyishengapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.ShoppingCartBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 购物车列表：每行勾选框、图片、名称、单价和数量加减；勾选与加减交给界面处理
 */
public class ShoppingCartAdapter extends BaseAdapter {
	/**
	 * Shared by all adapter instances; images are cached in memory and on disk, so scrolling back
	 * does not fetch them again.
	 */
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	private Context context;
	private List<ShoppingCartBean> shoppingCartBeanList;
	/**
	 * Must be set before any checkbox is tapped, because the click listener calls it without a
	 * null check.
	 */
	private CheckInterface checkInterface;
	/**
	 * Same rule as checkInterface, for the plus and minus buttons.
	 */
	private ModifyCountInterface modifyCountInterface;

	public ShoppingCartAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list reference and redraws; later changes to that same list appear only after
	 * another notifyDataSetChanged.
	 */
	public void setShoppingCartBeanList(List<ShoppingCartBean> shoppingCartBeanList) {
		this.shoppingCartBeanList = shoppingCartBeanList;
		notifyDataSetChanged();
	}

	public void setCheckInterface(CheckInterface checkInterface) {
		this.checkInterface = checkInterface;
	}

	public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
		this.modifyCountInterface = modifyCountInterface;
	}

	@Override
	public int getCount() {
		return shoppingCartBeanList != null ? shoppingCartBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return shoppingCartBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Passing parent with false applies the XML root's layout params without attaching the
			// row, which the ListView does itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shoppingcart, parent, false);
			holder = new ViewHolder();
			holder.ck_chose = (CheckBox) convertView.findViewById(R.id.ck_chose);
			holder.iv_commodity = (ImageView) convertView.findViewById(R.id.iv_commodity);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_reduce = (TextView) convertView.findViewById(R.id.tv_reduce);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShoppingCartBean bean = shoppingCartBeanList.get(position);
		// Every visible field is rebound from the bean because the row may be a recycled one that
		// showed another item.
		holder.ck_chose.setChecked(bean.isChoosed());
		holder.tv_name.setText(bean.getName());
		holder.tv_money.setText("¥" + DoubletostringUtils.doubletostring(bean.getPrice()));
		holder.tv_num.setText("" + bean.getNum());
		// The placeholder is set first, so a recycled row with no image, or one whose image is
		// still loading, does not show the previous item's picture.
		holder.iv_commodity.setImageResource(R.drawable.moren2);
		if (bean.getImage() != null) {
			// Each backslash in the stored path becomes two forward slashes before the path is
			// appended to the fixed image server prefix.
			ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + bean.getImage().replace("\\", "//"), holder.iv_commodity, mOptions);
		}
		// Listeners are replaced on every bind so each one captures the current position; a
		// listener left from an earlier bind of a recycled row would report a stale position.
		holder.ck_chose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already toggled when onClick runs, so isChecked() gives the new
				// state.
				checkInterface.checkGroup(position, ((CheckBox) v).isChecked());
			}
		});
		holder.tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count view is passed so the handler can update the shown number itself; the
				// adapter does not change bean.getNum().
				modifyCountInterface.doIncrease(position, holder.tv_num, holder.ck_chose.isChecked());
			}
		});
		holder.tv_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyCountInterface.doDecrease(position, holder.tv_num, holder.ck_chose.isChecked());
			}
		});
		return convertView;
	}

	/** 勾选一行 */
	public interface CheckInterface {
		void checkGroup(int position, boolean isChecked);
	}

	/** 数量加一、减一（showCountView 是显示数量的控件），以及删除一行 */
	public interface ModifyCountInterface {
		void doIncrease(int position, View showCountView, boolean isChecked);

		void doDecrease(int position, View showCountView, boolean isChecked);

		void childDelete(int position);
	}

	public class ViewHolder {
		CheckBox ck_chose;
		ImageView iv_commodity;
		TextView tv_name, tv_money, tv_reduce, tv_num, tv_add;
	}
}

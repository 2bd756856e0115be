/*
 * Base for tab fragments: onCreateView just returns v, so a subclass must set v before calling
 * super. The three init hooks are declared but not called here.
 */
package com.jd.maikangyishengapp.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 标签页基类：子类在 onCreateView 中填充 v，再交给 super 返回
 */
public abstract class BaseFragment extends Fragment {

	protected View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return v;
	}

	protected View findViewById(int id) {
		// Searches only inside v, so v must already be set.
		return v.findViewById(id);
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void initActions();

	protected void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
}

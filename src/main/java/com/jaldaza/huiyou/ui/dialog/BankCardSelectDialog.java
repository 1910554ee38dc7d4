/*
 * Shows a bottom-sheet list of bank cards and reports the user's choice to a listener supplied by
 * the caller. showWithListener stores the listener and the card list in plain fields and then
 * shows the fragment, and onCreateView later hands that same list to the adapter. A long click on
 * a card row passes the card to onBankCardSelected. The add button calls onAddBankCard. Nothing is
 * saved in arguments, so an instance the system recreates has no listener and an empty list.
 */
package com.jaldaza.huiyou.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaza.huiyou.YxApplication;
import com.jaldaza.huiyou.bean.BankCardBean;
import com.jaldaza.huiyou.ui.bankcard.BankCardAdapter;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankCardSelectDialog extends DialogFragment
		implements View.OnClickListener, DataListAdapter.OnItemLongClickListener {

	private final String tag = "bank_card";
	private BankCardSelectListener listener;
	private BankCardAdapter adapter;
	/**
	 * Starts empty so the adapter has a list even without showWithListener. The caller's list
	 * replaces it by reference, not as a copy.
	 */
	private List<BankCardBean> cards = new ArrayList<>();

	public void showWithListener(FragmentManager manager, List<BankCardBean> list,
								 BankCardSelectListener listener) {
		this.listener = listener;
		// Both fields must be set before showing, because initViews reads cards when the view is
		// built.
		this.cards = list;
		showDialog(manager);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle_anim);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_bank_card, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		view.findViewById(R.id.tv_dialog_close).setOnClickListener(this);
		view.findViewById(R.id.bt_dialog_drawal_add).setOnClickListener(this);

		RecyclerView rvCard = (RecyclerView) view.findViewById(R.id.rv_bank_card);
		rvCard.setLayoutManager(new LinearLayoutManager(YxApplication.getContext()));
		adapter = new BankCardAdapter(YxApplication.getContext(), cards);
		rvCard.setAdapter(adapter);
		adapter.setOnItemLongClickListener(this);
	}

	public void showDialog(FragmentManager fm) {
		super.show(fm, tag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_dialog_close:
				dismissAllowingStateLoss();
				break;
			case R.id.bt_dialog_drawal_add:
				if (listener != null) {
					listener.onAddBankCard();
				}
				dismissAllowingStateLoss();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemLongClick(View view, int position) {
		// The card is read from the row view's tag rather than looked up by position. With no
		// listener the long click is ignored and the dialog stays open.
		switch (view.getId()) {
			case R.id.rl_dialog_card:
				if (listener != null) {
					BankCardBean card = (BankCardBean) view.getTag();
					listener.onBankCardSelected(card);
					dismissAllowingStateLoss();
				}
				break;
			default:
				break;
		}
	}

	public interface BankCardSelectListener {
		void onBankCardSelected(BankCardBean card);

		void onAddBankCard();
	}
}

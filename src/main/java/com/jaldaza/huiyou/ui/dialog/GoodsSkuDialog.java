/*
 * Lets the user pick one variant of a product from a tag list, set how many to buy, and confirm
 * the choice to a listener. showWithListener stores the variant list and listener before showing,
 * and initViews finds the views and then builds the tag list, whose adapter reports any
 * pre-selected variant. selectedSku is the shared state: tag clicks change it, bindSelectedSku
 * draws it, and changeCount, updateTotal and updateButtons read and write its count. The typed
 * count is only parsed into the variant on commit, after which the listener receives the variant
 * object and the dialog closes.
 */
package com.jaldaza.huiyou.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.YxApplication;
import com.jaldaza.huiyou.bean.GoodsSkuBean;
import com.jaldaza.huiyou.weight.flowlayout.FlowLayout;
import com.jaldaza.huiyou.weight.flowlayout.TagAdapter;
import com.jaldaza.huiyou.weight.flowlayout.TagFlowLayout;
import com.jaldaza.huiyou.weight.keyboard.KeyboardAdjuster;
import com.qlkj.shoper.R;
import com.obnolix.common.router.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GoodsSkuDialog extends DialogFragment implements View.OnClickListener {
	private final String tag = "goods_sku";
	private ImageView headImage;
	private TextView codeView;
	private TextView priceView;
	private TagFlowLayout tagLayout;
	private TextView addButton;
	private TextView deleteButton;
	private EditText countEdit;
	private RelativeLayout sellModeLayout;
	private TextView formatCountView;
	private TextView totalAmountView;
	private TextView minRecommendView;
	private TextView sellModelRecommendView;
	private List<GoodsSkuBean> skus;
	private GoodsSkuSelectListener listener;
	private GoodsSkuBean selectedSku;
	/**
	 * Text of the count field just before each edit, captured in beforeTextChanged for the
	 * lone-zero check below.
	 */
	private String lastCount;

	public void showWithListener(FragmentManager manager, List<GoodsSkuBean> skus, GoodsSkuSelectListener listener) {
		this.listener = listener;
		this.skus = skus;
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
		View view = inflater.inflate(R.layout.dialog_goods_sku, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_dialog_layout);
		final View moveLayout = view.findViewById(R.id.move_layout);

		headImage = (ImageView) view.findViewById(R.id.iv_goods_sku_head);
		codeView = (TextView) view.findViewById(R.id.tv_goods_sku_code);
		priceView = (TextView) view.findViewById(R.id.tv_goods_sku_price);
		tagLayout = (TagFlowLayout) view.findViewById(R.id.tag_goods_sku);
		addButton = (TextView) view.findViewById(R.id.tv_goods_sku_add);
		deleteButton = (TextView) view.findViewById(R.id.tv_goods_sku_delete);
		countEdit = (EditText) view.findViewById(R.id.et_goods_sku_count);
		sellModeLayout = (RelativeLayout) view.findViewById(R.id.rl_goods_sku_sell_mode);
		formatCountView = (TextView) view.findViewById(R.id.tv_dialog_sku_format_count);
		totalAmountView = (TextView) view.findViewById(R.id.tv_dialog_sku_total_amount);
		minRecommendView = (TextView) view.findViewById(R.id.tv_goods_sku_min_recommend);
		sellModelRecommendView = (TextView) view.findViewById(R.id.tv_goods_sku_sell_model_recommend);

		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		minRecommendView.setOnClickListener(this);
		view.findViewById(R.id.iv_goods_sku_close).setOnClickListener(this);
		view.findViewById(R.id.tv_goods_sku_commit).setOnClickListener(this);
		layout.setOnClickListener(this);
		view.findViewById(R.id.dialog_content_layout).setOnClickListener(this);

		countEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				lastCount = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString();
				if (!TextUtils.isEmpty(input)) {
					int length = input.length();
					// Typing after a lone "0" replaces it with the new digit
					if (length > lastCount.length() && "0".equals(lastCount)) {
						// Example: the field shows "0" and the user types 5 at the end, giving
						// "05". Length 2 exceeds 1, so the field is reset to "5" with the cursor
						// after it. That setText fires the watcher again with lastCount "05" and
						// input "5", which is shorter, so it does not repeat.
						String lastChar = input.substring(length - 1, length);
						try {
							countEdit.setText(lastChar);
							countEdit.setSelection(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		// The adjuster is built around the outer layout with move_layout as its only view to
		// resize and no views to lift. The instance itself is not kept.
		new KeyboardAdjuster(layout) {
			@Override
			public ArrayList<View> getLiftViews() {
				return null;
			}

			@Override
			public ArrayList<View> getResizeViews() {
				ArrayList<View> views = new ArrayList<View>();
				views.add(moveLayout);
				return views;
			}
		};
		// Runs last, after every view field is assigned, because the adapter's isSelected calls
		// bindSelectedSku, which writes to those views.
		initTagFlow();
	}

	public void showDialog(FragmentManager fm) {
		super.show(fm, tag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_goods_sku_close:
			case R.id.ll_dialog_layout:
				dismissAllowingStateLoss();
				break;
			case R.id.tv_goods_sku_add:
				changeCount(true);
				break;
			case R.id.tv_goods_sku_delete:
				changeCount(false);
				break;
			case R.id.tv_goods_sku_commit:
				// Nothing happens until a variant is selected and a listener is present.
				if (listener != null && selectedSku != null) {
					try {
						// An empty or non-numeric field makes valueOf throw. The variant then
						// keeps its previous count and is still confirmed.
						String input = countEdit.getText().toString().trim();
						selectedSku.setCount(Integer.valueOf(input));
					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.onSkuConfirmed(selectedSku);
					dismissAllowingStateLoss();
				}
				break;
			default:
				break;
		}
	}

	private void initTagFlow() {
		// skus must be set first, because the adapter is built over the same list that tag clicks
		// index into.
		final TagAdapter<GoodsSkuBean> adapter = new TagAdapter<GoodsSkuBean>(skus) {
			@Override
			public View getView(FlowLayout parent, int position, GoodsSkuBean goodsSkuBean) {
				LayoutInflater inflater = LayoutInflater.from(YxApplication.getAppContext());
				TextView view = (TextView) inflater.inflate(R.layout.item_sku_tag, tagLayout, false);
				view.setText(goodsSkuBean.getSpec());
				view.setSelected(goodsSkuBean.isSelected());
				return view;
			}

			@Override
			public boolean isSelected(int position, GoodsSkuBean sku) {
				// A variant already marked selected in the data becomes selectedSku and is drawn,
				// so the dialog can open with a preset choice.
				if (sku.isSelected()) {
					selectedSku = sku;
					bindSelectedSku();
					return true;
				}
				return false;
			}
		};
		tagLayout.setAdapter(adapter);
		tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {

			}
		});

		tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Positions outside the list are ignored. The old variant's flag is cleared before
				// the new one is set, so only one variant carries selected; then the tags are
				// refreshed and the details redrawn.
				if (skus != null && skus.size() > position) {
					if (selectedSku != null) {
						selectedSku.setSelected(false);
					}
					GoodsSkuBean sku = skus.get(position);
					sku.setSelected(true);
					selectedSku = sku;
					adapter.notifyDataChanged();
					bindSelectedSku();
				}
				return true;
			}
		});
	}

	private void bindSelectedSku() {
		if (selectedSku != null) {
			ImageLoader.loadImageWithSuffix(YxApplication.getAppContext(), selectedSku.getMainImage(),
					"_230x230", headImage);
			priceView.setText(String.format(getString(R.string.good_price), selectedSku.getFinalPrice()));
			codeView.setText(String.format(getString(R.string.dialog_sku_format), selectedSku.getSku()));
			sellModelRecommendView.setText(String.format(getString(R.string.goods_details_order_recommend),
					selectedSku.getSellingUnit()));
			// Selling mode 1 hides the sell-mode row, and any other value shows it.
			if (selectedSku.getSellingMode() == 1) {
				sellModeLayout.setVisibility(View.GONE);
			} else {
				sellModeLayout.setVisibility(View.VISIBLE);
			}
			// Raises the count to the batch-limit floor. Example: count 0 and batch limit 5 give
			// 5, and updateButtons then disables delete because 5 <= 5.
			if (selectedSku.getCount() < selectedSku.getBatchLimit()) {
				selectedSku.setCount(selectedSku.getBatchLimit());
			}
			countEdit.setText(String.format(getString(R.string.int_format), selectedSku.getCount()));
			updateTotal();
			updateButtons();
		}
	}

	/**
	 * Steps the count stored on the variant by one, not the typed text, so an unconfirmed edit is
	 * overwritten. No bound is checked here; updateButtons disables each button at its limit, the
	 * batch limit below and maxNum above.
	 */
	private void changeCount(boolean add) {
		if (selectedSku != null) {
			int count = selectedSku.getCount();
			if (add) {
				selectedSku.setCount(++count);
			} else {
				selectedSku.setCount(--count);
			}
			updateTotal();
			updateButtons();
			countEdit.setText(String.format(getString(R.string.int_format), count));
		}
	}

	/**
	 * Needs a non-null selectedSku, and both callers check that first. In mode 1 the count is the
	 * number of units; otherwise each counted item holds boxSpec units. Example: count 3, box spec
	 * 12 and final price 2.5 give 36 units and a total of 90.0.
	 */
	private void updateTotal() {
		int result = 0;
		if (selectedSku.getSellingMode() == 1) {
			result = selectedSku.getCount();
			formatCountView.setText(String.format(getString(R.string.goods_details_count_single_format),
					selectedSku.getCount(), selectedSku.getUnit()));
		} else {
			result = selectedSku.getCount() * selectedSku.getBoxSpec();
			formatCountView.setText(String.format(getString(R.string.goods_details_count_batch_format),
					selectedSku.getCount(), selectedSku.getSellingUnit(), result, selectedSku.getUnit()));
		}
		double amount = result * selectedSku.getFinalPrice();
		totalAmountView.setText(String.format(getString(R.string.good_price), amount));
	}

	/**
	 * Delete is off at or below the batch limit and add is off at or above maxNum, so the buttons
	 * never step the count past either bound.
	 */
	private void updateButtons() {
		if (selectedSku != null) {
			int count = selectedSku.getCount();
			if (count <= selectedSku.getBatchLimit()) {
				deleteButton.setEnabled(false);
			} else {
				deleteButton.setEnabled(true);
			}

			if (count >= selectedSku.getMaxNum()) {
				addButton.setEnabled(false);
			} else {
				addButton.setEnabled(true);
			}
		}
	}

	public interface GoodsSkuSelectListener {
		void onSkuConfirmed(GoodsSkuBean sku);
	}
}

package com.jaldaza.adapter;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaza.c.BaseMultiTypeAdapter;
import com.jaldaza.c.c.MultiItemEntity;
import com.jaldaza.huiyou.weight.AreaPickerDialog;
import com.jaldaza.huiyou.weight.flowlayout.FlowLayout;
import com.jaldaza.huiyou.weight.flowlayout.TagAdapter;
import com.jaldaza.huiyou.weight.flowlayout.TagFlowLayout;
import com.obnolix.common.base.BaseApplication;
import com.obnolix.common.weight.BannerViewPager;
import com.obnolix.common.weight.LoadingDialog;
import com.obnolix.common.weight.PagerSlidingTabStrip;
import com.obnolix.common.weight.xmarqueeview.MarqueeViewAdapter;
import com.obnolix.common.weight.xmarqueeview.XMarqueeView;
import com.qlkj.shoper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list adapter base and the widgets that hold lists or choices, each in a real view tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ListWidgetsTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static class TextAdapter extends BaseRecyclerAdapter<String, ViewVisibilityHelper> {
        TextAdapter() {
            super(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void bindItem(ViewVisibilityHelper helper, String item, int position) {
            helper.setText(android.R.id.text1, item);
            helper.addOnClickListener(android.R.id.text1);
        }
    }

    private void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adapterBindsRowsReportsClicksAndLoadsMorePages() {
        RecyclerView recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(480, 2000));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final TextAdapter adapter = new TextAdapter();
        final List<Integer> loads = new ArrayList<>();
        final List<Integer> clicks = new ArrayList<>();
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads.add(adapter.getData().size());
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public boolean onItemChildClick(BaseRecyclerAdapter a, View view, int position) {
                clicks.add(position);
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        layout(recyclerView);
        idle();

        // Three rows and the footer; binding the footer asked for the next page once.
        assertEquals(4, adapter.getItemCount());
        assertEquals("b", ((TextView) adapter.getItemView(recyclerView, 1, android.R.id.text1)).getText().toString());
        assertEquals(Arrays.asList(3), loads);

        adapter.getItemView(recyclerView, 2, android.R.id.text1).performClick();
        assertEquals(Arrays.asList(2), clicks);

        // The next page arrives: rows appended, the footer asks again once it is bound.
        adapter.getData().addAll(Arrays.asList("d", "e"));
        adapter.loadMoreComplete();
        layout(recyclerView);
        idle();
        assertEquals(6, adapter.getItemCount());
        assertEquals(Arrays.asList(3, 5), loads);

        // The last page: the footer shows its end view and asks no more.
        adapter.loadMoreEnd();
        layout(recyclerView);
        idle();
        View footer = recyclerView.findViewHolderForLayoutPosition(5).itemView;
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_load_end_view).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.load_more_loading_view).getVisibility());
        assertEquals(Arrays.asList(3, 5), loads);
    }

    @Test
    public void areaPickerReturnsTheAreasOfTheShippedList() {
        AreaPickerDialog dialog = new AreaPickerDialog(activity);
        final Object[] picked = new Object[3];
        dialog.setOnAreaSelectedListener(new AreaPickerDialog.OnAreaSelectedListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(Province province, City city, County county) {
                picked[0] = province;
                picked[1] = city;
                picked[2] = county;
            }
        });
        dialog.execute("北京", "北京市", "怀柔区");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_area_picker_confirm).performClick();

        assertEquals("110000", ((Province) picked[0]).getAreaId());
        assertEquals("110100", ((City) picked[1]).getAreaId());
        assertEquals("110116", ((County) picked[2]).getAreaId());
        assertEquals("怀柔区", ((County) picked[2]).getAreaName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tagFlowLayoutSelectsTheTappedTag() {
        TagFlowLayout layout = new TagFlowLayout(activity);
        activity.setContentView(layout);
        final List<String> names = new ArrayList<>(Arrays.asList("one", "two", "three"));
        final TagAdapter<String> adapter = new TagAdapter<String>(names) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = new TextView(parent.getContext());
                view.setText(s);
                return view;
            }
        };
        layout.setAdapter(adapter);
        final List<Object> events = new ArrayList<>();
        layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                events.add(selectPosSet);
            }
        });
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                events.add(position);
                return true;
            }
        });
        assertEquals(3, layout.getChildCount());

        layout.getChildAt(1).performClick();
        assertTrue(layout.getChildAt(1).isSelected());
        assertFalse(layout.getChildAt(0).isSelected());
        assertEquals(2, events.size());
        assertEquals(1, events.get(1));

        names.remove(0);
        adapter.notifyDataChanged();
        assertEquals(2, layout.getChildCount());
        assertEquals("two", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void loadingDialogDismissedBeforeItCameUpDoesNotStay() {
        LoadingDialog dialog = new LoadingDialog();
        dialog.showDialog(activity.getSupportFragmentManager());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));

        dialog.showDialog(activity.getSupportFragmentManager());
        idle();
        assertNotNull(dialog.getDialog());
        assertTrue(dialog.getDialog().isShowing());
        dialog.dismiss();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));
    }

    private static class Row implements MultiItemEntity {
        final int type;
        final String text;

        Row(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public int getMultiItemType() {
            return type;
        }
    }

    @Test
    public void multiTypeAdapterInflatesTheLayoutOfEachType() {
        RecyclerView recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(480, 2000));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        BaseMultiTypeAdapter<Row, ViewVisibilityHelper> adapter = new BaseMultiTypeAdapter<Row, ViewVisibilityHelper>() {
            {
                addItemType(0, android.R.layout.simple_list_item_1);
                addItemType(1, android.R.layout.simple_list_item_2);
            }

            @Override
            protected void bindItem(ViewVisibilityHelper helper, Row item, int position) {
                if (item.type == 0 || item.type == 1) {
                    helper.setText(android.R.id.text1, item.text);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setData(new ArrayList<>(Arrays.asList(new Row(0, "a"), new Row(1, "b"), new Row(9, "c"))));
        layout(recyclerView);

        assertEquals(3, adapter.getItemCount());
        assertEquals("a", ((TextView) adapter.getItemView(recyclerView, 0, android.R.id.text1)).getText().toString());
        assertNotNull(adapter.getItemView(recyclerView, 1, android.R.id.text2));
        // A type with no layout gets an empty row.
        assertNull(adapter.getItemView(recyclerView, 2, android.R.id.text1));
    }

    @Test
    public void tabStripFollowsThePager() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(strip, new LinearLayout.LayoutParams(480, 80));
        root.addView(pager, new LinearLayout.LayoutParams(480, 800));
        activity.setContentView(root);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }
        });
        strip.setViewPager(pager);
        strip.setTextColorResource(android.R.color.black);
        strip.setSelectedTextColorResource(android.R.color.white);
        strip.setShouldExpand(true);
        layout(root);

        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("tab2", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0xFFFFFFFF, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void marqueeAndBannerShowTheirPages() {
        XMarqueeView marquee = new XMarqueeView(activity);
        BannerViewPager banner = new BannerViewPager(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(marquee);
        root.addView(banner, new LinearLayout.LayoutParams(480, 200));
        activity.setContentView(root);

        marquee.setAdapter(new MarqueeViewAdapter<String>(Arrays.asList("x", "y", "z")) {
            @Override
            public View createView(XMarqueeView parent) {
                return new TextView(parent.getContext());
            }

            @Override
            public void bindView(View parent, View convertView, int position) {
                ((TextView) convertView).setText(data.get(position));
            }
        });
        assertEquals(3, marquee.getChildCount());
        assertEquals("y", ((TextView) marquee.getChildAt(1)).getText().toString());
        assertTrue(marquee.isFlipping());

        final List<Integer> clicks = new ArrayList<>();
        banner.setOnItemClickListener(new BannerViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicks.add(position);
            }
        });
        banner.setImages(Arrays.asList("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png"));
        layout(root);
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        assertEquals(Arrays.asList(0), clicks);
        // The banner turns to the next page by itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(1, banner.getCurrentItem());
    }
}

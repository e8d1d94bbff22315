/*
 * A ListView whose header grows as the list is pulled down at its top and whose footer bottom
 * margin grows as it is pulled up at its end. onTouchEvent turns each finger move into a header
 * height or footer margin change. On release it starts a refresh or a load through
 * OnXListViewListener. The refreshing and loading flags block repeats until stopRefresh or
 * stopLoadMore clears them, and the header and footer texts follow those flags and the current
 * sizes.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelio.ehome.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表。
 * 刷新和加载完成后由界面调用 stopRefresh / stopLoadMore。
 */
public class XListView extends ListView {

	/** 手指移动距离与头部、底部变化之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过该距离（px）松开时加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no gesture is being tracked; it is reset on every release so the next gesture
	 * starts with a zero delta.
	 */
	private float lastY = -1;
	private OnXListViewListener listViewListener;

	/** 头部容器，其高度即头部的可见高度 */
	private LinearLayout headerContainer;
	/** 头部内容，首次布局后由 XListHeightListener 记下其高度 */
	View contentView;
	/**
	 * Stays 0 until the header content is measured, so until then any positive header height
	 * counts as past the refresh threshold.
	 */
	int contentHeight;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;

	private View footerView;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;

	private boolean enablePullRefresh = true;
	private boolean refreshing;
	/**
	 * Off by default: the footer content stays hidden and pulling up does nothing until
	 * setPullLoadEnable(true).
	 */
	private boolean enablePullLoad;
	private boolean loading;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 外层包一层，列表按内容测量头部，容器高度为0时头部不占位置
		LinearLayout headerView = new LinearLayout(context);
		headerContainer = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		headerView.addView(headerContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		contentView = headerContainer.findViewById(R.id.xlistview_header_content);
		headerProgress = (ProgressBar) headerContainer.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerContainer.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);

		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setVisibility(View.GONE);
		addFooterView(footerView);

		updateHeaderState();
		getViewTreeObserver().addOnGlobalLayoutListener(new XListHeightListener(this));
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// INVISIBLE rather than GONE, so the header content keeps its layout space while hidden.
		contentView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			// Enabling also clears any load in progress, so the footer returns to its idle hint.
			loading = false;
			footerContent.setVisibility(View.VISIBLE);
			updateFooterState(false);
			footerView.setOnClickListener(new XListClickListener(this));
		} else {
			footerContent.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
		}
	}

	public void setXListViewListener(OnXListViewListener listener) {
		this.listViewListener = listener;
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// With refreshing now false, this collapses the header to height 0.
			resetHeaderHeight();
			updateHeaderState();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			updateFooterState(false);
		}
	}

	/** 点击底部时加载更多 */
	final void handleClick() {
		startLoadMore();
	}

	private void startLoadMore() {
		// Returns early while loading, so a footer click and a pull-up cannot both call onLoadMore
		// for one load.
		if (loading) {
			return;
		}
		loading = true;
		updateFooterState(false);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Anchors a gesture whose first event here is not a down event, so its first delta is
		// zero.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the move when the top row is showing and either the header is
			// already open or the finger moves down; an upward move on an open header shrinks it.
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Each pixel of finger travel changes the header by 1/1.8 pixel: a 90 px drag down
				// adds 50 px, and setHeaderHeight clamps the result at 0.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				updateHeaderState();
				// Keeps the list pinned at its top while the header changes height.
				setSelection(0);
			} else if (enablePullLoad && !loading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// The margin grows on upward moves, where the delta is negative: a 108 px drag up
				// adds 60 px, which is over PULL_LOAD_MORE_DELTA and shows the release hint.
				setFooterMargin((int) (getFooterMargin() - deltaY / OFFSET_RADIO));
				updateFooterState(getFooterMargin() > PULL_LOAD_MORE_DELTA);
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only when the header was pulled past its content height and no
				// refresh is running, so a second release cannot start another before stopRefresh.
				if (enablePullRefresh && !refreshing && getHeaderHeight() > contentHeight) {
					refreshing = true;
					updateHeaderState();
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				// Runs on every release at the top, whether or not a refresh started.
				resetHeaderHeight();
			}
			if (enablePullLoad && getFooterMargin() > 0) {
				if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The margin always snaps back to 0, whether or not a load started.
				setFooterMargin(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int getHeaderHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		// Negative heights from upward moves are clamped to 0.
		lp.height = Math.max(0, height);
		headerContainer.setLayoutParams(lp);
	}

	/** 刷新中停在头部内容的高度，否则收起 */
	private void resetHeaderHeight() {
		setHeaderHeight(refreshing ? contentHeight : 0);
	}

	private void updateHeaderState() {
		if (refreshing) {
			headerHint.setText("正在加载...");
			headerProgress.setVisibility(View.VISIBLE);
		} else {
			headerHint.setText(getHeaderHeight() > contentHeight ? "松开刷新数据" : "下拉刷新");
			headerProgress.setVisibility(View.GONE);
		}
	}

	private int getFooterMargin() {
		// The footer content must sit in a LinearLayout parent, because its layout params are cast
		// to LinearLayout.LayoutParams.
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		footerContent.setLayoutParams(lp);
	}

	private void updateFooterState(boolean ready) {
		if (loading) {
			footerHint.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
		} else {
			footerHint.setVisibility(View.VISIBLE);
			// ready is true only while a pull-up margin is past PULL_LOAD_MORE_DELTA.
			footerHint.setText(ready ? "松开载入更多" : "查看更多");
			footerProgress.setVisibility(View.GONE);
		}
	}

	/** 下拉刷新、加载更多的回调 */
	public interface OnXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

/*
 * Chat list whose header grows as the finger pulls down at the top of the list and, when released
 * past the header content's height, calls refreshHistory; the footer, once enabled, calls the same
 * callback on a tap. The header's height lives only in headerContainer's layout params, read and
 * written through getHeaderHeight and setHeaderHeight. The refreshing and loading flags pick the
 * texts shown, and the caller ends each load with stopRefresh or stopLoadMore.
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
 * 聊天记录列表：下拉加载更早的记录（refreshHistory），底部为加载更多。
 * 加载完成后由界面调用 stopRefresh / stopLoadMore。
 */
public class XChatListView extends ListView {

	/** 手指移动距离与头部高度变化之比 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Raw screen Y of the previous touch event; -1 means no gesture is under way, and it is set
	 * back to -1 on every up or cancel.
	 */
	private float lastY = -1;
	private XListViewListener listViewListener;

	/** 头部容器，其高度即头部的可见高度 */
	private LinearLayout headerContainer;
	/** 头部内容，首次布局后由 XChatHeightListener 记下其高度 */
	View contentView;
	/**
	 * Stays 0 until set after layout; while it is 0, any open header counts as pulled far enough
	 * to load.
	 */
	int contentHeight;
	private ProgressBar headerProgress;
	private TextView headerText;

	private View footerView;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;

	private boolean enablePullRefresh = true;
	/**
	 * True from a release past contentHeight until stopRefresh; while true the header rests at
	 * contentHeight and a new pull starts no second load.
	 */
	private boolean refreshing;
	/**
	 * Set by a footer tap, cleared by stopLoadMore or by enabling the footer again.
	 */
	private boolean loading;

	public XChatListView(Context context) {
		super(context);
		initView(context);
	}

	public XChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 外层包一层，列表按内容测量头部，容器高度为0时头部不占位置
		LinearLayout headerView = new LinearLayout(context);
		headerContainer = (LinearLayout) inflater.inflate(R.layout.xchat_listview_header, null);
		// Starting at height 0 hides the header until a pull; the outer wrapper lets the
		// container's own height decide how much of it shows.
		headerView.addView(headerContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		contentView = headerContainer.findViewById(R.id.xlistview_header_content);
		headerProgress = (ProgressBar) headerContainer.findViewById(R.id.xlistview_header_progressbar);
		headerText = (TextView) headerContainer.findViewById(R.id.xlistview_header_text);
		addHeaderView(headerView);

		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer row stays in the list but shows nothing until setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
		addFooterView(footerView);

		updateHeaderState();
		getViewTreeObserver().addOnGlobalLayoutListener(new XChatHeightListener(this));
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// INVISIBLE keeps the content's size; with the flag off, onTouchEvent never opens the
		// header.
		contentView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable) {
			// Drops any load left unfinished, so the footer shows its hint again.
			loading = false;
			footerContent.setVisibility(View.VISIBLE);
			updateFooterState();
			footerView.setOnClickListener(new XChatClickListener(this));
		} else {
			footerContent.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
		}
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listViewListener = listener;
	}

	public void stopRefresh() {
		// A call with no load running changes nothing.
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			updateHeaderState();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			updateFooterState();
		}
	}

	/** 点击底部时进入加载状态并加载更早的记录，直到 stopLoadMore */
	final void handleClick() {
		loading = true;
		updateFooterState();
		if (listViewListener != null) {
			listViewListener.refreshHistory();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only while the first row shows; an upward move counts only when the header is
			// already open, so it closes the header before the list scrolls.
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Travel is damped by OFFSET_RADIO: a 90 px drag adds 50 px of header, and a
				// negative sum is clamped to 0.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				updateHeaderState();
				// Keeps the list at its first row so the growing header is not scrolled away.
				setSelection(0);
			}
			break;
		// Any other action, up and cancel included, ends the gesture.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Example: with contentHeight 60, a release at header height 70 starts a load; at
				// 50 the header only closes.
				if (enablePullRefresh && !refreshing && getHeaderHeight() > contentHeight) {
					refreshing = true;
					updateHeaderState();
					if (listViewListener != null) {
						listViewListener.refreshHistory();
					}
				}
				// 加载中停在头部内容的高度，否则收起
				setHeaderHeight(refreshing ? contentHeight : 0);
			}
			break;
		}
		// The event always goes on to ListView, so ordinary scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}

	private int getHeaderHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		// Negative heights become 0, so getHeaderHeight never returns a negative value.
		lp.height = Math.max(0, height);
		headerContainer.setLayoutParams(lp);
	}

	private void updateHeaderState() {
		if (refreshing) {
			headerText.setText("正在加载...");
			headerProgress.setVisibility(View.VISIBLE);
		} else {
			// The prompt changes at the same threshold the release test in onTouchEvent uses.
			headerText.setText(getHeaderHeight() > contentHeight ? "松开加载更多消息" : "下拉加载更多消息");
			headerProgress.setVisibility(View.GONE);
		}
	}

	private void updateFooterState() {
		if (loading) {
			footerHint.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
		} else {
			footerHint.setVisibility(View.VISIBLE);
			footerHint.setText("查看更多");
			footerProgress.setVisibility(View.GONE);
		}
	}

	/** 下拉加载历史记录的回调 */
	public interface XListViewListener {
		void refreshHistory();
	}
}

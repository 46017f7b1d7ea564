package com.dorlavik.mylib.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlavik.mylib.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 头部总是添加（position从1开始），设置了OnRefreshListener才能下拉刷新；
 * 滑到底部停下或点击底部时加载更多，每次到底只加载一次，加载中不重复加载
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	private static final int DONE = 0;// 未下拉
	private static final int PULL_TO_REFRESH = 1;// 下拉中
	private static final int RELEASE_TO_REFRESH = 2;// 松开刷新
	private static final int REFRESHING = 3;// 刷新中
	private static final int RATIO = 3;// 手指移动距离与下拉距离之比

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int headContentHeight;
	private int state = DONE;
	private boolean isRecored;
	private float startY;

	private TextView loadMoreView;
	private ProgressBar loadProgressBar;
	private boolean isLoading;
	private int countBeforeLoad;

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 下拉头部
		headView = inflater.inflate(R.layout.customer_list_head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		ViewGroup.LayoutParams p = headView.getLayoutParams();
		headView.measure(getChildMeasureSpec(0, 0, p.width), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		addHeaderView(headView, null, false);
		// 加载更多底部
		View footView = inflater.inflate(R.layout.customer_list_footer_more, this, false);
		loadMoreView = (TextView) footView.findViewById(R.id.load_more);
		loadProgressBar = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
		addFooterView(footView, null, false);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setonLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最底部时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startLoad() {
		if (loadListener == null || isLoading || state == REFRESHING) {
			return;
		}
		isLoading = true;
		countBeforeLoad = getAdapter() == null ? 0 : getAdapter().getCount();
		loadProgressBar.setVisibility(View.VISIBLE);
		loadListener.onLoad();
	}

	/**
	 * 加载更多结束（没有新数据时显示“没有更多数据了”）
	 */
	public void onLoadComplete() {
		if (!isLoading) {
			return;
		}
		isLoading = false;
		loadProgressBar.setVisibility(View.GONE);
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		loadMoreView.setText(count > countBeforeLoad ? R.string.load_more : R.string.more_data);
	}

	/**
	 * 下拉刷新结束
	 */
	public void onRefreshComplete() {
		if (state != REFRESHING) {
			return;
		}
		changeHeaderState(DONE);
		lastUpdatedTextView.setText(getContext().getString(R.string.pull_to_refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		loadMoreView.setText(R.string.load_more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = ev.getY();
				}
				if (isRecored && state != REFRESHING) {
					int dy = (int) ((ev.getY() - startY) / RATIO);
					if (dy > 0) {
						setSelection(0);
						headView.setPadding(0, dy - headContentHeight, 0, 0);
						changeHeaderState(dy >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					} else if (state != DONE) {
						changeHeaderState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isRecored = false;
				if (state == RELEASE_TO_REFRESH) {
					changeHeaderState(REFRESHING);
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					changeHeaderState(DONE);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void changeHeaderState(int newState) {
		state = newState;
		switch (state) {
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(180);
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			break;
		default:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}
}

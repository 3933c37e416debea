/*
 * Builds the rows of a group-buying deal list from TeamApplyItem objects, and can also convert
 * ShopPartnerNow and ShopPartnerSurroundItem results into TeamApplyItem rows with an empty partner
 * name. getView fills a recycled holder with name, prices, a rebate or discount label and a sold
 * or remaining count, and for timeline items calls updateTimeline to draw a group header with a
 * countdown. Network availability is read once in the constructor and decides whether each image
 * loads or is left clickable; the clock used for countdowns is captured once too and moves only
 * when refreshNowTime is called. The set methods replace the list and clear appliedKeys; the
 * append methods only add.
 */
package com.quademex.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.model.ShopPartnerNow;
import com.quademex.model.ShopPartnerSurroundItem;
import com.quademex.model.TeamApplyItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TuanGouShopListAdapter extends BaseAdapter
{

	Context context;
	LayoutInflater inflater;
	ArrayList<TeamApplyItem> items = null;
	/**
	 * Keys are team id and partner id joined by an underscore; getView checks for a key to decide
	 * the image behaviour, and each set method and clearAppliedKeys empty the map.
	 */
	HashMap<String, Boolean> appliedKeys = new HashMap<String, Boolean>();
	/**
	 * Read once from the application's network state when the adapter is built; later connectivity
	 * changes are not picked up here.
	 */
	private boolean allowApply = true;
	private View.OnClickListener clickListener;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	/**
	 * Milliseconds since the epoch, used for every countdown in getView; it stays fixed until
	 * refreshNowTime, so countdowns do not tick on their own.
	 */
	private long nowTime = new Date().getTime();

	public TuanGouShopListAdapter(Context context)
	{
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = AppUtils.getDisplayOptions();

		items = new ArrayList<TeamApplyItem>();
		// One listener instance is shared by every row image; the image tag set in getView is the
		// per-row value attached alongside it.
		clickListener = new TuanGouShopListClickListener(this);
		// The cast requires the context's application object to be a TYApplication.
		TYApplication app = (TYApplication) context.getApplicationContext();
		allowApply = app.isNetworkAvailable();

	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TuanGouViewHolder tuanGouViewHolder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.ui_nearby_item, null);
			tuanGouViewHolder = new TuanGouViewHolder();
			tuanGouViewHolder.titleText = (TextView) convertView.findViewById(R.id.tuangou_item_title);
			tuanGouViewHolder.contentText = (TextView) convertView.findViewById(R.id.tuangou_item_content);
			tuanGouViewHolder.nowPriceText = (TextView) convertView.findViewById(R.id.tuangou_item_nowprice);
			tuanGouViewHolder.oldPriceText = (TextView) convertView.findViewById(R.id.tuangou_item_oldprice);
			tuanGouViewHolder.scoreText = (TextView) convertView.findViewById(R.id.tuangou_item_score);
			tuanGouViewHolder.itemImage = (ImageView) convertView.findViewById(R.id.tuangou_item_img);
			tuanGouViewHolder.distanceText = (TextView) convertView.findViewById(R.id.tuangou_item_distance);
			tuanGouViewHolder.timelineDivider = (ImageView) convertView.findViewById(R.id.tuangou_timeline_top_divider);
			tuanGouViewHolder.leftDayText = (TextView) convertView.findViewById(R.id.tuangou_item_left_time_day);
			tuanGouViewHolder.leftHourText = (TextView) convertView.findViewById(R.id.tuangou_item_left_time_hour);
			tuanGouViewHolder.leftMinuteText = (TextView) convertView.findViewById(R.id.tuangou_item_left_time_minitue);
			tuanGouViewHolder.leftSecondText = (TextView) convertView.findViewById(R.id.tuangou_item_left_time_second);
			tuanGouViewHolder.timelineTitle = (TextView) convertView.findViewById(R.id.tuangou_timeline_top_title);
			tuanGouViewHolder.timelineLayout = (LinearLayout) convertView.findViewById(R.id.tuangou_timeline_top_ll);
			tuanGouViewHolder.leftDayLayout = (LinearLayout) convertView.findViewById(R.id.tuangou_item_left_day_ll);
			tuanGouViewHolder.leftTimeLayout = (LinearLayout) convertView.findViewById(R.id.tuangou_item_left_time_ll);
			tuanGouViewHolder.subtractPriceText = (TextView) convertView.findViewById(R.id.subtract_price);
			tuanGouViewHolder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.relative_name);

			convertView.setTag(tuanGouViewHolder);
		} else
		{
			tuanGouViewHolder = (TuanGouViewHolder) convertView.getTag();
		}
		// The placeholder is set before any load so a recycled view does not keep the previous
		// row's picture while the new one loads or when none is loaded.
		tuanGouViewHolder.itemImage.setTag(Integer.valueOf(position));
		tuanGouViewHolder.itemImage.setImageResource(R.drawable.empty_photo);
		
		// 获取本条目的指定对象
		TeamApplyItem item = items.get(position);
		// Offline rows whose key is absent keep the placeholder and become clickable; otherwise
		// the image is loaded and clicks are disabled.
		if (allowApply == false
				&& !this.appliedKeys.containsKey(item.getTeam_id() + "_" + item.getPartner_id()))
		{
			
			// 如果无网络，则设置图片可以点击，统一处理
			tuanGouViewHolder.itemImage.setClickable(true);

			tuanGouViewHolder.itemImage.setOnClickListener(this.clickListener);
		}
		else{
			tuanGouViewHolder.itemImage.setClickable(false);
			if (item.getImage() != null)
			{
				// The item's image value is a relative path appended to a fixed server prefix.
				String pic_url = "http://www.groupbuy.example/static/" +item.getImage();
				imageLoader.displayImage(pic_url, tuanGouViewHolder.itemImage, displayOptions);
			}
			else
			{
				// Cancelling stops a load started for this view by an earlier row from finishing
				// into it after reuse.
				imageLoader.cancelDisplayTask(tuanGouViewHolder.itemImage);
				tuanGouViewHolder.itemImage.setImageDrawable(null);
			}
			
		}
		// Partner name must be non-null; rows built by the partner-now and surround setters all
		// carry an empty name, so their name row is hidden.
		if (!item.getPartner_name().equals(""))
		{
			tuanGouViewHolder.nameLayout.setVisibility(View.VISIBLE);
			tuanGouViewHolder.titleText.setText(item.getPartner_name());
		}
		else
		{
			tuanGouViewHolder.nameLayout.setVisibility(View.GONE);
		}
		tuanGouViewHolder.contentText.setText(item.getShort_title());

		String unit = context.getString(R.string.yuan);
		// Score-channel prices are rounded to a whole number with no currency sign, e.g. 12.6
		// shows as 13; other channels show the currency sign before the formatted price.
		if ("score".equals(item.getChannel()))
		{
			unit = context.getString(R.string.coinyuan);
			tuanGouViewHolder.nowPriceText.setText(Math.round((item.getTeam_price())) + "");
		}
		else
		{
			tuanGouViewHolder.nowPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
		}

		// Rebates and minus are compared as the exact string "0.00"; another spelling of zero
		// counts as non-zero. When both are non-zero the old price is shown, as when both are
		// zero.
		if ("0.00".equals(item.getRebates()) == "0.00".equals(item.getMinus()))
		{
			tuanGouViewHolder.subtractPriceText.setVisibility(View.GONE);
			tuanGouViewHolder.oldPriceText.setVisibility(View.VISIBLE);

			String oldPriceText = AppUtils.formatPrice(item.getMarket_price());
			SpannableString ss = AppUtils.makeSpannable(oldPriceText,
					0, oldPriceText.length());

			tuanGouViewHolder.oldPriceText.setText(ss);
		}
		else if (!"0.00".equals(item.getRebates()) && "0.00".equals(item.getMinus()))
		{
			tuanGouViewHolder.subtractPriceText.setVisibility(View.VISIBLE);
			tuanGouViewHolder.oldPriceText.setVisibility(View.GONE);
			tuanGouViewHolder.subtractPriceText.setText("返利" + AppUtils.formatPrice(Double.parseDouble(item.getRebates())));
		}
		else if (!"0.00".equals(item.getMinus()) && "0.00".equals(item.getRebates()))
		{
			tuanGouViewHolder.subtractPriceText.setVisibility(View.VISIBLE);
			tuanGouViewHolder.oldPriceText.setVisibility(View.GONE);
			tuanGouViewHolder.subtractPriceText.setText("立減" + AppUtils.formatPrice(Double.parseDouble(item.getMinus())));
		}

		// Timeline rows show how many are left and get a group header; other rows show an
		// exchanged count for the score channel or the sold label otherwise.
		if (item.isTimelineFlag()==true)
		{
			tuanGouViewHolder.scoreText.setText("剩余" + item.getNow_number() + "份");
			updateTimeline(item, tuanGouViewHolder, position);
		}
		else
		{
			if ("score".equals(item.getChannel()))
			{
				tuanGouViewHolder.scoreText.setText("已兑换" + item.getNow_number());
			}
			else
			{
				tuanGouViewHolder.scoreText.setText(context.getString(R.string.tuangou_list_item_sold) + item.getNow_number());
			}
		}

		return convertView;

	}

	/**
	 * 显示时间线分组标题：与上一条同组时隐藏，否则显示进行中或开抢倒计时
	 */
	private void updateTimeline(TeamApplyItem item, TuanGouViewHolder tuanGouViewHolder, int position)
	{
		// Position 0 skips the comparison and always gets a header; the upper bound always holds
		// for positions coming from getView.
		if (position > 0 && position < items.size())
		{
			TeamApplyItem prev_item = items.get(position - 1);
			
			// A row with the same begin time as the row above shares its header, so the header is
			// hidden.
			if (prev_item.getBegin_time() == item.getBegin_time())
			{
				tuanGouViewHolder.timelineLayout.setVisibility(View.GONE);
				tuanGouViewHolder.timelineDivider.setVisibility(View.GONE);
				return;
			}
			
			// Begin times are in seconds; the long multiplier makes the millisecond product a
			// long. Consecutive rows that have both begun form one in-progress group, so only the
			// first shows a header. Example: with nowTime 5,000,000 ms, begin times 4000 and 4500
			// s give 4,000,000 and 4,500,000 ms, both not after now, so the header is hidden.
			if (prev_item.getBegin_time()*1000L <= nowTime && item.getBegin_time()*1000L <= nowTime)
			{
				tuanGouViewHolder.timelineLayout.setVisibility(View.GONE);
				tuanGouViewHolder.timelineDivider.setVisibility(View.GONE);
				return;
			}
		}

		long beginsAt = item.getBegin_time()*1000L;

		
		tuanGouViewHolder.timelineDivider.setVisibility(View.VISIBLE);
		tuanGouViewHolder.timelineLayout.setVisibility(View.VISIBLE);

		// A row that has already begun shows the in-progress title with no countdown.
		if (beginsAt <= nowTime)
		{
			tuanGouViewHolder.timelineTitle.setText("正在进行");
			tuanGouViewHolder.leftDayLayout.setVisibility(View.GONE);
			tuanGouViewHolder.leftTimeLayout.setVisibility(View.GONE);
		}
		else
		{
			tuanGouViewHolder.timelineTitle.setText("即将开抢");
			Map<TimeUnit, Long> diffs = AppUtils.computeDiff(nowTime, beginsAt);

			// Day and clock displays are exclusive: a non-zero day count shows only days,
			// otherwise hours, minutes and seconds come from the same diff map.
			if (diffs.get(TimeUnit.DAYS) != 0)
			{
				tuanGouViewHolder.leftDayLayout.setVisibility(View.VISIBLE);
				tuanGouViewHolder.leftTimeLayout.setVisibility(View.GONE);

				tuanGouViewHolder.leftDayText.setText("" + diffs.get(TimeUnit.DAYS));
			}
			else
			{
				tuanGouViewHolder.leftDayLayout.setVisibility(View.GONE);
				tuanGouViewHolder.leftTimeLayout.setVisibility(View.VISIBLE);

				tuanGouViewHolder.leftHourText.setText("" + diffs.get(TimeUnit.HOURS));
				tuanGouViewHolder.leftMinuteText.setText("" + diffs.get(TimeUnit.MINUTES));
				tuanGouViewHolder.leftSecondText.setText("" + diffs.get(TimeUnit.SECONDS));
			}
		}
	}

	/**
	 * Countdowns advance only through this method; each call re-reads the clock and redraws the
	 * visible rows.
	 */
	public void refreshNowTime()
	{
		nowTime = new Date().getTime();
		notifyDataSetChanged();
	}

	class TuanGouViewHolder
	{
		TextView titleText;
		TextView contentText;
		TextView nowPriceText;
		TextView oldPriceText;
		TextView scoreText;
		ImageView itemImage;
		TextView distanceText;

		ImageView timelineDivider;
		TextView leftDayText;
		TextView leftHourText;
		TextView leftMinuteText;
		TextView leftSecondText;
		TextView timelineTitle;
		LinearLayout timelineLayout;
		LinearLayout leftDayLayout;
		LinearLayout leftTimeLayout;
		TextView subtractPriceText;
		RelativeLayout nameLayout;
	}

	/**
	 * Clearing appliedKeys here means every row of the new list starts with no recorded key.
	 */
	public void setItems(ArrayList<TeamApplyItem> items_team)
	{
		items.clear();
		items.addAll(items_team);
		appliedKeys.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps appliedKeys, so keys already recorded still apply to the enlarged list.
	 */
	public void appendItems(ArrayList<TeamApplyItem> items_team)
	{
		items.addAll(items_team);
		this.notifyDataSetChanged();
	}

	public void clearAppliedKeys()
	{
		appliedKeys.clear();
	}

	/**
	 * A new list holding the same item references, so reordering it leaves the adapter untouched
	 * but changing an item changes its row.
	 */
	public ArrayList<TeamApplyItem> getItemsCopy()
	{
		return new ArrayList<TeamApplyItem>(items);
	}

	/**
	 * Only the listed fields are copied; channel, timeline flag, begin time and sort order keep
	 * whatever a new TeamApplyItem starts with, and getView reads them as they are.
	 */
	public void setItemsFromPartnerNow(ArrayList<ShopPartnerNow> items_team)
	{
		items.clear();
		appliedKeys.clear();
		for (ShopPartnerNow item : items_team)
		{
			TeamApplyItem team = new TeamApplyItem();
			team.setPartner_name("");
			team.setPartner_id(item.getPartner_id());
			team.setShort_title(item.getShort_title());
			team.setTeam_price(item.getTeam_price());
			team.setMarket_price(item.getMarket_price());
			team.setNow_number(item.getNow_number());
			team.setTeam_id(item.getTeam_id());
			team.setImage(item.getImage());
			team.setMinus(item.getMinus());
			team.setRebates(item.getRebates());
			items.add(team);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Same conversion as setItemsFromPartnerNow, but existing rows and appliedKeys are kept.
	 */
	public void appendItemsFromPartnerNow(ArrayList<ShopPartnerNow> items_team)
	{
		for (ShopPartnerNow item : items_team)
		{
			TeamApplyItem team = new TeamApplyItem();
			team.setPartner_name("");
			team.setPartner_id(item.getPartner_id());
			team.setShort_title(item.getShort_title());
			team.setTeam_price(item.getTeam_price());
			team.setMarket_price(item.getMarket_price());
			team.setNow_number(item.getNow_number());
			team.setTeam_id(item.getTeam_id());
			team.setImage(item.getImage());
			team.setMinus(item.getMinus());
			team.setRebates(item.getRebates());
			items.add(team);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Same field copy as the partner-now path, taken from surround results; the list and
	 * appliedKeys are replaced.
	 */
	public void setItemsFromSurround(ArrayList<ShopPartnerSurroundItem> items_team)
	{
		items.clear();
		appliedKeys.clear();
		for (ShopPartnerSurroundItem item : items_team)
		{
			TeamApplyItem team = new TeamApplyItem();
			team.setPartner_name("");
			team.setShort_title(item.getShort_title());
			team.setTeam_price(item.getTeam_price());
			team.setMarket_price(item.getMarket_price());
			team.setNow_number(item.getNow_number());
			team.setTeam_id(item.getTeam_id());
			team.setPartner_id(item.getPartner_id());
			team.setImage(item.getImage());
			team.setMinus(item.getMinus());
			team.setRebates(item.getRebates());
			items.add(team);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Appending variant of setItemsFromSurround; nothing already in the list or in appliedKeys is
	 * cleared.
	 */
	public void appendItemsFromSurround(ArrayList<ShopPartnerSurroundItem> items_team)
	{
		for (ShopPartnerSurroundItem item : items_team)
		{
			TeamApplyItem team = new TeamApplyItem();
			team.setPartner_name("");
			team.setShort_title(item.getShort_title());
			team.setTeam_price(item.getTeam_price());
			team.setMarket_price(item.getMarket_price());
			team.setNow_number(item.getNow_number());
			team.setTeam_id(item.getTeam_id());
			team.setImage(item.getImage());
			team.setPartner_id(item.getPartner_id());
			team.setMinus(item.getMinus());
			team.setRebates(item.getRebates());
			items.add(team);
		}
		this.notifyDataSetChanged();
	}

	public class TuanGouOrderComparator implements Comparator<Object>
	{

		@Override
		public int compare(Object object1, Object object2)
		{
			TeamApplyItem item1 = (TeamApplyItem) object1;
			TeamApplyItem item2 = (TeamApplyItem) object2;
			// Descending by sort order: item1 with 5 and item2 with 2 give 2 - 5 = -3, so the item
			// with 5 sorts first.
			return (item2.getSort_order() - item1.getSort_order());
		}
	}

}

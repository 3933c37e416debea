/*
 * Feeds deal records to an Android list, building each row from one item layout and reusing
 * inflated rows through a view holder kept in the row's tag. Lists of two other record types are
 * converted into the same deal record on the way in. The set methods replace the contents and
 * clear the clicked-key map, while the add methods append and keep it. getView chooses which name,
 * content and price views show from the deal's channel and its rebate and discount strings. For
 * timeline rows, bindTimeline compares each deal's start with the previous row's start and with a
 * time snapshot that only updateCurrentTime refreshes.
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

public class TuanGouTourismAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader = ImageLoader
	    .getInstance();

    /**
     * Backing list, created empty in the constructor and changed only by the set and add methods,
     * each of which calls notifyDataSetChanged so the widget re-reads getCount and getView.
     */
    ArrayList<TeamApplyItem> items = null;

    /**
     * Keys are the team id and partner id joined by an underscore; a row whose key is present
     * loads its image just as when loggedIn is true.
     */
    HashMap<String, Boolean> clickedKeys = new HashMap<String, Boolean>();

    /**
     * Read once in the constructor from the application's isNetworkAvailable result; it decides
     * whether images load directly or stay as a clickable placeholder.
     */
    private boolean loggedIn = true;
    /**
     * Millisecond snapshot that every timeline row compares against, so all rows bound between two
     * updateCurrentTime calls use the same now.
     */
    private long currentTime = new Date().getTime();

    /**
     * One shared listener for every placeholder image; it is given the adapter itself.
     */
    private View.OnClickListener itemClickListener = new TuanGouTourismClickListener(
	    this);

    public TuanGouTourismAdapter(Context ctx) {
	this.context = ctx;
	this.inflater = LayoutInflater.from(this.context);
	this.imageLoader = ImageLoader
		.getInstance();
	this.imageOptions = AppUtils.getImageOptions();
	items = new ArrayList<TeamApplyItem>();
	// The cast requires the application object to be a TYApplication, otherwise construction
	// throws ClassCastException.
	loggedIn = ((TYApplication) context.getApplicationContext())
		.isNetworkAvailable();
    }

    @Override
    public int getCount() {
	return items.size();
    }

    @Override
    public Object getItem(int arg0) {
	return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
	// Row ids are just positions, so they change when the list is replaced.
	return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	View v = convertView;
	ViewHolder holder;
	if (v == null) {
	    v = inflater.inflate(R.layout.ui_tuangou_tourism_item, null);
	    holder = new ViewHolder();

	    holder.linearItem = (LinearLayout) v.findViewById(R.id.linear_item);
	    holder.title = (TextView) v.findViewById(R.id.tuangou_item_title);
	    holder.content = (TextView) v
		    .findViewById(R.id.tuangou_item_content);
	    holder.nowPrice = (TextView) v
		    .findViewById(R.id.tuangou_item_nowprice);
	    holder.oldPrice = (TextView) v
		    .findViewById(R.id.tuangou_item_oldprice);
	    holder.score = (TextView) v.findViewById(R.id.tuangou_item_score);
	    holder.img = (ImageView) v.findViewById(R.id.tuangou_item_img);
	    holder.distance = (TextView) v
		    .findViewById(R.id.tuangou_item_distance);

	    holder.timelineDivider = (ImageView) v
		    .findViewById(R.id.tuangou_timeline_top_divider);
	    holder.leftDay = (TextView) v
		    .findViewById(R.id.tuangou_item_left_time_day);
	    holder.leftHour = (TextView) v
		    .findViewById(R.id.tuangou_item_left_time_hour);
	    holder.leftMinute = (TextView) v
		    .findViewById(R.id.tuangou_item_left_time_minitue);
	    holder.leftSecond = (TextView) v
		    .findViewById(R.id.tuangou_item_left_time_second);

	    holder.timelineTitle = (TextView) v
		    .findViewById(R.id.tuangou_timeline_top_title);
	    holder.timelineLayout = (LinearLayout) v
		    .findViewById(R.id.tuangou_timeline_top_ll);

	    holder.leftDayLayout = (LinearLayout) v
		    .findViewById(R.id.tuangou_item_left_day_ll);
	    holder.leftTimeLayout = (LinearLayout) v
		    .findViewById(R.id.tuangou_item_left_time_ll);

	    holder.subtractPrice = (TextView) v.findViewById(R.id.subtract_price);
	    holder.relativeName = (RelativeLayout)v.findViewById(R.id.relative_name);
	    holder.relativeName1 = (RelativeLayout)v.findViewById(R.id.relative_name1);
	    holder.title1 = (TextView) v.findViewById(R.id.tuangou_item_title1);
	    holder.start = (TextView) v.findViewById(R.id.tuangou_start);
	    holder.content1 = (TextView) v.findViewById(R.id.tuangou_item_content1);
	    
	    
	    // Keeping the holder in the tag lets recycled rows skip all the findViewById lookups on
	    // later binds.
	    v.setTag(holder);
	} else {
	    holder = (ViewHolder) v.getTag();
	}

	// A recycled row may still show the previous item's picture, so the placeholder is set first;
	// rows that load no image keep it.
	holder.img.setTag(position);
	holder.img.setImageResource(R.drawable.empty_photo);
	
	TeamApplyItem item = items.get(position);
	// equals is called on the channel here, so it must not be null.
	if(item.getChannel().equals("groupon")){
	    holder.content1.setVisibility(View.VISIBLE);
	    holder.content.setVisibility(View.GONE);
	    holder.relativeName.setVisibility(View.GONE);
	    holder.relativeName1.setVisibility(View.VISIBLE);
	}else if(item.getChannel().equals("qtrip")){
	    holder.content1.setVisibility(View.GONE);
	    holder.content.setVisibility(View.VISIBLE);
	    holder.relativeName.setVisibility(View.VISIBLE);
	    holder.relativeName1.setVisibility(View.GONE);
	}
	
	// Images load directly when loggedIn is true or this row's key is in clickedKeys; otherwise
	// the placeholder stays and becomes clickable.
	if (loggedIn
		|| clickedKeys.containsKey(item.getTeam_id() + "_"
			+ item.getPartner_id())) {
	    holder.img.setClickable(false);
	    if (item.getImage() != null) {
		String imgUrl = "http://www.groupbuy.example/static/"
			+ item.getImage();
		imageLoader.displayImage(imgUrl, holder.img,
			imageOptions);
	    } else {
		// Cancels any load still bound to this recycled view so it cannot later paint another
		// item's image.
		imageLoader.cancelDisplayTask(holder.img);
		holder.img.setImageDrawable(null);
	    }
	} else {
	    holder.img.setClickable(true);
	    holder.img.setOnClickListener(itemClickListener);
	}

	// Every converted ShopPartnerNow and surround item has an empty partner name, so those rows
	// get both name rows hidden.
	if (!"".equals(item.getPartner_name())) {
	    holder.title.setText(item.getPartner_name());
	    holder.title1.setText(item.getPartner_name());
	} else {
	    holder.relativeName.setVisibility(View.GONE);
	    holder.relativeName1.setVisibility(View.GONE);
	}
	holder.content.setText(item.getShort_title());
	holder.content1.setText(item.getShort_title());

	//积分频道：价格取整显示
	if("score".equals(item.getChannel())){

	    // Score-channel prices are rounded to whole units with the coin string appended, e.g. 12.5
	    // shows as 13 and 12.49 as 12.
	    String yuan = context.getString(R.string.coinyuan);
	    
	    holder.nowPrice.setText(Math.round(item.getTeam_price()) + yuan);
	    holder.start.setVisibility(View.GONE);
	    // Comparing the two equals results is true when rebate and discount are both exactly
	    // "0.00" or both something else, and either way the spannable market price shows; only the
	    // exact string "0.00" counts as zero, so "0" is treated as an amount.
	    if("0.00".equals(item.getRebates()) == "0.00".equals(item.getMinus())){
		holder.subtractPrice.setVisibility(View.GONE);
		holder.oldPrice.setVisibility(View.VISIBLE);
		String Price = AppUtils.formatPrice(item.getMarket_price());
		SpannableString spannableStringPrice = AppUtils
			.createSpannablePrice(Price, 0, Price.length());
		holder.oldPrice.setText(spannableStringPrice);
	    }else if(!"0.00".equals(item.getRebates()) && "0.00".equals(item.getMinus())){
		holder.subtractPrice.setVisibility(View.VISIBLE);
		holder.oldPrice.setVisibility(View.GONE);
		
		holder.subtractPrice
		.setText("返利"
			+ AppUtils.formatPrice(Double.parseDouble(item
				.getRebates())));
	    }else if(!"0.00".equals(item.getMinus()) && "0.00".equals(item.getRebates())){
		// Discount only: the new-user prefix is used only when minus_first is exactly "Y".
		if("Y".equals(item.getMinus_first())){
		    holder.subtractPrice
		    .setText("新用户立減"
			    + AppUtils.formatPrice(Double.parseDouble(item
				    .getMinus())));
		}else{
		    holder.subtractPrice
		    .setText("立減"
			    + AppUtils.formatPrice(Double.parseDouble(item
				    .getMinus())));
		}
		
		holder.subtractPrice.setVisibility(View.VISIBLE);
		holder.oldPrice.setVisibility(View.GONE);
	    }
	    
	}else if("qtrip".equals(item.getChannel())){
	    // qtrip rows show the cash price with the start label and never show the market price or
	    // rebate text.
	    holder.nowPrice.setText("￥" + AppUtils.formatPrice(item.getTeam_price()));
	    holder.start.setVisibility(View.VISIBLE);
	    holder.oldPrice.setVisibility(View.GONE);
	    holder.subtractPrice.setVisibility(View.GONE);
	    
	}else{
	//显示现金价格以及原价
	holder.nowPrice.setText("￥" + AppUtils.formatPrice(item.getTeam_price()));
	holder.start.setVisibility(View.GONE);
	// Same rebate and discount selection as the score channel, applied to cash prices for every
	// other channel.
	if("0.00".equals(item.getRebates()) == "0.00".equals(item.getMinus())){
	    holder.subtractPrice.setVisibility(View.GONE);
	    holder.oldPrice.setVisibility(View.VISIBLE);
	    String Price = AppUtils.formatPrice(item.getMarket_price());
	    SpannableString spannableStringPrice = AppUtils
		    .createSpannablePrice(Price, 0, Price.length());
	    holder.oldPrice.setText(spannableStringPrice);
	}else if(!"0.00".equals(item.getRebates()) && "0.00".equals(item.getMinus())){
	    holder.subtractPrice.setVisibility(View.VISIBLE);
	    holder.oldPrice.setVisibility(View.GONE);
	    
	    holder.subtractPrice
	    .setText("返利"
		    + AppUtils.formatPrice(Double.parseDouble(item
			    .getRebates())));
	}else if(!"0.00".equals(item.getMinus()) && "0.00".equals(item.getRebates())){
	    if("Y".equals(item.getMinus_first())){
		holder.subtractPrice
		.setText("新用户立減"
			+ AppUtils.formatPrice(Double.parseDouble(item
				.getMinus())));
	    }else{
		holder.subtractPrice
		.setText("立減"
			+ AppUtils.formatPrice(Double.parseDouble(item
				.getMinus())));
	    }
	    
	    holder.subtractPrice.setVisibility(View.VISIBLE);
	    holder.oldPrice.setVisibility(View.GONE);
	}
	}
	// Timeline rows show the remaining count and their section header; other rows pick the count
	// text by channel.
	if (item.isTimelineFlag()) {
	    holder.score.setText("剩余" + item.getNow_number() + "份");
	    this.bindTimeline(item, holder, position);
	} else {
	    if("score".equals(item.getChannel())){
		holder.score.setText("已兑换"
			+ item.getNow_number());
	    }else if("qtrip".equals(item.getChannel())){
		holder.score.setText("" + item.getNow_number() + context.getString(R.string.tuangou_list_item_tourism));
	    }else{
	    holder.score.setText(context
		    .getString(R.string.tuangou_list_item_sold)
		    + item.getNow_number());
	    }
	}

	// A fresh listener on each bind holds the item now at this position, not the one the recycled
	// row showed before.
	holder.linearItem
		.setOnClickListener(new TuanGouTourismDetailListener(
			this, item));

	return v;
    }

    /**
     * 设定团购项中间的时间线，与上个item比较决定是否显示
     */
    private void bindTimeline(TeamApplyItem item, ViewHolder holder,
	    int position) {
	// showTime is in milliseconds: begin times are multiplied by 1000L, treating them as seconds,
	// and the long literal keeps the product in long arithmetic.
	long showTime = 0;
	// Row 0 has no previous row, so it always shows a header for its own start.
	if (position > 0 && position < items.size()) {
	    TeamApplyItem beforeItem = items.get(position - 1);
	    // Equal start times mean the previous row's header already covers this row.
	    if (beforeItem.getBegin_time() == item.getBegin_time()) {
		holder.timelineLayout.setVisibility(View.GONE);
		holder.timelineDivider.setVisibility(View.GONE);
		return;
	    }
	    // A header shows only if either start is still ahead; e.g. with currentTime 1,000,000,000,
	    // a previous start of 900,000 s and this start of 950,000 s are both past, so the header
	    // is hidden and only the first row of a running group carries one.
	    if (beforeItem.getBegin_time() * 1000L > currentTime
		    || item.getBegin_time() * 1000L > currentTime) {
		showTime = item.getBegin_time() * 1000L;
	    } else {
		holder.timelineLayout.setVisibility(View.GONE);
		holder.timelineDivider.setVisibility(View.GONE);
		return;
	    }
	} else {
	    showTime = item.getBegin_time() * 1000L;
	}

	// Set explicitly because a recycled row may have had the header hidden.
	holder.timelineDivider.setVisibility(View.VISIBLE);
	holder.timelineLayout.setVisibility(View.VISIBLE);

	// A start at or before the snapshot gets the first title and no countdown; a later start gets
	// the second title and a countdown from computeTimeDiff.
	if (showTime <= currentTime) {
	    holder.timelineTitle.setText("正在进行");
	    holder.leftDayLayout.setVisibility(View.GONE);
	    holder.leftTimeLayout.setVisibility(View.GONE);
	} else {
	    holder.timelineTitle.setText("即将开抢");
	    Map<TimeUnit, Long> timeMap = AppUtils
		    .computeTimeDiff(currentTime, showTime);
	    // A non-zero day count is shown alone; otherwise the hour, minute and second parts are
	    // shown.
	    if (timeMap.get(TimeUnit.DAYS) != 0) {
		holder.leftDayLayout.setVisibility(View.VISIBLE);
		holder.leftTimeLayout.setVisibility(View.GONE);
		holder.leftDay.setText("" + timeMap.get(TimeUnit.DAYS));
	    } else {
		holder.leftDayLayout.setVisibility(View.GONE);
		holder.leftTimeLayout.setVisibility(View.VISIBLE);
		holder.leftHour.setText("" + timeMap.get(TimeUnit.HOURS));
		holder.leftMinute.setText("" + timeMap.get(TimeUnit.MINUTES));
		holder.leftSecond.setText("" + timeMap.get(TimeUnit.SECONDS));
	    }
	}
    }

    /**
     * Holds the child views looked up once per inflated row; one instance lives in each row's tag.
     */
    class ViewHolder {
	TextView title;
	TextView content;
	TextView nowPrice;
	TextView oldPrice;
	TextView score;
	TextView subtractPrice;
	LinearLayout linearItem;
	ImageView img;
	TextView distance;

	ImageView timelineDivider;
	TextView leftDay;
	TextView leftHour;
	TextView leftMinute;
	TextView leftSecond;

	TextView timelineTitle;
	LinearLayout timelineLayout;

	LinearLayout leftDayLayout;
	LinearLayout leftTimeLayout;
	
	TextView title1;
	TextView start;
	TextView content1;
	RelativeLayout relativeName;
	RelativeLayout relativeName1;
	
    }

    /**
     * currentTime changes only here and at construction, so countdowns advance only when a caller
     * invokes this, which also rebinds the visible rows.
     */
    public void updateCurrentTime() {
	currentTime = new Date().getTime();
	this.notifyDataSetChanged();
    }

    /**
     * clickedKeys is cleared too, so keys from the old list do not load images for the new one.
     */
    public void setItems(ArrayList<TeamApplyItem> itemList) {
	items.clear();
	items.addAll(itemList);
	clickedKeys.clear();
	notifyDataSetChanged();
    }

    public void addItems(ArrayList<TeamApplyItem> itemList) {
	items.addAll(itemList);
	notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so rows already bound keep their image state until the next
     * rebind.
     */
    public void clearClickedKeys() {
	clickedKeys.clear();
    }

    public ArrayList<TeamApplyItem> getItems() {
	// A new list is returned so callers cannot resize or reorder the adapter's data; the items
	// themselves are shared.
	return new ArrayList<TeamApplyItem>(items);
    }

    /**
     * Each ShopPartnerNow becomes a TeamApplyItem with only the listed fields copied and an empty
     * partner name; the list and clickedKeys are replaced.
     */
    public void setPartnerNowItems(ArrayList<ShopPartnerNow> itemList) {
	items.clear();
	clickedKeys.clear();
	for (ShopPartnerNow partnerNow : itemList) {
	    TeamApplyItem teamApplyItem = new TeamApplyItem();
	    teamApplyItem.setPartner_name("");
	    teamApplyItem.setPartner_id(partnerNow.getPartner_id());
	    teamApplyItem.setShort_title(partnerNow.getShort_title());
	    teamApplyItem.setTeam_price(partnerNow.getTeam_price());
	    teamApplyItem.setMarket_price(partnerNow.getMarket_price());
	    teamApplyItem.setNow_number(partnerNow.getNow_number());
	    teamApplyItem.setTeam_id(partnerNow.getTeam_id());
	    teamApplyItem.setImage(partnerNow.getImage());
	    teamApplyItem.setGo_time(partnerNow.getGo_time());
	    teamApplyItem.setChannel(partnerNow.getChannel());
	    items.add(teamApplyItem);
	}
	notifyDataSetChanged();
    }

    /**
     * Same conversion as setPartnerNowItems, but it appends and keeps clickedKeys.
     */
    public void addPartnerNowItems(ArrayList<ShopPartnerNow> itemList) {
	for (ShopPartnerNow partnerNow : itemList) {
	    TeamApplyItem teamApplyItem = new TeamApplyItem();
	    teamApplyItem.setPartner_name("");
	    teamApplyItem.setPartner_id(partnerNow.getPartner_id());
	    teamApplyItem.setShort_title(partnerNow.getShort_title());
	    teamApplyItem.setTeam_price(partnerNow.getTeam_price());
	    teamApplyItem.setMarket_price(partnerNow.getMarket_price());
	    teamApplyItem.setNow_number(partnerNow.getNow_number());
	    teamApplyItem.setTeam_id(partnerNow.getTeam_id());
	    teamApplyItem.setImage(partnerNow.getImage());
	    teamApplyItem.setGo_time(partnerNow.getGo_time());
	    teamApplyItem.setChannel(partnerNow.getChannel());
	    items.add(teamApplyItem);
	}
	notifyDataSetChanged();
    }

    /**
     * Same conversion for surround items, replacing the list and clearing clickedKeys.
     */
    public void setSurroundItems(ArrayList<ShopPartnerSurroundItem> itemList) {
	items.clear();
	clickedKeys.clear();
	for (ShopPartnerSurroundItem item : itemList) {
	    TeamApplyItem teamApplyItem = new TeamApplyItem();
	    teamApplyItem.setPartner_name("");
	    teamApplyItem.setShort_title(item.getShort_title());
	    teamApplyItem.setTeam_price(item.getTeam_price());
	    teamApplyItem.setMarket_price(item.getMarket_price());
	    teamApplyItem.setNow_number(item.getNow_number());
	    teamApplyItem.setTeam_id(item.getTeam_id());
	    teamApplyItem.setPartner_id(item.getPartner_id());
	    teamApplyItem.setImage(item.getImage());
	    teamApplyItem.setGo_time(item.getGo_time());
	    teamApplyItem.setChannel(item.getChannel());
	    items.add(teamApplyItem);
	}
	notifyDataSetChanged();
    }

    /**
     * Appends converted surround items and keeps clickedKeys.
     */
    public void addSurroundItems(ArrayList<ShopPartnerSurroundItem> itemList) {
	for (ShopPartnerSurroundItem item : itemList) {
	    TeamApplyItem teamApplyItem = new TeamApplyItem();
	    teamApplyItem.setPartner_name("");
	    teamApplyItem.setShort_title(item.getShort_title());
	    teamApplyItem.setTeam_price(item.getTeam_price());
	    teamApplyItem.setMarket_price(item.getMarket_price());
	    teamApplyItem.setNow_number(item.getNow_number());
	    teamApplyItem.setTeam_id(item.getTeam_id());
	    teamApplyItem.setImage(item.getImage());
	    teamApplyItem.setPartner_id(item.getPartner_id());
	    teamApplyItem.setGo_time(item.getGo_time());
	    teamApplyItem.setChannel(item.getChannel());
	    items.add(teamApplyItem);
	}
	notifyDataSetChanged();
    }

    /**
     * Orders by descending sort_order: for orders 5 and 3, compare returns 3 - 5 = -2, so the item
     * with 5 comes first; both arguments must be TeamApplyItem or the cast throws, and as an inner
     * class an instance needs an adapter.
     */
    public class ItemSortComparator implements Comparator<Object> {
	@Override
	public int compare(Object arg0, Object arg1) {
	    TeamApplyItem user0 = (TeamApplyItem) arg0;
	    TeamApplyItem user1 = (TeamApplyItem) arg1;
	    return user1.getSort_order()-user0.getSort_order();
	}
    }
}

/*
 * Binds a list of TeamApplyItem deals to rows of ui_tuangou_alllist_item. Each row shows a name, a
 * short title, a price block that depends on the channel, and a sold or remaining count; timeline
 * items also get a header with a start countdown. The list is replaced through setItems,
 * setPartnerNowItems or setSurroundItems, or extended through the matching append methods, and
 * each of these calls notifyDataSetChanged. Image loading depends on autoLoadImage, which is read
 * once from network availability at construction, and on clickedKeys, which lets single rows load
 * anyway. Countdowns are measured against the nowMillis snapshot, which resetCurrentTime refreshes
 * before redrawing.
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

public class TuangouAllListAdapter extends BaseAdapter{
	
	Context context;
	LayoutInflater inflater;
	ArrayList<TeamApplyItem> items=null;
	/**
	 * Keys are the team id and partner id joined by an underscore, so team 12 and partner 7 give
	 * "12_7". Only the presence of a key is checked, never its Boolean value, and a present key
	 * makes getView load that row's image even when autoLoadImage is false. setItems,
	 * setPartnerNowItems, setSurroundItems and clearClickedKeys empty it, while the append methods
	 * keep it.
	 */
	HashMap<String, Boolean> clickedKeys=new HashMap<String, Boolean>();
	private ImageLoader imageLoader=ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    // 是否加载图片
	private boolean autoLoadImage=true;

	/**
	 * A single clock snapshot in milliseconds, shared by all rows of a render pass, so
	 * neighbouring rows compare begin times against the same instant. It moves only when
	 * resetCurrentTime is called.
	 */
	private long nowMillis=new Date().getTime();
	/**
	 * One listener is shared by every row whose image is not auto-loaded. It is given this
	 * adapter, and getView stores the row position in the image view's tag.
	 */
	private View.OnClickListener imageClickListener=new TuangouAllListClickListener(this);
	
	/**
	 * Orders items by descending sort_order: for orders 5 and 2 it returns 2-5 = -3, so the 5
	 * comes first. Both arguments are cast to TeamApplyItem, so any other element type throws
	 * ClassCastException.
	 */
	public class TuangouAllSortComparator implements Comparator<Object>{
		@Override
		public int compare(Object obj1, Object obj2) {
			TeamApplyItem p1=(TeamApplyItem)obj1;
			TeamApplyItem p2=(TeamApplyItem)obj2;
			return p2.getSort_order()-p1.getSort_order();
		}
	} 
	
	/**
	 * The application context is cast to TYApplication so network availability can be read once. A
	 * later change in connectivity does not change autoLoadImage for this adapter.
	 */
	public TuangouAllListAdapter(Context c){
		this.context=c;
		this.inflater=LayoutInflater.from(context);
		this.imageLoader=ImageLoader.getInstance();
		this.displayOptions=AppUtils.getImageOptions();
		items=new ArrayList<TeamApplyItem>();
		autoLoadImage=((TYApplication)context.getApplicationContext()).isNetworkAvailable();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Row views are inflated and cached in an AllListViewHolder on first use. After that, every
	 * bind rewrites the fields, because convertView may still hold another position's content.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllListViewHolder holder;

		if (convertView==null){
            convertView=inflater.inflate(R.layout.ui_tuangou_alllist_item, null);
			holder=new AllListViewHolder();
			holder.itemLayout=(LinearLayout)convertView.findViewById(R.id.linear_item);
			holder.title=(TextView)convertView.findViewById(R.id.tuangou_item_title);
			holder.content=(TextView)convertView.findViewById(R.id.tuangou_item_content);
			holder.nowPrice=(TextView)convertView.findViewById(R.id.tuangou_item_nowprice);
			holder.oldPrice=(TextView)convertView.findViewById(R.id.tuangou_item_oldprice);
			holder.score=(TextView)convertView.findViewById(R.id.tuangou_item_score);
			holder.image=(ImageView)convertView.findViewById(R.id.tuangou_item_img);
			holder.distance=(TextView)convertView.findViewById(R.id.tuangou_item_distance);
			holder.timelineTopDivider=(ImageView)convertView.findViewById(R.id.tuangou_timeline_top_divider);
			holder.leftTimeDay=(TextView)convertView.findViewById(R.id.tuangou_item_left_time_day);
			holder.leftTimeHour=(TextView)convertView.findViewById(R.id.tuangou_item_left_time_hour);
			holder.leftTimeMinute=(TextView)convertView.findViewById(R.id.tuangou_item_left_time_minitue);
			holder.leftTimeSecond=(TextView)convertView.findViewById(R.id.tuangou_item_left_time_second);
			holder.timelineTopTitle=(TextView)convertView.findViewById(R.id.tuangou_timeline_top_title);
			holder.timelineTopLayout=(LinearLayout)convertView.findViewById(R.id.tuangou_timeline_top_ll);
			holder.leftDayLayout=(LinearLayout)convertView.findViewById(R.id.tuangou_item_left_day_ll);
			holder.leftTimeLayout=(LinearLayout)convertView.findViewById(R.id.tuangou_item_left_time_ll);
			holder.subtractPrice = (TextView) convertView.findViewById(R.id.subtract_price);
			holder.nameLayout = (RelativeLayout)convertView.findViewById(R.id.relative_name);
			holder.startLabel = (TextView)convertView.findViewById(R.id.tuangou_start);
			convertView.setTag(holder);
		}else{
			holder=(AllListViewHolder)convertView.getTag();
		}

		// The position tag and the placeholder are set before anything else, so a recycled view
		// does not show the previous row's picture while a new load is pending.
		holder.image.setTag(position);
        holder.image.setImageResource(R.drawable.empty_photo);
		TeamApplyItem item=items.get(position);
		// The image loads when auto-loading is on or when this row's team_partner key is in
		// clickedKeys. Otherwise the view keeps the placeholder and becomes clickable through
		// imageClickListener.
		if (autoLoadImage||clickedKeys.containsKey(item.getTeam_id()+"_"+item.getPartner_id())){
			holder.image.setClickable(false);
			if (item.getImage()!=null){
				String imgUrl="http://www.groupbuy.example/static/" + item.getImage();
                imageLoader.displayImage(imgUrl, holder.image,displayOptions);
			}else{
				// When there is no image name, any pending load for this recycled view is
				// cancelled so an earlier row's image cannot arrive later, and the view is left
				// empty.
				imageLoader.cancelDisplayTask(holder.image);
				holder.image.setImageDrawable(null);
			}
		}else{
			holder.image.setClickable(true);
			holder.image.setOnClickListener(imageClickListener);
		}
		
		
		
		// An empty partner name hides the name row; a non-empty name shows it again.
		if(!item.getPartner_name().equals("")){
			holder.nameLayout.setVisibility(View.VISIBLE);
			holder.title.setText(item.getPartner_name());
		}else
			holder.nameLayout.setVisibility(View.GONE);
		holder.content.setText(item.getShort_title());
		
		
		if("score".equals(item.getChannel())){
			String money = context.getString(R.string.coinyuan);
			// Score-channel prices are rounded to a whole number before the coin unit string is
			// added, so 12.6 becomes "13" followed by the unit. The start label is hidden for this
			// channel.
			holder.nowPrice.setText(Math.round(item.getTeam_price())+money);
			holder.startLabel.setVisibility(View.GONE);
			// Rebates and minus are compared as exact "0.00" strings. When both are non-zero, the
			// old price is shown, as when both are zero.
			if("0.00".equals(item.getRebates())=="0.00".equals(item.getMinus())){
				holder.subtractPrice.setVisibility(View.GONE);
				holder.oldPrice.setVisibility(View.VISIBLE);
				
				String marketPrice = AppUtils.formatPrice(item.getMarket_price());
				SpannableString spanString = AppUtils.strikeThrough(marketPrice, 0, marketPrice.length());
				holder.oldPrice.setText(spanString);
			}else if(!"0.00".equals(item.getRebates())&&"0.00".equals(item.getMinus())){
				holder.subtractPrice.setVisibility(View.VISIBLE);
				holder.oldPrice.setVisibility(View.GONE);
				// When only rebates is set, its text is parsed with Double.parseDouble and then
				// formatted, so "5.50" becomes 5.5. A rebates string that is not numeric throws
				// NumberFormatException here.
				holder.subtractPrice.setText("返利"+AppUtils.formatPrice(Double.parseDouble(item.getRebates())));
			}else if(!"0.00".equals(item.getMinus())&&"0.00".equals(item.getRebates())){
				// Only the exact value "Y" in minus_first selects the new-user prefix. Any other
				// value, including null, gets the plain prefix.
				if("Y".equals(item.getMinus_first())){
					holder.subtractPrice.setText("新用户立減"+AppUtils.formatPrice(Double.parseDouble(item.getMinus())));
				}else{
					holder.subtractPrice.setText("立減"+AppUtils.formatPrice(Double.parseDouble(item.getMinus())));
				}
				holder.subtractPrice.setVisibility(View.VISIBLE);
				holder.oldPrice.setVisibility(View.GONE);
			}
			
		}else if("qtrip".equals(item.getChannel())){
			// The qtrip channel shows only the current price with the start label. The discount
			// text and the struck-through market price are both hidden, whatever rebates and minus
			// hold.
			holder.nowPrice.setText("￥"+AppUtils.formatPrice(item.getTeam_price()));
			holder.startLabel.setVisibility(View.VISIBLE);
			holder.subtractPrice.setVisibility(View.GONE);
			holder.oldPrice.setVisibility(View.GONE);
		}else{
			// Any other channel, including a null one, follows the same discount rules as score,
			// but shows a currency-prefixed formatted price instead of a rounded coin amount.
			holder.nowPrice.setText("￥"+AppUtils.formatPrice(item.getTeam_price()));
			holder.startLabel.setVisibility(View.GONE);
			if("0.00".equals(item.getRebates())=="0.00".equals(item.getMinus())){
				holder.subtractPrice.setVisibility(View.GONE);
				holder.oldPrice.setVisibility(View.VISIBLE);
				
				String marketPrice = AppUtils.formatPrice(item.getMarket_price());
				SpannableString spanString = AppUtils.strikeThrough(marketPrice, 0, marketPrice.length());
				holder.oldPrice.setText(spanString);
			}else if(!"0.00".equals(item.getRebates())&&"0.00".equals(item.getMinus())){
				holder.subtractPrice.setVisibility(View.VISIBLE);
				holder.oldPrice.setVisibility(View.GONE);
				holder.subtractPrice.setText("返利"+AppUtils.formatPrice(Double.parseDouble(item.getRebates())));
			}else if(!"0.00".equals(item.getMinus())&&"0.00".equals(item.getRebates())){
				if("Y".equals(item.getMinus_first())){
					holder.subtractPrice.setText("新用户立減"+AppUtils.formatPrice(Double.parseDouble(item.getMinus())));
				}else{
					holder.subtractPrice.setText("立減"+AppUtils.formatPrice(Double.parseDouble(item.getMinus())));
				}
				holder.subtractPrice.setVisibility(View.VISIBLE);
				holder.oldPrice.setVisibility(View.GONE);
			}
		}
		
		
		// Timeline items show the remaining count and may show a start header. Other items hide
		// the header and divider and pick their count label by channel.
		if(item.isTimelineFlag()){
			holder.score.setText("剩余"+item.getNow_number()+"份");
			bindTimeline(item, holder, position);
		}else{
			holder.timelineTopLayout.setVisibility(View.GONE);
			holder.timelineTopDivider.setVisibility(View.GONE);
			if("score".equals(item.getChannel())){
				holder.score.setText("已兑换"+item.getNow_number());
			}else if("qtrip".equals(item.getChannel())){
				holder.score.setText(item.getNow_number()+context.getString(R.string.tuangou_list_item_tourism));
			}else{
				holder.score.setText(context.getString(R.string.tuangou_list_item_sold)+item.getNow_number());
			}
		}
		
		// A new detail listener is attached on every bind, so it holds this row's item rather than
		// the item the recycled view showed before.
		holder.itemLayout.setOnClickListener(new TuangouAllListDetailListener(this,item));

		return convertView;
	}
	
	
	/**
	 * Decides whether this row starts a new timeline group and, if it does, fills in the header.
	 * Begin times are multiplied by 1000, so they are read as seconds and compared with the
	 * millisecond snapshot. The first row always gets a header. A later row gets none when its
	 * begin time equals the previous row's, or when both have already begun. For example, with now
	 * at 1500 s, a previous begin of 1000 s and this row at 2000 s, the header is shown and counts
	 * down to 2000 s.
	 */
	private void bindTimeline(TeamApplyItem item,AllListViewHolder holder,int position) { 
		//计算时间
		if(position>0&&position<items.size()){
			TeamApplyItem alterItem = items.get(position-1);
			if(alterItem.getBegin_time()==item.getBegin_time()){
				holder.timelineTopLayout.setVisibility(View.GONE);
				holder.timelineTopDivider.setVisibility(View.GONE);
				return;
			}
			
			if((alterItem.getBegin_time()*1000L)<=nowMillis&&(item.getBegin_time()*1000L)<=nowMillis){
				holder.timelineTopLayout.setVisibility(View.GONE);
				holder.timelineTopDivider.setVisibility(View.GONE);
				return;
			}
		}
		
		long timeInMillis=item.getBegin_time()*1000L;
		holder.timelineTopDivider.setVisibility(View.VISIBLE);
		holder.timelineTopLayout.setVisibility(View.VISIBLE);
		// An item that has already started shows the ongoing title and hides both countdown
		// blocks.
		if(timeInMillis<=nowMillis){
			holder.timelineTopTitle.setText("正在进行");
			holder.leftDayLayout.setVisibility(View.GONE);
			holder.leftTimeLayout.setVisibility(View.GONE);
		}else{
			holder.timelineTopTitle.setText("即将开抢");
			Map<TimeUnit, Long> timeMap=AppUtils.computeTimeSpan(nowMillis, timeInMillis);
			Long daySpan=timeMap.get(TimeUnit.DAYS);
			// With one or more whole days left, only the day count is shown. With less than a day
			// left, the day field shows 0 and the hour, minute and second fields appear beside it,
			// all read from the map returned by AppUtils.computeTimeSpan.
			if(daySpan!=0){
				holder.leftDayLayout.setVisibility(View.VISIBLE);
				holder.leftTimeLayout.setVisibility(View.GONE);
				holder.leftTimeDay.setText(daySpan+"");
			}else{
				holder.leftDayLayout.setVisibility(View.VISIBLE);
				holder.leftTimeLayout.setVisibility(View.VISIBLE);
				holder.leftTimeDay.setText(daySpan+"");
				
				Long hourSpan=timeMap.get(TimeUnit.HOURS);
				holder.leftTimeHour.setText(hourSpan+"");
				
				Long minuteSpan=timeMap.get(TimeUnit.MINUTES);
				holder.leftTimeMinute.setText(minuteSpan+"");
				
				Long secondSpan=timeMap.get(TimeUnit.SECONDS);
				holder.leftTimeSecond.setText(secondSpan+"");
			}
		}
		
	}
	
	/**
	 * Takes a new clock snapshot and redraws the list, so countdowns advance only when a caller
	 * invokes this method.
	 */
	public void resetCurrentTime(){
		this.nowMillis=new Date().getTime();
		this.notifyDataSetChanged();
	}


	/**
	 * Replaces the contents of the adapter's own list in place; the caller's list is not kept.
	 * Recorded image clicks are cleared because their keys belonged to the old data.
	 */
	public void setItems(ArrayList<TeamApplyItem> items) {
		this.items.clear();
		this.items.addAll(items);
		this.clickedKeys.clear();
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * Adds items to the end and keeps clickedKeys, so rows whose images were loaded on click stay
	 * loaded.
	 */
	public void appendItems(ArrayList<TeamApplyItem> items){
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Clears the recorded clicks without notifying the list, so rows keep their current images
	 * until they are next bound.
	 */
	public void clearClickedKeys(){
		this.clickedKeys.clear();
	}


	/**
	 * Returns a copy, so callers can sort or change it without touching the adapter's list. The
	 * items inside are shared.
	 */
	public ArrayList<TeamApplyItem> getItems() {
		return new ArrayList<TeamApplyItem>(this.items);
	}


	/**
	 * Converts each ShopPartnerNow into a TeamApplyItem with an empty partner name, which makes
	 * getView hide the name row. Fields that are not copied, such as begin time, rebates and
	 * minus, keep whatever a new TeamApplyItem holds.
	 */
	public void setPartnerNowItems(ArrayList<ShopPartnerNow> items) {
		this.items.clear();
		this.clickedKeys.clear();
		for(ShopPartnerNow pn:items){
			TeamApplyItem item = new TeamApplyItem();
			item.setPartner_name("");
			item.setPartner_id(pn.getPartner_id());
			item.setShort_title(pn.getShort_title());
			item.setTeam_price(pn.getTeam_price());
			item.setMarket_price(pn.getMarket_price());
			item.setNow_number(pn.getNow_number());
			item.setTeam_id(pn.getTeam_id());
			item.setImage(pn.getImage());
			item.setGo_time(pn.getGo_time());
			item.setChannel(pn.getChannel());
			this.items.add(item);
		}
		
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * Same conversion as setPartnerNowItems, except that it appends and keeps clickedKeys.
	 */
	public void appendPartnerNowItems(ArrayList<ShopPartnerNow> items) {
		for(ShopPartnerNow pn:items){
			TeamApplyItem item = new TeamApplyItem();
			item.setPartner_name("");
			item.setPartner_id(pn.getPartner_id());
			item.setShort_title(pn.getShort_title());
			item.setTeam_price(pn.getTeam_price());
			item.setMarket_price(pn.getMarket_price());
			item.setNow_number(pn.getNow_number());
			item.setTeam_id(pn.getTeam_id());
			item.setImage(pn.getImage());
			item.setGo_time(pn.getGo_time());
			item.setChannel(pn.getChannel());
			this.items.add(item);
		}
		this.notifyDataSetChanged();
	}


	/**
	 * Same conversion and fields, taken from ShopPartnerSurroundItem. It replaces the list and
	 * clears clickedKeys.
	 */
	public void setSurroundItems(ArrayList<ShopPartnerSurroundItem> items) {
		this.items.clear();
		this.clickedKeys.clear();
		for(ShopPartnerSurroundItem sp:items){
			TeamApplyItem item = new TeamApplyItem();
			item.setPartner_name("");
			item.setShort_title(sp.getShort_title());
			item.setTeam_price(sp.getTeam_price());
			item.setMarket_price(sp.getMarket_price());
			item.setNow_number(sp.getNow_number());
			item.setTeam_id(sp.getTeam_id());
			item.setPartner_id(sp.getPartner_id());
			item.setImage(sp.getImage());
			item.setGo_time(sp.getGo_time());
			item.setChannel(sp.getChannel());
			this.items.add(item);
		}
		
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * Appending form of setSurroundItems. clickedKeys is kept.
	 */
	public void appendSurroundItems(ArrayList<ShopPartnerSurroundItem> items) {
		for(ShopPartnerSurroundItem sp:items){
			TeamApplyItem item = new TeamApplyItem();
			item.setPartner_name("");
			item.setShort_title(sp.getShort_title());
			item.setTeam_price(sp.getTeam_price());
			item.setMarket_price(sp.getMarket_price());
			item.setNow_number(sp.getNow_number());
			item.setTeam_id(sp.getTeam_id());
			item.setImage(sp.getImage());
			item.setPartner_id(sp.getPartner_id());
			item.setGo_time(sp.getGo_time());
			item.setChannel(sp.getChannel());
			this.items.add(item);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Holds the row views found once at inflation. It is stored as the row's tag and reused when
	 * the row is recycled.
	 */
	class AllListViewHolder{
		LinearLayout itemLayout;
		TextView title,timelineTopTitle;
		TextView content;
		TextView nowPrice;
		TextView oldPrice;
		TextView score;
		TextView distance;
		ImageView image;
		ImageView timelineTopDivider;
		TextView leftTimeDay;
		TextView leftTimeHour;
		TextView leftTimeMinute;
		TextView leftTimeSecond;
		LinearLayout timelineTopLayout;
		LinearLayout leftDayLayout;
		LinearLayout leftTimeLayout;
		TextView subtractPrice;
		TextView startLabel;
		RelativeLayout nameLayout;
	}

}

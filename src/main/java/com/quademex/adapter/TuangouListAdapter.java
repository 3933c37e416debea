/*
 * Binds TeamApplyItem deals to rows of ui_tuangou_list_item, showing name, short title, price,
 * sold count, and either a discount or a struck-through market price. When a group title is set, a
 * header appears on each row whose channel differs from the previous row's. Image loading follows
 * the network state read at construction, and loadedKeys lets single rows load anyway. setItems
 * replaces the data and clears loadedKeys, while appendItems extends it; both ignore null and call
 * notifyDataSetChanged.
 */
package com.quademex.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.model.TeamApplyItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class TuangouListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<TeamApplyItem> items;
	/**
	 * Keys are the team id and partner id joined by an underscore, such as "12_7". Only the
	 * presence of a key is checked, and setItems clears the map.
	 */
	HashMap<String, Boolean> loadedKeys=new HashMap<String, Boolean>();
	private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private boolean autoLoadImage=true;
    private View.OnClickListener imageClickListener=new TuangouListClickListener(this);
    /**
     * When this is null or empty, getView shows no group headers.
     */
    private String groupTitle;
    
    public void setGroupTitle(String title){
    	this.groupTitle=title;
    }
	
	/**
	 * Descending by sort_order: for orders 5 and 2 it returns -3, which puts 5 first.
	 */
	public class TuangouSortComparator implements Comparator<Object>{
		@Override
		public int compare(Object obj1, Object obj2) {
			TeamApplyItem p1=(TeamApplyItem)obj1;
			TeamApplyItem p2=(TeamApplyItem)obj2;
			return p2.getSort_order()-p1.getSort_order();
		}
	} 
	
	/**
	 * Network availability is read once here, so autoLoadImage does not follow later connectivity
	 * changes.
	 */
	public TuangouListAdapter(Context c){
		this.items=new ArrayList<TeamApplyItem>();
		this.context=c;
		this.inflater=LayoutInflater.from(context);
		this.imageLoader=ImageLoader.getInstance();
		this.displayOptions=AppUtils.getImageOptions();
		this.autoLoadImage=((TYApplication)c.getApplicationContext()).isNetworkAvailable();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder holder;
		
		if (convertView==null){
			convertView=inflater.inflate(R.layout.ui_tuangou_list_item, null);
			holder=new ListViewHolder();
			holder.title=(TextView)convertView.findViewById(R.id.tuangou_item_title);
			holder.content=(TextView)convertView.findViewById(R.id.tuangou_item_content);
			holder.nowPrice=(TextView)convertView.findViewById(R.id.tuangou_item_nowprice);
			holder.oldPrice=(TextView)convertView.findViewById(R.id.tuangou_item_oldprice);
			holder.oldPriceAlt=(TextView)convertView.findViewById(R.id.tuangou_item_oldprice);
			holder.subtractPrice = (TextView)convertView.findViewById(R.id.subtract_price);
			holder.soldText=(TextView)convertView.findViewById(R.id.tuangou_item_sold);
			holder.image=(ImageView)convertView.findViewById(R.id.tuangou_item_img);
			holder.groupTitleText=(TextView)convertView.findViewById(R.id.tuangou_item_group_title);
			holder.groupTitleText.setClickable(true);
			convertView.setTag(holder);
		}else{
			holder=(ListViewHolder)convertView.getTag();
		}
		
		holder.image.setTag(position);
        holder.image.setImageResource(R.drawable.empty_photo);
		TeamApplyItem item=items.get(position);
		// The header is hidden first on every bind so that a recycled row which had one does not
		// keep it.
		holder.groupTitleText.setVisibility(View.GONE);
		if(this.groupTitle!=null&&!"".equals(this.groupTitle)){
			TeamApplyItem alterItem=null;
			if(position>0){
				alterItem = items.get(position-1);
			}
			// 频道变化时显示分组标题
			if(alterItem==null||(alterItem.getChannel()!=null&&!alterItem.getChannel().equals(item.getChannel()))){
				String title=null;
				if("score".equals(item.getChannel())){
					title="团金币项目";
				}else if("groupon".equals(item.getChannel())){
					title="团购项目";
				}else if("cui".equals(item.getChannel())){
					title="联通项目";
				}
				
				if(title!=null){
					holder.groupTitleText.setVisibility(View.VISIBLE);
					// The header text is the channel label, a dash, and then the group title in
					// quotes.
					holder.groupTitleText.setText(title+" - “"+this.groupTitle+"”");
				}
			}
		}
		// The image loads when auto-loading is on or when this row's key is in loadedKeys.
		// Otherwise the placeholder stays and a tap goes to imageClickListener.
		if (autoLoadImage||loadedKeys.containsKey(item.getTeam_id()+"_"+item.getPartner_id())){
			holder.image.setClickable(false);
			if (item.getImage()!=null){
				String imgUrl="http://www.groupbuy.example/static/" + item.getImage();
				imageLoader.displayImage(imgUrl, holder.image, displayOptions);
			}else{
				imageLoader.cancelDisplayTask(holder.image);
				holder.image.setImageDrawable(null);
			}
		}else{
			holder.image.setClickable(true);
			holder.image.setOnClickListener(this.imageClickListener);
		}
		holder.title.setText(item.getPartner_name());
		holder.content.setText(item.getShort_title());
		String yuanUnit=this.context.getString(R.string.yuan);
		if("score".equals(item.getChannel())){
			String money = context.getString(R.string.coinyuan);
			// Score prices are rounded to a whole number and shown with no unit. Other channels
			// get a currency sign and a formatted price, and the sold label follows the same
			// split.
			holder.nowPrice.setText(Math.round(item.getTeam_price())+"");
			holder.soldText.setText("已兑换"+item.getNow_number());
		}else{
			holder.nowPrice.setText("￥"+AppUtils.formatPrice(item.getTeam_price()));
			holder.soldText.setText(this.context.getString(R.string.tuangou_list_item_sold)+item.getNow_number());
		}
		// Both values are compared as exact "0.00" strings. If both are non-zero, the old price
		// is shown, as when both are zero.
		if("0.00".equals(item.getRebates())=="0.00".equals(item.getMinus())){
			holder.subtractPrice.setVisibility(View.GONE);
			holder.oldPrice.setVisibility(View.VISIBLE);
			
			String marketPrice = AppUtils.formatPrice(item.getMarket_price());
			SpannableString spanString = AppUtils.strikeThrough(marketPrice, 0, marketPrice.length());
			holder.oldPrice.setText(spanString);
		}else if(!"0.00".equals(item.getRebates())&&"0.00".equals(item.getMinus())){
			holder.subtractPrice.setVisibility(View.VISIBLE);
			holder.oldPrice.setVisibility(View.GONE);
			// A rebates string other than "0.00" must parse as a double; for example, "5.50" is
			// shown as the formatted 5.5.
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
		
		
		return convertView;
	}

	/**
	 * A null list is ignored and the current items stay. Otherwise the contents are replaced in
	 * place and loadedKeys is cleared.
	 */
	public void setItems(ArrayList<TeamApplyItem> items) {
		if(items!=null){
			this.items.clear();
			this.items.addAll(items);
			this.loadedKeys.clear();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Null is ignored. Appended rows leave the existing loadedKeys entries in place.
	 */
	public void appendItems(ArrayList<TeamApplyItem> items) {
		if(items!=null){
			this.items.addAll(items);
			this.notifyDataSetChanged();
		}
	}


	/**
	 * Returns a copy of the list. The items inside are shared.
	 */
	public ArrayList<TeamApplyItem> getItems() {
		return new ArrayList<TeamApplyItem>(this.items);
	}
	
	
	class ListViewHolder{
		TextView title;
		TextView content;
		TextView nowPrice;
		TextView oldPrice;
		TextView oldPriceAlt;
		TextView soldText;
		ImageView image;
		TextView groupTitleText;
		TextView subtractPrice;
	}

}

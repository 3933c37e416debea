/*
 * Shows one channel's team-apply items as a paged, pull-to-refresh list narrowed by four top
 * filter bars. Category and area open a two-level popup, while sort and people count open a flat
 * one, and all of them use one shared popup view. loadIntentConfig takes the channel code and
 * category filter from the intent and defaults sort and people count to their first items.
 * onRefresh and onLoadMore both go through requestTeamList, which sends the filters with the last
 * known location. TeamApplyResponseHandler passes the parsed reply to showTeamList and advances
 * pageNum only on state "1000". onPageShown fetches the channel list that showChannelDialog
 * offers, and onRelease hands the filters and loaded items to TYLocationMapActivity.
 */
package com.quademex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.quademex.R;
import com.quademex.activity.TYBaseActivity.OnViewClickListener;
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.adapter.PopTypeDetailAdapter;
import com.quademex.adapter.TuangouAllListAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.component.XListView.IXListViewListener;
import com.quademex.exception.AppException;
import com.quademex.model.ConfigItem;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.TeamApplyResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TYChannelActivity extends TYBaseActivity implements OnClickListener,
        OnItemClickListener, OnViewClickListener, IXListViewListener
{
    /**
     * Arrow beside each bar: showPopup turns the tapped bar's arrow up, and dismissPopup sets the
     * first three back to down arrows.
     */
    private ImageView                           directionImage1;
    private ImageView                           directionImage2;
    private ImageView                           directionImage3;
    private ImageView                           directionImage4;
    ImageView categoryIcon;
    ImageView areaIcon;

    private TuangouAllListAdapter               listAdapter;

    private PopupWindow                         popupWindow;
    private View                                popupView;
    private LinearLayout                        popTypeLayout;
    private ListView                            popTypeList;
    ListView popTypeItemList;

    PopTypeAdapter                              popTypeAdapter;
    PopTypeDetailAdapter						popTypeDetailAdapter;

    private TextView                            emptyText;
    /**
     * Current category and area filters, sent with each request and passed to the map screen;
     * switchChannel clears the category one to null.
     */
    ConfigItem                         			selectedConfig;
    ConfigItem                					selectedAreaConfig;

    /**
     * Kept so the next requestTeamList can ask this client to cancel its requests before a new
     * client replaces it.
     */
    private AsyncHttpClient                     requestClient;
    Dialog                 						progressDialog;

    /**
     * Channel whose categories fill bar 1 and whose code goes into every team list request;
     * loadIntentConfig falls back to "cui" when the intent has none.
     */
    String channelCode;

    /**
     * subCategoryId comes from the chosen people-count item and categoryId from the chosen sort
     * item. topIndex1..4 are the selected positions in each bar's list and start at 0.
     */
    String subCategoryId;
    int categoryId;
    int topIndex1;
    int topIndex2;
    int topIndex3;
    int topIndex4;
    
    private AsyncHttpClient cookieClient;
    
    /**
     * Rebuilt empty on every onPageShown; channelNames supplies the choices shown by
     * showChannelDialog.
     */
    List<String> channels;
    List<String> channelNames;
    List<String> channelCodes;

    XListView                                   teamListView;
    private RelativeLayout                      topBar1;
    private RelativeLayout                      topBar2;
    private RelativeLayout                      topBar3;
    RelativeLayout                      		topBar4;

    TextView                           			topText1;
    TextView                           			topText2;
    TextView                           			topText3;
    TextView                          			topText4;

    /**
     * Next page to ask for. onRefresh resets it to 1 and each state "1000" reply adds 1, so once
     * page 1 has loaded, onLoadMore requests page 2.
     */
    int                                         pageNum    	= 1;

    private static final String                 REFRESH_MODE	= "Refresh";
	private static final String                 LOADMORE_MODE 	= "Loadmore";
	String										loadMode	= REFRESH_MODE;

	/**
	 * Row preselected when the channel dialog opens.
	 */
	int selectedChannelIndex = 0;
    
    // Item listeners for the popup lists of the four filter bars
    private final OnItemClickListener topBar4Listener = new ChannelItemClickListener(this);

    private final OnItemClickListener topBar3Listener = new ChannelCategoryItemClickListener(this);

    /**
     * Bars 1 and 2 use a pair of listeners, one for the top-level list and one for the detail
     * list; bars 3 and 4 use only the first kind.
     */
    private final OnItemClickListener topBar1Listener = new SubCategoryItemClickListener(this);
    
    private final OnItemClickListener topBar1SubListener = new PrimaryItemClickListener(this);
    
    private final OnItemClickListener topBar2Listener = new SecondaryCategoryItemClickListener(this);
    
    private final OnItemClickListener topBar2SubListener = new SecondaryItemClickListener(this);
    	
    @Override
    protected void initialize(Bundle savedInstanceState) throws AppException
    {
        super.initialize(savedInstanceState);

        addContentLayout(R.layout.ui_tuangou_alllist_layout);

        hideRightIcon();
        hideRightMapIcon();
        
        // Views must exist before loadIntentConfig, which writes the intent's choices into the bar
        // texts and icon.
        initContentViews();
        loadIntentConfig();

        pageNum = 1;
        
        // The first load starts only after the intent's filters are set, so page 1 already uses
        // them.
        teamListView.startRefresh();
        // The map button stays disabled until a reply with state "1000" enables it.
        setRightMapClickable(false);
    }
    
    @Override
    protected void finishPage()
    {
        finish();
    }

    @Override
    protected void onRelease()
    {
        // Hands the current filters and every item loaded so far to the map screen, with
        // isTeamApply set.
        Intent intent = new Intent(this, TYLocationMapActivity.class);
        intent.putExtra("isTeamApply", true);
        intent.putExtra("ConfigType", selectedConfig);
        intent.putExtra("ConfigAreaType", selectedAreaConfig);
        intent.putExtra("TeamList", listAdapter.getItems());
        startActivity(intent);
    }

    private void initContentViews() 
    {
        emptyText = (TextView) findViewById(R.id.tuangou_all_empty_txt);
        emptyText.setVisibility(View.GONE);
        teamListView = (XListView) findViewById(R.id.tuangou_all_listview);
        listAdapter = new TuangouAllListAdapter(this);
        teamListView.setAdapter(listAdapter);
        teamListView.setHeaderColor(Color.parseColor(getString(R.color.TextRed)));
        teamListView.setXListViewListener(this);
        teamListView.setPullRefreshEnable(true);
        teamListView.setPullLoadEnable(true);
        teamListView.setOnItemClickListener(this);

        topBar1 = (RelativeLayout) findViewById(R.id.alllist_top1);
        topBar2 = (RelativeLayout) findViewById(R.id.alllist_top2);
        topBar3 = (RelativeLayout) findViewById(R.id.alllist_top3);
        topBar4 = (RelativeLayout) findViewById(R.id.alllist_top4);
        topBar1.setOnClickListener(this);
        topBar2.setOnClickListener(this);
        topBar3.setOnClickListener(this);
        topBar4.setOnClickListener(this);

        topText1 = (TextView) findViewById(R.id.top_type1);
        topText2 = (TextView) findViewById(R.id.top_type2);
        topText3 = (TextView) findViewById(R.id.top_type3);
        topText4 = (TextView) findViewById(R.id.top_type4);

        directionImage1 = (ImageView) findViewById(R.id.tuangou_direction1);
        directionImage2 = (ImageView) findViewById(R.id.tuangou_direction2);
        directionImage3 = (ImageView) findViewById(R.id.tuangou_direction3);
        directionImage4 = (ImageView) findViewById(R.id.tuangou_direction4);
        
        categoryIcon = (ImageView) findViewById(R.id.img1);
        areaIcon = (ImageView) findViewById(R.id.img2);

        // The popup content is inflated once here and reused by every showPopup call; only the
        // PopupWindow around it is created again.
        popupView = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.ui_pop_type_layout, null);
        popTypeLayout = (LinearLayout) popupView.findViewById(R.id.pop_type_ll);
        // A tap on the popup's outer layout reaches onClick as pop_type_ll and closes the popup.
        popTypeLayout.setOnClickListener(this);
        popTypeList = (ListView) popupView.findViewById(R.id.pop_type_list);
        popTypeItemList = (ListView) popupView.findViewById(R.id.pop_type_item_list);

        popTypeAdapter = new PopTypeAdapter(this);
        popTypeDetailAdapter = new PopTypeDetailAdapter(this);
        popTypeList.setAdapter(popTypeAdapter);
        popTypeItemList.setAdapter(popTypeDetailAdapter);
        popTypeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }
    
    private void loadIntentConfig()
    {
    	showTitleArrow();
    	channelCode = getIntent().getStringExtra("ChannelCode");
    	if (channelCode == null)
    	{
    		channelCode = "cui";
    	}
    	
    	setTitle2(CategoryUtils.getCategoryName(channelCode));
    	
        selectedConfig = (ConfigItem) getIntent().getSerializableExtra(
                "ConfigType");
        // Without a ConfigType extra, bar 1 keeps its layout text and no category filter is sent.
        if (selectedConfig != null)
        {
            topText1.setText(selectedConfig.getName());
            categoryIcon.setImageResource(AppUtils.getCategoryIconRes(selectedConfig.getName()));
        }
        
    	List<ConfigItem> sortItems = TYTuangouAllListActivity.getSortItems(this);
    	// topIndex3 is still 0 here, so the first sort item becomes the default; the size check
    	// skips a null or empty list.
    	if (sortItems != null && sortItems.size() > topIndex3)
    	{
    		ConfigItem item = sortItems.get(topIndex3);
    		topText3.setText(item.getName());

    		// A null or empty id gives categoryId 0; any other id must be numeric, since
    		// Integer.parseInt throws NumberFormatException otherwise.
    		if (item.getId() != null && !item.getId().equals(""))
    		{
            	categoryId = Integer.parseInt(item.getId());
    		}
    		else
    		{
    			categoryId = 0;
    		}
    	}

     	List<ConfigItem> peopleCountItems = TYTuangouAllListActivity.getPeopleCountItems(this);
    	// The same first-item default applies to the people-count bar: that item's id becomes
    	// subCategoryId and may be null.
    	if (peopleCountItems != null && peopleCountItems.size() > topIndex4)
    	{
    		ConfigItem item = peopleCountItems.get(topIndex4);
    		topText4.setText(item.getName());
        	subCategoryId = item.getId();
    	}
    }
    
    void switchChannel(String channelCode)
    {
    	// Bar 1 lists categories for the current channel, so the old category filter is dropped
    	// and bar 1 goes back to its all-categories label and icon. Area, sort and people count
    	// stay as they are.
    	this.channelCode = channelCode;
    	
    	setTitle2(CategoryUtils.getCategoryName(channelCode));
    	selectedConfig = null;
    	topText1.setText("全部分类");
        categoryIcon.setImageResource(R.drawable.ic_nearby_filter_cat);
    	teamListView.startRefresh();
    }
    
    private void requestTeamList(int loadMode, 
    					         ConfigItem config, 
    					         ConfigItem areaConfig, 
    					         int page, 
    					         int newCategoryId,
    					         String channelCode)
    {
        // Asks the previous client to cancel its requests for this context before a new client is
        // made, so each new filter or page starts a fresh request.
        if (requestClient != null)
        {
            requestClient.cancelRequests(this, true);    
            requestClient = null;
        }

        // The last stored location supplies the latitude and longitude sent with the request.
        LocationData locationData = application.getLastLocationData();
        requestClient = new AsyncHttpClient();
        // subCategoryId is read from the field rather than passed in, so the request always uses
        // the current people-count choice.
        requestClient.get("http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp",
                          RequestParamsHelper.getChannelTeamApplyDataParams(config,
                        		  											    areaConfig,
                                                                                locationData.latitude,
                                                                                locationData.longitude, 
                                                                                page, newCategoryId,
                                                                                channelCode,
                                                                                subCategoryId
                                                                                ),
                          new TeamApplyResponseHandler(config, areaConfig));
        // The empty-text label is hidden while a request is pending; showTeamList decides whether
        // it comes back.
        emptyText.setVisibility(View.GONE);
    }
    
    @Override
    public void onRefresh()
    {
        // A refresh always restarts at page 1 and turns pull-to-load off until showTeamList sees a
        // full page.
        pageNum = 1;
        teamListView.setPullLoadEnable(false);
        requestTeamList(1, selectedConfig, selectedAreaConfig, pageNum,
        		categoryId, channelCode);
    }

    @Override
    public void onLoadMore()
    {
        // pageNum is not changed here; it already points past the last page that came back with
        // state "1000".
        requestTeamList(2, selectedConfig, selectedAreaConfig, pageNum,
        		categoryId, channelCode);
    }

    @Override
    public void onPageShown()
    {
		// Runs each time the page is shown, starting with fresh empty lists and sending the
		// channel-list request with the application's cookie store.
		channels = new ArrayList<String>();
		channelNames = new ArrayList<String>();
		channelCodes = new ArrayList<String>();
		
		cookieClient = new AsyncHttpClient();
		cookieClient.setCookieStore(application.getCookieStore());
		cookieClient.get(this, "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp", RequestParamsHelper.getChannelParams(""),
				"application/x-www-form-urlencoded", new ChannelListResponseHandler(this));
    }

    final void showChannelDialog()
    {
		// Expects onPageShown to have created channelNames; the cancel button has no listener, so
		// it only closes the dialog.
		new AlertDialog.Builder(this)
		.setTitle("选择特惠频道")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(channelNames.toArray(new String[0]), selectedChannelIndex, new ChannelDialogClickListener(this))
		.setNegativeButton("取消", null)
		.show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.alllist_top1:
            // Bars 1 and 2 open two-level popups with detailIndex 0 and 1; bars 3 and 4 open flat
            // lists.
            showPopup((ArrayList) CategoryUtils.getCategories(channelCode),
                    topBar1, topIndex1, directionImage1, topBar1Listener,
                    topBar1SubListener, 0);
            break;
        case R.id.alllist_top2:
            showPopup((ArrayList) CategoryUtils.getAreas(), topBar2, topIndex2,
                    directionImage2, topBar2Listener, topBar2SubListener, 1);
            break;
        case R.id.alllist_top3:
            showPopup(TYTuangouAllListActivity.getSortItems(this), topBar3,
                    topIndex3, directionImage3, topBar3Listener);
            break;
        case R.id.alllist_top4:
            showPopup(TYTuangouAllListActivity.getPeopleCountItems(this), topBar4,
                    topIndex4, directionImage4, topBar4Listener);
            break;
        case R.id.pop_type_ll:
            dismissPopup();
            break;
        default:
            break;
        }
    }

    private void showPopup(ArrayList<ConfigItem> list,
    		RelativeLayout topBar,
            int topIndex,
            ImageView image,
            OnItemClickListener listener)
    {
    	// With no second listener, the detail list stays hidden.
    	showPopup(list, topBar, topIndex, image, listener, null, 0);
    }
    
    private void showPopup(ArrayList<ConfigItem> list, RelativeLayout topBar,
            int topIndex,
            ImageView image,
            OnItemClickListener listener,
            OnItemClickListener listener2,
            int detailIndex)
    {
        // A null list means the bar has no choices, and the tap does nothing.
        if (list == null)
        {
            return;
        }
        // Tapping any bar while the popup is open only closes it, so a second tap toggles the
        // popup off rather than switching to another list.
        if (dismissPopup())
        {
            return;
        }
        image.setImageResource(R.drawable.ic_nearby_map_top_category_uparrow);
        popTypeLayout.setGravity(Gravity.LEFT);
        if (listener2 != null)
        {
        	popTypeAdapter.replaceTopLevelItems(list, detailIndex);
        }
        else
        {
            popTypeAdapter.replaceFlatItems(list);
        }
        popTypeAdapter.setSelectedPosition(topIndex);
        popTypeAdapter.setShowIcons(true);

        // A new PopupWindow wraps the shared popupView on each opening and drops below the tapped
        // bar.
        popupWindow = AppUtils.createPopupWindow(this,
                                                 popupView,
                                                 R.style.popwindow_anim_style, false, true);

        popupWindow.showAsDropDown(topBar);
        // The top-level listener is wrapped in a VisibilityItemClickListener built with this
        // activity rather than set directly.
        popTypeList.setOnItemClickListener(new VisibilityItemClickListener(this, listener));
        
        if (listener2 != null)
        {
        	popTypeItemList.setOnItemClickListener(listener2);
        	
        	// Takes the selected top item and looks for the first item whose pid equals its id,
        	// which decides whether the detail list shows. For example, a top item with id "5"
        	// shows the detail list only if some item has pid "5". The top item's id must be
        	// non-null here.
        	ConfigItem topConfig = (ConfigItem) popTypeAdapter.getItem(topIndex);
            ConfigItem detailConfig = null;

            List<ConfigItem> items = popTypeAdapter.getAllItems();
            for (ConfigItem item : items)
            {
            	if (topConfig.getId().equals(item.getPid()))
            	{
            		detailConfig = item;
            		break;
            	}
            }
            if (detailConfig != null)
            {
            	popTypeItemList.setVisibility(View.VISIBLE);
            	popTypeDetailAdapter.replaceChildItems(list, detailConfig);
            }
            else
            {
            	popTypeItemList.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
        	popTypeItemList.setVisibility(View.INVISIBLE);
        }
    }
    
    final boolean dismissPopup()
    {
        // Returns true only when this call closed a showing popup, which showPopup uses as its
        // toggle; the arrows are reset whether or not anything was open.
        boolean result = false;
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();      // 使PopupWindow消失
            result = true;
        }

        directionImage1.setImageResource(R.drawable.ic_nearby_filter_downarrow);
        directionImage2.setImageResource(R.drawable.ic_nearby_filter_downarrow);
        directionImage3.setImageResource(R.drawable.ic_nearby_filter_downarrow);

        return result;
    }

    private void showTeamList(ArrayList<TeamApplyItem> items, int pageNum)
    {
        // Both views are hidden first and then exactly one is turned back on: page 1 shows the
        // list only when items arrived and the empty text otherwise, while later pages always show
        // the list.
        teamListView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);

        // pageNum here is the parameter; onSuccess passes the field's value before advancing it.
        if (pageNum == 1)
        {
            if ((items != null) && (!items.isEmpty()))
            {
                teamListView.setVisibility(View.VISIBLE);
            }
            else
            {
                emptyText.setVisibility(View.VISIBLE);
            }
        }
        else
        { 
            teamListView.setVisibility(View.VISIBLE);
        }

        // With no items, page 1 clears the adapter, while a later page leaves the loaded rows and
        // the pull-to-load state as they are.
        if (items == null || items.isEmpty())
        {
            if (pageNum == 1)
            {
                listAdapter.setItems(new ArrayList<TeamApplyItem>());
            }
            return;
        }
        
        if (pageNum == 1)
        {
            listAdapter.setItems(items);
        }
        else
        {
            listAdapter.appendItems(items);
        }
        
        // A page of fewer than 10 items is taken as the last one: 7 items turn pull-to-load off,
        // while 10 turn it on again.
        if (items.size() < 10)
        {
            teamListView.setPullLoadEnable(false);
        }
        else
        {
            teamListView.setPullLoadEnable(true);    
        }
    }
    
    /**
     * An inner class, so its callbacks reach the activity's list view, progress dialog and
     * pageNum.
     */
    protected class TeamApplyResponseHandler extends
                                             AsyncHttpResponseHandler
    {
        public TeamApplyResponseHandler(ConfigItem config, ConfigItem areaConfig)
        {    
            
        }
        
        @Override
        public void onSuccess(int statusCode, String response)
        {
            super.onSuccess(statusCode, response);

            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }

            // Both indicators are stopped, whichever of refresh or load-more started the request.
            teamListView.stopLoadMore();   
            teamListView.stopRefresh();
            
	        Logger.debug("TEST", "ALL teamapply: " + response);
	        // Null, invalid or blank bodies go to showTeamList(null, ...), which on page 1 clears
	        // the list and shows the empty text.
	        if (response != null 
	            && AppUtils.isValidString(response) 
	            && !"".equals(response.trim()))
	        {
	            try
	            {
	                // Parsing into a JSONObject first makes malformed text throw JSONException,
	                // caught below; the object is then turned back into a string for
	                // JsonUtils.fromJson.
	                JSONObject jsonObject = new JSONObject(response);
	                TeamApplyResponse responseEntity = JsonUtils.fromJson(jsonObject.toString(),
                                                                      TeamApplyResponse.class);

	                String apiCode = responseEntity.getState();
	                if ("1000".equals(apiCode))       // success
	                {
	                	// Only this state enables the map button and advances pageNum, so the next
	                	// load-more asks for the following page.
	                	setRightMapClickable(true);
                        showTeamList(responseEntity.getData(), pageNum);
	                    pageNum ++;
	                }
	                else
	                {
	                    // Other states still display any data returned but keep pageNum, so a
	                    // later load-more asks for the same page again.
	                    showTeamList(responseEntity.getData(), pageNum);
	                }
	                
	            }
	            catch (JSONException je)
	            {
	                showTeamList(null, pageNum);
	            }
	        }
	        else
	        {
                showTeamList(null, pageNum);
	        }
        }

        @Override
        public void onFailure(Throwable error, String content)
        {
            super.onFailure(error, content);

            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }

            teamListView.stopLoadMore();   
            teamListView.stopRefresh();
            // The network error toast appears only for the first page; a failed load-more keeps
            // the rows already shown.
            if (pageNum == 1)
            {
                Toast.makeText(TYChannelActivity.this,
                        getString(R.string.network_error),
                        Toast.LENGTH_LONG).show();
            }
            showTeamList(null, pageNum);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The item is read through the parent's adapter, and a null item is ignored; otherwise it
        // goes to the detail screen under TeamApplyItem.
        TeamApplyItem item = (TeamApplyItem) parent.getAdapter().getItem(position);
        if (item == null)
        {
            return;
        }

        Intent intent = new Intent(this, TYTuangouDetailActivity.class);
        intent.putExtra("TeamApplyItem", item);
        startActivity(intent);
    }

    @Override
    public void onViewClick(View clickedView)
    {
        // Any view click the base activity reports here closes the popup.
        dismissPopup();
    }
}

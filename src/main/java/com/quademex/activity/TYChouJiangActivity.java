/*
 * Shows the current user's ChoujiangItem entries with pull-to-refresh and load-more paging. No
 * request is made while the application has no user info. onRefresh and onLoadMore set pageNum and
 * loadMode, then requestChoujiang sends the user id and page with the application's cookies and
 * leaves the reply to ChoujiangResponseHandler. showResults replaces or appends rows depending on
 * loadMode and turns load-more off once a page comes back short.
 */
package com.quademex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.quademex.R;
import com.quademex.adapter.ChouJiangListAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.component.XListView.IXListViewListener;
import com.quademex.exception.AppException;
import com.quademex.model.ChoujiangItem;

import java.util.ArrayList;

public class TYChouJiangActivity extends TYBaseActivity implements OnItemClickListener, IXListViewListener
{
    private ChouJiangListAdapter adapter;

    private AsyncHttpClient      httpClient;
    
    XListView listView;

    /**
     * onLoadMore adds 1 before sending, so after a refresh of page 1 the first load-more asks for
     * page 2.
     */
    int                          pageNum              = 1;

    /**
     * Set by onRefresh and onLoadMore before each request, and read by showResults to choose
     * between replacing and appending rows.
     */
    String				         loadMode = REFRESH_MODE;
	private static final String  REFRESH_MODE = "Refresh";
	private static final String  LOADMORE_MODE = "Loadmore";

    @Override
    protected void initialize(Bundle savedInstanceState) throws AppException
    {
        super.initialize(savedInstanceState);

        addContentLayout(R.layout.ui_choujiang_layout);

        hideRightIcon();
        hideRightMapIcon();

        setTitleRes(R.string.mine_choujiang_title);

        initContentViews();

        // The first load starts only when user info exists; otherwise the list stays empty.
        if (application.getUserInfo() != null)
        {
             listView.startRefresh();
        }
    }
    
    @Override
    protected void finishPage()
    {
        finish();
    }
    
    private void initContentViews() 
    {
     	listView=(XListView)findViewById(R.id.choujiang_list);
        adapter=new ChouJiangListAdapter(this);
    	listView.setHeaderColor(Color.parseColor(getString(R.color.TextRed)));
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(this);
    }
    
    void showResults(ArrayList<ChoujiangItem> items)
    {
        // Non-empty results replace the rows on refresh and are appended on load-more. A page
        // under 10 items, such as 6, turns load-more off, while 10 or more turns it on. Empty or
        // null results keep the existing rows and turn load-more off.
        if ((items != null) && (!items.isEmpty()))
        {
	   	   	if (loadMode.equals(REFRESH_MODE))
	        {
	            adapter.setItems(items);
	        }
	        else
	        {
	            adapter.appendItems(items);
	        }
	   	   	
	   	    if (items.size() < 10)
            {
	   	    	listView.setPullLoadEnable(false);
            }
	   	    else
	   	    {
	   	    	listView.setPullLoadEnable(true);	
	   	    }
        }
        else
        {
        	listView.setPullLoadEnable(false);
        }
    }

	private void requestChoujiang(String accountId, int pageNum)
	{
        // A new client with the application's cookie store is made for every request, and the
        // parameters are sent form-encoded.
        httpClient = new AsyncHttpClient();
        httpClient.setCookieStore(application.getCookieStore());
        httpClient.get(this, "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp",
                RequestParamsHelper.getChoujiangParams(accountId, pageNum),
                "application/x-www-form-urlencoded",
                new ChoujiangResponseHandler(this));
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }
    
    @Override
    public void onRefresh()
    {
        pageNum = 1;
        loadMode = REFRESH_MODE;
        // Load-more is off during a refresh until showResults sees a full page.
        listView.setPullLoadEnable(false);
        if (application.getUserInfo() != null)
        {
            requestChoujiang(application.getUserInfo().getId(), pageNum);
        }
        else
        {
            // Without user info no request is made, so both indicators are stopped here.
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    public void onLoadMore()
    {
        pageNum ++;
        loadMode = LOADMORE_MODE;
        if (application.getUserInfo() != null)
        {
            requestChoujiang(application.getUserInfo().getId(), pageNum);
        }
        else
        {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

}

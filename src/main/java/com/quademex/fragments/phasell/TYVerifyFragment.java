/*
 * Fragment with two panes. In the verify pane a merchant picks a shop, types a coupon code, looks
 * up that order's coupons, ticks some and submits their ids. The statistics pane is a
 * pull-to-refresh list that loads in pages. onResume sends users without partner info to the login
 * screen; otherwise it fills the shop spinner from a network request or the response cache, then
 * reopens whichever pane was last shown. Coupon selection lives in the Coupons objects themselves:
 * each checkbox click flips a flag and copies the adapter's list into couponList, which
 * verifySelected reads. Every request is a GET that carries the application's cookie store and
 * gets a handler built with this fragment.
 */
package com.quademex.fragments.phasell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYLoginActivity;
import com.quademex.activity.phasell.TYStatisticsDetailActivity;
import com.quademex.activity.phasell.TYVerifyDetailActivity;
import com.quademex.adapter.phasell.TYStatisticsAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.communications.ResponseCache;
import com.quademex.component.XListView;
import com.quademex.model.CheckCoupons;
import com.quademex.model.Coupons;
import com.quademex.model.ParterDetailItem;
import com.quademex.model.ParterDetailPackage;
import com.quademex.model.StatisticsItem;
import com.quademex.model.VerifyItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TYVerifyFragment extends TYPhasellFragment implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		XListView.XListViewListener {
	
	/**
	 * Inflated once and kept for the fragment's lifetime, so every view reference set in initViews
	 * stays valid when the view is requested again.
	 */
	private View rootView;
	private LinearLayout verifyLayout, statisticsLayout;
	/**
	 * couponListView holds the looked-up order's coupons; showVerifyItem shows it and hides
	 * secondCouponList.
	 */
	ListView couponListView, secondCouponList;
	/**
	 * Shop and groupon lists for the logged-in partner. It is null until loaded or read back from
	 * the cache, and the verify and view-detail buttons refuse to act while it is null or has no
	 * shops.
	 */
	ParterDetailPackage partnerDetail;
	private ArrayAdapter<String> partnerAdapter;
	private CouponAdapter couponAdapter;
	TextView verifyButton;
	LinearLayout detailLayout;
	EditText passwordInput;
	private ImageView deleteButton;
	private TextView titleView;
	private Spinner shopSpinner;
	private TYStatisticsAdapter statisticsAdapter;
	/**
	 * Created by AppUtils.showLoadingDialog the first time it is needed, then shown again on later
	 * requests instead of being rebuilt.
	 */
	Dialog loadingDialog;
    // 门店合作伙伴的位置
    private int partnerIndex;
    // 选中的团购的位置
    private int grouponIndex;
	/**
	 * Replaced with a new client for every request, so this field only references the newest one.
	 */
	private AsyncHttpClient httpClient;
	// 统计列表
	XListView statisticsList;
	private static final String LOAD_MORE_TAG = "Loadmore";
	private static final String REFRESH_TAG = "Refresh";
	/**
	 * Set the first time the statistics pane opens, so its automatic refresh runs once. onResume
	 * also reads it to choose between the cache and a fresh partner request.
	 */
	private boolean statisticsLoaded = false;
	/**
	 * Page number sent with the next statistics request. onRefresh resets it to 1, and
	 * showStatistics reads it to choose between replacing and appending rows.
	 */
	int page = 1;
	String loadMode=REFRESH_TAG;
	/**
	 * Coupons bound by the coupon adapter are added here; verifySelected falls back to this list
	 * when couponList is null or empty.
	 */
	private ArrayList<Coupons>  allCoupons = new ArrayList<Coupons>();
	/**
	 * Remembers which pane was shown last, so onResume reopens the same one.
	 */
	private boolean inStatistics = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating only when rootView is null keeps the first view tree, along with its typed
		// text and list state, when the view is requested again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ui_phasells_verify, null);
			initViews();
		}
        // A view that still has a parent cannot be added to another container, so the cached tree
        // is detached from its old parent before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
	}

    private void initViews() {
        verifyLayout = (LinearLayout) rootView.findViewById(R.id.verify_layout);
        statisticsLayout = (LinearLayout) rootView.findViewById(R.id.statistics_layout);
        titleView = (TextView) rootView.findViewById(R.id.tuangou_title);
	
    
    	detailLayout = (LinearLayout) rootView.findViewById(R.id.relative_detail);
    	couponListView = (ListView) rootView.findViewById(R.id.order_list);
    	secondCouponList = (ListView) rootView.findViewById(R.id.order_listone);
    	verifyButton = (TextView) rootView.findViewById(R.id.verify_btn);

    	deleteButton = (ImageView) rootView.findViewById(R.id.im_delete);
    	// The verify, view-detail and search buttons all route to onClick, which switches on the
    	// view id.
    	rootView.findViewById(R.id.verify_btn).setOnClickListener(this);
    	rootView.findViewById(R.id.verify_check).setOnClickListener(this);
    	rootView.findViewById(R.id.tv_select_sure).setOnClickListener(this);
		
		shopSpinner = (Spinner) rootView.findViewById(R.id.verify_shop_name_spinner);
		shopSpinner.setOnItemSelectedListener(this);
		passwordInput = (EditText) rootView.findViewById(R.id.verify_password);
		// Every edit passes through the coupon input watcher, which mirrors it into searchKeyword,
		// and through this fragment's own filter, which keeps to the allowed character set.
		passwordInput.addTextChangedListener(new CouponInputWatcher(this));
		passwordInput.addTextChangedListener(this);
		deleteButton.setOnClickListener(new ClearInputClickListener(this));
        rootView.setOnTouchListener(new HideKeyboardTouchListener(this));
		
		statisticsList = (XListView) rootView.findViewById(R.id.statistics_listview);
		// Pull-to-refresh is on from the start, while load-more stays off until showStatistics
		// receives a page of at least 10 items.
		statisticsList.setPullRefreshEnable(true);
		statisticsList.setPullLoadEnable(false);
		statisticsList.setXListViewListener(this);
		statisticsList.setOnItemClickListener(this);
		statisticsAdapter = new TYStatisticsAdapter(getActivity());
		statisticsList.setAdapter(statisticsAdapter);
    }

	@Override
	public void onResume() {
		super.onResume();
        // Missing partner user info opens the login screen with IS_EITHER_PARTNER set. It also
        // finishes the host activity, so going back does not return here.
        if (getTyApplication().getPartnerUserInfo() == null) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, TYLoginActivity.class);
            intent.putExtra("IS_EITHER_PARTNER", true);
            startActivity(intent);
            activity.finish();
        } else {
            // Partner detail is only obtained while it is null. Before the statistics pane has
            // been opened it is requested from the network; after that it is read from
            // ResponseCache and the spinner is filled at once.
            if (partnerDetail == null) {
                if (!statisticsLoaded) {
                    loadPartnerDetail();
                } else {
                	partnerDetail = (ParterDetailPackage) ResponseCache.getDataObject(getActivity(), "Quademex_cache", "PARTER_DETAIL_PACKAGE", null);
                	fillPartnerSpinner();
                }
            }
            // Reapplies the last shown pane, which either puts focus back on the password input or
            // starts the first statistics load.
            if (inStatistics) {
            	showSecondTab();
            } else {
            	showFirstTab();
            }
        }
	}

	@Override
	public void onPause() {
		super.onPause();
	}

    /**
     * Does nothing while partnerDetail is null. Spinner entries are the partner titles in the
     * order of partnerDetail.getPartner(), so the position stored by onItemSelected indexes that
     * same list; a null partner list leaves the spinner empty.
     */
    final void fillPartnerSpinner() {
    	if (partnerDetail != null) {
            List<ParterDetailItem> tuanList = partnerDetail.getTeam();
            List<ParterDetailItem> partnerList = partnerDetail.getPartner();
            if (tuanList == null) {
                tuanList = new ArrayList<ParterDetailItem>();
            }
            if (partnerList == null) {
                partnerList = new ArrayList<ParterDetailItem>();
            }
            partnerAdapter = new PlainStringAdapter(this, getActivity(), R.layout.partner_spinner_layout);
            partnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            for (ParterDetailItem item : partnerList) {
                partnerAdapter.add(item.getTitle());
            }
            shopSpinner.setAdapter(partnerAdapter);
        }
    }
    /**
     * Send request to load partner detail info to fill the spinner
     */
    private void loadPartnerDetail() {
        // An existing loading dialog is reused rather than a second one being created.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
        	loadingDialog = AppUtils.showLoadingDialog(getActivity());
        }
        // The application's cookie store is attached so the request carries the application's
        // cookies.
        httpClient = new AsyncHttpClient();
        httpClient.setCookieStore(getTyApplication().getCookieStore());
        httpClient.get(getActivity(), "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
                RequestParamsHelper.getPartnerDetailParams(),
                "application/x-www-form-urlencoded", new PartnerInfoHandler(this));
    }


	private void submitVerify() {
        String shopSid = null;
        if (partnerDetail.getPartner() != null && partnerDetail.getPartner().size() > partnerIndex) {
            shopSid = partnerDetail.getPartner().get(partnerIndex).getId();
        }
        String tuanSid = null;
        if (partnerDetail.getTeam() != null && partnerDetail.getTeam().size() > grouponIndex) {
        	tuanSid = partnerDetail.getTeam().get(grouponIndex).getId();
        }
        if (shopSid == null || shopSid.equals("")) {
            Toast.makeText(getActivity(), "请选择门店", Toast.LENGTH_LONG).show();
        } else if (tuanSid == null || tuanSid.equals("")) {
            Toast.makeText(getActivity(), "请选择团购项目", Toast.LENGTH_LONG).show();
        } else if (passwordInput.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请填写延安券密码", Toast.LENGTH_LONG).show();
        } else {
            if (loadingDialog != null) {
                loadingDialog.show();
            } else {
            	loadingDialog = AppUtils.showLoadingDialog(getActivity());
            }
            httpClient = new AsyncHttpClient();
            httpClient.setCookieStore(getTyApplication().getCookieStore());
            httpClient.get(getActivity(), "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
                    RequestParamsHelper.getPartnerVerifyCouponParams(shopSid, tuanSid, passwordInput.getText().toString().trim()),
                    "application/x-www-form-urlencoded", new VerifyPartnerHandler(this));
        }
    }
    
	//显示核销 数据列表
	@Override
	public void showFirstTab(){
		// Clearing inStatistics here means a later onResume returns to this pane.
		inStatistics = false;
		AppUtils.hideKeyboard(getActivity());
		verifyLayout.setVisibility(View.VISIBLE);
		statisticsLayout.setVisibility(View.GONE);
		// The detail area and verify button are hidden whenever this pane is shown.
		detailLayout.setVisibility(View.GONE);
		verifyButton.setVisibility(View.GONE);
		// Focusability is set before requestFocus, because a view that is not focusable cannot
		// take focus; the input then receives typing at once.
		passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        passwordInput.requestFocus();
	}
	
	//显示统计数据
	@Override
	public void showSecondTab(){
		inStatistics = true;
		AppUtils.hideKeyboard(getActivity());
		verifyLayout.setVisibility(View.GONE);
		statisticsLayout.setVisibility(View.VISIBLE);
		// Only the first visit starts a refresh; later visits keep the rows already loaded.
		if (!statisticsLoaded) {
			statisticsList.startRefresh();
			statisticsLoaded = true;
		}

	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, before the id is checked.
		AppUtils.hideKeyboard(getActivity());
		switch (v.getId()) {
			case R.id.verify_btn :
                // Verification needs at least one shop in partnerDetail; with none, a toast is
                // shown and nothing is sent.
                if (partnerDetail == null || 
                		partnerDetail.getPartner() == null ||
                		partnerDetail.getPartner().isEmpty() ||
                		partnerDetail.getPartner() == null || 
                        partnerDetail.getPartner().isEmpty()) {
                    Toast.makeText(getActivity(), "无团购信息可验证", Toast.LENGTH_LONG).show();
                    return;
                }
				verifySelected();
				break;
				
			case R.id.verify_check:
                if (partnerDetail == null || 
                		partnerDetail.getPartner() == null ||
                		partnerDetail.getPartner().isEmpty() ||
                		partnerDetail.getPartner() == null || 
                        partnerDetail.getPartner().isEmpty()) {
                    Toast.makeText(getActivity(), "无团购信息可查看", Toast.LENGTH_LONG).show();
                    return;
                }
                // The detail activity receives the chosen shop and groupon positions, not their
                // ids.
                detailLayout.setVisibility(View.GONE);
                verifyButton.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), TYVerifyDetailActivity.class);
                intent.putExtra("PARTNER_CHOSEN_INDEX", partnerIndex);
                intent.putExtra("GROUPON_CHOSEN_INDEX", grouponIndex);
                startActivity(intent);
				break;
				
			case R.id.tv_select_sure:
				// Earlier check results are cleared before the new search, even when the keyword
				// then turns out to be empty.
				if(checkCoupons != null){ checkCoupons.clear();} 
				// A null or empty searchKeyword stops here with a toast; otherwise the keyword is
				// sent untrimmed as the lookup parameter.
				if(TextUtils.isEmpty(searchKeyword) || searchKeyword.equals("")){
					Toast.makeText(getActivity(),"查找的延安券不能为空",Toast.LENGTH_SHORT).show();
					 
				}else{
			        httpClient = new AsyncHttpClient();
			        httpClient.setCookieStore(getTyApplication().getCookieStore());
			        httpClient.get(getActivity(), "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
			                RequestParamsHelper.getAllYanAnOrderParams(searchKeyword),
			                "application/x-www-form-urlencoded", new VerifyCodeHandler(this));
				}				
			    break;
				
			default :
			    break;
		}
	}

    /**
     * Joins the ids of the selected coupons with commas and trims the trailing comma, e.g.
     * selected ids 5 and 9 give "5,9". If no checkbox was clicked since this order was looked up,
     * couponList is still empty and the coupons the adapter gathered in allCoupons are used.
     */
    private void verifySelected() {
        StringBuffer sb = new StringBuffer();
        if (couponList == null || couponList.size() == 0){	
        	couponList = (ArrayList<Coupons>)allCoupons;
        }
        for (Coupons tempCoupon : couponList) {
            if (tempCoupon.isSelect()) {
                sb.append(tempCoupon.getCoupon_id());
                sb.append(",");
            }
        }
        // An empty buffer means no coupon is selected, so only a toast is shown and no request
        // goes out.
        if (sb.length() == 0) {
            Toast.makeText(getActivity(), "请选择您的券码", Toast.LENGTH_SHORT).show(); 
        } else {
            sb.deleteCharAt(sb.length() - 1);
            String couponIds = sb.toString();
            httpClient = new AsyncHttpClient();
            httpClient.setCookieStore(getTyApplication().getCookieStore());
            httpClient.get(getActivity(), "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
                    RequestParamsHelper.getAllYanAnSelectParams(couponIds),
                    "application/x-www-form-urlencoded", new CheckCouponsHandler(this));
             
        }
    }

    /**
     * Show the verify info to the user
     * @param item Verify information object
     */
    void showVerifyItem(VerifyItem item) {
        // A null item hides the detail area and the verify button and reports that there are no
        // coupons.
        if (item == null || item.equals("")) {
            detailLayout.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "暂无券码", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<Coupons> coupon_list = item.getCoupons();
            String orderTitle = item.getTitle();
            titleView.setText(orderTitle);
            // Resetting couponList and allCoupons keeps the previous order's coupons and
            // selections out of the next submit. The new adapter refills allCoupons as its rows
            // are drawn.
            couponList = null;
            allCoupons.clear();
            // Results always appear in couponListView, with secondCouponList hidden.
            couponListView.setVisibility(View.VISIBLE);
            secondCouponList.setVisibility(View.GONE);
            couponAdapter = new CouponAdapter(getActivity(), coupon_list);
            couponListView.setAdapter(couponAdapter);
            couponAdapter.notifyDataSetChanged();
        }
    	// The keyboard is hidden on both branches, using the password input's window token.
    	InputMethodManager imm = (InputMethodManager) passwordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }
    
    /**
     * Snapshot of every coupon with its current select flag, rebuilt by CouponCheckListener on
     * each checkbox click. It is null after a new lookup until the first click.
     */
    ArrayList<Coupons>  couponList;
	/**
	 * Adapter over the looked-up order's coupons. The select flag is stored on each Coupons
	 * object, so it survives row reuse and is what verifySelected reads.
	 */
	class CouponAdapter extends BaseAdapter {
        // Owning fragment, reached by the checkbox listeners
        final TYVerifyFragment fragment = TYVerifyFragment.this;

        private Context context;
        ArrayList<Coupons> coupons;

        public CouponAdapter(Context activity, ArrayList<Coupons> coupons) {
            this.context = activity;
            this.coupons = coupons;
        }

        @Override
        public int getCount() {
            // Requires a non-null list; showVerifyItem passes item.getCoupons() to the constructor
            // unchanged.
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	LayoutInflater lInflater = LayoutInflater.from(context);

            CouponViewHolder holder;
            // Rows are recycled. A row is inflated and its views cached in a holder only when
            // convertView is null; otherwise the holder is taken back from the view's tag.
            if (convertView == null) {
                convertView = lInflater.inflate(R.layout.verify_item, null);
                holder = new CouponViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_listview_checkbox);
                holder.contentText =(TextView) convertView.findViewById(R.id.item_listview_content);
                holder.validateText = (TextView) convertView.findViewById(R.id.ver_validate);
                convertView.setTag(holder);
            } else {
                holder = (CouponViewHolder) convertView.getTag();
            }
            holder.contentText.setText(coupons.get(position).getSecret());
        	// The checkbox is set from the model on every bind, since a recycled row may still
        	// show another coupon's state.
        	final boolean isChked = coupons.get(position).isSelect();
           	holder.checkBox.setChecked(isChked);
            allCoupons.add(coupons.get(position));
            // A new listener per bind captures the position and the checked state. After a click,
            // notifyDataSetChanged rebinds the row, so the captured state is current again for the
            // next click.
            holder.checkBox.setOnClickListener(new CouponCheckListener(this, position, isChked));
            return convertView;
        }

        class CouponViewHolder {
            CheckBox checkBox;
            TextView contentText, validateText;
    	}
    }
    
  
    ArrayList<CheckCoupons> checkCoupons;
    
    CheckCouponAdapter checkCouponAdapter;
    /**
     * Shows the rows of a coupon check result. Unlike CouponAdapter it attaches no click
     * listeners, so its checkboxes change no model state.
     */
    class CheckCouponAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<CheckCoupons> checkCoupons;

        public CheckCouponAdapter(Context activity, ArrayList<CheckCoupons> checkCoupons) {
            this.context = activity;
            this.checkCoupons = checkCoupons;
        }

        @Override
        public int getCount() {
            return checkCoupons.size();
        }

        @Override
        public Object getItem(int position) {
            return checkCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater lInflater = LayoutInflater.from(context);

            CheckCouponViewHolder holder;
            if (convertView == null) {
                convertView = lInflater.inflate(R.layout.verify_item, null);
                holder = new CheckCouponViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_listview_checkbox);
                holder.contentText =(TextView) convertView.findViewById(R.id.item_listview_content);
                holder.validateText = (TextView) convertView.findViewById(R.id.ver_validate);
                convertView.setTag(holder);
            } else {
                holder = (CheckCouponViewHolder) convertView.getTag();
            }
            // Only the exact value "Y" counts as consumed and shows the validated label in place
            // of the checkbox. Any other value, including null, shows the checkbox, and calling
            // equals on the literal keeps a null value from throwing.
            if ("Y".equals(checkCoupons.get(position).getConsume())) {
                holder.checkBox.setVisibility(View.GONE);
                holder.validateText.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.validateText.setVisibility(View.GONE);
            }
            holder.contentText.setText(checkCoupons.get(position).getSecret());
            return convertView;
        }

        class CheckCouponViewHolder {
            CheckBox checkBox;
            TextView contentText, validateText;
            RelativeLayout layout;
        }
    }

	@Override
	public void onRefresh() {
		// A refresh starts again from page 1 and turns load-more off until the response contains a
		// full page.
		page = 1;
		statisticsList.setPullLoadEnable(false);
		loadStatistics();
	}

	@Override
	public void onLoadMore() {
		// Sends the current value of page; nothing here advances it before the request.
		loadStatistics();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), TYStatisticsDetailActivity.class);
		// The row's StatisticsItem is taken from the AdapterView's own adapter and passed to the
		// detail activity under STATISTICS_DATA.
		intent.putExtra("STATISTICS_DATA", (StatisticsItem) (parent.getAdapter().getItem(position)));
		startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner position indexes partnerDetail.getPartner(), because fillPartnerSpinner
		// added the titles in that order.
		partnerIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	void showStatistics(List<StatisticsItem> items) {
		// A page of fewer than 10 items is treated as the last one. Example: 10 items on page 1
		// turn load-more on, then 4 items on page 2 are appended and turn it off.
		if (items != null && items.size() > 0) {
			if (items.size() < 10) {
				statisticsList.setPullLoadEnable(false);
			} else {
				statisticsList.setPullLoadEnable(true);
			}
			// Any page above 1 appends to the rows; page 1 replaces them.
			if (page > 1) {
				statisticsAdapter.appendItems(items);
			} else {
				statisticsAdapter.replaceItems(items);
			}
		} else {
			// A null or empty result clears the rows only on page 1. On later pages the existing
			// rows stay, and load-more is switched off in both cases.
			if (page == 1) {
				statisticsAdapter.replaceItems(new ArrayList<StatisticsItem>());
			}
			statisticsList.setPullLoadEnable(false);
		}
	}

	/**
	 * Each statistics request sends the current page number through a new client that carries the
	 * application's cookie store.
	 */
	private void loadStatistics() {
		httpClient = new AsyncHttpClient();
        httpClient.setCookieStore(getTyApplication().getCookieStore());
        httpClient.get(getActivity(), "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
                RequestParamsHelper.getPartnerStatisticsCouponParams(page),
                "application/x-www-form-urlencoded", new StatisticsPageHandler(this));
	}
    
	/*
	 * 限制输入字符只能为:数字、字母、下划线、连字符
	 * */
	String searchKeyword;
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	/**
	 * The pattern ends in *, so the empty string matches and len - 1 is never -1 at the delete.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String editable = s.toString();
		int len = editable.length();  
		String str =  "[a-zA-Z0-9_-]*";
		if(!Pattern.matches(str, editable)){
			// Only the last character is removed. That edit fires this watcher again, so removal
			// repeats until the text matches; for example, pasting "a#b" becomes "a#" and then
			// "a".
			s.delete(len - 1, len);
		}		
	}
    
}

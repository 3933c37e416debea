/*
 * Order-confirmation screen for the TeamApplyItem passed in the launching Intent. It fills the
 * price, quantity, phone and discount views, lets plus and minus buttons change the count, and
 * sends the order with the session cookie store. handleJumpParam looks up the views in
 * initContentViews before bindDealData writes to them. The channel value decides the extra
 * sections: "qtrip" adds a departure-date list and an agreement check, "cui" adds a comment box
 * and optionally a phone picker filled by a network call, and "score" prices in coins and checks
 * the user's balance. onClick validates input and passes it to submitOrder, whose reply goes to
 * CommitDealResponseHandler.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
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
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.exception.AppException;
import com.quademex.model.CommitDeal;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.UserInfo;
import com.quademex.util.AppUtils;
import com.quademex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the TextWatcher for the phone field and as the click listener for the back row, plus,
 * minus, phone row and submit views.
 */
public class TYCommitDealActivity extends TYBaseActivity implements TextWatcher, View.OnClickListener {
	private CheckBox agreeCheckBox;
	private ImageView plusImg;
	private ImageView reduceImg;
	private ImageView minusImg;
	private LinearLayout phoneLayout;
	private LinearLayout choosePhoneLayout;
	private LinearLayout extraCommentLayout;
	private LinearLayout minusLayout;
	private LinearLayout submitOrderLayout;
	private LinearLayout selectedLayout;
	private EditText countEdit;
	private EditText commentEdit;
	private EditText phoneEdit;
	private ListView tourismList;
	private TextView tourismHint;
	private TextView buyText;
	private TextView submitText;
	private TextView partnerName;
	private TextView minusContent;
	private TextView unitPrice;
	private TextView totalPrice;
	private TextView unitPriceUnit;
	private TextView totalPriceUnit;
	private TextView minusPrice;

	/**
	 * Shared by reloadData, loadPhoneNumbers and submitOrder: the first of them to run creates it
	 * through AppUtils.createLoadingDialog, and later calls show it again.
	 */
	Dialog loadingDialog;

	Spinner phoneSpinner;
	ArrayAdapter<String> phoneAdapter;

	// 手机号码列表
	String[] phoneNumbers = null;
	// 用户选择的手机号码
	private String selectedPhone;
	/**
	 * Read at submit time, where its first element becomes the qtrip departure value; a qtrip item
	 * that lists dates cannot be submitted while this is null.
	 */
	String[] selectedDates;

	/**
	 * Must be true before a qtrip order is submitted; the agreement checkbox listener is given
	 * this activity.
	 */
	boolean agreed = false;
	/**
	 * Scratch value reused by every getView call, so it only holds the state of the row bound
	 * last.
	 */
	private boolean checked;
	private Context context;

	TeamApplyItem applyItem;
	CommitDeal commitDeal;
	TourDateAdapter tourDateAdapter;
	private SharedPreferences prefs;
	private String newbieFlag = "";

	private AsyncHttpClient submitClient;
	private AsyncHttpClient reloadClient;

	/**
	 * Date-row selection keyed by row position as a string; getView stores false for positions it
	 * has not seen, so a missing entry and false behave alike.
	 */
	HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();

	/**
	 * Feeds the qtrip date list; each row is a String[] of date, people count and attend count cut
	 * from go_time.
	 */
	class TourDateAdapter extends BaseAdapter {
		private Context context; // 运行上下文
		ArrayList<String[]> dateRows;
		final TYCommitDealActivity activity = TYCommitDealActivity.this;

		class ViewHolder {
			TextView tourDates;
			TextView tourismPeople;
			TextView tourismAttend;
			RadioButton checkBox;
		}

		public TourDateAdapter(Context context, ArrayList<String[]> arr) {
			this.context = context;
			dateRows = arr;
		}

		@Override
		public int getCount() {
			return dateRows.size();
		}

		@Override
		public Object getItem(int position) {
			return dateRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater _LayoutInflater = LayoutInflater.from(context);
			final ViewHolder viewHolder;
			// Rows are inflated once and then reused through the ViewHolder tag, so every field
			// must be set again on each bind.
			if (convertView == null) {
				convertView = _LayoutInflater.inflate(R.layout.submit_order_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tourDates = (TextView) convertView.findViewById(R.id.tour_dates);
				viewHolder.tourismPeople = (TextView) convertView.findViewById(R.id.tourism_people);
				viewHolder.tourismAttend = (TextView) convertView.findViewById(R.id.tourism_attend);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final String[] rows = dateRows.get(position);
			final String tour_date = rows[0];
			final String tourism_people = rows[1];
			final String tourism_attend = rows[2];

			// The radio button is looked up and given a new listener on every bind, so the
			// listener always carries this row's position and counts after the view is reused.
			final RadioButton checkBox = (RadioButton) convertView.findViewById(R.id.item_listview_checkbox);
			viewHolder.checkBox = checkBox;
			viewHolder.checkBox.setOnClickListener(new TimeSlotClickListener(this, tourism_attend, tourism_people, viewHolder, position, checkBox));
			// 设置布局文件内容
			viewHolder.tourDates.setText(tour_date);

			// An empty count field is shown as 0.
			if (tourism_people.equals("")) {
				viewHolder.tourismPeople.setText("0");
			} else {
				viewHolder.tourismPeople.setText(tourism_people);
			}
			if (tourism_attend.equals("")) {
				viewHolder.tourismAttend.setText("0");
			} else {
				viewHolder.tourismAttend.setText(tourism_attend);
			}

			checked = false;
			// A position seen for the first time gets an explicit false entry, so only positions
			// whose entry is true come back checked; setChecked runs on every bind because a
			// reused view keeps the previous row's state.
			if (checkedStates.get(String.valueOf(position)) == null || !checkedStates.get(String.valueOf(position))) {
				checked = false;
				checkedStates.put(String.valueOf(position), false);
			} else {
				checked = true;
			}
			viewHolder.checkBox.setChecked(checked);
			return convertView;
		}
	}

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_commit_deal_layout);
		context = this;
		hideRightIcon();
		hideRightMapIcon();
		setTitleRes(R.string.commit_deal_title);

		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		newbieFlag = prefs.getString("newbie", "");
	}

	@Override
	protected void handleJumpParam() throws AppException {
		// initContentViews must come first, because bindDealData writes into the views it looks
		// up.
		super.handleJumpParam();
		initContentViews();
		bindDealData();
	}

	private void bindDealData() {
		this.applyItem = (TeamApplyItem) getIntent().getSerializableExtra("TeamApplyItem");
		UserInfo user = AppSession.getUserInfo();
		// The screen closes at once without an item or a logged-in user, since every later step
		// reads both.
		if (applyItem == null || user == null) {
			finish();
			return;
		}
		partnerName.setText(applyItem.getPartner_name());
		String go_time = applyItem.getGo_time();
		if ("qtrip".equals(applyItem.getChannel())) {
			submitOrderLayout.setVisibility(View.VISIBLE);
			// An empty go_time or ",,;" means there are no dates, so only the hint shows.
			if ("".equals(go_time) || ",,;".equals(go_time)) {
				tourismHint.setVisibility(View.VISIBLE);
				tourismList.setVisibility(View.GONE);
			} else {
				tourismHint.setVisibility(View.GONE);
				tourismList.setVisibility(View.VISIBLE);
				// Filling empty last fields keeps three columns per row: "a,3,;b,,;" becomes
				// "a,3,0;b,,0;", giving rows ["a","3","0"] and ["b","","0"]. Without it, split
				// would drop trailing empty strings and leave rows without a third element.
				String[] strings = go_time.replaceAll(",;", ",0;").split(";");
				ArrayList<String[]> arrayList = new ArrayList<String[]>();

				for (String date : strings) {
					String[] temp = date.split(",");
					arrayList.add(temp);
					tourDateAdapter = new TourDateAdapter(TYCommitDealActivity.this, arrayList);
					tourismList.setAdapter(tourDateAdapter);
					tourismList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				}
			}
		} else {
			submitOrderLayout.setVisibility(View.GONE);
		}

		// Score items are priced in coins and shown as whole numbers through Math.round; others go
		// through AppUtils.formatPrice. Unit and total start equal because the count starts at 1.
		if ("score".equals(applyItem.getChannel())) {
			unitPrice.setText(Math.round(applyItem.getTeam_price()) + "");
			totalPrice.setText(Math.round(applyItem.getTeam_price()) + "");
			unitPriceUnit.setText(getString(R.string.coinyuan));
			totalPriceUnit.setText(getString(R.string.coinyuan));
		} else {
			unitPrice.setText(AppUtils.formatPrice(applyItem.getTeam_price()));
			totalPrice.setText(AppUtils.formatPrice(applyItem.getTeam_price()));
		}

		String phone = user.getMobile();
		phoneEdit.setText(phone);
		countEdit.setText("1");

		// Only cui items show the comment box, and those whose pic_num is "Y" also show the phone
		// picker and fetch its numbers.
		if ("cui".equals(applyItem.getChannel())) {
			extraCommentLayout.setVisibility(View.VISIBLE);
			if ("Y".equals(applyItem.getPic_num())) {
				choosePhoneLayout.setVisibility(View.VISIBLE);
				loadPhoneNumbers(user.getId(), applyItem.getTeam_id(), applyItem.getPartner_id());
			}
		}
		// For newbie users the row shows whenever minus is non-empty and not "0.00", with
		// first-order wording when minus_first is "Y". minusPrice is the unit price less the
		// discount: 100 with minus "20.00" gives 80.
		if ("Y".equals(newbieFlag) && !TextUtils.isEmpty(applyItem.getMinus()) && !"0.00".equals(applyItem.getMinus())) {
			minusLayout.setVisibility(View.VISIBLE);
			minusImg.setVisibility(View.VISIBLE);
			if ("Y".equals(applyItem.getMinus_first())) {
				minusContent.setText("立减优惠(新用户首单)：-" + AppUtils.formatPrice(Double.parseDouble(applyItem.getMinus())));
			} else {
				minusContent.setText("立减优惠：-" + AppUtils.formatPrice(Double.parseDouble(applyItem.getMinus())));
			}

			String price = applyItem.getMinus();
			if (price != null) {
				minusPrice.setText(AppUtils.formatPrice(applyItem.getTeam_price() - Double.parseDouble(price)));
			}
		} else {
			// For non-newbie users the same text and price are filled in, but the row only shows
			// when minus_first is "N", meaning the discount is not limited to a first order.
			if ("N".equals(newbieFlag) && !TextUtils.isEmpty(applyItem.getMinus()) && !"0.00".equals(applyItem.getMinus())) {
				if ("N".equals(applyItem.getMinus_first())) {
					minusLayout.setVisibility(View.VISIBLE);
					minusImg.setVisibility(View.VISIBLE);
				} else {
					minusLayout.setVisibility(View.GONE);
					minusImg.setVisibility(View.GONE);
				}
				minusContent.setText("立减优惠：-" + AppUtils.formatPrice(Double.parseDouble(applyItem.getMinus())));
				String price = applyItem.getMinus();
				if (applyItem.getMinus() != null) {
					minusPrice.setText(AppUtils.formatPrice(applyItem.getTeam_price() - Double.parseDouble(price)));
				}
			} else {
				minusImg.setVisibility(View.GONE);
				minusLayout.setVisibility(View.GONE);
			}
		}
		if ("qtrip".equals(applyItem.getChannel())) {
			selectedLayout.setVisibility(View.VISIBLE);
		} else {
			selectedLayout.setVisibility(View.GONE);
		}

		// The underlined booking-notice text gets its own click listener, separate from this
		// activity's onClick.
		buyText.setOnClickListener(new PhotoWordOpenClickListener(this));
	}

	/**
	 * Looks up and wires every view; the fields stay null until this runs, so it must precede any
	 * binding.
	 */
	private void initContentViews() {
		buyText = (TextView) findViewById(R.id.tv_buy);
		buyText.setText(Html.fromHtml("<u>预定须知</u>"));
		agreeCheckBox = (CheckBox) findViewById(R.id.check_box);
		choosePhoneLayout = (LinearLayout) findViewById(R.id.deal_choosephone_ll);
		extraCommentLayout = (LinearLayout) findViewById(R.id.deal_extracomment_ll);
		phoneSpinner = (Spinner) findViewById(R.id.Spinner01);
		commentEdit = (EditText) findViewById(R.id.deal_comment);
		submitOrderLayout = (LinearLayout) findViewById(R.id.relative_submit_order);
		tourismList = (ListView) findViewById(R.id.tourism_list);
		tourismHint = (TextView) findViewById(R.id.tv_tourism);
		selectedLayout = (LinearLayout) findViewById(R.id.linear_selected);
		agreeCheckBox.setOnCheckedChangeListener(new DealAgreementCheckListener(this));

		phoneAdapter = new HintArrayAdapter(this, this, android.R.layout.simple_spinner_dropdown_item);
		phoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The prompt is the only entry at this point, so getCount() - 1 selects it.
		phoneAdapter.add("点击选择您的号码");
		phoneSpinner.setAdapter(phoneAdapter);
		phoneSpinner.setSelection(phoneAdapter.getCount() - 1);
		phoneSpinner.setOnItemSelectedListener(new SpinnerSelectionListener());

		((LinearLayout) findViewById(R.id.back_ll)).setOnClickListener(this);

		partnerName = (TextView) findViewById(R.id.comment_name);
		unitPrice = (TextView) findViewById(R.id.deal_price);
		totalPrice = (TextView) findViewById(R.id.deal_all_price);
		unitPriceUnit = (TextView) findViewById(R.id.deal_price_unit);
		totalPriceUnit = (TextView) findViewById(R.id.deal_all_price_unit);

		minusLayout = (LinearLayout) findViewById(R.id.linear_minus);
		minusContent = (TextView) findViewById(R.id.tv_content_minus);
		minusPrice = (TextView) findViewById(R.id.minus_price_unit);
		minusImg = (ImageView) findViewById(R.id.im_minus);

		phoneEdit = (EditText) findViewById(R.id.deal_phonenumber);
		phoneEdit.addTextChangedListener(this);
		submitText = (TextView) findViewById(R.id.deal_submit_txt);
		submitText.setOnClickListener(this);
		plusImg = (ImageView) findViewById(R.id.deal_plus_img);
		reduceImg = (ImageView) findViewById(R.id.deal_reduce_img);
		phoneLayout = (LinearLayout) findViewById(R.id.deal_phone_ll);
		plusImg.setOnClickListener(this);
		reduceImg.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);

		countEdit = (EditText) findViewById(R.id.deal_count_edit);
		// TYPE_NULL keeps the keyboard from editing the count, so its text comes only from
		// bindDealData and the plus and minus buttons.
		countEdit.setInputType(InputType.TYPE_NULL);
	}

	/**
	 * Returns whether it acted: the keyboard is hidden only while the phone field has focus.
	 */
	private boolean hideKeyboard() {
		if (phoneEdit != null && phoneEdit.hasFocus()) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			phoneEdit.clearFocus();
			return true;
		}
		return false;
	}

	/**
	 * The selected state drives the disabled look, so it is the inverse of enabled; setClickable
	 * is what blocks taps.
	 */
	private void setSubmitEnabled(boolean enabled) {
		if (!enabled) {
			submitText.setSelected(true);
		} else {
			submitText.setSelected(false);
		}
		submitText.setClickable(enabled);
	}

	/**
	 * Refreshes the user's info using the session cookies; UserInfoResponseHandler receives the
	 * reply, and the client is kept in reloadClient.
	 */
	final void reloadData() {
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = AppUtils.createLoadingDialog(this);
		}
		reloadClient = new AsyncHttpClient();
		reloadClient.setCookieStore(AppSession.getCookieStore());
		reloadClient.get("http://www.groupbuy.example/app/api/userapply.php?xa=tyapp&act=reload", new UserInfoResponseHandler(this));
	}

	/**
	 * Sends the team id to fetch the numbers the user can pick; CommitDealMobileResponseHandler
	 * receives the reply.
	 */
	private void loadPhoneNumbers(String userId, String teamId, String partnerId) {
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = AppUtils.createLoadingDialog(this);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(AppSession.getCookieStore());
		client.get(this, "http://www.groupbuy.example/app/api/cuiapply.php?xa=tyapp", RequestParamsHelper.getOrderMobilesParams(teamId), "application/x-www-form-urlencoded", new CommitDealMobileResponseHandler(this));
	}

	private void submitOrder(String channel, String userId, String teamId, String partnerId, String mobile, int count, String goTime) {
		// A cui item that needs a phone pick is refused with a toast until the spinner has set
		// selectedPhone. Otherwise the order goes out with the chosen phone and the comment text,
		// and the handler gets the channel.
		if ("cui".equals(applyItem.getChannel()) && "Y".equals(applyItem.getPic_num()) && selectedPhone == null) {
			Toast.makeText(this, "请选择手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = AppUtils.createLoadingDialog(this);
		}
		submitClient = new AsyncHttpClient();
		submitClient.setCookieStore(AppSession.getCookieStore());
		submitClient.get(this, "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp", RequestParamsHelper.getCommitDealtParams(channel, userId, teamId, partnerId, count, mobile, goTime, selectedPhone, commentEdit.getText().toString()),
				"application/x-www-form-urlencoded", new CommitDealResponseHandler(this, channel));
	}
	
	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_ll:
			hideKeyboard();
			finishPage();
			break;
		// The count does not go below 1. The total is unit price times count and the discounted
		// figure is (price - minus) × count: price 50, minus 10, going from 3 to 2 gives 100 and
		// 80.
		case R.id.deal_reduce_img: {
			String countStr = countEdit.getText().toString();
			int count = 1;
			if (!"".equals(countStr)) {
				count = Integer.parseInt(countStr);
			}
			if (count > 1) {
				count--;
			}
			totalPrice.setText(AppUtils.formatPrice(applyItem.getTeam_price() * count) + "");
			countEdit.setText(count + "");
			String price = applyItem.getMinus();
			if (!TextUtils.isEmpty(price)) {
				minusPrice.setText(AppUtils.formatPrice((applyItem.getTeam_price() - Double.parseDouble(price)) * count));
			}
			break;
		}
		case R.id.deal_plus_img: {
			String countStr = countEdit.getText().toString();
			int count = 1;
			if (!"".equals(countStr)) {
				count = Integer.parseInt(countStr);
			}
			// The balance is checked against the count after the step: with price 100 and score
			// 250, going from 2 to 3 needs 300 and is refused.
			if ("score".equals(applyItem.getChannel()) && AppSession.getUserInfo() != null && AppSession.getUserInfo().getScore() < applyItem.getTeam_price() * (count + 1)) {
				AppUtils.showAlertDialog(this, null, "没有足够的团金币", "确认", null, false, null);
				break;
			}
			// A max_number of 0 means no limit; otherwise the next count may not exceed it.
			if (applyItem.getMax_number() != 0 && applyItem.getMax_number() < count + 1) {
				AppUtils.showAlertDialog(this, null, "已超过最大购买数量限制", "确认", null, false, null);
				break;
			}
			// A first-order newbie discount keeps the count where it is, but the totals below are
			// still redrawn.
			if ("Y".equals(newbieFlag) && "Y".equals(applyItem.getMinus_first())) {
				Toast.makeText(context, "新用户优惠只限一单", Toast.LENGTH_SHORT).show();
			} else {
				count++;
			}
			totalPrice.setText(AppUtils.formatPrice(applyItem.getTeam_price() * count) + "");
			countEdit.setText(count + "");

			double price1 = applyItem.getTeam_price();
			String price2 = applyItem.getMinus();
			if (!TextUtils.isEmpty(price2)) {
				minusPrice.setText(AppUtils.formatPrice((price1 - Double.parseDouble(price2)) * count) + "");
			}
			break;
		}
		case R.id.deal_submit_txt:
			UserInfo user = AppSession.getUserInfo();
			if (user == null || applyItem == null) {
				break;
			}
			String userId = user.getId();
			String teamId = applyItem.getTeam_id();
			String partnerId = applyItem.getPartner_id();
			String mobile = phoneEdit.getText().toString();
			String count = countEdit.getText().toString();
			Logger.verbose("", "edit count: " + count);
			// An empty count falls back to 0 here, while the plus and minus buttons fall back to
			// 1.
			int intcount = 0;
			if (!"".equals(count)) {
				intcount = Integer.parseInt(count);
			}
			if ("score".equals(applyItem.getChannel()) && user.getScore() < applyItem.getTeam_price() * intcount) {
				AppUtils.showAlertDialog(this, null, "没有足够的团金币支付该订单", "确认", null, false, null);
				break;
			}
			if (applyItem.getMax_number() != 0 && applyItem.getMax_number() < intcount) {
				AppUtils.showAlertDialog(this, null, "已超过最大购买数量限制", "确认", null, false, null);
				break;
			}
			String go_time = "";

			// For qtrip, a go_time that lists dates needs a selected date, the ",,;" placeholder
			// is sent as it is, and an empty go_time sends an empty string; in every case the
			// agreement must be ticked.
			if ("qtrip".equals(applyItem.getChannel())) {
				if (!"".equals(applyItem.getGo_time())) {
					if (selectedDates != null && !",,;".equals(applyItem.getGo_time())) {
						go_time = selectedDates[0];
					} else if (",,;".equals(applyItem.getGo_time())) {
						go_time = ",,;";
					} else {
						Toast.makeText(TYCommitDealActivity.this, "请选择出发日期!", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				if (!agreed) {
					Toast.makeText(TYCommitDealActivity.this, "请您阅读预定须知!", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			submitOrder(applyItem.getChannel(), userId, teamId, partnerId, mobile, intcount, go_time);
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Submit is enabled only when the phone text is exactly 11 characters. This also runs when
		// bindDealData fills in the user's mobile.
		if (s.length() == 11) {
			setSubmitEnabled(true);
		} else {
			setSubmitEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	// 绑定的spinner点击事件
	class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Positions with no entry in phoneNumbers, which includes every position before the
			// list is filled, leave selectedPhone unchanged.
			if (phoneNumbers != null && phoneNumbers.length > position) {
				selectedPhone = phoneNumbers[position];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}

/*
 * Shows a nearby shop's detail page. The ShopPartnerItem from the launching intent supplies the id
 * for two asynchronous requests, one for shop details and one for its comments, and
 * pull-to-refresh reissues both. Response handlers are constructed with this activity, and the
 * package-private show methods fill each section inside a scroll view, hiding sections that have
 * no data. showPartner stores shopPartner, the phone numbers, the favorite state and the shop
 * bitmap. These later drive sharing in onRelease, favoriting in onBuyClick via the right title
 * icon, the phone popup and the route screen.
 */
package com.quademex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quademex.R;
import com.quademex.adapter.OpinionAdapter;
import com.quademex.adapter.PopPhoneListAdapter;
import com.quademex.adapter.TuanGouShopListAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParams;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XScrollView;
import com.quademex.exception.AppException;
import com.quademex.model.PhoneInfo;
import com.quademex.model.ShopPartner;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.ShopPartnerSurroundItem;
import com.quademex.model.ShopResponse;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.TuangouOpinionItem;
import com.quademex.model.TuangouOpinionResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.Logger;

import java.util.ArrayList;

public class TYNearShopDetailActivity extends TYBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XScrollView.ScrollListener {

    private LinearLayout featureLayout;
    private LinearLayout infoDetailLayout;
    private LinearLayout opinionLayout;
    private LinearLayout groupBuyLayout;
    private LinearLayout infoListLayout;
    private LinearLayout infoOpinionLayout;
    private RelativeLayout promoLayout;
    private TextView promoText;
    private Button buyButton;
    private TextView infoTitle;
    private TextView discussCount;
    private ListView groupInfoList;
    private TuanGouShopListAdapter groupInfoAdapter;
    private TextView featureContent;
    private TextView phoneText;
    private TextView addressText;
    private TextView addressClickText;
    private ArrayList<PhoneInfo> phoneInfos;
    private ListView opinionList; // 团购评论
    private OpinionAdapter opinionAdapter;
    private LinearLayout opinionMoreLayout;
    private TextView opinionMoreText;
    private ListView nearbyList; // 周边商家
    private TuanGouShopListAdapter nearbyAdapter;

    /**
     * One client per request kind; each load method cancels and replaces only its own client, so
     * the three requests never cancel one another.
     */
    private AsyncHttpClient detailClient;
    private AsyncHttpClient commentsClient;
    private AsyncHttpClient favoriteClient;

    private ShopPartnerItem partnerItem;

    private ShopPartner shopPartner;
    /**
     * Filled asynchronously when the shop image finishes loading in showPartner and null until
     * then; onRelease passes whatever it holds at that moment to the share call.
     */
    private Bitmap shopImage;

    /**
     * Set to true by showPartner when the server reports the shop as favorited; onBuyClick passes
     * its negation to the favorite request parameters.
     */
    boolean favoriteFlag;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    // bottom pop
    private PopupWindow phonePopup;
    private View phonePopupView;
    private ListView phoneList;
    private PopPhoneListAdapter phoneAdapter;

    private View contentView;
    XScrollView scrollView;
    private LinearLayout infoLayout;

    @Override
    protected void initialize(Bundle savedInstanceState) throws AppException {
        super.initialize(savedInstanceState);
        addContentLayout(R.layout.ui_nearly_shop_detail_layout);
        setTitleRes(R.string.shop_detail_title);
        setRightMapIconRes(R.drawable.ic_tuangoudetail_share);
        setRightIconRes(R.drawable.ic_tuangoudetail_addtofavourite);
        imageLoader = ImageLoader.getInstance();
        displayOptions = AppUtils.getImageOptions();
        // Views must exist before readPartnerItem touches addressClickText, and partnerItem must
        // be read before the two loads, which skip their request when it is null.
        initDetailViews();
        initPhonePopup();
        readPartnerItem();
        loadPartnerDetail();
        loadComments();
    }

    @Override
    protected void finishPage() {
        finish();
    }

    @Override
    protected void onViewReady() {
        // Starts the favorite request only when the right title icon has the id title_right_icon;
        // any other id does nothing.
        switch (getRightIcon().getId()) {
        case R.id.title_right_icon:
            onBuyClick();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onRelease() {
        // the shop details have not been loaded yet
        if (shopPartner == null) {
            return;
        }
        // Builds "title\naddress" for sharing; String.valueOf and StringBuilder turn a null title
        // or address into the text "null" instead of throwing.
        String text = new StringBuilder(String.valueOf(shopPartner.getTitle())).append("\n").append(shopPartner.getAddress()).toString();
        // Texts longer than 100 characters are cut to their first 99; e.g. a 150-character text is
        // shared as 99 characters, while one of exactly 100 is left whole.
        if (text.length() > 100) {
            text = text.substring(0, 99);
        }
        AppUtils.showShare(this, text, shopImage, null);
    }

    private void initPhonePopup() {
        // The popup content is inflated once here and reused; the PopupWindow itself is created
        // anew on each phone tap in onClick.
        phonePopupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ui_bottom_phone_layout, null);
        phoneList = (ListView) phonePopupView.findViewById(R.id.pop_type_list);
        phoneAdapter = new PopPhoneListAdapter(this);
        phoneList.setAdapter(phoneAdapter);
        // The activity's own onItemClick therefore serves only this phone list; the deal and
        // nearby lists get separate listener objects.
        phoneList.setOnItemClickListener(this);
    }

    // 初始化视图
    private void initDetailViews() {
        // The detail sections live in a separately inflated view that is handed to the XScrollView
        // through setContent, so their children are looked up on contentView rather than on the
        // activity.
        contentView = LayoutInflater.from(this).inflate(R.layout.ui_nearly_shop_detail, null);
        infoLayout = (LinearLayout) contentView.findViewById(R.id.shop_detail_info_include);
        infoDetailLayout = (LinearLayout) contentView.findViewById(R.id.shop_detail_infodetail_include);
        opinionLayout = (LinearLayout) contentView.findViewById(R.id.shop_detail_opinion_include);
        featureLayout = (LinearLayout) contentView.findViewById(R.id.shop_detail_tese_include);
        groupBuyLayout = (LinearLayout) contentView.findViewById(R.id.shop_detail_tuangou_include);

        scrollView = (XScrollView) findViewById(R.id.scroll_view);
        // The color resource is read in its string form and parsed, so it must be in a format
        // Color.parseColor accepts, such as #RRGGBB.
        scrollView.setHeaderColor(Color.parseColor(getString(R.color.TextRed)));
        scrollView.setFooterColor(Color.parseColor(getString(R.color.TextRed)));
        // Pull-to-refresh calls onRefresh; load-more is switched off, which is why onLoadMore is
        // empty.
        scrollView.setRefreshEnabled(true);
        scrollView.setLoadMoreEnabled(false);
        scrollView.setScrollListener(this);
        scrollView.setContent(contentView);

        infoOpinionLayout = (LinearLayout) contentView.findViewById(R.id.shop_detail_info_opinion_ll);
        infoOpinionLayout.setOnClickListener(this);
        infoListLayout = (LinearLayout) contentView.findViewById(R.id.shop_detail_info_list_ll);
        groupInfoList = (ListView) contentView.findViewById(R.id.shop_detail_tuangou_info_list);
        groupInfoAdapter = new TuanGouShopListAdapter(this);
        groupInfoList.setAdapter(groupInfoAdapter);
        infoTitle = (TextView) contentView.findViewById(R.id.shop_detail_info_title);
        discussCount = (TextView) contentView.findViewById(R.id.shop_detail_info_discuss_numtxt);
        promoLayout = (RelativeLayout) contentView.findViewById(R.id.shop_setail_hui);
        promoText = (TextView) contentView.findViewById(R.id.tv_shop_hui);
        buyButton = (Button) contentView.findViewById(R.id.bt_buy);
        buyButton.setOnClickListener(this);
        groupInfoList.setOnItemClickListener(groupItemListener);
        featureContent = (TextView) contentView.findViewById(R.id.shop_detail_tese_content);
        phoneText = (TextView) contentView.findViewById(R.id.shop_detail_infodetail_phone_txt);
        addressText = (TextView) contentView.findViewById(R.id.shop_detail_infodetail_address_txt);
        addressClickText = (TextView) contentView.findViewById(R.id.shop_detail_infodetail_address_click_txt);
        addressClickText.setOnClickListener(this);
        TextView phoneClickTxt = (TextView) contentView.findViewById(R.id.shop_detail_infodetail_phone_click_txt);
        phoneClickTxt.setOnClickListener(this);
        opinionMoreLayout = (LinearLayout) contentView.findViewById(R.id.tuangou_detail_opinion_more_ll);
        opinionMoreText = (TextView) contentView.findViewById(R.id.tuangou_detail_opinion_more_txt);
        opinionMoreLayout.setOnClickListener(this);
        opinionList = (ListView) contentView.findViewById(R.id.tuangou_detail_opinion_list);
        opinionAdapter = new OpinionAdapter(this, false);
        opinionList.setAdapter(opinionAdapter);
        nearbyList = (ListView) contentView.findViewById(R.id.shop_detail_tuangou_nearly_list);
        nearbyAdapter = new TuanGouShopListAdapter(this);
        nearbyList.setAdapter(nearbyAdapter);
        nearbyList.setOnItemClickListener(nearbyItemListener);
    }

    // 获取页面传递过来的shop实体类
    private void readPartnerItem() {
        partnerItem = (ShopPartnerItem) getIntent().getSerializableExtra("ShopPartnerItem");
        // Exactly zero for both coordinates counts as no location and hides the route link; e.g.
        // (0.0, 0.0) hides it while (0.0, 1.5) keeps it visible. The intent must carry the extra,
        // since getLat is called without a null check.
        if (0.0 == partnerItem.getLat() && 0.0 == partnerItem.getLon()) {
            addressClickText.setVisibility(View.INVISIBLE);
        } else {
            addressClickText.setVisibility(View.VISIBLE);
        }
    }

    // 显示商家信息和当前团购
    void showShopInfo(ShopResponse response) {
        // A null response hides the whole info block; with a partner, the title and the comment
        // count followed by "人评论" are filled in, and the current-deals list appears only when
        // partner_now is non-empty.
        if (response != null) {
            if (response.getPartner() != null) {
                infoTitle.setText(response.getPartner().getTitle());
                discussCount.setText(new StringBuilder(String.valueOf(response.getPartner().getC_comment())).append("人评论").toString());
            }

            if (response.getPartner_now() != null && !response.getPartner_now().isEmpty()) {
                groupInfoAdapter.setItemsFromPartnerNow(response.getPartner_now());
                AppUtils.setListViewHeight(groupInfoList);
                infoListLayout.setVisibility(View.VISIBLE);
            } else {
                infoListLayout.setVisibility(View.GONE);
            }
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }
    }

    // 显示本店特色
    void showFeatures(ShopResponse response) {
        if (response != null && response.getPartner() != null) {
            String dishes = response.getPartner().getDishes();
            // The text is set even when it is empty; visibility then depends on dishes being
            // non-null and non-empty.
            featureContent.setText(response.getPartner().getDishes());
            if (dishes != null && !"".equals(dishes)) {
                featureLayout.setVisibility(View.VISIBLE);
            } else {
                featureLayout.setVisibility(View.GONE);
            }
        } else {
            featureLayout.setVisibility(View.GONE);
        }
    }

    // 显示联系电话地址
    void showPartner(ShopResponse response) {
        if (response != null && response.getPartner() != null) {
            // shopPartner is assigned only here, and onRelease and the favorite request both do
            // nothing while it is null, so sharing and favoriting wait for the detail response.
            shopPartner = response.getPartner();
            phoneInfos = response.getPartner().getPhoneInfoList();
            phoneText.setText(shopPartner.getPhoneInfoString());
            addressText.setText(shopPartner.getAddress());
            // The image is loaded at a 100x70 target size with no target view; the completion
            // callback only keeps the bitmap for sharing.
            imageLoader.loadImage("http://www.groupbuy.example/static/" + shopPartner.getImage(), new ImageSize(100, 70), displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    shopImage = loadedImage;
                }
            });
            infoDetailLayout.setVisibility(View.VISIBLE); // 显示联系电话和地址
            // 如果已收藏标题右侧显示已收藏图标
            if ("Y".equalsIgnoreCase(response.getPartner_favorite())) {
                setRightIconRes(R.drawable.ic_tuangoudetail_favourite);
                favoriteFlag = true;
            }
        } else {
            infoDetailLayout.setVisibility(View.GONE);
        }
    }

    // 收藏(取消收藏)
    private void onBuyClick() {
        // Login
        Logger.log("", "---Click lijiqianggou---");
        // Without a logged-in user the tap opens the login screen and sends nothing, so the user
        // must tap again after logging in.
        if (AppSession.getUser() == null) {
            Intent intent = new Intent(this, TYLoginActivity.class);
            startActivity(intent);
        } else {
            // Canel request if it is working
            if (favoriteClient != null) {
                favoriteClient.cancelRequests(this, true);
                favoriteClient = null;
            }

            // Start request for cancelling/doing favorite
            if (shopPartner != null) {
                favoriteClient = new AsyncHttpClient();
                favoriteClient.setCookieStore(AppSession.getCookieStore());
                RequestParams params = RequestParamsHelper.getDoFavoriteDetailParams(null, shopPartner.getId(), AppSession.getUser().getId(), !favoriteFlag);
                favoriteClient.get("http://www.groupbuy.example/app/api/favoriteapply.php?xa=tyapp", params, new NearShopFavouriteHandler(this));
            }
        }
    }

    void onShopLoaded(ShopResponse response) {

    }

    // 显示评论
    void showOpinions(TuangouOpinionResponse response) {
        // Only the data list is null-checked, not the response itself; more than two opinions show
        // the more link, e.g. 3 items show it and 2 hide it.
        ArrayList<TuangouOpinionItem> opinionItems = response.getData();
        if (opinionItems != null && !opinionItems.isEmpty()) {
            opinionAdapter.replaceItems(opinionItems);
            AppUtils.setListViewHeight(opinionList);
            opinionLayout.setVisibility(View.VISIBLE);
            if (opinionItems.size() > 2) {
                opinionMoreLayout.setVisibility(View.VISIBLE);
                opinionMoreText.setText("查看全部评论");
            } else {
                opinionMoreLayout.setVisibility(View.GONE);
            }
        } else {
            opinionLayout.setVisibility(View.GONE);
        }
    }

    // 显示周边商家
    void showNearbyShops(ShopResponse response) {
        ArrayList<ShopPartnerSurroundItem> nearbyitems = null;
        if (response != null) {
            nearbyitems = response.getPartner_arround();
        }

        // The nearby section is shown only for a non-null, non-empty partner_arround list;
        // otherwise it is hidden.
        if (response != null && nearbyitems != null && !nearbyitems.isEmpty()) {
            nearbyAdapter.setItemsFromSurround(nearbyitems);
            AppUtils.setListViewHeight(nearbyList);
            groupBuyLayout.setVisibility(View.VISIBLE);
        } else {
            groupBuyLayout.setVisibility(View.GONE);
        }
    }

    // 附近商家详情的接口调用
    private void loadPartnerDetail() {
        // Same cancel-then-replace pattern as the other loads; with no partnerItem nothing is
        // requested and detailClient stays null.
        if (detailClient != null) {
            detailClient.cancelRequests(this, true);
            detailClient = null;
        }
        if (partnerItem != null) {
            detailClient = new AsyncHttpClient();
            detailClient.setCookieStore(AppSession.getCookieStore());
            RequestParams params = RequestParamsHelper.getPartnerDetailParams(partnerItem.getId());
            detailClient.get("http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp", params, new ShopDetailResponseHandler(this));
        }
    }

    // 评论的接口调用
    private void loadComments() {
        if (commentsClient != null) {
            commentsClient.cancelRequests(this, true);
            commentsClient = null;
        }
        if (partnerItem != null) {
            commentsClient = new AsyncHttpClient();
            // Unlike the detail and favorite requests, this client gets no cookie store; the
            // opinion query is built from "frompartner" and the partner id.
            commentsClient.get("http://www.groupbuy.example/app/api/commentsapply.php?xa=tyapp", RequestParamsHelper.getAllOpinionDataParams("frompartner", null, partnerItem.getId()), new TuangouOpinionHandler(this));
        }
    }

    // 刷新
    @Override
    public void onRefresh() {
        // Comments are requested before details, but the two requests run independently, so their
        // handlers may finish in either order.
        loadComments();
        loadPartnerDetail();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.shop_detail_info_opinion_ll:
        case R.id.tuangou_detail_opinion_more_ll:
            // Both the info opinion row and the more link open the full opinion screen with a
            // TeamApplyItem that carries only the partner id, plus isShop set to true.
            if (partnerItem != null) {
                Intent intent = new Intent(this, TYTuangouAllOpinionActivity.class);
                TeamApplyItem item = new TeamApplyItem();
                item.setPartner_id(partnerItem.getId());
                intent.putExtra("TeamApplyItem", item);
                intent.putExtra("isShop", true);
                startActivity(intent);
            }
            break;
        case R.id.shop_detail_infodetail_phone_click_txt:
            // phoneInfos stays null until showPartner runs, so a tap before the details arrive
            // does nothing.
            if (phoneInfos != null) {
                phoneAdapter.replaceItems(phoneInfos);
                phonePopup = AppUtils.createPopupWindow(this, phonePopupView, R.style.popwindow_bottom_anim_style, true);
                // The y offset is the screen height minus the popup height, which aims the popup's
                // bottom at the screen's bottom; e.g. a 1920 px screen and a 600 px popup give y
                // 1320.
                phonePopup.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, AppUtils.getScreenHeight(this) - phonePopup.getHeight());
            }
            break;
        case R.id.shop_detail_infodetail_address_click_txt:
            Intent intent = new Intent(this, TYNearShopRouteDetailActivity.class);
            // Before the details load, shopPartner is still null, and that null is what the route
            // screen receives.
            intent.putExtra("ShopPartner", shopPartner);
            startActivity(intent);
            break;
        case R.id.bt_buy: // 闪惠
            Intent intent2 = new Intent(TYNearShopDetailActivity.this, ShanHuiSubActivity.class);
            intent2.putExtra("", "");
            startActivity(intent2);
            break;
        default:
            break;
        }
    }

    private AdapterView.OnItemClickListener groupItemListener = new GroupItemClickListener(this);

    private AdapterView.OnItemClickListener nearbyItemListener = new NearShopItemClickListener(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View rootView, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // Only the phone popup list uses this listener, so every item is a PhoneInfo. Its value is
        // dialed directly with ACTION_CALL, which needs the CALL_PHONE permission, rather than
        // opening the dialer.
        PhoneInfo phoneInfo = (PhoneInfo) adapter.getItem(position);
        if (phoneInfo != null) {
            String phoneNo = phoneInfo.getValue();
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
            startActivity(intent);
        }
    }
}

/*
 * Lets the user rate an order, write a text review, attach up to three photos and send it to the
 * server. If the order already has a review, the screen first loads it for editing. Tapping a
 * photo slot records the slot in currentIndex and slides up a chooser panel. The camera or gallery
 * result comes back through handleActivityResult, which maps it to a slot and loads a preview
 * through ImageLoader. photoViews, progressBars, photoPaths, photoNames and photoSources are
 * parallel per-slot arrays indexed 0..2. uploadImage adds a marker to uploadQueue, and the submit
 * button waits through submitPending while that queue is not empty.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.config.AppConstants;
import com.quademex.exception.AppException;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.TuangouDetailPicture;
import com.quademex.model.TuangouOpinionItem;
import com.quademex.util.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.http.HttpEntity;

/**
 * 点评页,订单提交评论。
 */
public class TYReviewActivity extends TYBaseActivity implements
		View.OnClickListener, TextWatcher {
	/** 评论页请求码 */
	public static final int REQUEST_CODE_REVIEW = 0x9001;

	/** 点评文字最大长度 */
	private static final int MAX_COMMENT_LENGTH = 250;

	/** 评分 */
	private RatingBar ratingBar;

	// 评论
	private EditText reviewEdit;
	/**
	 * Shows the typed length and the remaining length against MAX_COMMENT_LENGTH, so 10 characters
	 * display as "10/240".
	 */
	private TextView countText;

	/**
	 * Read from the "NoOrPaidItem" intent extra in initialize. Its id is the order id sent when
	 * loading and submitting, and a getHascommnet() of "Y" switches the screen into edit mode.
	 */
	private NoOrPaidItem noOrPaidItem;

	// 评论图片
	private ImageView image1;
	private ImageView image2;

	private ImageView image3;

	/**
	 * Shared by the local photo previews and by the remote thumbnails loaded in showReviewInfo.
	 */
	protected ImageLoader imageLoader;
	protected DisplayImageOptions imageOptions;

	private ProgressBar progressBar1;
	private ProgressBar progressBar2;
	private ProgressBar progressBar3;

	/**
	 * Slot arrays in slot order 1..3, so the 1-based currentIndex maps to index currentIndex - 1.
	 */
	ImageView[] photoViews;
	ProgressBar[] progressBars;

	private ViewGroup chooseLayout;
	private TextView cameraButton;
	private TextView photoButton;
	private TextView deleteButton;
	private TextView previewButton;
	private TextView cancelButton;
	private TextView submitButton;

	/** 图片必须以这样的序列举固定长度的arraylist,不足时全部添加空串占位置 */
	ArrayList<String> photoNames = new ArrayList<String>(Arrays.asList("", "",
			""));

	/**
	 * Per slot, either a local file path (set in onPhotoSelected) or a full remote URL (set in
	 * showReviewInfo). Null means the slot is empty or was deleted.
	 */
	private String[] photoPaths = new String[3];
	private PhotoSource[] photoSources = new PhotoSource[3];

	Dialog progressDialog;

	/**
	 * Holds one "photo" entry for each upload that uploadImage starts; only its size is read, when
	 * the user submits.
	 */
	BlockingDeque<String> uploadQueue = new LinkedBlockingDeque<String>();

	/**
	 * Set when submit is tapped while uploads are still queued, instead of sending the review
	 * immediately.
	 */
	boolean submitPending = false;

	// 保存相机的URI
	private Uri cameraUri;

	/** 当前选择的图片 */
	private int currentIndex;

	/** 当前链接的图片 */
	private String currentPhotoUrl;

	/** 服务器端的comment id */
	private String commentId = null;

	/** 商家回复 */
	private LinearLayout partnerLayout;

	/**
	 * Filled by showReviewInfo only when the loaded review has a reply text and a non-zero reply
	 * time.
	 */
	private TextView partnerReply;
	private TextView partnerReplyTime;

	/**
	 * Dismisses any loading dialog still on screen before the base class tears down, so the dialog
	 * does not outlive the activity window.
	 */
	@Override
	public void onDestroyHook() throws AppException {
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroyHook();
	}

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		// The content layout must be added before initContentViews, because every findViewById
		// there depends on it. The intent must carry the "NoOrPaidItem" extra, otherwise
		// getShort_title() is called on null.
		super.initialize(savedInstanceState);
		initTitleLeft();
		initTitleRight();
		addContentLayout(R.layout.ui_order_review);

		noOrPaidItem = (NoOrPaidItem) getIntent().getSerializableExtra(
				"NoOrPaidItem");
		setTitle2(noOrPaidItem.getShort_title());
		initContentViews();
	}

	/**
	 * Binds views and listeners. When the order already has a review, it starts the asynchronous
	 * loadUserComment and relabels the submit button to say the review will be modified.
	 */
	private void initContentViews() {
		imageLoader = ImageLoader.getInstance();
		imageOptions = AppUtils.getDisplayOptions();

		partnerLayout = (LinearLayout) findViewById(R.id.review_partner_ll);
		partnerReply = (TextView) findViewById(R.id.review_partner_reply);
		partnerReplyTime = (TextView) findViewById(R.id.review_partner_replytime);

		ratingBar = (RatingBar) findViewById(R.id.review_summary_rating);

		chooseLayout = (ViewGroup) findViewById(R.id.ui_take_picture_choose_layout);
		cameraButton = (TextView) findViewById(R.id.tv_take_camera_btn);
		photoButton = (TextView) findViewById(R.id.tv_take_photo_btn);
		deleteButton = (TextView) findViewById(R.id.tv_delete_btn);
		previewButton = (TextView) findViewById(R.id.tv_preview_btn);
		cancelButton = (TextView) findViewById(R.id.tv_cancel_btn);

		reviewEdit = (EditText) findViewById(R.id.review_edit);
		countText = (TextView) findViewById(R.id.review_show_count_txt);
		// The activity is its own TextWatcher, and the three callbacks below keep countText
		// current.
		reviewEdit.addTextChangedListener(this);

		submitButton = (TextView) findViewById(R.id.review_submit_button);
		submitButton.setOnClickListener(this);

		image1 = (ImageView) findViewById(R.id.review_img_1);
		image2 = (ImageView) findViewById(R.id.review_img_2);
		image3 = (ImageView) findViewById(R.id.review_img_3);

		photoViews = new ImageView[] { image1, image2, image3 };

		cameraButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);

		progressBar1 = (ProgressBar) findViewById(R.id.review_img_progressbar_1);
		progressBar2 = (ProgressBar) findViewById(R.id.review_img_progressbar_2);
		progressBar3 = (ProgressBar) findViewById(R.id.review_img_progressbar_3);

		progressBars = new ProgressBar[] { progressBar1, progressBar2,
				progressBar3 };

		// 编辑点评时载入之前已点评信息
		if ("Y".equals(noOrPaidItem.getHascommnet())) {
			// Asynchronous load: a loading dialog appears and the result is delivered through
			// UserInfoHandler.
			loadUserComment(noOrPaidItem.getId());
			submitButton.setText("修改评价");
		}
	}

	/**
	 * Photo slots open the chooser, and the chooser buttons act on currentIndex. Submit either
	 * sends now or waits for queued uploads.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		// currentIndex changes even when the chooser is already open, so a later camera, gallery
		// or delete tap acts on the slot tapped last. A slot tagged "photo" also offers delete and
		// preview of its stored path; an empty slot offers only capture or pick.
		case R.id.review_img_1: {
			currentIndex = 1;
			if (chooseLayout.getVisibility() == View.GONE) {
				if (image1.getTag() != null
						&& "photo".equalsIgnoreCase(image1.getTag().toString())) {
					currentPhotoUrl = photoPaths[0];
					deleteButton.setVisibility(View.VISIBLE);
					previewButton.setVisibility(View.VISIBLE);
				} else {
					currentPhotoUrl = null;
					deleteButton.setVisibility(View.GONE);
					previewButton.setVisibility(View.GONE);
				}

				toggleChooser(false);
			}
			break;
		}
		case R.id.review_img_2: {
			currentIndex = 2;
			if (chooseLayout.getVisibility() == View.GONE) {
				if (image2.getTag() != null
						&& "photo".equalsIgnoreCase(image2.getTag().toString())) {
					currentPhotoUrl = photoPaths[1];
					deleteButton.setVisibility(View.VISIBLE);
					previewButton.setVisibility(View.VISIBLE);
				} else {
					currentPhotoUrl = null;
					deleteButton.setVisibility(View.GONE);
					previewButton.setVisibility(View.GONE);
				}

				toggleChooser(false);
			}
			break;
		}
		case R.id.review_img_3: {
			currentIndex = 3;
			if (chooseLayout.getVisibility() == View.GONE) {
				if (image3.getTag() != null
						&& "photo".equalsIgnoreCase(image3.getTag().toString())) {
					currentPhotoUrl = photoPaths[2];
					deleteButton.setVisibility(View.VISIBLE);
					previewButton.setVisibility(View.VISIBLE);
				} else {
					currentPhotoUrl = null;
					deleteButton.setVisibility(View.GONE);
					previewButton.setVisibility(View.GONE);
				}

				toggleChooser(false);
			}
			break;
		}

		// submitReview dismisses this dialog and shows a new one, so only one loading dialog stays
		// visible.
		case R.id.review_submit_button: {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = AppUtils.showLoadingDialog(this);

			if (uploadQueue.size() == 0) {
				submitReview();
			} else {
				submitPending = true;
			}

			break;
		}

		// The camera request code is the slot number (1..3), and the gallery code is slot + 10
		// (11..13). handleActivityResult relies on this to tell which slot the result belongs to.
		case R.id.tv_take_camera_btn: {
			toggleChooser(true);
			capturePhoto(currentIndex);
			break;
		}
		case R.id.tv_take_photo_btn: {
			toggleChooser(true);
			pickPhotoFromGallery(currentIndex + 10);
			break;
		}

		// The bounds check guards photoPaths. Setting the tag to the string "null" makes later
		// "photo" checks fail, and clearing photoNames drops the image from the list submitReview
		// sends. photoSources for the slot is left as it was.
		case R.id.tv_delete_btn: {
			toggleChooser(true);

			if ((currentIndex - 1) < photoPaths.length)
				photoPaths[currentIndex - 1] = null;

			switch (currentIndex) {
			case 1: {
				image1.setImageResource(R.drawable.add_file_background);
				image1.setTag("null");
				photoNames.set(currentIndex - 1, "");
				break;
			}

			case 2: {
				image2.setImageResource(R.drawable.add_file_background);
				image2.setTag("null");
				photoNames.set(currentIndex - 1, "");
				break;
			}

			case 3: {
				image3.setImageResource(R.drawable.add_file_background);
				image3.setTag("null");
				photoNames.set(currentIndex - 1, "");
				break;
			}
			}

			break;
		}

		// Wraps the single current path in a one-item picture list under the "Pictures" extra for
		// the gallery screen. The chooser closes even when there is nothing to preview.
		case R.id.tv_preview_btn: {
			if (currentPhotoUrl != null) {
				final Intent previewIntent = new Intent(this,
						TYGalleryUrlActivity.class);
				final TuangouDetailPicture picture = new TuangouDetailPicture();
				picture.setAbsoluteUrl(currentPhotoUrl);
				picture.setT_o_desc("");
				picture.setT_o_title("");

				final ArrayList<Serializable> pictures = new ArrayList<Serializable>();
				pictures.add(picture);
				previewIntent.putExtra("Pictures", pictures);
				startActivity(previewIntent);
				overridePendingTransition(R.anim.anim_activity_out,
						R.anim.anim_activity_in);
			}
			toggleChooser(true);

			break;
		}
		case R.id.tv_cancel_btn: {
			toggleChooser(true);
			break;
		}

		}
	}

	/**
	 * With toHide true the panel slides down by one screen height over 300 ms; with false it
	 * slides up from below. Visibility changes at once, while the animation only moves the drawn
	 * view.
	 */
	private void toggleChooser(boolean toHide) {
		if (toHide) {
			TranslateAnimation trans = new TranslateAnimation(0, 0, 0,
					AppUtils.getScreenHeight(this));
			trans.setDuration(300);
			chooseLayout.startAnimation(trans);
			chooseLayout.setVisibility(View.GONE);
		} else {
			TranslateAnimation trans = new TranslateAnimation(0, 0,
					AppUtils.getScreenHeight(this), 0);
			trans.setDuration(300);
			chooseLayout.startAnimation(trans);
			chooseLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Wraps the ACTION_PICK intent for external images in a system chooser. The picked image comes
	 * back as data.getData() with the given request code.
	 */
	private void pickPhotoFromGallery(int target) {
		// 从相册选择图片
		Intent newIntent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		Intent pickPhoto = Intent.createChooser(newIntent, "Select Picture");
		startActivityForResult(pickPhoto, target);
	}

	/**
	 * The file name combines a formatted date with the current milliseconds, for example
	 * "<date>-1700000000000.png", so each capture gets its own name. The directory is created on
	 * demand. When AppUtils.useTempCaptureFile() is true the camera writes to a fixed temporary
	 * file rather than to cameraUri.
	 */
	private void capturePhotoToFile(int target) {
		File tyImageDir = new File(AppConstants.STORAGE_DIR);
		if (!tyImageDir.exists()) {
			tyImageDir.mkdirs();
		}
		String tyImagePath = AppConstants.STORAGE_DIR + "/" + dateTimeFormat.format(new Date()) + "-"
				+ System.currentTimeMillis() + ".png";

		File f = new File(tyImagePath);
		if (f.exists()) {
			f.delete();
		}
		cameraUri = Uri.fromFile(f);

		// 图片来源为摄像头
		Intent newIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (AppUtils.useTempCaptureFile())
			newIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File("/sdcard/tmp")));
		else
			newIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					cameraUri);

		startActivityForResult(newIntent, target);
	}

	/**
	 * cameraUri is kept in a field because the camera may return no data intent;
	 * handleActivityResult then takes the image location from this field.
	 */
	private void capturePhoto(int target) {
		File tyImageDir = new File(AppConstants.STORAGE_DIR);
		if (!tyImageDir.exists()) {
			tyImageDir.mkdirs();
		}
		String tyImagePath = AppConstants.STORAGE_DIR + "/" + dateFormat.format(new Date()) + "-"
				+ System.currentTimeMillis() + ".png";

		File f = new File(tyImagePath);
		if (f.exists()) {
			f.delete();
		}
		cameraUri = Uri.fromFile(f);

		// 图片来源为摄像头
		Intent newIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		newIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(newIntent, target);
	}

	/**
	 * Results that are not RESULT_OK are ignored. A null intent, or one whose action is
	 * ACTION_IMAGE_CAPTURE, counts as a camera result that uses cameraUri; any other intent
	 * supplies its own data URI. For example, a gallery pick for slot 2 arrives as code 12 with a
	 * content URI, and onPhotoSelected(uri, 12) follows.
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) throws AppException {
		if (resultCode != RESULT_OK)
			return;

		Uri selectedImage;
		boolean isCamera;

		switch (requestCode) {
		// 拍照及相册请求
		case 1:
		case 2:
		case 3:
		case 11:
		case 12:
		case 13:
			if (data == null) {
				// 没有data是从摄像头
				isCamera = true;
			} else {
				final String action = data.getAction();
				if (action == null) {
					isCamera = false;
				} else {
					isCamera = action
							.equals(MediaStore.ACTION_IMAGE_CAPTURE);
				}
			}
			selectedImage = isCamera ? cameraUri : (data == null ? null : data
					.getData());
			onPhotoSelected(selectedImage, requestCode);
			break;
		}
	}

	/**
	 * Maps codes 1/11, 2/12 and 3/13 to slots 0, 1 and 2; other codes do nothing. The URI is
	 * resolved to a file path, which is stored and tagged as "photo". If EXIF rotation reading
	 * throws, the rotation stays 0. The decoded image goes to ReviewImageLoadListener along with
	 * its view and slot index.
	 */
	private void onPhotoSelected(Uri photoUri, int requestCode) {
		ImageView iv;
		int pathIndex;

		switch (requestCode) {
		case 1:
		case 11: {
			pathIndex = 0;
			break;
		}
		case 2:
		case 12: {
			pathIndex = 1;
			break;
		}
		case 3:
		case 13: {
			pathIndex = 2;
			break;
		}
		default:
			pathIndex = -1;
			break;
		}

		if (pathIndex != -1) {
			String localPath = getRealPathFromUri(photoUri);
			iv = photoViews[pathIndex];
			iv.setTag("photo");
			photoPaths[pathIndex] = localPath;

			photoSources[pathIndex] = PhotoSource.FROM_CAMERA;

			int degree = 0;
			try {
				degree = getExifRotation(localPath);
			} catch (Exception e) {

			}

			// The target width is a quarter of the screen width, so a 1080-pixel-wide screen asks
			// for 270 pixels, with the EXIF rotation passed along.
			ImageSize targetSize = new ImageSize(AppUtils.getScreenWidth(this) / 4,
					AppUtils.getScreenHeight(this) * 4, degree);
			imageLoader.loadImage("file://" + localPath, targetSize, imageOptions,
					new ReviewImageLoadListener(this, iv, pathIndex));
		}
	}

	/**
	 * Records where each slot's image came from; the code here assigns only FROM_CAMERA and
	 * FROM_URL.
	 */
	private enum PhotoSource {
		/** 文件来源为相机 */
		FROM_CAMERA,
		/** 本地文件 */
		FROM_FILE,
		/** 文件来源为网络 */
		FROM_URL
	}

	/**
	 * 功能：加载评价信息
	 */
	void showReviewInfo(ArrayList<TuangouOpinionItem> opinions) {
		// A null or empty list shows a failure toast and closes the screen. The comment id is kept
		// so that submitReview edits this review instead of creating a new one.
		if (opinions == null || opinions.size() == 0) {
			Toast.makeText(this, "加载已评价信息失败", Toast.LENGTH_LONG).show();
			this.finish();
			return;
		}
		// 只处理第一条评价
		TuangouOpinionItem opinion = opinions.get(0);
		commentId = opinion.getId();
		if (opinion.getReply() != null && opinion.getReply_time() != 0) {
			partnerLayout.setVisibility(View.VISIBLE);
			partnerReply.setText(opinion.getReply());
			// The reply time is in seconds and is multiplied by 1000L to give milliseconds; the
			// long literal keeps the product from overflowing int.
			partnerReplyTime.setText(AppUtils.formatTime(opinion
					.getReply_time() * 1000L));
		}
		ratingBar.setRating((float) opinion.getStar());
		reviewEdit.setText(opinion.getContent());
		int currentLength = reviewEdit.getText().toString().length();
		countText.setText(currentLength + "/" + (MAX_COMMENT_LENGTH - currentLength));

		// 评论里的图片
		if (opinion.getImages() != null && !opinion.getImages().equals("")) {
			String[] imgs = opinion.getImages().split(",");
			// j advances only on non-empty names, so "a.png,,b.png" fills slots 0 and 1. The slot
			// arrays hold three entries.
			for (int i = 0, j = 0; i < imgs.length; i++) {
				if (!imgs[i].equals("")) {
					photoPaths[j] = "http://www.groupbuy.example/static/" + imgs[i];
					photoNames.set(j, imgs[i]);
					photoSources[j] = PhotoSource.FROM_URL;

					photoViews[j].setTag("photo");
					imageLoader.displayImage(
							"http://www.groupbuy.example/static/" + imgs[i],
							photoViews[j], imageOptions);

					++j;
				}
			}
		}
	}

	/** Upload Image to Server and show the index progress for this photo */
	void uploadImage(Bitmap bitmap, int index) {
		// The queue marker is added before the request starts, so a submit tapped during the
		// upload waits. The slot's progress bar is shown and the slot cannot be tapped while it
		// uploads. The cookie store comes from the application so the request carries the shared
		// session. ImageUploadHandler receives the slot index.
		uploadQueue.add("photo");

		progressBars[index].setVisibility(View.VISIBLE);
		photoViews[index].setClickable(false);

		HttpEntity entity = RequestParamsHelper.getFileUploadParams(
				bitmap, (System.currentTimeMillis() + ".png"));

		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(((TYApplication) getApplication()).getCookieStore());

		httpClient.post(this,
				"http://www.groupbuy.example/app/api/commentsapply.php?xa=tyapp&act=uploadimg", entity,
				entity.getContentType().getValue(), new ImageUploadHandler(this,
						index));
	}

	/**
	 * 功能：提交评价信息
	 */
	final void submitReview() {
		// The score is the rating truncated to an int, so 3.5 stars sends 3. The edit id is sent
		// only in edit mode. The request is a GET carrying form parameters, and its result goes to
		// CommentSubmitHandler.
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
		progressDialog = AppUtils.showLoadingDialog(this);
		String noid = noOrPaidItem.getId();
		int score = (int) ratingBar.getRating();// 总评分
		String content = reviewEdit.getText().toString();

		// 图片的服务器名列表
		String imgs = null;
		// Joins the non-empty names with commas: ["a.png", "", "c.png"] builds ",a.png,c.png", and
		// the substring below strips the leading comma to give "a.png,c.png". If every slot is
		// empty, null is sent instead.
		if (photoNames.size() > 0) {
			imgs = "";
			for (int i = 0; i < photoNames.size(); i++) {
				if (photoNames.get(i) == null || photoNames.get(i).equals(""))
					continue;
				imgs += "," + photoNames.get(i);
			}
			imgs = (imgs == null || imgs.equals("")) ? null : imgs.substring(1);
		}

		String editId = "Y".equals(noOrPaidItem.getHascommnet()) ? commentId : null;

		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(((TYApplication) getApplication()).getCookieStore());
		httpClient.get(this, "http://www.groupbuy.example/app/api/commentsapply.php?xa=tyapp", RequestParamsHelper
						.getSubmitUserCommentParams(noid, editId, null,
								score, content, imgs),
				"application/x-www-form-urlencoded",
				new CommentSubmitHandler(this, score, noid, content));
	}

	/**
	 * 功能：加载过往评论信息
	 */
	private void loadUserComment(String noid) {
		// Fetches this order's existing review behind a loading dialog; UserInfoHandler receives
		// the response.
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
		progressDialog = AppUtils.showLoadingDialog(this);

		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(((TYApplication) getApplication()).getCookieStore());
		httpClient.get(this, "http://www.groupbuy.example/app/api/commentsapply.php?xa=tyapp",
						RequestParamsHelper.getUserOrderCommentParams(noid),
				"application/x-www-form-urlencoded", new UserInfoHandler(
						this));
	}

	/**
	 * Runs after each edit and sets the counter from the real text length, overwriting whatever
	 * the earlier callbacks showed; for example, 30 characters give "30/220". Only the display
	 * changes here, and the length is not capped.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		int currentLength = reviewEdit.getText().toString().length();
		countText.setText(currentLength + "/"
				+ (MAX_COMMENT_LENGTH - currentLength));

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Shows a position-based count while text changes; afterTextChanged replaces it with the
		// true length once the edit completes.
		if (count != 0) {
			countText.setText((start + 1) + "/" + (MAX_COMMENT_LENGTH - (start + 1)));
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (count != 0) {
			countText.setText((start + 1) + "/" + (MAX_COMMENT_LENGTH - (start + 1)));
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open chooser panel and leaves the screen only when the panel is
		// hidden.
		if (chooseLayout.getVisibility() == View.VISIBLE) {
			toggleChooser(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void finishPage() {
		finish();
	}
}

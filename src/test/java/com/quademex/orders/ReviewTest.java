/*
 * Robolectric tests of writing and editing an order review against the stub server. In the first
 * test, a paid order's review screen gets stars, text and a photo picked through the take-photo
 * chooser, and the photo is uploaded before submit. Submitting must finish the screen with
 * RESULT_OK and leave a matching comment in the server data. In the second test, a reviewed order
 * opened from its bill loads the saved review and is edited in place. waitForFinish and commentOf
 * support both tests.
 */
package com.quademex.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.quademex.R;
import com.quademex.activity.TYBillDetailActivity;
import com.quademex.activity.TYGalleryUrlActivity;
import com.quademex.activity.TYPaidListActivity;
import com.quademex.activity.TYReviewActivity;
import com.quademex.model.TuangouDetailPicture;
import com.quademex.model.TuangouOpinionItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Data;

public class ReviewTest extends OrdersTestBase {

	/**
	 * Polls until the activity is finishing and only then checks that its result code was set to
	 * RESULT_OK.
	 */
	private void waitForFinish(final Activity screen) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	/**
	 * Returns the first server comment whose order_id equals the given id, or null if there is
	 * none. orderId must not be null.
	 */
	private Data.Comment commentOf(String orderId) {
		for (Data.Comment c : server.data().comments) {
			if (orderId.equals(c.order_id)) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void aPaidOrderIsReviewedWithStarsTextAndAPhotoUploadedAsMultipart() throws Exception {
		login("zhangwei");
		TYPaidListActivity paid = Robolectric.buildActivity(TYPaidListActivity.class).setup().get();
		ListView list = (ListView) paid.findViewById(R.id.paid_listview);
		waitForRows(list, 1);
		// Row 0 is order 5002, whose comment is looked up at the end.
		row(list, 0).findViewById(R.id.paid_no_review_button).performClick();
		final TYReviewActivity review = Robolectric.buildActivity(TYReviewActivity.class, nextScreen()).setup().get();
		((RatingBar) review.findViewById(R.id.review_summary_rating)).setRating(4);
		((EditText) review.findViewById(R.id.review_edit)).setText("锅底很香，服务周到");

		// Tapping the first photo slot shows the picture chooser. Its take-photo button starts an
		// activity for result, and that intent is needed to deliver the reply.
		review.findViewById(R.id.review_img_1).performClick();
		assertEquals(View.VISIBLE, review.findViewById(R.id.ui_take_picture_choose_layout).getVisibility());
		review.findViewById(R.id.tv_take_photo_btn).performClick();
		Intent pick = shadowOf(review).getNextStartedActivityForResult().intent;
		// The picked image is a temp copy of the server's red.png, returned with RESULT_OK as the
		// reply intent's data URI.
		File photo = File.createTempFile("photo", ".png");
		Files.copy(new File("stubs/server/stubserver/static/red.png").toPath(), photo.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(review).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The count taken here marks where the new upload will appear. The wait needs both a new
		// entry and the slot's progress bar no longer visible.
		final int uploads = server.data().uploads.size();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.data().uploads.size() > uploads
						&& review.findViewById(R.id.review_img_progressbar_1).getVisibility() != View.VISIBLE;
			}
		});
		// The key at index uploads is read as the new file's name.
		String uploaded = server.data().uploads.keySet().toArray(new String[0])[uploads];

		review.findViewById(R.id.review_submit_button).performClick();
		waitForFinish(review);
		TuangouOpinionItem returned = (TuangouOpinionItem) shadowOf(review).getResultIntent().getSerializableExtra("COMMENT_DATA");
		assertEquals("锅底很香，服务周到", returned.getContent());
		Data.Comment comment = commentOf("5002");
		assertEquals(4, comment.star);
		assertEquals("锅底很香，服务周到", comment.content);
		assertEquals(uploaded, comment.images);
	}

	@Test
	public void aReviewedOrderIsLoadedForEditingWithItsPhotosInTheirPlaces() throws Exception {
		login("lina");
		Data.Comment comment = commentOf("5007");
		// The stored images value starts with a comma, that is, an empty first part. The edit
		// screen still puts blue.png in the first photo slot and saves it back without the comma.
		comment.images = ",blue.png";
		TYBillDetailActivity bill = openBill("5007", 8);
		bill.findViewById(R.id.bill_detail_rating_ll).performClick();
		final TYReviewActivity review = Robolectric.buildActivity(TYReviewActivity.class, nextScreen()).setup().get();
		// For an existing review, the submit button reads 修改评价.
		assertEquals("修改评价", text(review, R.id.review_submit_button));
		// The saved text loads asynchronously, so it is polled for.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "包间干净，音响效果好，曲库很全。".equals(text(review, R.id.review_edit));
			}
		});
		assertEquals(5f, ((RatingBar) review.findViewById(R.id.review_summary_rating)).getRating(), 0.01);

		review.findViewById(R.id.review_img_1).performClick();
		review.findViewById(R.id.tv_preview_btn).performClick();
		Intent preview = shadowOf(review).getNextStartedActivity();
		assertEquals(TYGalleryUrlActivity.class.getName(), preview.getComponent().getClassName());
		List<?> pictures = (List<?>) preview.getSerializableExtra("Pictures");
		assertEquals("http://www.groupbuy.example/static/blue.png", ((TuangouDetailPicture) pictures.get(0)).getAbsoluteUrl());

		((EditText) review.findViewById(R.id.review_edit)).setText("包间干净，音响一般。");
		((RatingBar) review.findViewById(R.id.review_summary_rating)).setRating(3);
		// The edit must update the comment in place. The comment count stays the same, and the
		// comment object fetched before changes.
		int comments = server.data().comments.size();
		review.findViewById(R.id.review_submit_button).performClick();
		waitForFinish(review);
		assertEquals(comments, server.data().comments.size());
		assertEquals("包间干净，音响一般。", comment.content);
		assertEquals(3, comment.star);
		assertEquals("blue.png", comment.images);
	}
}

/*
 * Robolectric tests of the community tab, run against one shared TestServer. Each test opens the
 * menu at tab 3 and waits for the list to fill from the server. It then clicks through the notice
 * header, dialogs, posting, detail and password screens. Each started intent is fed into a newly
 * built activity, and results are handed back to the menu by hand with receiveResult, because the
 * menu does not receive them on its own here. The helpers find and position locate reviews by text
 * or by sequence. detailWithPassword records the last detail intent in a field so the caller can
 * return it.
 */
package kr.or.alnoza.geomobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.TestServer;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.item.Notice;
import kr.or.alnoza.geomobile.item.Review;
import kr.or.alnoza.geomobile.ui.activity.MenuActivity;
import kr.or.alnoza.geomobile.ui.activity.NoticeDetailActivity;
import kr.or.alnoza.geomobile.ui.activity.ReviewDetailActivity;
import kr.or.alnoza.geomobile.ui.activity.ReviewPostingActivity;
import kr.or.alnoza.geomobile.view.ListViewLoadMore;
import kr.or.alnoza.geomobile.view.NoticeView;
import kr.or.alnoza.geomobile.view.adapter.ReviewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComunityFragmentTest {

    /**
     * Runs once before any test in the class, so every test shares the same server and its data,
     * and the posting, edit and delete tests change that data for later tests.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Starts after the header views so the notice header is never cast to Review. Returns the
     * first row whose afDc equals text, or null when no row matches.
     */
    private static Review find(ListView list, String text) {
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            Review review = (Review) list.getItemAtPosition(i);
            if (review.afDc.equals(text)) {
                return review;
            }
        }
        return null;
    }

    /**
     * Scans every position and checks the type, so header rows are skipped. Rows are matched by
     * afSeq rather than by identity because each reload builds new Review objects. Returns -1 when
     * no row matches, which the delete test relies on.
     */
    private static int position(ListView list, Review review) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Review && ((Review) list.getItemAtPosition(i)).afSeq.equals(review.afSeq)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void noticeHeaderPagesMoreAndOpensDetail() throws Exception {
        MenuActivity menu = TestServer.openMenu(3, 0);
        ListView list = menu.findViewById(R.id.comunity_listview);
        // Lays out the list so its children exist; without this, getChildAt(0) has no header view
        // to return.
        list.layout(0, 0, 480, 3000);
        final NoticeView header = (NoticeView) list.getChildAt(0);
        // The header is filled asynchronously; its title shows "Notice 20", the newest notice,
        // once the first page has loaded.
        TestServer.await(() -> "Notice 20".equals(((TextView) header.findViewById(R.id.noticeTitle)).getText().toString()));
        View more = header.findViewById(R.id.noticeMore);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        final ListViewLoadMore notices = dialog.getCustomView().findViewById(R.id.noticeMoreListview);
        TestServer.await(() -> notices.getCount() == 7);
        // A visible count equal to the total count reports the last row as visible, which asks the
        // dialog list for its next page.
        notices.onScroll(notices, 0, 7, 7);
        // The second page brings the total from 7 to 9 rows. Titles count down from "Notice 20" at
        // index 0, so index 8 holds "Notice 12".
        TestServer.await(() -> notices.getCount() == 9);
        assertEquals("Notice 12", ((Notice) notices.getItemAtPosition(8)).nttSj);

        // The detail intent is read from the application's shadow, not the menu's.
        shadowOf(notices).performItemClick(0);
        Intent detail = shadowOf(menu.getApplication()).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        NoticeDetailActivity activity = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        assertEquals("Text of notice 20.", ((TextView) activity.findViewById(R.id.reviewDesc)).getText().toString());
        // The notice detail shows the body text and keeps its photo area visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reviewDetailPhotoLayout).getVisibility());
    }

    @Test
    public void reviewsPageAndPostingAddsOne() throws Exception {
        MenuActivity menu = TestServer.openMenu(3, 0);
        final ListViewLoadMore list = menu.findViewById(R.id.comunity_listview);
        // The first page holds at least 8 rows, and row 0 is the notice header.
        TestServer.await(() -> list.getCount() >= 8);
        // Reports the last row as visible so the next page is requested.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        TestServer.await(() -> list.getCount() > 8);
        // Rows 1 and 8 differ in afSeq, so the second page was appended rather than repeating the
        // first.
        assertFalse(((Review) list.getItemAtPosition(1)).afSeq.equals(((Review) list.getItemAtPosition(8)).afSeq));

        menu.findViewById(R.id.reviewPosting).performClick();
        // The posting screen is started for a result; this intent is handed back to the menu once
        // saving is done.
        Intent posting = shadowOf(menu).getNextStartedActivityForResult().intent;
        ReviewPostingActivity activity = Robolectric.buildActivity(ReviewPostingActivity.class, posting).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Saving with every field empty must show the prompt toast instead of finishing.
        assertEquals("입력사항을 작성해주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.reviewPostingName)).setText("Mina");
        ((EditText) activity.findViewById(R.id.reviewPostingPassword)).setText("secret");
        ((EditText) activity.findViewById(R.id.reviewPostingEdit)).setText("Posted from the test");
        activity.findViewById(R.id.reviewPostingType).performClick();
        // Item index 2 of the type chooser is picked, which the posted review later reports as
        // afTp 2.
        shadowOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        Robolectric.setupContentProvider(NoPathProvider.class, "picker");
        activity.findViewById(R.id.reviewPostingPhoto).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/1")));
        File photo = File.createTempFile("photo", ".png");
        // REPLACE_EXISTING is needed because createTempFile has already created the target, and a
        // plain copy would fail with FileAlreadyExistsException.
        Files.copy(Paths.get("stubs/server/data/files/review1.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        activity.findViewById(R.id.reviewPostingPhoto).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getAbsolutePath())));

        shadowOf(activity).clickMenuItem(R.id.menu_save);
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Returning OK to the menu makes it reload the list, where the new review should appear.
        shadowOf(menu).receiveResult(posting, Activity.RESULT_OK, null);
        // The count check keeps the wait from passing on a half-reloaded list that holds only the
        // header.
        TestServer.await(() -> list.getCount() > 1 && find(list, "Posted from the test") != null);
        Review posted = find(list, "Posted from the test");
        assertEquals("Mina", posted.afNm);
        assertEquals(2, posted.afTp);
        // A 200 response for the small thumbnail of the new review shows that the uploaded photo
        // was stored.
        HttpURLConnection thumbnail = (HttpURLConnection) new URL(URLGenerator.thumbnailSmaill(posted.thumbnail)).openConnection();
        assertEquals(200, thumbnail.getResponseCode());

        // The list adapter wraps ReviewAdapter for the header, so it is unwrapped to add rows
        // directly.
        ReviewAdapter reviews = (ReviewAdapter) ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter();
        Review pictured = new Review();
        pictured.thumbnail = "upload/thum/notice1.png";
        reviews.add(pictured);
        reviews.add(new Review());
        // The pictured row's view is made first and then rebound as convertView to a review
        // without a thumbnail. A fresh view for the pictured review is awaited until its image
        // loads. Only after that wait is the recycled row checked, and it must still show the
        // no-image icon.
        View row = reviews.getView(reviews.getCount() - 2, null, list);
        reviews.getView(reviews.getCount() - 1, row, list);
        final ImageView loaded = reviews.getView(reviews.getCount() - 2, null, list).findViewById(R.id.reviewThumb);
        TestServer.await(() -> loaded.getDrawable() != null);
        assertEquals(R.drawable.main4_list_noimage_icon, shadowOf(((ImageView) row.findViewById(R.id.reviewThumb)).getDrawable()).getCreatedFromResId());
    }

    /** A photo picker whose answer carries no file path. */
    public static class NoPathProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only an _id column is returned, so a lookup for any path column finds nothing.
            return new MatrixCursor(new String[]{"_id"});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update do nothing and return null or zero.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Overwritten by each detailWithPassword call, so it always holds the intent of the most
     * recently opened detail screen.
     */
    private Intent detailIntent;

    /**
     * Opens the review's detail screen and picks the given action. It then types the password into
     * the dialog and confirms. It returns at once without waiting, and the caller waits for the
     * outcome.
     */
    private ReviewDetailActivity detailWithPassword(MenuActivity menu, ListView list, Review review, int action, String password) throws Exception {
        shadowOf(list).performItemClick(position(list, review));
        detailIntent = shadowOf(menu).getNextStartedActivityForResult().intent;
        final ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class, detailIntent).setup().get();
        shadowOf(detail).clickMenuItem(action);
        // The password dialog only appears after queued main-thread work runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.frg_rview_pw)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return detail;
    }

    @Test
    public void detailChecksPasswordThenEditsOrDeletes() throws Exception {
        final MenuActivity menu = TestServer.openMenu(3, 0);
        final ListView list = menu.findViewById(R.id.comunity_listview);
        TestServer.await(() -> list.getCount() > 1);
        Review review = (Review) list.getItemAtPosition(1);
        // Seeded reviews named "Visitor N" use "pw" plus their afSeq as the password. Any other
        // review at row 1 is one posted by the posting test with "secret". Which case applies
        // depends on whether that test ran first.
        String password = review.afNm.startsWith("Visitor ") ? "pw" + review.afSeq : "secret";

        // A wrong password leaves the detail screen open and shows a MaterialDialog instead.
        final ReviewDetailActivity wrong = detailWithPassword(menu, list, review, R.id.menu_modify, "wrong");
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertFalse(wrong.isFinishing());

        final ReviewDetailActivity edit = detailWithPassword(menu, list, review, R.id.menu_modify, password);
        TestServer.await(edit::isFinishing);
        Intent result = shadowOf(edit).getResultIntent();
        // The detail screen's result tells the menu to start the posting screen in edit mode.
        shadowOf(menu).receiveResult(detailIntent, Activity.RESULT_OK, result);
        Intent posting = shadowOf(menu).getNextStartedActivityForResult().intent;
        ReviewPostingActivity activity = Robolectric.buildActivity(ReviewPostingActivity.class, posting).setup().get();
        // The edit screen is prefilled with the chosen review's text.
        assertEquals(review.afDc, ((TextView) activity.findViewById(R.id.reviewPostingEdit)).getText().toString());
        ((EditText) activity.findViewById(R.id.reviewPostingEdit)).setText("Edited by the test");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        TestServer.await(activity::isFinishing);
        shadowOf(menu).receiveResult(posting, Activity.RESULT_OK, null);
        TestServer.await(() -> find(list, "Edited by the test") != null);
        Review edited = find(list, "Edited by the test");
        // The same afSeq shows that the review was updated in place, not posted again.
        assertEquals(review.afSeq, edited.afSeq);

        final ReviewDetailActivity delete = detailWithPassword(menu, list, edited, R.id.menu_delete, password);
        TestServer.await(delete::isFinishing);
        shadowOf(menu).receiveResult(detailIntent, Activity.RESULT_OK, null);
        // After the delete result the list reloads; the count check guards against an empty list
        // mid-reload.
        TestServer.await(() -> list.getCount() > 1 && find(list, "Edited by the test") == null);
        assertTrue(position(list, edited) < 0);
    }
}

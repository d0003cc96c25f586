/*
 * Exercises the audio guide flow against the stub server. The trail, path and point lists are
 * opened through real item clicks. Downloads are checked through AudioDAO rows and files under the
 * app's audio folder, and playback through the shadow media player. Each screen loads in the
 * background, so every step waits with TestServer.await before clicking. Language buttons are told
 * apart by the drawable resource they were created from, which changes with download and playback
 * state.
 */
package kr.or.alnoza.geomobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.TestServer;
import kr.or.alnoza.geomobile.common.DownloadFileAsync;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.db.AudioDAO;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.audioFile;
import kr.or.alnoza.geomobile.item.audioFileDown;
import kr.or.alnoza.geomobile.ui.activity.AudioFileCourseActivity;
import kr.or.alnoza.geomobile.ui.activity.AudioFilePOIListActivity;
import kr.or.alnoza.geomobile.ui.activity.AudioFileTrailActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailPOIDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Presses the positive button of the latest alert, the confirmation before a download or
     * delete. It then idles the main looper so the work posted by the click runs.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the drawable resource the image was created from, so button states can be compared by
     * resource id.
     */
    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A path's list of points with their language buttons, reached from the course list. */
    private static AudioFilePOIListActivity openPointList() throws Exception {
        // First trail and first path, which must pass gtpSeq 11 and fill four list children.
        return openPointList(0, 0, 11, 4);
    }

    /**
     * Waits for three trails and clicks one, then builds the course screen from the intent that
     * click started. It waits for enough paths, clicks one and checks the gtpSeq it passes on. It
     * ends once the point list holds the expected number of child views.
     */
    private static AudioFilePOIListActivity openPointList(int trail, int path, int gtpSeq, final int rows) throws Exception {
        AudioFileTrailActivity trails = Robolectric.buildActivity(AudioFileTrailActivity.class).setup().get();
        final ListView courses = trails.findViewById(R.id.geoTrailListView);
        TestServer.await(() -> courses.getAdapter() != null && courses.getCount() == 3);
        shadowOf(courses).performItemClick(trail);
        AudioFileCourseActivity course = Robolectric.buildActivity(AudioFileCourseActivity.class, shadowOf(trails).getNextStartedActivity()).setup().get();
        final ListView paths = course.findViewById(R.id.geoTrailListView);
        TestServer.await(() -> paths.getAdapter() != null && paths.getCount() > path);
        shadowOf(paths).performItemClick(path);
        Intent intent = shadowOf(course).getNextStartedActivity();
        assertEquals(gtpSeq, intent.getIntExtra("gtpSeq", 0));
        final AudioFilePOIListActivity points = Robolectric.buildActivity(AudioFilePOIListActivity.class, intent).setup().get();
        final ViewGroup list = points.findViewById(R.id.list);
        TestServer.await(() -> list.getChildCount() == rows);
        return points;
    }

    private static ImageView button(AudioFilePOIListActivity points, int poi, int language) {
        // Point rows sit at even child indices, so point n is child n * 2. Inside a row, the
        // second child holds one button per language, indexed from 0.
        ViewGroup item = (ViewGroup) ((ViewGroup) points.findViewById(R.id.list)).getChildAt(poi * 2);
        return (ImageView) ((ViewGroup) item.getChildAt(1)).getChildAt(language);
    }

    @Test
    public void downloadPlayAndDeleteOnePointsAudio() throws Exception {
        AudioFilePOIListActivity points = openPointList();
        ImageView korean = button(points, 0, 0);
        assertEquals(R.drawable.lang_btn_kor, resId(korean));
        korean.performClick();
        confirm();
        final AudioDAO dao = new AudioDAO(points);
        final File folder = new File(points.getFilesDir(), "audio");
        // The download finishes in the background, so the DAO is polled for the Korean row of seq
        // 101.
        TestServer.await(() -> dao.select("101", "ko") != null);
        audioFileDown row = dao.select("101", "ko");
        // The file is stored as <fileNm>.wav inside files/audio and must hold more than 1000
        // bytes.
        assertEquals(new File(folder, row.fileNm + ".wav").getPath(), row.filePath);
        assertTrue(new File(row.filePath).length() > 1000);

        // A fresh list screen reads the stored rows, so the Korean button shows a different
        // drawable while English stays plain.
        points = Robolectric.buildActivity(AudioFilePOIListActivity.class, points.getIntent()).setup().get();
        final ViewGroup list = points.findViewById(R.id.list);
        TestServer.await(() -> list.getChildCount() == 4);
        assertEquals(R.drawable.lang_btn_kor_p, resId(button(points, 0, 0)));
        assertEquals(R.drawable.lang_btn_eng, resId(button(points, 0, 1)));

        // The point's detail plays the downloaded Korean file and streams English.
        final List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer created, so the local player and then the streamed one can be
        // inspected. Each data source is registered with media info before it is played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(row.filePath), new ShadowMediaPlayer.MediaInfo(1000, 0));
        EtcPOI poi = new EtcPOI();
        poi.mgSeq = row.mgSeq;
        poi.gtpSeq = 11;
        poi.epiTitle = "Point";
        poi.mgCodeList = "ko,en";
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), GeoTrailPOIDetailActivity.class).putExtra("etcPOI", poi).putExtra("gtNm", "Course");
        GeoTrailPOIDetailActivity detail = Robolectric.buildActivity(GeoTrailPOIDetailActivity.class, detailIntent).setup().get();
        // With only Korean and English in mgCodeList, the no-audio text and the Japanese button
        // are hidden.
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.audio_no_text).getVisibility());
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.img_jp).getVisibility());
        detail.findViewById(R.id.img_ko).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(row.filePath), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
        assertEquals(R.drawable.trdt_str_1kor_p, resId(detail.findViewById(R.id.img_ko)));

        // A language without a local file is streamed from the server path
        // upload/audio/voice<mgSeq>_<lang>.wav.
        String stream = URLGenerator.url() + "upload/audio/voice" + row.mgSeq + "_en.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(1000, 0));
        detail.findViewById(R.id.img_en).performClick();
        TestServer.await(() -> players.size() == 2 && players.get(1).isPlaying());
        assertEquals(DataSource.toDataSource(stream), shadowOf(players.get(1)).getDataSource());
        // Starting English switches the Korean button to another drawable.
        assertEquals(R.drawable.trdt_str_1kor_u, resId(detail.findViewById(R.id.img_ko)));

        // img_down stops playback and opens the trail list screen.
        detail.findViewById(R.id.img_down).performClick();
        assertFalse(players.get(1).isPlaying());
        assertEquals(AudioFileTrailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The Korean button on the list, confirmed again, deletes both the DAO row and the file.
        button(points, 0, 0).performClick();
        confirm();
        assertNull(dao.select(row.mgSeq, "ko"));
        assertFalse(new File(row.filePath).exists());
    }

    @Test
    public void pointListOpensForAPathWithAPointWithoutAudio() throws Exception {
        // Second trail and second path give gtpSeq 22 and six children, that is three points.
        AudioFilePOIListActivity points = openPointList(1, 1, 22, 6);
        // Child 4 is the third point; its second child is text showing the no-file title.
        ViewGroup item = (ViewGroup) ((ViewGroup) points.findViewById(R.id.list)).getChildAt(4);
        assertEquals(points.getString(R.string.title_audio_no_file), ((TextView) item.getChildAt(1)).getText().toString());

        EtcPOI poi = new EtcPOI();
        poi.mgSeq = "139";
        poi.gtpSeq = 22;
        poi.epiTitle = "Geo point 139";
        poi.mgCodeList = "en";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeoTrailPOIDetailActivity.class).putExtra("etcPOI", poi).putExtra("gtNm", "Course");
        final GeoTrailPOIDetailActivity detail = Robolectric.buildActivity(GeoTrailPOIDetailActivity.class, intent).setup().get();
        // English for this point ends in the no-file toast and leaves the English button on
        // another drawable.
        detail.findViewById(R.id.img_en).performClick();
        TestServer.await(() -> detail.getString(R.string.title_audio_no_file).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.trdt_str_2eng_u, resId(detail.findViewById(R.id.img_en)));
    }

    /**
     * Keeps only the stored rows whose mgCode is 'en'.
     */
    private static List<audioFileDown> english(AudioDAO dao) {
        List<audioFileDown> rows = new ArrayList<>();
        for (audioFileDown row : dao.selectAr()) {
            if ("en".equals(row.mgCode)) {
                rows.add(row);
            }
        }
        return rows;
    }

    @Test
    public void downloadOneLanguageForTheWholePath() throws Exception {
        AudioFilePOIListActivity points = openPointList();
        // allAudioEn downloads English for every point of the path. Both stored rows must be
        // version 2, with no version 1 row left.
        points.findViewById(R.id.allAudioEn).performClick();
        confirm();
        final AudioDAO dao = new AudioDAO(points);
        TestServer.await(() -> english(dao).size() == 2);
        for (audioFileDown row : english(dao)) {
            assertEquals(2, row.version);
            assertNotNull(dao.selectVersion(row.mgSeq, "en", 2));
            assertNull(dao.selectVersion(row.mgSeq, "en", 1));
        }
    }

    @Test
    public void downloadKeepsFileNamesInsideTheAudioFolder() throws Exception {
        // A file name with a parent-directory segment must not produce a file outside the audio
        // folder. The task ends in the failure toast, and no escaped.wav appears in the files
        // directory.
        audioFile escape = new audioFile();
        escape.fileNm = "../escaped";
        escape.fileExtsn = "wav";
        escape.fileUrlPath = "upload/audio/voice101_ko.wav";
        new DownloadFileAsync(RuntimeEnvironment.getApplication()).execute(escape);
        TestServer.await(() -> "실패하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "escaped.wav").exists());
    }
}

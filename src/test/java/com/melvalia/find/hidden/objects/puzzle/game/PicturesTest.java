/*
 * Drives the repository, the home carousel, the level list and the loading screen through
 * Robolectric, with a MockWebServer serving the picture zip. waitFor awaits asynchronous work by
 * alternating looper clock and real sleeps, and nextStarted reads started activities from the
 * application's queue. loadCatalogue and waitFor are static because GamePlayTest reuses them.
 * startLoading together with waitForGame covers a full download, from request to unpacked folder.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvalia.find.hidden.objects.puzzle.game.models.BookModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.ModelPlayType;
import com.melvalia.find.hidden.objects.puzzle.game.models.PictureMetaModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.UserRecordModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import unnamed.PictureRepository;
import unnamed.SvgDocument;
import unnamed.SvgPath;

/**
 * The catalogue, the home carousel, the level locks, the download of a picture and the parser of
 * location.svg.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {
    /**
     * Created only by startLoading; tearDown shuts it down when a test made one.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        ((App) RuntimeEnvironment.getApplication()).splashDone = true;
        loadCatalogue();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    static void loadCatalogue() throws Exception {
        // A one-element array, because the anonymous listener and the lambda can only capture
        // effectively final locals.
        final boolean[] loaded = {false};
        PictureRepository.getInstance().setListener(new PictureRepository.LoadListener() {
            @Override
            public void onResourcesLoaded() {
                loaded[0] = true;
            }

            // A failure leaves loaded false, so waitFor ends by failing the test.
            @Override
            public void showLoadFailedDialog() {
            }
        });
        PictureRepository.getInstance().loadResources();
        waitFor(() -> loaded[0]);
        PictureRepository.getInstance().setListener(null);
    }

    /** Runs the main looper until the condition holds (background work may be running). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checked before any idling, so a condition already met costs no clock.
        boolean met = condition.call();
        // At most 300 rounds: 15 s of looper clock and at least 3 s of real time.
        for (int i = 0; i < 300 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Gives background threads real time, which idling the looper does not.
            Thread.sleep(10);
            met = condition.call();
        }
        assertTrue(met);
    }

    static Intent nextStarted() {
        // Reads the whole application's queue of started activities and removes the intent it
        // returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void catalogueLoadsIntoThreeBooksAndTheCarouselFollowsTheCentredBook() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, home.adapter.getItemCount());
        for (BookModel book : home.bookList) {
            List<PictureMetaModel> pictures = book.getDataArray();
            assertTrue(pictures.size() >= 2);
            // The first picture of each book is bundled; from the second on, each comes as a zip
            // named after its id.
            assertTrue(pictures.get(0).isAssets);
            assertTrue(pictures.get(1).getSourceUrl().endsWith("/" + pictures.get(1).getId() + ".zip"));
        }
        assertEquals("/3", home.mCategoryCountTv.getText().toString());
        // The counter is one-based: carousel position 1 shows "2" below.
        assertEquals("1", home.mCurrentIndexTv.getText().toString());

        home.itemScrollView.smoothScrollToPosition(1);
        // Three seconds of clock let the smooth scroll settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2", home.mCurrentIndexTv.getText().toString());
        assertEquals(1, home.currentPosition);
    }

    @Test
    public void aLevelOpensOnceTheOneBeforeIsFinished() throws Exception {
        // A book built by hand from the party pictures and passed through the intent.
        BookModel book = new BookModel(ModelPlayType.ModelPlayFamily);
        book.setDataArray(PictureRepository.getInstance().getResourceModel().party);
        ActivityController<PictureListActivity> controller = Robolectric.buildActivity(PictureListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PictureListActivity.class).putExtra("bookModel", book)).setup();
        PictureListActivity list = controller.get();
        // Lets the list lay out and bind its cells.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, lockMask(list, 0).getVisibility());
        assertEquals(View.VISIBLE, lockMask(list, 1).getVisibility());
        list.picture_recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A locked level leads to a screen from a package containing vip instead of to the game.
        assertTrue(nextStarted().getComponent().getClassName().contains(".vip."));

        UserRecordModel record = PictureRepository.getInstance().getRecord("party", "party_1");
        record.setFinish(true);
        PictureRepository.getInstance().saveRecord(record);
        // The test relies on a pause and resume to make the list show the saved record.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, lockMask(list, 1).getVisibility());
        list.picture_recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent loading = nextStarted();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals("party_2", ((PictureMetaModel) loading.getSerializableExtra("PictureMetaModel")).getId());
    }

    private static View lockMask(PictureListActivity list, int position) {
        // Each cell carries a lock_mask view whose visibility shows the lock.
        return list.picture_recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lock_mask);
    }

    private LoadingActivity startLoading(MockResponse... responses) throws Exception {
        // Responses are queued before the server starts and are served in order, one per request.
        server = new MockWebServer();
        for (MockResponse response : responses) {
            server.enqueue(response);
        }
        server.start();
        PictureMetaModel picture = PictureRepository.getInstance().getResourceModel().tale.get(1);
        // Points the second tale picture at the mock server.
        picture.sourceUrl = server.url("/tale_2.zip").toString();
        // Removes any unpacked folder of that picture, so the files checked later come from this
        // download.
        deleteAll(new File(PictureMetaModel.RESOURCE_DIR, picture.getId()));
        return Robolectric.buildActivity(LoadingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LoadingActivity.class).putExtra("PictureMetaModel", picture)).setup().get();
    }

    private static MockResponse zip() throws Exception {
        // Reads the zip from stubs/content, relative to the working directory of the run.
        return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/content/tale_2.zip"))));
    }

    private static void deleteAll(File file) {
        // Null for a plain file or a missing path, which is then only deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, since File.delete fails on a folder that is not empty.
                deleteAll(child);
            }
        }
        file.delete();
    }

    private static Intent waitForGame() throws Exception {
        final Intent[] started = {null};
        // The assignment keeps the intent, because nextStarted removes it from the queue.
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(GameActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(new File(PictureMetaModel.RESOURCE_DIR + "tale_2/location.svg").exists());
        assertTrue(new File(PictureMetaModel.RESOURCE_DIR + "tale_2/items/chest.png").exists());
        // The downloaded zip is gone once it is unpacked.
        assertFalse(new File(PictureMetaModel.RESOURCE_DIR + "tale_2.zip").exists());
        return started[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPictureDownloadsUnpacksAndOpensTheGame() throws Exception {
        startLoading(zip());
        Intent intent = waitForGame();
        // The single download asked for exactly the picture's zip path.
        assertEquals("/tale_2.zip", server.takeRequest().getPath());

        // The downloaded picture plays: its items fill the strip and a hit removes one.
        GameActivity game = GamePlayTest.play(intent);
        BaseQuickAdapter<SvgPath, ?> strip = (BaseQuickAdapter<SvgPath, ?>) game.mRecyclerView.getAdapter();
        List<String> names = new ArrayList<>();
        for (SvgPath item : strip.getData()) {
            names.add(item.name);
        }
        // Sorted so the check does not depend on the strip's order.
        Collections.sort(names);
        assertEquals(Arrays.asList("chest", "mirror", "shield"), names);
        SvgPath first = strip.getData().get(0);
        GamePlayTest.find(game, first);
        assertEquals(2, strip.getItemCount());
        assertFalse(strip.getData().contains(first));
    }

    @Test
    public void aFailedDownloadShowsTheRetryLayoutAndRetryWorks() throws Exception {
        MockResponse error = new MockResponse().setResponseCode(500);
        // Three failing answers; the test expects the loader to use all three before it gives up.
        LoadingActivity loading = startLoading(error, error, error);
        waitFor(() -> loading.download_failed_layout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.loading_layout.getVisibility());
        assertEquals(3, server.getRequestCount());

        // Queued only for the retry, so the first round saw errors alone.
        server.enqueue(zip());
        loading.findViewById(R.id.try_again).performClick();
        // The loading layout returns as soon as try again is clicked.
        assertEquals(View.VISIBLE, loading.loading_layout.getVisibility());
        waitForGame();
    }

    @Test
    public void theParserScalesPathsAndTheirHitAreas() throws Exception {
        // A 100 by 50 viewBox with a named rectangle, an unnamed path and a named triangle.
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 100 50\">"
                + "<path id=\"box\" d=\"M10 10 L30 10 L30 20 L10 20 Z\"/><path d=\"M0 0 L5 5 Z\"/>"
                + "<path id=\"corner\" d=\"M0 0 L40 0 L0 40 Z\"/></svg>";
        SvgDocument document = SvgDocument.parse(new ByteArrayInputStream(svg.getBytes("UTF-8")));
        assertEquals(100f, document.getImageSize().width(), 0f);
        assertEquals(50f, document.getImageSize().height(), 0f);
        List<SvgPath> paths = document.getPaths(2f);
        // The path without an id is left out.
        assertEquals(2, paths.size());
        SvgPath box = paths.get(0);
        assertEquals("box", box.name);
        // Scale 2 doubles every coordinate: 10 becomes 20, 30 becomes 60, and the bottom at 20
        // becomes 40.
        assertEquals(20f, box.bounds.left, 0.01f);
        assertEquals(60f, box.bounds.right, 0.01f);
        assertEquals(40f, box.bounds.bottom, 0.01f);
        // Pixel (25, 25) is inside the box spanning 20 to 60 across and 20 to 40 down, while (15,
        // 25) lies left of it.
        assertTrue(box.hitArea.contains(25f, 25f));
        assertFalse(box.hitArea.contains(15f, 25f));
        SvgPath corner = paths.get(1);
        // The scaled triangle has corners (0,0), (80,0) and (0,80); (10,10) is inside since 10 +
        // 10 is under 80, while (70,70) sums to 140.
        assertTrue(corner.hitArea.contains(10f, 10f));
        // Inside the bounds but outside the triangle.
        assertFalse(corner.hitArea.contains(70f, 70f));
    }
}

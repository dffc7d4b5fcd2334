/*
 * Singleton holding the picture catalogue and the per-picture records. loadResources parses the
 * catalogue from assets on its own thread, publishes it through a volatile field and reports the
 * outcome to the listener on the main thread. Records are stored and read one at a time as Gson
 * JSON strings through PreferenceStore.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.melvalia.find.hidden.objects.puzzle.game.models.ResourceModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.UserRecordModel;
import com.subs.billing.helper.BaseSubsApplication;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The picture catalogue (assets/pictures.json, one list per book) and the player's record of each
 * picture, kept as JSON in the preferences under "record_<category>_<id>".
 */
public class PictureRepository {
    private static final String CATALOGUE = "pictures.json";
    private static final PictureRepository INSTANCE = new PictureRepository();

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by the loader thread and read on the main thread; volatile makes the new model
     * visible there. It stays null until a load succeeds.
     */
    private volatile ResourceModel resourceModel;
    /**
     * Read only when the result is posted, so a listener set after loadResources has started still
     * hears the outcome.
     */
    private LoadListener listener;

    public interface LoadListener {
        void onResourcesLoaded();

        void showLoadFailedDialog();
    }

    public static PictureRepository getInstance() {
        return INSTANCE;
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public ResourceModel getResourceModel() {
        return resourceModel;
    }

    /**
     * Reads the catalogue on a background thread, then tells the listener on the main thread. A
     * catalogue that can't be read or lacks a book counts as failed.
     */
    public void loadResources() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResourceModel model = null;
                try (Reader reader = new InputStreamReader(BaseSubsApplication.getInstance().getAssets().open(CATALOGUE), "UTF-8")) {
                    model = gson.fromJson(reader, ResourceModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // All three books must be present. On failure the earlier model, if any, is kept.
                final boolean loaded = model != null && model.party != null && model.tale != null && model.christmas != null;
                if (loaded) {
                    resourceModel = model;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener the outcome is dropped and not replayed to a later one,
                        // though getResourceModel still shows a success.
                        if (listener == null) {
                            return;
                        }
                        if (loaded) {
                            listener.onResourcesLoaded();
                        } else {
                            listener.showLoadFailedDialog();
                        }
                    }
                });
            }
        }, "PictureRepository").start();
    }

    /**
     * The saved record of a picture, or a fresh one (nothing found, not finished) keyed for it.
     */
    public UserRecordModel getRecord(String category, String id) {
        String key = "record_" + category + "_" + id;
        // Gson returns null for a null string, which is how a picture with no saved record reaches
        // the fresh one. For example, category tale with id 7 uses record_tale_7.
        UserRecordModel record = gson.fromJson(PreferenceStore.getInstance().getString(key, null), UserRecordModel.class);
        if (record == null) {
            record = new UserRecordModel();
            record.setCacheKey(key);
        }
        return record;
    }

    public void saveRecord(UserRecordModel record) {
        PreferenceStore.getInstance().putString(record.getCacheKey(), gson.toJson(record));
    }
}

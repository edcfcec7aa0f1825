/*
 * Reads a JSON asset holding an array of food groups and turns it into MatvareGruppe objects,
 * using one shared Gson instance.
 */
package no.priletix.karboinsulin.matvareinfo;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class MatvareParser {

    /**
     * Carries the generic element type, which a plain List.class would lose to erasure.
     */
    private static final Type collectionType = new TypeToken<List<MatvareGruppe>>(){}.getType();
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(MengdeType.class, new MengdeTypeDeserializer())
            .create();

    private final Context context;

    public MatvareParser(Context context) {
        this.context = context;
    }

    public List<MatvareGruppe> getJSONFromAsset(String assetFilnavn) {
        List<MatvareGruppe> matvareGruppes = new ArrayList<MatvareGruppe>();
        try (InputStream is = this.context.getResources().getAssets().open(assetFilnavn);
             Reader reader = new InputStreamReader(is)) {
            // Any failure in opening or parsing is logged, and the empty list created above is
            // returned instead; both streams are closed either way.
            matvareGruppes = GSON.fromJson(reader, collectionType);
        } catch (Exception e) {
            Log.e("Buffer error", "Error reading matvarer ", e);
        }
        return matvareGruppes;
    }
}

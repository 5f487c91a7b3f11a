// Stands in for SVGAPlayer's SVGAParser: reads an SVGA file (zip with movie.spec/movie.binary, or zlib protobuf) off the main thread and answers with its entity or an error.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(List<java.io.File> file);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The playCallback is ignored here and in decodeFromURL, so it never hears of the movie's
     * audio files, which the library hands it after decoding.
     */
    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        if (context == null) {
            answer(null, callback);
            return;
        }
        decode(() -> context.getAssets().open(name), callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback, null);
    }

    public void decodeFromURL(URL url, ParseCompletion callback, PlayCallback playCallback) {
        decode(() -> {
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
            }
            return connection.getInputStream();
        }, callback);
    }

    /**
     * Each call reads its source anew, because this stub keeps no cache, whereas the library
     * stores downloaded files in its cache directory and reuses them for the same URL.
     */
    private void decode(Source source, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = source.open()) {
                entity = parse(readAll(in));
            } catch (Exception e) {
                entity = null;
            }
            answer(entity, callback);
        });
    }

    private void answer(SVGAVideoEntity entity, ParseCompletion callback) {
        if (callback == null) return;
        mainHandler.post(() -> {
            if (entity != null) callback.onComplete(entity);
            else callback.onError();
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Only the frame count, the frame rate and an archive's first PNG are kept. The sprites,
     * shapes, image keys and audio that the library's parser builds into its entity are dropped,
     * so nothing here can be drawn frame by frame.
     */
    static SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            byte[] spec = null, image = null;
            try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(data))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    if (entry.getName().endsWith("movie.binary")) return fromProtobuf(readAll(zip));
                    if (entry.getName().endsWith("movie.spec")) spec = readAll(zip);
                    if (entry.getName().endsWith(".png") && image == null) image = readAll(zip);
                }
            }
            if (spec == null) throw new IOException("No movie.spec or movie.binary in the archive");
            JSONObject movie = new JSONObject(new String(spec, "UTF-8")).getJSONObject("movie");
            SVGAVideoEntity entity = new SVGAVideoEntity(movie.getInt("frames"), movie.optInt("fps", 20));
            entity.image = image == null ? null : android.graphics.BitmapFactory.decodeByteArray(image, 0, image.length);
            return entity;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) throw new IOException("Truncated SVGA data");
            out.write(buffer, 0, n);
        }
        inflater.end();
        return fromProtobuf(out.toByteArray());
    }

    /** MovieEntity: field 2 is MovieParams, whose field 3 is fps and field 4 frames. */
    private static SVGAVideoEntity fromProtobuf(byte[] movie) throws IOException {
        int[] pos = {0};
        while (pos[0] < movie.length) {
            long tag = varint(movie, pos);
            int field = (int) (tag >>> 3), type = (int) (tag & 7);
            if (field == 2 && type == 2) {
                int length = (int) varint(movie, pos);
                int end = pos[0] + length;
                int fps = 20, frames = 0;
                while (pos[0] < end) {
                    long t = varint(movie, pos);
                    int f = (int) (t >>> 3), ty = (int) (t & 7);
                    if (ty == 0 && (f == 3 || f == 4)) {
                        int v = (int) varint(movie, pos);
                        if (f == 3) fps = v;
                        else frames = v;
                    } else {
                        skip(movie, pos, ty);
                    }
                }
                return new SVGAVideoEntity(frames, fps);
            }
            skip(movie, pos, type);
        }
        throw new IOException("No movie params");
    }

    private static long varint(byte[] b, int[] pos) throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= b.length) throw new IOException("Truncated varint");
            byte x = b[pos[0]++];
            result |= (long) (x & 0x7f) << shift;
            if ((x & 0x80) == 0) return result;
        }
        throw new IOException("Malformed varint");
    }

    private static void skip(byte[] b, int[] pos, int type) throws IOException {
        switch (type) {
            case 0: varint(b, pos); break;
            case 1: pos[0] += 8; break;
            case 2: {
                int length = (int) varint(b, pos);
                pos[0] += length;
                break;
            }
            case 5: pos[0] += 4; break;
            default: throw new IOException("Unknown wire type " + type);
        }
        if (pos[0] > b.length) throw new IOException("Truncated field");
    }
}

// Replacement for the unavailable lzy ImagePicker library, written from the app's calls.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's pictures. A tap picks one image, crops it to OutPutX x OutPutY when crop
 * is on, and returns it as ImagePicker.RESULT_CODE_ITEMS with ImagePicker.EXTRA_RESULT_ITEMS.
 * Single pick only; the camera entry is not offered.
 */
public class ImageGridActivity extends Activity {

    private static final int COLUMNS = 3;

    /** One MediaStore row. */
    private static final class Entry {
        long id;
        String path;        // DATA column, may be null or unreadable under scoped storage
        String name;
        int orientation;
        Uri uri;            // content://.../images/media/<id>

        /** What the loader is given: the file path if it can be read, else the content URI. */
        String displayPath() {
            return path != null && new File(path).canRead() ? path : uri.toString();
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private boolean busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        loadEntries();

        final int cell = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return entries.size(); }
            @Override public Object getItem(int position) { return entries.get(position); }
            @Override public long getItemId(int position) { return entries.get(position).id; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(ImageGridActivity.this);
                    iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setPadding(2, 2, 2, 2);
                }
                ImageLoader loader = ImagePicker.getInstance().getImageLoader();
                if (loader != null) {
                    loader.displayImage(ImageGridActivity.this, entries.get(position).displayPath(), iv, cell, cell);
                }
                return iv;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> pick(entries.get(position)));
        setContentView(grid);

        if (entries.isEmpty()) Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
    }

    /** Reads all images, newest first. */
    private void loadEntries() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION};
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = getContentResolver().query(base, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                Entry e = new Entry();
                e.id = c.getLong(0);
                e.path = c.getString(1);
                e.name = c.getString(2);
                e.orientation = c.isNull(3) ? 0 : c.getInt(3);
                e.uri = ContentUris.withAppendedId(base, e.id);
                entries.add(e);
            }
        } catch (RuntimeException ex) {
            // No permission or no media provider: show an empty grid.
        }
    }

    private void pick(final Entry entry) {
        if (busy) return;
        final ImagePicker picker = ImagePicker.getInstance();
        if (!picker.isCrop()) {
            deliver(new ImageItem(entry.name, entry.path != null ? entry.path : entry.displayPath()));
            return;
        }
        busy = true;
        new Thread(() -> {
            final String out = crop(entry, picker.getOutPutX(), picker.getOutPutY());
            runOnUiThread(() -> {
                busy = false;
                if (isFinishing()) return;
                if (out == null) {
                    Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
                } else {
                    deliver(new ImageItem(new File(out).getName(), out));
                }
            });
        }).start();
    }

    private void deliver(ImageItem item) {
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /**
     * Center-crops the image to the outX:outY aspect ratio, scales it to outX x outY and saves it
     * as a JPEG in the cache directory. Returns the file path, or null on failure.
     */
    private String crop(Entry entry, int outX, int outY) {
        // Unlike the library, no crop screen is shown. The centred area is taken without user
        // adjustment, and focusWidth, focusHeight, style and saveRectangle play no part.
        if (outX <= 0 || outY <= 0) outX = outY = 800;
        try {
            // Bounds first, so a large photo is decoded at a reduced size.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(entry.uri)) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            if (opts.outWidth <= 0 || opts.outHeight <= 0) return null;
            int sample = 1;
            int need = Math.max(outX, outY);
            while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= need) sample *= 2;
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap src;
            try (InputStream in = getContentResolver().openInputStream(entry.uri)) {
                src = BitmapFactory.decodeStream(in, null, opts);
            }
            if (src == null) return null;

            // Rotate upright, then take the largest centered rectangle of the wanted ratio.
            Matrix m = new Matrix();
            if (entry.orientation != 0) m.postRotate(entry.orientation);
            Bitmap upright = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
            int w = upright.getWidth(), h = upright.getHeight();
            int cw = w, ch = (int) ((long) w * outY / outX);
            if (ch > h) { ch = h; cw = (int) ((long) h * outX / outY); }
            Bitmap cropped = Bitmap.createBitmap(upright, (w - cw) / 2, (h - ch) / 2, cw, ch);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, outX, outY, true);

            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(file)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            return file.getAbsolutePath();
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}

/*
 * Shows the device's images in a grid and passes the tapped one to the editor. onCreate fills the
 * shared photos list once through loadPhotos. The adapter reads that same list for its count and
 * cells, and the click handler reads it by position; the list is not reloaded afterwards. The
 * editor is started with REQUEST_EDIT and the caller's "isAvatar" flag. An OK reply with that code
 * is passed on unchanged and closes this screen, while a cancelled edit leaves the album open.
 */
package com.torbedor.iReader.uploadicon;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.read.R;
import com.torbedor.read.databinding.UploadIconAlbumBinding;
import com.torbedor.read.databinding.UploadIconItemBinding;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo album for choosing an avatar: the device's pictures, newest first, in a grid. A picked
 * picture goes to {@link ActivityUploadIconEdit}; its result is handed back to the caller.
 */
public class ActivityUploadIcon extends ActivityBase {
    /**
     * Request code that onActivityResult checks to recognise the editor's reply; replies with any
     * other code are not forwarded.
     */
    private static final int REQUEST_EDIT = 187;

    public UploadIconAlbumBinding binding;
    public ArrayList<String> photos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UploadIconAlbumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.publicTopTextId.setText(R.string.upload_icon_album);
        binding.publicTopBtnL.setOnClickListener(v -> finish());
        binding.publicTopBtnR.setVisibility(View.GONE);

        // loadPhotos has to run before the visibility choice and before the adapter is set, since
        // both read photos. With no pictures the empty-state layout shows and the grid is hidden,
        // though it still gets an adapter whose count is 0.
        loadPhotos();
        boolean empty = photos.isEmpty();
        binding.uploadIconNoPhotoLl.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.uploadIconGridview.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.uploadIconGridview.setAdapter(new PhotoAdapter());
        binding.uploadIconGridview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ActivityUploadIconEdit.class);
            // The flag is copied from the intent that opened this screen and is false when that
            // intent lacks it.
            intent.putExtra("isAvatar", getIntent().getBooleanExtra("isAvatar", false));
            intent.putExtra("Album", photos.get(position));
            startActivityForResult(intent, REQUEST_EDIT);
        });
    }

    /**
     * File paths of the pictures in the media store that still exist, newest first.
     */
    private void loadPhotos() {
        // Cleared first so that a repeated call does not list the same files twice.
        photos.clear();
        // Only the DATA column is requested, so column 0 read below is the file path.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the list empty, and the grid then shows the no-photo state.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose path is not an existing regular file, are skipped,
                // so the grid offers only files present at load time.
                if (path != null && new File(path).isFile()) {
                    photos.add(path);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            // The editor's intent, carrying its "avatarUrl" and "avatarIconPath" extras, is handed
            // to this activity's caller as it is.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Grid cells with a small thumbnail of each picture.
     */
    public class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is rebound instead of inflated again, but its thumbnail is still
            // decoded from the file on every call.
            UploadIconItemBinding item = convertView == null
                    ? UploadIconItemBinding.inflate(getLayoutInflater(), parent, false)
                    : UploadIconItemBinding.bind(convertView);
            item.uploadIconItemImage.setImageBitmap(thumbnail(photos.get(position)));
            item.uploadIconItemText.setVisibility(View.GONE);
            item.uploadIconItemText2.setVisibility(View.GONE);
            return item.getRoot();
        }
    }

    /**
     * Reads only the bounds first, then doubles the sample while the shorter side would stay at
     * least 200 after halving. For a 4000x3000 photo: 3000/2, /4 and /8 are all at least 200, but
     * 3000/16 = 187 is not, so the sample is 8 and the result is about 500x375. A file that cannot
     * be read reports a bound of -1, so the sample stays 1 and the second decode returns null.
     */
    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= 200) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

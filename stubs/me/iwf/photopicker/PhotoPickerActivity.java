/*
 * Small replacement for PhotoPicker's picker screen: a plain Activity that lists the image files
 * that MediaStore knows (newest first) with a check box each and a done button. Done returns the
 * checked paths (at most EXTRA_MAX_COUNT) as RESULT_OK under KEY_SELECTED_PHOTOS
 * ("SELECTED_PHOTOS"); back returns RESULT_CANCELED.
 *
 * Test hook: setTestSelection(paths) (for tests only, nothing in the app calls it) makes the
 * picker return those paths at once instead of showing the list; setTestSelection(null) ends it.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.ClickFilter;

public class PhotoPickerActivity extends Activity {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_CLASS_NAMES = "CLASS_NAMES";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    public static final String EXTRA_THEME_COLOR = "THEME_COLOR";
    public static final int DEFAULT_MAX_COUNT = 9;

    private static ArrayList<String> testSelection;

    /** For tests only: the paths the picker returns at once; null shows the list again. */
    public static void setTestSelection(List<String> paths) {
        testSelection = paths == null ? null : new ArrayList<String>(paths);
    }

    private ListView listView;
    private final ArrayList<String> photos = new ArrayList<String>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        if (testSelection != null) {
            returnPhotos(testSelection);
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button doneButton = new Button(this);
        doneButton.setText("完成");
        String color = getIntent().getStringExtra(EXTRA_THEME_COLOR);
        if (color != null) {
            try {
                doneButton.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // not a colour: keep the default look
            }
        }
        root.addView(doneButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        loadPhotos();
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, photos));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + maxCount + "张照片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.filter()) {
                    return;
                }
                returnPhotos(getCheckedPhotos());
            }
        });
        setContentView(root);
    }

    private void loadPhotos() {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    photos.add(path);
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "请打开相册访问权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private ArrayList<String> getCheckedPhotos() {
        ArrayList<String> checked = new ArrayList<String>();
        SparseBooleanArray positions = listView.getCheckedItemPositions();
        for (int i = 0; positions != null && i < positions.size(); i++) {
            if (positions.valueAt(i)) {
                checked.add(photos.get(positions.keyAt(i)));
            }
        }
        return checked;
    }

    private void returnPhotos(List<String> paths) {
        ArrayList<String> result = new ArrayList<String>(paths);
        while (result.size() > maxCount) {
            result.remove(result.size() - 1);
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, result);
        setResult(RESULT_OK, data);
        finish();
    }
}

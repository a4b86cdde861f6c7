// Stand-in for the Matisse picker fork's MatisseActivity (com.zhihu.android:matisse, not served by Maven
// Central): a grid of the device's media from MediaStore, built in code; tap to select, then "OK" returns them.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Matisse, with its albums, camera cell, check marks and preview, this stub shows one grid
 * of all matching media, marks a selection only by dimming it, and returns only the picked items.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_selection_item";

    private final List<Item> items = new ArrayList<>();
    private final ArrayList<Item> selected = new ArrayList<>();
    private SelectionCreator spec;
    private Button doneButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = SelectionCreator.current;
        if (spec == null) {
            finish();
            return;
        }
        if (spec.orientation != -1) setRequestedOrientation(spec.orientation);
        loadItems();
        int cell = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override public int getCount() { return items.size(); }
            @Override public Object getItem(int position) { return items.get(position); }
            @Override public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(MatisseActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Item item = items.get(position);
                if (spec.imageEngine != null) {
                    spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cell * spec.thumbnailScale), view, item.getContentUri());
                }
                view.setAlpha(selected.contains(item) ? 0.4f : 1f);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(items.get(position)));
        doneButton = new Button(this);
        doneButton.setOnClickListener(v -> {
            Intent result = new Intent().putExtras(getIntent());
            setResult(RESULT_OK, result.putParcelableArrayListExtra(EXTRA_RESULT_ITEMS, selected));
            finish();
        });
        updateDoneButton();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(doneButton);
        setContentView(root);
    }

    /** Rows of the chosen mime types, newest first; videos outside the duration range are left out. */
    private void loadItems() {
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        String[] args = new String[spec.mimeTypes.size()];
        int i = 0;
        for (MimeType type : spec.mimeTypes) {
            where.append(i == 0 ? "?" : ",?");
            args[i++] = type.toString();
        }
        where.append(")");
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, "duration"};
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), columns,
                where.toString(), args, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Item item = new Item(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3));
                if (item.isVideo() && (item.duration < spec.minVideoDuration || item.duration > spec.maxVideoDuration)) continue;
                items.add(item);
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    private void toggle(Item item) {
        if (!selected.remove(item)) {
            String refusal = refusal(item);
            if (refusal != null) {
                Toast.makeText(this, refusal, Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    /** Why the item cannot be added, or null. Images and videos are not mixed. */
    private String refusal(Item item) {
        if (!selected.isEmpty() && selected.get(0).isVideo() != item.isVideo()) return "不能同时选择图片和视频";
        int max = item.isVideo() ? spec.maxVideoSelectable : spec.maxImageSelectable;
        if (max < 0) max = spec.maxSelectable;
        if (selected.size() >= max) return "最多选择 " + max + " 个";
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) return cause.message;
        }
        return null;
    }

    private void updateDoneButton() {
        doneButton.setText("确定 (" + selected.size() + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }
}

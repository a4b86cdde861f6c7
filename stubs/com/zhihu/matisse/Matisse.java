// Stand-in for the Matisse picker fork (com.zhihu.android:matisse, not served by Maven Central):
// starts the picker from an activity or fragment and reads its result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    final Activity activity;
    final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) { return new Matisse(activity, null); }

    public static Matisse from(Fragment fragment) { return new Matisse(fragment.requireActivity(), fragment); }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        for (Item item : obtainItemResult(data)) uris.add(item.getContentUri());
        return uris;
    }

    public static List<Item> obtainItemResult(Intent data) {
        // This stub turns a null intent or a missing extra into an empty list. Upstream Matisse
        // reads the extra straight off the intent, so there a null intent throws and a missing
        // extra gives null.
        ArrayList<Item> items = data == null ? null : data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_ITEMS);
        return items == null ? new ArrayList<>() : items;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) { return new SelectionCreator(this, mimeTypes); }
}

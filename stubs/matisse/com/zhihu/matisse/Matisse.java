package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Matisse picker (not served by any registry): hands the choice to the system's
 * content picker and reads the chosen items from its result.
 */
public final class Matisse {
    private final Activity activity;
    private Set<MimeType> types = MimeType.ofAll();

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> types) {
        this.types = types;
        return this;
    }

    /** The system picker offers the camera itself where it can. */
    public Matisse capture(boolean enable) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        List<String> mimeTypes = new ArrayList<>();
        for (MimeType type : types) {
            mimeTypes.add(type.pattern);
        }
        intent.setType(mimeTypes.size() == 1 ? mimeTypes.get(0) : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}

// Small stand-in for BSImagePicker (com.asksira.android:bsimagepicker, not served by any registry here),
// written from its caller (ResaleAddProductActivity): shown, it opens the system image picker and hands
// the chosen Uris to the host's listener under the tag it was shown with. It draws no sheet of its own.
package com.asksira.bsimagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BSImagePicker extends DialogFragment {

    private static final int PICK_IMAGES = 1;

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    public interface ImageLoaderDelegate {
        void loadImage(File imageFile, ImageView ivImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requireArguments().getBoolean("multi"));
            startActivityForResult(pick, PICK_IMAGES);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGES && resultCode == Activity.RESULT_OK && data != null) {
            Bundle args = requireArguments();
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && uris.size() < args.getInt("max"); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            Object host = getParentFragment() != null ? getParentFragment() : getActivity();
            if (args.getBoolean("multi")) {
                if (uris.size() >= args.getInt("min") && host instanceof OnMultiImageSelectedListener) {
                    ((OnMultiImageSelectedListener) host).onMultiImageSelected(uris, getTag());
                }
            } else if (!uris.isEmpty() && host instanceof OnSingleImageSelectedListener) {
                ((OnSingleImageSelectedListener) host).onSingleImageSelected(uris.get(0), getTag());
            }
        }
        dismiss();
    }

    public static class Builder {

        private final Bundle args = new Bundle();

        /** The authority is for the library's camera tile, which the stand-in lacks. */
        public Builder(String providerAuthority) {
            args.putInt("min", 1);
            args.putInt("max", Integer.MAX_VALUE);
        }

        /**
         * The count is ignored in this stub, because the system picker shows its own gallery; in
         * the library it limits how many images the sheet lists.
         */
        public Builder setMaximumDisplayingImages(int count) {
            return this;
        }

        public Builder isMultiSelect() {
            args.putBoolean("multi", true);
            return this;
        }

        /**
         * Ignored in this stub, which draws no multi-select bar; the library colours its bar with
         * this value.
         */
        public Builder setMultiSelectBarBgColor(int color) {
            return this;
        }

        /**
         * Ignored here as well, while the library uses it for the colour of its Done text.
         */
        public Builder setMultiSelectDoneTextColor(int color) {
            return this;
        }

        public Builder setMinimumMultiSelectCount(int count) {
            args.putInt("min", count);
            return this;
        }

        public Builder setMaximumMultiSelectCount(int count) {
            args.putInt("max", count);
            return this;
        }

        public BSImagePicker build() {
            BSImagePicker picker = new BSImagePicker();
            picker.setArguments(args);
            return picker;
        }
    }
}

// Small stand-in for com.theartofdev.edmodo:android-image-cropper (not served by any registry here),
// written from its callers: they only name CropImageView.Guidelines.ON.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    public enum Guidelines { ON }
}

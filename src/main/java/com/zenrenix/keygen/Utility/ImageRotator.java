/*
 * Loads an image and turns it upright using the EXIF orientation tag in its file. The path
 * overload decodes the file and then hands the bitmap to the bitmap overload, which reads the tag
 * from the same path.
 */
package com.zenrenix.keygen.Utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageRotator {

    public Bitmap rotateImage(String path) throws IOException {

        // decodeFile returns null for a file it cannot decode, and the width call in the other
        // overload then throws a NullPointerException.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        return rotateImage(bitmap, path);
    }

    public Bitmap rotateImage(Bitmap bitmap, String path) throws IOException {


        ExifInterface exifInterface = new ExifInterface(path);

        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        int rotationAngle = 0;

        // Only the three pure rotations change the angle; normal, undefined and mirrored
        // orientations leave it at 0, so the copy is unrotated.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationAngle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationAngle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationAngle = 270;
                break;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
        // Returns a new bitmap; with 90 degrees, a 4000x3000 input comes back 3000x4000. The
        // filter flag smooths the resampling.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return rotatedBitmap;
    }

}

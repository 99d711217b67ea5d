/*
 * Lets a customer draw a signature and returns the drawing to the calling activity as a saved PNG
 * file. onCreate places a SignaturePad in the signature_pad frame and wires both buttons to that
 * one pad. Clear empties the pad's stroke path. Save renders the pad into a bitmap, writes it to
 * the app cache and finishes with the file's path as the result.
 */
package com.zenrenix.keygen.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrenix.keygen.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Signature pad for Cust_Info_Collection: the customer signs with a finger, Save writes a PNG and
 * returns its absolute path under "SignatureImagePath".
 */
public class Take_Cust_Signature extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_cust_signature);
        final SignaturePad pad = new SignaturePad(this);
        ((FrameLayout) findViewById(R.id.signature_pad)).addView(pad);
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting drops every stroke at once; invalidate is needed because changing the
                // Path alone does not schedule a redraw.
                pad.path.reset();
                pad.invalidate();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The bitmap matches the pad's laid-out size; a zero width or height makes
                    // createBitmap throw, which lands in the catch below.
                    Bitmap bitmap = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
                    // View.draw paints the white background before onDraw's strokes, so the PNG is
                    // white, not transparent, where nothing was drawn.
                    pad.draw(new Canvas(bitmap));
                    // A millisecond timestamp gives each save its own file name instead of
                    // overwriting an earlier signature.
                    File file = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    setResult(RESULT_OK, new Intent().putExtra("SignatureImagePath", file.getAbsolutePath()));
                    finish();
                } catch (Exception e) {
                    // On any failure no result is set and the screen stays open, so the user can
                    // press Save again.
                    Toast.makeText(Take_Cust_Signature.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** White area that draws the finger's strokes in black. */
    static class SignaturePad extends View {
        final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignaturePad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only a finger-down starts a new sub-path; move, up and cancel all extend it with a
            // straight segment to the reported point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture; without it the view would receive only the down
            // event and no strokes would follow.
            return true;
        }
    }
}

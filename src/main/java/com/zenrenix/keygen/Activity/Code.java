/*
 * Screen that shows the last generated code stored in shared preferences and lets the user copy it
 * to the clipboard. The top arrow just closes this screen. The back button clears this task's
 * stack and opens MainActivity fresh.
 */
package com.zenrenix.keygen.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.MySharedPrefs;

public class Code extends AppCompatActivity {
    Button back, codeCopy;
    TextView textView;
    ImageView backarrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        textView = findViewById(R.id.txt_code);
        back = findViewById(R.id.back_code);
        backarrow = findViewById(R.id.back_Codegenerate);
        codeCopy = findViewById(R.id.code_copy);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Shows "0" when no code has been stored under GENERATECODE.
        textView.setText(MySharedPrefs.getStringValue(MySharedPrefs.GENERATECODE, "0", getApplicationContext()));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Code.this, MainActivity.class);
                // finishAffinity closes this activity and those below it with the same affinity
                // before MainActivity starts, so pressing back from MainActivity does not return
                // here.
                finishAffinity();
                startActivity(intent);
            }
        });
        codeCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the text currently on screen; "Code Copied" is the clip's label, not its
                // content.
                ClipData clip = ClipData.newPlainText("Code Copied", textView.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(Code.this, "Code Copied", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

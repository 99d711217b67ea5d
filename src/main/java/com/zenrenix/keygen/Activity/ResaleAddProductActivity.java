/*
 * Lets a retailer list a device for resale. It loads one manufacturer's devices into a spinner,
 * collects up to five image paths from the camera or a picker sheet into dataList, and posts the
 * chosen device id, price, description, retailer id and photo paths to a backend. mydata and
 * dataPosition are parallel lists filled by LoadList, with mydata shifted by one for a
 * placeholder, so submit maps spinner position p to dataPosition.get(p - 1). dataList is shared by
 * the activity, the upload task and AllImagesAdapter, which removes entries from it directly.
 */
package com.zenrenix.keygen.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.AsyncListener;
import com.zenrenix.keygen.Utility.GetDetails;
import com.zenrenix.keygen.Utility.MySharedPrefs;
import com.zenrenix.keygen.Utility.OkHttpClientClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The picker interfaces let the picker sheet hand back one or several chosen image URIs, and let
 * it ask this activity to draw its thumbnails through loadImage.
 */
public class ResaleAddProductActivity extends AppCompatActivity
        implements BSImagePicker.OnSingleImageSelectedListener,
        BSImagePicker.OnMultiImageSelectedListener,
        BSImagePicker.ImageLoaderDelegate {
    Spinner spinner1;
    EditText et_desci, et_price;
    /**
     * Read once in onCreate from shared preferences, with an empty string when unset, and sent as
     * retailer_id on upload.
     */
    String RetailerID;
    LinearLayout Upload;
    TextView date;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Spinner labels; after a successful load, index 0 holds the placeholder and the device names
     * follow in server order.
     */
    ArrayList<String> mydata = new ArrayList<>();
    /**
     * Device ids in server order with no placeholder, so index i matches mydata index i + 1.
     */
    ArrayList<String> dataPosition = new ArrayList<>();
    /**
     * Local file paths of the chosen images in upload order; they become photo1, photo2 and so on,
     * and the Upload button refuses to add more once there are five.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    Button submit;
    BSImagePicker pickerDialog;
    /**
     * Set by createImageFile just before the camera starts and read back in onActivityResult for
     * request 111; it holds a plain file path parsed into a Uri.
     */
    Uri imageToUploadUri;
    /**
     * Created once and reused for every upload; AddResaleMobile shows it and the upload task
     * dismisses it.
     */
    ProgressDialog progressDialog;
    ImageView device_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resale_add_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        RetailerID = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext());
        progressDialog = new ProgressDialog(this);

        TextView toolbar_title = findViewById(R.id.toolbar_title);
        // The "id" extra, read in several places below, is the manufacturer id; it drives the
        // device list, the device_list button and the upload.
        toolbar_title.setText(getIntent().getStringExtra("title"));
        ImageView back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        device_list = findViewById(R.id.device_list);
        spinner1 = findViewById(R.id.spinner1);
        submit = findViewById(R.id.submit);
        et_desci = findViewById(R.id.et_desci);
        et_price = findViewById(R.id.et_price);
        date = findViewById(R.id.date);
        date.setText("Date : " + GetDetails.getCurrentDate());
        Upload = findViewById(R.id.Upload);

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("spinner1", String.valueOf(spinner1.getSelectedItem()));
                Log.e("spinner1position", String.valueOf(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With five images already listed the camera/gallery chooser is not opened at all;
                // below five it is.
                if (dataList.size() == 5) {
                    Toast.makeText(ResaleAddProductActivity.this, "You can Upload Maximum of 5 Images Only", Toast.LENGTH_LONG).show();
                } else {
                    IntentChooser();
                }
            }
        });
        device_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same manufacturer id on, so the device list screen works on the same
                // manufacturer.
                startActivity(new Intent(getApplicationContext(), RetailerAddedDeviceListActivity.class).putExtra("id", getIntent().getStringExtra("id")));
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder; -1 means the device list never loaded.
                if (spinner1.getSelectedItemPosition() <= 0) {
                    Toast.makeText(ResaleAddProductActivity.this, "Please Select Device", Toast.LENGTH_SHORT).show();
                } else if (et_desci.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(ResaleAddProductActivity.this, "Please Enter Description", Toast.LENGTH_SHORT).show();
                } else if (et_price.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(ResaleAddProductActivity.this, "Please Enter Prise", Toast.LENGTH_SHORT).show();
                } else if (dataList.size() == 0) {
                    Toast.makeText(ResaleAddProductActivity.this, "Please Click Alteast One Image..", Toast.LENGTH_SHORT).show();
                } else {
                    // Position 0 is the "Please Select Device" placeholder
                    AddResaleMobile(getIntent().getStringExtra("id"), dataPosition.get(spinner1.getSelectedItemPosition() - 1));
                }
            }
        });
        mRecyclerView = findViewById(R.id.recycler_image);
        mRecyclerView.setHasFixedSize(true);
        // Two-column grid of image previews, filled once the first image arrives.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The device list is fetched once at creation; until it returns the spinner has no
        // adapter, its selected position is -1, and submit stops at the device check.
        LoadList(GetDetails.getUniqueIMEIId(this), getIntent().getStringExtra("id"));
    }

    /**
     * manf_id is the intent's manufacturer id and id is the device id. The dialog cannot be
     * cancelled, so it stays up until the task's onPostExecute or its timer dismisses it. The task
     * reads its arguments by index, so the order must stay: url, manufacturer id, device id,
     * price, description, retailer id.
     */
    private void AddResaleMobile(String manf_id, String id) {
        progressDialog.setTitle("Please Wait!");
        progressDialog.setMessage("Uploading Mobile Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = "http://backend.example/index.php/resale_mobishopee/insert_resale_devices";
        try {
            new ResaleAddDeviceTask().execute(url, manf_id, id, et_price.getText().toString().trim(), et_desci.getText().toString().trim(), RetailerID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the form pairs on a background thread and returns the server's JSON, or null when any
     * exception is thrown while building or sending.
     */
    public class ResaleAddDeviceTask extends AsyncTask<String, String, JSONObject> {
        private JSONObject json;

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // A null argument leaves its field out of the form instead of sending an empty
                // value; this matters most for the intent extra, which can be null.
                if (params[1] != null) {
                    nameValuePairs.add(new BasicNameValuePair("manf_id", params[1]));
                }
                if (params[2] != null) {
                    nameValuePairs.add(new BasicNameValuePair("device_id", params[2]));
                }
                if (params[3] != null) {
                    nameValuePairs.add(new BasicNameValuePair("price", params[3]));
                }
                if (params[4] != null) {
                    nameValuePairs.add(new BasicNameValuePair("description", params[4]));
                }
                if (params[5] != null) {
                    nameValuePairs.add(new BasicNameValuePair("retailer_id", params[5]));
                }

                Log.e("dataList.size()", String.valueOf(dataList.size()));
                // j counts from 1 while i counts from 0: three images give the fields photo1,
                // photo2 and photo3. Each value is the path string stored in dataList.
                int j = 1;
                for (int i = 0; i < dataList.size(); i++) {
                    nameValuePairs.add(new BasicNameValuePair("photo" + j, dataList.get(i)));
                    Log.e("i", dataList.get(i));
                    Log.e("params", "photo" + j + "--" + nameValuePairs.get(i).getValue() + "---" + nameValuePairs.get(i).getName());
                    j++;
                }

                // Any exception here leaves json null, which onPostExecute reports as "Please Try
                // Again".
                json = RestJsonClient.AllData(params[0], nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (jsonObject == null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(ResaleAddProductActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("jsonObject", jsonObject.toString());
            try {
                // Only a "response" of success, in any letter case, counts. A missing key throws
                // and lands in the catch below, which shows "Something went wrong".
                if (jsonObject.getString("response").equalsIgnoreCase("success")) {
                    // On success the server's message replaces the dialog text. After 2000 ms the
                    // dialog is dismissed and the activity finishes, returning to the previous
                    // screen.
                    progressDialog.setMessage(jsonObject.getString("message"));
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            finish();
                        }
                    }, 2000);
                } else {
                    // A reply that is not a success dismisses the dialog right away and keeps the
                    // form, so the user can retry with the same inputs.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ResaleAddProductActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(ResaleAddProductActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Offers camera or gallery in a small dialog; each option closes the dialog before starting
     * its flow, so the dialog never stays behind the camera or the picker.
     */
    private void IntentChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ResaleAddProductActivity.this);
        View view = LayoutInflater.from(ResaleAddProductActivity.this).inflate(R.layout.choose_intent, null);
        final TextView camera = view.findViewById(R.id.camera);
        final TextView gallery = view.findViewById(R.id.gallery);
        builder.setView(view);
        builder.setCancelable(true);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                ClickImages();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                getImages();
            }
        });
    }

    private void ClickImages() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera starts only if some app can handle the capture intent. If the temp file
        // cannot be made, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (Exception ignored) {
            }
            if (photoFile != null) {
                // The camera app gets a content Uri from FileProvider to write into; the authority
                // string must match a provider the app declares, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this, "com.gss.absolute.keygen.GenericProvider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 111 is the one onActivityResult checks for.
                startActivityForResult(takePictureIntent, 111);
            }
        }
    }

    private File createImageFile() throws IOException {
        // App-specific external pictures directory; files here belong to this app and need no
        // storage permission on newer Android versions.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A new name for each capture: a name made from the list's size can be one still in the list.
        File f = File.createTempFile("mobile_image", ".jpg", storageDir);
        // The plain absolute path is kept, not the provider Uri, so the result handler can turn it
        // back into a file path.
        imageToUploadUri = Uri.parse(f.getAbsolutePath());
        return f;
    }

    public void getImages() {
        // Multi-select between one and five images. Its result goes to onMultiImageSelected, which
        // replaces dataList rather than adding to it.
        pickerDialog = new BSImagePicker.Builder("com.asksira.imagepickersheetdemo.fileprovider")
                .setMaximumDisplayingImages(Integer.MAX_VALUE)
                .isMultiSelect()
                .setMultiSelectBarBgColor(android.R.color.white)
                .setMultiSelectDoneTextColor(R.color.colorAccent)
                .setMinimumMultiSelectCount(1)
                .setMaximumMultiSelectCount(5)
                .build();
        pickerDialog.setCancelable(true);

        pickerDialog.show(getSupportFragmentManager(), "Picker");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled captures are ignored.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (imageToUploadUri != null) {
                Log.e("imageToUploadUri", imageToUploadUri.toString());
                // Camera and picker entries both go through getRealPathFromURI, so they are stored
                // in dataList as file path strings in the same way.
                File imageFile = new File(getRealPathFromURI(imageToUploadUri));
                dataList.add(String.valueOf(imageFile));
                // A fresh adapter over the same shared list is set each time, so the grid shows
                // the whole current dataList.
                mAdapter = new AllImagesAdapter(this, dataList);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "Error while capturing Image", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the IMEI and manufacturer id, then applies the reply inside runOnUiThread, so the
     * lists and the spinner are changed on the main thread.
     */
    public void LoadList(String imei, String id) {
        String url = "http://backend.example/index.php/resale_mobishopee/manufacture_wise_devicelist";
        RequestBody formBody = new FormBody.Builder()
                .add("imei_no", imei)
                .add("manufacture_id", id).build();

        AsyncListener ascEntry = new AsyncListener() {
            @Override
            public void onTaskCompleted(final String response) {
                ResaleAddProductActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A reply that is not a success leaves the spinner as it was; before
                            // any success it has no adapter, so submit keeps asking for a device.
                            if (json.getString("response").equalsIgnoreCase("success")) {
                                mydata.clear();
                                JSONArray jArray = json.getJSONArray("manufacture_list");
                                for (int i = 0; i < jArray.length(); i++) {
                                    // An error on one entry is logged and the loop moves on to the
                                    // next entry.
                                    try {
                                        JSONObject jObj = jArray.getJSONObject(i);
                                        mydata.add(jObj.getString("device_name"));
                                        dataPosition.add(jObj.getString("device_id"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The placeholder goes in after the loop, which shifts every name
                                // by one. Two devices A and B give mydata [placeholder, A, B] and
                                // dataPosition [idA, idB].
                                mydata.add(0, "Please Select Device");

                                ArrayAdapter<String> adapter = new ArrayAdapter<>(ResaleAddProductActivity.this, android.R.layout.simple_spinner_dropdown_item, mydata);
                                spinner1.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        OkHttpClientClass.SendData(url, formBody, ascEntry);
    }

    @Override
    public void loadImage(File imageFile, ImageView ivImage) {
        Glide.with(this)
                .load(imageFile)
                .override(500, 500)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivImage);
    }

    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {
        dataList.clear();
        for (int i = 0; i < uriList.size(); i++) {
            Uri selectedImage = uriList.get(i);
            File imageFile = new File(getRealPathFromURI(selectedImage));
            dataList.add(String.valueOf(imageFile));
        }
        mAdapter = new AllImagesAdapter(this, dataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSingleImageSelected(Uri uri, String tag) {
        File imageFile = new File(getRealPathFromURI(uri));
        dataList.add(String.valueOf(imageFile));
        mAdapter = new AllImagesAdapter(this, dataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes the image behind uri and writes it as PNG to photo<j>.png in the app's pictures
     * directory, then returns that path; i is never read, and the quality argument has no effect
     * for PNG.
     */
    private String getAbsolutePath(int i, int j, Uri uri) {
        File f = null;
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            f = new File(storageDir, "photo" + j + ".png");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bitmapdata);
            fos.flush();
        } catch (Exception ignored) {
        }
        return f.getAbsolutePath();
    }

    private String getRealPathFromURI(Uri contentUri) {
        // Asks the content resolver for the legacy DATA column, which holds a file system path for
        // media store images.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            boolean found = cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // Without a row or a data column the address's own path is used, as for no cursor.
            String result = found && idx >= 0 ? cursor.getString(idx) : contentUri.getPath();
            cursor.close();
            return result;
        }
    }

    /**
     * Shares the activity's dataList instance, so removing from dataList also removes from data,
     * and getItemCount follows it.
     */
    private class AllImagesAdapter extends RecyclerView.Adapter<AllImagesAdapter.MyViewHolder> {
        private Context context;
        private ArrayList<String> data;

        public AllImagesAdapter(Context mContext, ArrayList<String> data) {
            this.context = mContext;
            this.data = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_listitems_complain, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Each item is a path string, which Glide loads as a file; it uses the same 500×500
            // override and thumbnail step as the picker.
            Glide.with(ResaleAddProductActivity.this)
                    .load(data.get(position))
                    .override(500, 500)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
            holder.remove_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by value, so if one path is listed twice the first copy goes. The
                    // whole grid is then redrawn.
                    dataList.remove(data.get(position));
                    mAdapter.notifyDataSetChanged();
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageFullScreen(data.get(position));
                }
            });
        }

        /**
         * Shows the image in a dialog sized to the full display width and half its height; a
         * 1080×2340 display gives a 1080×1170 image. The path string is parsed as a Uri for
         * setImageURI.
         */
        private void ImageFullScreen(String parse) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ResaleAddProductActivity.this);
            View view = LayoutInflater.from(ResaleAddProductActivity.this).inflate(R.layout.full_image_complain, null);
            ImageView fullscreen_image = view.findViewById(R.id.fullscreen_image);
            ImageView close = view.findViewById(R.id.close);
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight() / 2;
            fullscreen_image.setLayoutParams(new RelativeLayout.LayoutParams(
                    width, height));
            fullscreen_image.setImageURI(Uri.parse(parse));
            builder.setView(view);
            builder.setCancelable(true);

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Closing is also possible by tapping outside, since the dialog is cancelable.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView image, remove_image;
            RelativeLayout holderView;

            public MyViewHolder(View v) {
                super(v);
                // Both views come from the item layout; the image opens the full-screen dialog and
                // remove_image drops the entry.
                image = v.findViewById(R.id.image);
                remove_image = v.findViewById(R.id.remove_image);
            }
        }
    }
}

/*
 * Lets a retailer manage up to four advertisement images. Tapping an image slot opens a cropper
 * and uploads the cropped file, and tapping a trash icon deletes that slot's advert after a
 * confirmation. LoadList posts the stored retailer id to the listing endpoint, maps adv_data
 * entries 0 to 3 onto the slots, and keeps their ids for deletion. CODE carries the tapped slot
 * from the click, through the permission checks and the cropper, to onActivityResult; a successful
 * upload there sets pushNewest and reloads, and that reload starts SendFirebase with the last
 * listed entry's address. A deletion ends in recreate(), whose fresh instance lists the adverts
 * again from onCreate.
 */
package com.zenrenix.keygen.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrenix.keygen.AsynkTasks.DeleteImagesTask;
import com.zenrenix.keygen.AsynkTasks.LoadImagesTask;
import com.zenrenix.keygen.AsynkTasks.UploadImageTask;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Service.SendFirebase;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.MySharedPrefs;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisementActivity extends AppCompatActivity {

    /**
     * Request code sent with every permission request here, for both CAMERA and
     * READ_EXTERNAL_STORAGE.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_CAMERA = 100;
    /**
     * The four image views show each slot's advert and start a pick when tapped; the delete views
     * open the confirmation for the matching slot.
     */
    ImageView image_one,image_two,image_three, image_four,uploadad_one,uploadad_two,uploadad_three,uploadad_four,delete_one,delete_two
    ,delete_three,delete_four;
    /**
     * Slot picked by the last tap, 1 to 4. It stays 0 until a tap, and onActivityResult only
     * matches 1 to 4, so a crop result that arrives with 0 is dropped. recreate() builds a new
     * instance, where it starts again at 0.
     */
    int CODE=0;
    private Uri imageToUploadUri;
    /**
     * Local file path of each slot's cropped image, read from the crop result and sent as the
     * upload's file argument.
     */
    private String imageurl_One,imageurl_two,imageurl_three,imageurl_four;
    String On;
    /**
     * Server id of the advert shown in each slot, copied from the listing and passed to
     * DeletePopUp by the slot's delete view.
     */
    private String ImageId_one,ImageId_two,ImageId_three,ImageId_four;
    /** Served address of the newest advert, the last entry LoadList read. */
    private String newestAdvertPath;
    /** Set by a successful upload: the reload that follows pushes the newest advert once it has read it. */
    private boolean pushNewest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back button closes this screen with finish(), returning to the activity below it.
        ImageView back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Advertisement");
        // Slot one's delete view has the delete_one id; slots two to four use trash_* ids in the
        // layout.
        delete_one=findViewById(R.id.delete_one);
        delete_two=findViewById(R.id.trash_two);
        delete_three=findViewById(R.id.trash_three);
        delete_four=findViewById(R.id.trash_four);

       image_one=findViewById(R.id.image_one);
       image_two=findViewById(R.id.image_two);
       image_three=findViewById(R.id.image_three);
        image_four=findViewById(R.id.image_four);

        Log.e("MY RETAILER ID", MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", getApplicationContext()));

        // Each tap stores its slot in CODE before the permission checks, because onActivityResult
        // reads CODE to choose the view and path for the crop result.
        image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CODE=1;
                requestForCameraPermission();
            }
        });

        image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CODE=2;
                requestForCameraPermission();
            }
        });

        image_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CODE=3;
                requestForCameraPermission();
            }
        });
        image_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CODE=4;
                requestForCameraPermission();
            }
        });

        // Sends whatever id LoadList stored for this slot. It is null if no listing entry reached
        // that slot, and then there is nothing to delete.
        delete_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeletePopUp(ImageId_one,1);
            }
        });

        delete_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeletePopUp(ImageId_two,2);

            }
        });

        delete_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeletePopUp(ImageId_three,3);
            }
        });

        delete_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              DeletePopUp(ImageId_four,4);
            }
        });
        // Fills the slots from the server once the listeners are set; the reply arrives later, on
        // the main thread.
        LoadList();
    }

    /**
     * Asks for confirmation before deleting. Only the "Ok" button deletes; the other button closes
     * the dialog without doing anything. An empty slot (null id) asks nothing. The value argument
     * is not read.
     */
    public void DeletePopUp(final String id,int value){
        if (id == null) {
            return;
        }
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so it
        // ends only through one of its two buttons.
        new AlertDialog.Builder(AdvertisementActivity.this)
                .setIcon(R.mipmap.app_icon_mcops_keygen)
                .setTitle("Delete?")
                .setCancelable(false)
                .setMessage("Are you sure you want to delete this Advertisement?")
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteImages(id);

                    }



                })
                .setPositiveButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
    /**
     * Deletes the advertisement with this id for the stored retailer, then rebuilds the screen.
     * RETAILER_ID falls back to "" when it is not saved.
     */
    public void DeleteImages(String id){
        // The endpoint is LIVE_BASE_URL plus a suffix, as in the listing and upload calls.
        String url = CommonUtils.LIVE_BASE_URL +"delete_advertise";


        // The task posts in the background; its reply is checked in onPostExecute, on the main
        // thread. Any failure, including a null result, ends in the catch below.
        new DeleteImagesTask() {
            @Override
            protected void onPostExecute(JSONObject json) {
                try {
                    Log.e("json",json.toString());
                    // Only a "success" response (case-insensitive) reloads the list and shows the toast.
                    // Any other response shows nothing before the rebuild.
                    if(json.getString("response").equalsIgnoreCase("success")){
                        // LoadList is started here and the toast shown, but recreate() below
                        // replaces this instance straight after.
                        LoadList();
                        Toast.makeText(AdvertisementActivity.this, "Image Removed Successfully", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AdvertisementActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // recreate() runs on every outcome, success or not. The new instance's onCreate
                // lists the adverts again, so the slots and stored ids are rebuilt from the
                // server.
                recreate();
            }
        }.execute(url,MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext()),id);


    }
    /**
     * Fetches this retailer's advertisements and shows entries 0 to 3 of adv_data in slots one to
     * four, and keeps the address of the last entry, the newest advert. Only a "success" response
     * touches the slots.
     */
    public void LoadList(){
        // The task is given the endpoint and the stored retailer id, which is "" when none is
        // saved.
        String url = CommonUtils.LIVE_BASE_URL +"advertise_listing";
        // The task posts in the background; its reply fills the slots in onPostExecute, on the
        // main thread.
        new LoadImagesTask() {
            @Override
            protected void onPostExecute(JSONObject json) {
                try{
                    Log.e("Listing",json.toString());

                    // Any other response leaves the slots, the stored ids and newestAdvertPath as
                    // they were.
                    if(json.getString("response").equalsIgnoreCase("success")){
                        JSONArray jArray = json.getJSONArray("adv_data");

                        // Each of the four loops reads one fixed index, 0, 1, 2 or 3, and the body
                        // never uses its counter. An index past the end throws JSONException,
                        // which is caught, so that slot keeps its current image and id. Example:
                        // with two entries, slots one and two are filled, while slots three and
                        // four keep their layout images and null ids, so their delete taps ask
                        // nothing. With no entries the loop bodies never run.
                        for (int i = 0; i < jArray.length(); i++) {

                            try {
                                JSONObject jObj = jArray.getJSONObject(0);
                                ImageId_one=jObj.getString("id");
                                // adv_img is appended to LIVE_URL to form the image address. Both
                                // Picasso caches are skipped, so every load fetches a fresh copy,
                                // and the bitmap is scaled to 200 by 200.
                                Picasso.with(getApplicationContext()).load(CommonUtils.LIVE_URL+jObj.getString("adv_img"))
                                        .resize(200, 200).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE).into(image_one);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Slot two from entry 1, handled as slot one.
                        for (int i = 0; i < jArray.length(); i++) {

                            try {
                                JSONObject jObj = jArray.getJSONObject(1);
                                ImageId_two=jObj.getString("id");
                                Picasso.with(getApplicationContext()).load(CommonUtils.LIVE_URL+jObj.getString("adv_img"))
                                        .resize(200, 200).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE).into(image_two);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Slot three from entry 2, handled as slot one.
                        for (int i = 0; i < jArray.length(); i++) {

                            try {
                                JSONObject jObj = jArray.getJSONObject(2);
                                ImageId_three=jObj.getString("id");
                                Picasso.with(getApplicationContext()).load(CommonUtils.LIVE_URL+jObj.getString("adv_img"))
                                        .resize(200, 200).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE).into(image_three);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Slot four from entry 3; entries past index 3 reach no slot.
                        for (int i = 0; i < jArray.length(); i++) {

                            try {
                                JSONObject jObj = jArray.getJSONObject(3);
                                ImageId_four=jObj.getString("id");
                                Picasso.with(getApplicationContext()).load(CommonUtils.LIVE_URL+jObj.getString("adv_img"))
                                        .resize(200, 200).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE).into(image_four);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Takes the last entry of adv_data whatever the count: with six entries
                        // this is index 5, though only 0 to 3 are shown. With an empty array,
                        // index -1 throws and the catch leaves newestAdvertPath unchanged.
                        newestAdvertPath = CommonUtils.LIVE_URL + jArray.getJSONObject(jArray.length() - 1).getString("adv_img");
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // An upload asked for this reload: the new advert is pushed now that its address is read.
                if (pushNewest) {
                    pushNewest = false;
                    // SendFirebase receives the address as the Path extra and the fixed text
                    // "Advertisement" as the Title extra.
                    startService(new Intent(AdvertisementActivity.this, SendFirebase.class).putExtra("Path", newestAdvertPath).putExtra("Title", "Advertisement"));
                }
            }
        }.execute(url,MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext()));
    }

    private void selectImage() {

        // The cropped image comes back to onActivityResult under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, and guidelines are drawn over the crop area.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(AdvertisementActivity.this);


    }




    /**
     * Checks CAMERA first, then READ_EXTERNAL_STORAGE, and opens the cropper only when both are
     * granted. Each call asks for at most one missing permission and then returns. After granting,
     * the user taps the slot again to go on, and a refusal leaves nothing opened.
     */
    public void requestForCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showPermissionRationaleDialog("Test", Manifest.permission.CAMERA);
            } else {
                requestForPermission(Manifest.permission.CAMERA);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionRationaleDialog("Test", Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    requestForPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            } else {
                selectImage();
            }
        }
    }

    /**
     * Requests straight away, whether or not a rationale is due; the message argument is not read.
     */
    private void showPermissionRationaleDialog(String message, final String permission) {
        requestForPermission(permission);
    }

    private void requestForPermission(final String permission) {
        // Requests one permission at a time, under REQUEST_CAMERA_PERMISSION.
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CAMERA_PERMISSION);
    }

    /**
     * Handles the crop result for the slot stored in CODE. It shows the cropped image locally,
     * uploads the file at its path, and on success reloads the list and starts SendFirebase to push
     * the new advert to the retailer's QR finance customers; a refused or failed upload is told in a
     * toast. A result other than RESULT_OK with an intent, such as a cancelled crop or the cropper's
     * error result (which carries no image), is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both a non-null intent and RESULT_OK are needed before any branch runs.
        if (data != null && resultCode == RESULT_OK) {

            // CODE, set by the slot tap, picks which of the four branches handles the crop. The
            // branches differ only in the preview view and the path field they use.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE&&CODE==1) {


                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();

                // The local crop is shown at once, before the upload answers.
                image_one.setImageURI(resultUri);
                // getPath() gives the file path of the crop's Uri, which the task sends; a null or
                // empty path skips the upload.
                imageurl_One=resultUri.getPath();

                if(imageurl_One!=null&&!imageurl_One.equals("")){
                    try {
                        String url =CommonUtils.LIVE_BASE_URL+"upload_advertise";
                        // The upload runs in the background; its response is checked in
                        // onPostExecute, on the main thread. A refusal shows the server's message,
                        // a failed upload (null response) says that something went wrong.
                        new UploadImageTask() {
                            @Override
                            protected void onPostExecute(JSONObject json) {
                                try {
                                    if(json.getString("response").equalsIgnoreCase("success")){
                                        // Reloading replaces the local preview with the server copy and
                                        // refreshes the stored ids and the newest advert's address; the
                                        // reload then pushes the new advert.
                                        pushNewest = true;
                                        LoadList(); }
                                    else {
                                        Toast.makeText(AdvertisementActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show(); }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(AdvertisementActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }

                                // String.valueOf logs "null" for a failed upload instead of
                                // throwing.
                                Log.e("json",String.valueOf(json));
                            }
                        }.execute(url, MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext()),imageurl_One);

                    }
                    catch (Exception e){
                        // Reached only by errors while creating or starting the task; the upload's
                        // own result is handled in onPostExecute.
                        e.printStackTrace();
                    }


                }
            }
            else if
            (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE&&CODE==2) {


                // Slot two takes the same steps as slot one, with image_two and imageurl_two.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();

                image_two.setImageURI(resultUri);
                imageurl_two=resultUri.getPath();
                if(imageurl_two!=null&&!imageurl_two.equals("")){
                    try {
                        String url =CommonUtils.LIVE_BASE_URL+"upload_advertise";
                        // Same response handling as slot one: success sets pushNewest and reloads,
                        // and anything else shows a toast.
                        new UploadImageTask() {
                            @Override
                            protected void onPostExecute(JSONObject json) {
                                try {
                                    if(json.getString("response").equalsIgnoreCase("success")){
                                        pushNewest = true;
                                        LoadList(); }
                                    else {
                                        Toast.makeText(AdvertisementActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show(); }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(AdvertisementActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }

                                Log.e("json",String.valueOf(json));
                            }
                        }.execute(url, MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext()),imageurl_two);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }


                }
            }
            else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE&&CODE==3) {


                // Slot three takes the same steps, with image_three and imageurl_three.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();

                image_three.setImageURI(resultUri);
                imageurl_three=resultUri.getPath();
                if(imageurl_three!=null&&!imageurl_three.equals("")){
                    try {
                        String url =CommonUtils.LIVE_BASE_URL+"upload_advertise";
                        // Success sets pushNewest before LoadList, so the reload pushes the newest
                        // entry.
                        new UploadImageTask() {
                            @Override
                            protected void onPostExecute(JSONObject json) {
                                try {
                                    if(json.getString("response").equalsIgnoreCase("success")){
                                        pushNewest = true;
                                        LoadList(); }
                                    else {
                                        Toast.makeText(AdvertisementActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show(); }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(AdvertisementActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }

                                Log.e("json",String.valueOf(json));
                            }
                        }.execute(url, MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext()),imageurl_three);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }


                }
            }
            else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE&&CODE==4) {


                // Slot four takes the same steps, with image_four and imageurl_four.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();

                image_four.setImageURI(resultUri);
                imageurl_four=resultUri.getPath();

                if(imageurl_four!=null&&!imageurl_four.equals("")){
                    try {
                        String url =CommonUtils.LIVE_BASE_URL+"upload_advertise";
                        // A refusal shows the server's message field, and a null response shows
                        // "Something went wrong".
                        new UploadImageTask() {
                            @Override
                            protected void onPostExecute(JSONObject json) {
                                try {
                                    if(json.getString("response").equalsIgnoreCase("success")){
                                        pushNewest = true;
                                        LoadList(); }
                                    else {
                                        Toast.makeText(AdvertisementActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show(); }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(AdvertisementActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }

                                // Logs "null" rather than throwing when the upload returned
                                // nothing.
                                Log.e("json",String.valueOf(json));
                            }
                        }.execute(url, MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext()),imageurl_four);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }


                }
            }

        }
    }


}

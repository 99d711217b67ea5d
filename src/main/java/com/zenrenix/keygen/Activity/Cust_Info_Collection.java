/*
 * Collects a customer's product price, down payment, interest rate and number of EMIs, and
 * recomputes the financed amount, total and monthly instalment as the user types. It can also take
 * a profile photo from the camera or gallery, once runtime permissions are granted, and a
 * signature from a separate activity. Activity results store these in shared fields (bitmap,
 * photoFile, picturePath, sig_image_path), which the Next button reads. On Next, the fields are
 * validated and copied into string fields, and upload_pic sends the images as a multipart request.
 * Only when that reply is "success" does update_customer_details send the figures and file names.
 * A successful second reply opens DownloadActivity with the identifiers this screen was started
 * with.
 */
package com.zenrenix.keygen.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Retrofit.CommonPost;
import com.zenrenix.keygen.Retrofit.RetrofitClient;
import com.zenrenix.keygen.Retrofit.RetrofitClient2;
import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.ImageRotator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen sets FLAG_SECURE on its window, so its contents cannot be captured in screenshots
 * while it is shown.
 */
public class Cust_Info_Collection extends AppCompatActivity {
    private CircleImageView imageView;
    private ImageView sigimageView,back_button;
    private Button sigbtn,next;
    /**
     * Decoded profile photo, set only in onActivityResult and read by getBitmapFile; while it is
     * null no profile picture file can be produced.
     */
    private Bitmap bitmap = null;
    /**
     * File created before the camera is launched; the camera app writes the full-size photo into
     * it, and it is read back when TAKE_PHOTO_RESULT arrives.
     */
    private File photoFile = null;
    /**
     * Set by createImageFile as soon as the camera is launched, so it is non-null even when the
     * user cancels the camera; it is also set from the gallery query. Next only tests it for null.
     */
    private String picturePath = null;
    /**
     * Request codes that route each result to its branch in onActivityResult; they must stay
     * distinct from each other.
     */
    private static final int TAKE_PHOTO_RESULT = 11;
    private static final int CHOOSE_GALLERY_RESULT = 12;
    private static final int SIGNATURE_RESULT = 13;
    /**
     * sig_image_path comes from the signature activity's result; the other strings are filled from
     * the form only when Next passes validation, and are then sent by update_customer_details.
     */
    private String sig_image_path = null,product_price,down_payment,remaining_amt,emi_months,interster_rate,total_emi_amt,per_month_emi;
    private EditText productprice,downpay,emiamt,noofemi,restofamt,totalemi,interstrate;
    /**
     * code_id holds the extra named "code_number" and code holds the extra named "code_id";
     * DownloadActivity receives them back under those same names.
     */
    private String code_id,code,imei;
    /**
     * No options are ever set on it, so applying it to Glide requests changes nothing.
     */
    private RequestOptions requestOptions = new RequestOptions();
    private ProgressBar progressBar;
    private static final int PERMISSIONS_REQUEST_CODE_1 = 2;
    /**
     * All three must be granted before the photo chooser opens; a single missing one triggers a
     * request instead.
     */
    private String[] allReqPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * options, Dialog and Item are written by the chooser's click listener in load and read right
     * after by loadChoosePhoto.
     */
    private CharSequence[] options = null;
    private DialogInterface Dialog;
    private int Item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup runs inside one try, so an exception here leaves the screen partly wired and
        // only prints the stack trace.
        try{
            setContentView(R.layout.activity_cust_info_collection);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            imageView = findViewById(R.id.my_avatar_imageview);
            sigimageView = findViewById(R.id.sigimageview);
            sigbtn = findViewById(R.id.signaturebtn);
            // Tapping the avatar does not open the chooser directly; it goes through the
            // permission check, which opens it at once or after the permission dialog.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAllNecessaryPermissions();
                }
            });

            sigbtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    // Take_Cust_Signature is expected to return the saved image path in the
                    // "SignatureImagePath" extra, which onActivityResult reads.
                    final Intent i = new Intent(Cust_Info_Collection.this,Take_Cust_Signature.class);
                    startActivityForResult(i,SIGNATURE_RESULT);
                }
            });
            next = findViewById(R.id.next);
            productprice = findViewById(R.id.deviceprice);
            downpay = findViewById(R.id.downpayment);
            emiamt = findViewById(R.id.EMIAmount);
            noofemi = findViewById(R.id.noofemi);
            restofamt = findViewById(R.id.restamt);
            totalemi = findViewById(R.id.totalemi);
            interstrate = findViewById(R.id.interstrate);
            progressBar = findViewById(R.id.progressBar);
            back_button = findViewById(R.id.back_button);

            // Price, interest and month count only recompute, while down payment uses
            // textWatcher1, which first rejects a down payment larger than the price.
            productprice.addTextChangedListener(textWatcher);
            downpay.addTextChangedListener(textWatcher1);
            interstrate.addTextChangedListener(textWatcher);
            noofemi.addTextChangedListener(textWatcher);

            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            code_id = getIntent().getStringExtra("code_number");
            code = getIntent().getStringExtra("code_id");
            imei = getIntent().getStringExtra("imei");

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // CheckAllFields shows a toast for the first empty required field and stops
                    // the click there.
                    boolean flag = CheckAllFields();
                    if (flag) {
                        // These are the two-decimal strings calcResult wrote into the fields, not
                        // freshly computed numbers.
                        product_price = productprice.getText().toString();
                        down_payment = downpay.getText().toString();
                        remaining_amt = restofamt.getText().toString();
                        emi_months = noofemi.getText().toString();
                        interster_rate = interstrate.getText().toString();
                        total_emi_amt = totalemi.getText().toString();
                        per_month_emi = emiamt.getText().toString();

                        // The network check comes before any request, so with no connection
                        // nothing is uploaded and the form keeps its values.
                        if (CheckNetwork.isInternetAvailable(Cust_Info_Collection.this)) {

                            // Both paths are needed to try sending the pictures. With a photo but
                            // no signature, both files are passed as null, so the dialog names
                            // both and the photo is not sent either.
                            if (picturePath != null && sig_image_path != null){
                                // getBitmapFile works from the bitmap field, not from picturePath.
                                // When no bitmap was decoded, or it cannot be written, it returns
                                // null and the flow falls through to the confirmation dialog.
                                File customer_pic = getBitmapFile();
                                File signature_pic = new File(sig_image_path);

                                // Only when both files exist is the upload started without asking;
                                // otherwise the dialog names what is missing and a non-null file
                                // is still passed on.
                                if (customer_pic != null && customer_pic.exists() && signature_pic.exists()) {
                                    upload_pic(customer_pic,signature_pic);
                                }
                                else {
                                    upload(customer_pic,signature_pic);
                                }
                            }
                            else {
                                upload(null,null);
                            }

                        } else {
                            Toast.makeText(Cust_Info_Collection.this, "No Internet Connection. Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The missing-picture text is built from whichever argument is null. Both null gives " Profile
     * Pic and Signature Pic?", only the profile gives " Profile Pic", and only the signature gives
     * " Signature Pic".
     */
    private void upload(File customer_pic, File signature_pic) {
        try{
            String pic = "";
            if (customer_pic == null){
                pic = " Profile Pic";
            }
            if (signature_pic == null){
                if (pic.isEmpty()){
                    pic = " Signature Pic";
                }
                else {
                    pic = pic+" and Signature Pic?";
                }
            }
            // setCancelable(false) means back or an outside tap cannot close the dialog; the user
            // must press one of the buttons.
            new AlertDialog.Builder(Cust_Info_Collection.this)
                    .setIcon(R.drawable.app_logo)
                    .setTitle("Alert!")
                    .setMessage("Are you sure you want to upload without"+pic)
                    .setCancelable(false)
                    .setPositiveButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                           dialog.dismiss();
                        }

                    }).setNegativeButton("Yes", new DialogInterface.OnClickListener() {

                // The button labelled "Yes" sends the request with the same, possibly null, files;
                // upload_pic replaces a null file with an empty part.
                public void onClick(DialogInterface dialogInterface, int i) {

                    upload_pic(customer_pic,signature_pic);
                    dialogInterface.dismiss();
                }
            }).show();
        }catch (Exception e){
          e.printStackTrace();
        }
    }

    /**
     * Shared by the price, interest rate and month count fields; each edit recomputes all three
     * derived fields.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
        // Text that is no number yet, such as ".", computes nothing: the EMI amount is cleared,
        // which blocks Next as a zero month count does.
        try {
            calcResult();
        } catch (NumberFormatException e) {
            emiamt.setText("");
        }
        }
    };

    TextWatcher textWatcher1 = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {

            // Both fields are read again here instead of using s, because the check needs the
            // price as well as the down payment.
            Editable downpayed = downpay.getText();
            Editable productpriceed = productprice.getText();

            double productprice1=0, downpayment=0;
            // Text that is no number yet, such as ".", is answered as in textWatcher.
            try {
                if(productpriceed != null && productpriceed.length() >= 1)
                {
                    productprice1 = Double.parseDouble(productpriceed.toString());
                }
               if(downpayed != null && downpayed.length() >=1){
                    downpayment = Double.parseDouble(downpayed.toString());
                }

               double totalamt = productprice1 - downpayment;
               // For example, a price of 1000 and a down payment of 1500 give -500, so the field
               // is cleared. Clearing it fires this watcher again with an empty down payment,
               // which counts as 0 and recomputes with the full price.
               if (totalamt < 0){
                   Toast.makeText(getApplicationContext(),"Down Payment Must be less than Product Price",Toast.LENGTH_LONG).show();
                   downpay.setText("");
               }
               else {
                   calcResult();
               }
            } catch (NumberFormatException e) {
                emiamt.setText("");
            }
        }
    };

    /**
     * Reads every input as a double, with an empty field counting as 0, and writes the financed
     * amount, total payable and monthly EMI. Text such as "." throws NumberFormatException to the
     * calling watcher.
     */
    private void calcResult() throws NumberFormatException {

        Editable restofamounted = restofamt.getText();
        Editable numofemied = noofemi.getText();
        Editable interstrateed = interstrate.getText();
        Editable productpriceed = productprice.getText();
        Editable downpayed = downpay.getText();
        Editable emiamted = emiamt.getText();
        Editable totalemied = totalemi.getText();

        double restofamount=0,numofemi=0,interstrateValue=0,productpriceValue=0,downpayment=0,emiamtValue=0,totalemiValue=0;

        if(restofamounted != null && restofamounted.length() >= 1)
        {
            restofamount = Double.parseDouble(restofamounted.toString());

        }

        if(interstrateed != null && interstrateed.length() >= 1)
        {
            interstrateValue = Double.parseDouble(interstrateed.toString());

        }

        if(numofemied != null && numofemied.length() >= 1)
        {
            numofemi = Double.parseDouble(numofemied.toString());

        }

        if(productpriceed != null && productpriceed.length() >= 1)
        {
            productpriceValue = Double.parseDouble(productpriceed.toString());

        }

        if(downpayed != null && downpayed.length() >=1)
        {
            downpayment = Double.parseDouble(downpayed.toString());

        }

        if(emiamted != null && emiamted.length() >=1)
        {
            emiamtValue = Double.parseDouble(emiamted.toString());

        }

        if(totalemied != null && totalemied.length() >=1)
        {
            totalemiValue = Double.parseDouble(totalemied.toString());

        }

        // Interest is a flat percentage of the financed amount, not scaled by months. Price 12000,
        // down 2000, rate 12 and 10 months give 10000 financed, 1200 interest, 11200 total and
        // 1120.00 per month.
        double totalamt = productpriceValue - downpayment;
        double interstamt = (interstrateValue/100) * totalamt;
        double totalemiamt = interstamt + totalamt;
        // An empty or zero month count with a positive total divides to Infinity rather than
        // throwing, because these are doubles.
        double emiamount = totalemiamt/numofemi;

        Log.e("calcResult: ", emiamount+ " = "+ totalemiamt +" + "+ numofemi);

        // None of the three output fields has a text watcher, so writing to them here does not
        // call calcResult again.
        restofamt.setText(Double.toString(totalamt));
        // The shown value is rounded to two decimals, so 746.6666 becomes 746.67, with a decimal
        // point whatever the device's locale, so it parses again. These rounded strings are what
        // Next sends.
        restofamt.setText(String.format(Locale.US, "%1.2f",totalamt));

        totalemi.setText(Double.toString(totalemiamt));
        totalemi.setText(String.format(Locale.US, "%1.2f",totalemiamt));

        emiamt.setText(Double.toString(emiamount));
        emiamt.setText(String.format(Locale.US, "%1.2f",emiamount));

        // Formatting Infinity yields the literal "Infinity", so this clears the EMI field, and
        // CheckAllFields then refuses Next.
        if (emiamt.getText().toString().equals("Infinity")){
            emiamt.setText("");
        }


    }

    /**
     * Down payment is not checked, so leaving it empty means a down payment of 0. The EMI and
     * total checks rely on calcResult having filled those fields.
     */
    private boolean CheckAllFields() {

        if(productprice.length() == 0) {
            Toast.makeText(this, "Please enter product price", Toast.LENGTH_LONG).show();
            return false;
        }

        if(emiamt.length() == 0) {
            Toast.makeText(this, "Emi amount should not be empty", Toast.LENGTH_LONG).show();
            return false;
        }

        if(totalemi.length() == 0) {
            Toast.makeText(this, "Total Emi amount should not be empty", Toast.LENGTH_LONG).show();
            return false;
        }

        if(interstrate.length() == 0) {
            Toast.makeText(this, "Please enter interest rate", Toast.LENGTH_LONG).show();
            return false;
        }
        if(noofemi.length() == 0) {
            Toast.makeText(this, "Please enter number of emi", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Scales the chosen picture to exactly 200x300 without keeping the aspect ratio and writes it
     * as JPEG at quality 40. A 4000x3000 photo is scaled by 0.05 horizontally and 0.1 vertically.
     * Returns null when bitmap is null or the file cannot be written, so that no empty file is
     * uploaded.
     */
    public File getBitmapFile() {

            File f = null;
        try {
            // When bitmap is null, this call throws, and the catch turns it into a null return.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = 200;
            int newHeight = 300;

// calculate the scale
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;

// createa matrix for the manipulation
            Matrix matrix = new Matrix();
// resize the bit map
            matrix.postScale(scaleWidth, scaleHeight);
            // recreate the new Bitmap
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    width, height, matrix, true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
            // The name has one-second resolution, so two calls in the same second use the same
            // path and the later write replaces the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            String imageFileName = "JPEG_" + timeStamp + "_";
            // Uses the same folder choice as createImageFile: the public Pictures folder from
            // Android 11 (API 30) on, otherwise the app's external cache folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                 f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + imageFileName + ".jpg");
            } else {
                f = new File(getExternalCacheDir() + File.separator + imageFileName + ".jpg");
            }
            f.createNewFile();

            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        }catch (Exception e){
            e.printStackTrace();
            // Cleared so that a file left half-written by a failed write is never returned for
            // upload.
            f = null;
        }
        return f;
    }



    /**
     * Only permissions not yet granted are requested. When some are missing, the chooser opens
     * later from onRequestPermissionsResult, and only if all are granted by then.
     */
    public void checkAllNecessaryPermissions() {
        ArrayList<String> requiredPermissionsList = new ArrayList<>();
        for (String permission : allReqPermissions) {
            if (!checkPermission(permission)) {
                requiredPermissionsList.add(permission);
            }
        }
        if (requiredPermissionsList.size() > 0) {
            String[] requiredPermissions = requiredPermissionsList.toArray(new String[0]);
            ActivityCompat.requestPermissions(this, requiredPermissions, PERMISSIONS_REQUEST_CODE_1);
        } else {
          load();
        }
    }

    /**
     * The item labels are kept in the options field because loadChoosePhoto chooses the action by
     * comparing the clicked label.
     */
    private void load() {
        options = new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Cust_Info_Collection.this);
        builder.setTitle("Choose Profile Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Dialog = dialog;
                Item = item;
                loadChoosePhoto();
            }
        });
        builder.show();
    }

    /**
     * "Take Photo" and "Choose from Gallery" are compared as literals, while the last entry is
     * compared with the R.string.Cancel resource text.
     */
    private void loadChoosePhoto() {
        if (options[Item].equals("Take Photo")) {
            openCamera();
        } else if (options[Item].equals("Choose from Gallery")) {
            loadGallery();
        } else if (options[Item].equals(getResources().getString(R.string.Cancel))) {
            Dialog.dismiss();
        }
    }

    /**
     * createImageFile also sets picturePath here. Any failure, such as no camera app or a file
     * that cannot be created, shows a toast and opens the gallery instead.
     */
    private void openCamera() {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoFile = createImageFile();
            // The camera app gets a content URI from the FileProvider with authority
            // CommonUtils.fileprovider, not a raw file path.
            Uri photoURI = FileProvider.getUriForFile(Cust_Info_Collection.this, CommonUtils.fileprovider, photoFile);
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePicture, TAKE_PHOTO_RESULT);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.TakePhotoNotAvailable), Toast.LENGTH_LONG).show();
            loadGallery();
        }
    }

    private void loadGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, CHOOSE_GALLERY_RESULT);
    }

    /**
     * Creates the empty target file for the camera and records its path in picturePath; an
     * IOException goes to openCamera's catch.
     */
    private File createImageFile() throws IOException {
        File image = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + imageFileName + ".jpg");
        } else {
        image = new File(getExternalCacheDir() + File.separator + imageFileName + ".jpg");
        }
        image.createNewFile();
        picturePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Second of the two requests: it sends the form values and only the names of the uploaded
     * files, with an empty string for a missing file. It hides the progress bar on every outcome.
     */
    public void update_customer_details(File customer_pic,File signature_pic){

        String customer_img = "";
        String signature_img = "";

        try {
            if (customer_pic == null){
                customer_img = "";
            }
            else {
                customer_img = customer_pic.getName();
            }
            if (signature_pic == null){
                signature_img = "";
            }
            else{
                signature_img = signature_pic.getName();
            }

            Call<CommonPost> call = RetrofitClient.getPostService().customer_details_update(code_id,product_price,down_payment,remaining_amt,
                    emi_months,interster_rate,total_emi_amt,per_month_emi,customer_img,signature_img);

            call.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try{
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            CommonPost result = response.body();
                            // A successful HTTP status with an empty body makes result null; the
                            // NullPointerException falls into the catch, which shows "Something
                            // went wrong".
                            if (result.getResponse().equalsIgnoreCase("success")) {
                                Toast.makeText(Cust_Info_Collection.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Cust_Info_Collection.this, DownloadActivity.class);
                                intent.putExtra("code_id",code);
                                intent.putExtra("imei",imei);
                                intent.putExtra("code_number",code_id);
                                startActivity(intent);
                                // finish removes this screen, so back from DownloadActivity does
                                // not return to the filled form.
                                finish();
                            } else {
                                Toast.makeText(Cust_Info_Collection.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Cust_Info_Collection.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch(Exception e){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(Cust_Info_Collection.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Cust_Info_Collection.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex){
            progressBar.setVisibility(View.GONE);
            Toast.makeText(Cust_Info_Collection.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The grant state is checked again for every permission, not read from grantResults, so
     * permissions granted earlier also count.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE_1) {
            if (!checkPermissionsGranted()) {
                Toast.makeText(getApplicationContext(), "You have not granted all necessary permissions for to function properly. " +
                        "Grant permissions from settings afterwards.", Toast.LENGTH_LONG).show();

            } else {

                load();

            }
        }  else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Returns false at the first permission that is not granted, and true only when all of them
     * are.
     */
    public boolean checkPermissionsGranted() {
        for (String permission : allReqPermissions) {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean checkPermission(String permission) {
        int permissionState = ActivityCompat.checkSelfPermission(getApplicationContext(), permission);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TAKE_PHOTO_RESULT:
                if (resultCode == RESULT_OK) {
                    // The rotated bitmap becomes the upload source. If ImageRotator throws or
                    // returns null, the avatar shows the raw file, but bitmap stays null, so
                    // getBitmapFile later returns null and the confirmation dialog appears.
                    picturePath = photoFile.getAbsolutePath();
                    ImageRotator imageRotator = new ImageRotator();
                    try {
                        bitmap = imageRotator.rotateImage(picturePath);
                    } catch (IOException e) {
                        bitmap = null;
                    }
                    if (bitmap == null) {
                        Glide.with(this).load(photoFile.getAbsolutePath()).apply(requestOptions).into(imageView);
                    } else {
                        Glide.with(this).load(bitmap).apply(requestOptions).into(imageView);
                    }
                }
                break;
            case CHOOSE_GALLERY_RESULT:
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    // The path comes from the MediaStore DATA column; when that column is missing
                    // or empty, the following reads throw and the catch shows a toast.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    if (selectedImage != null) {
                        Cursor cursor = getContentResolver().query(
                                selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            // Closed in finally, also when the provider has no file path for the
                            // picture and reading it throws.
                            try {
                                cursor.moveToFirst();

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                picturePath = cursor.getString(columnIndex);
                                ImageRotator imageRotator = new ImageRotator();
                                try {
                                    bitmap = imageRotator.rotateImage(picturePath);
                                } catch (IOException e) {
                                    bitmap = null;
                                }
                                if (bitmap == null) {
                                    // Falls back to plain decoding without rotation; if that also
                                    // returns null, bitmap stays null and no profile picture is
                                    // uploaded.
                                    bitmap = BitmapFactory.decodeFile(picturePath);
                                    Glide.with(this).load(bitmap).into(imageView);
                                } else {
                                    Glide.with(this).load(bitmap).apply(requestOptions).into(imageView);
                                }
                            } catch (Exception e) {
                                Toast.makeText(Cust_Info_Collection.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                }
                break;

            case SIGNATURE_RESULT:
                if (resultCode == RESULT_OK && data != null) {
                    // Only the path is kept; the file is opened when Next is pressed, where its
                    // existence is checked.
                    sig_image_path = data.getStringExtra("SignatureImagePath");
                    Glide.with(getApplicationContext())
                            .load(sig_image_path)
                            .into(sigimageView);
                }
                break;

            default:
                break;
        }
    }

    /**
     * First of the two requests. It shows the progress bar and sends the images with a fixed
     * app-name part through RetrofitClient2.
     */
    public void upload_pic(File customer_pic, File signature_pic) {

        try{
            progressBar.setVisibility(View.VISIBLE);

            MultipartBody.Part customer_image;
            if(customer_pic != null) {
                RequestBody requestFile1 = RequestBody.create(MediaType.parse("image/*"), customer_pic);
                customer_image = MultipartBody.Part.createFormData("profile_pic", customer_pic.getName(), requestFile1);
            }
            else{
                // A missing file is sent as an empty text part with the same field name and an
                // empty file name, so the request always carries both "profile_pic" and
                // "signature".
                RequestBody requestFile = RequestBody.create(MediaType.parse("text/plain"), "");
                customer_image =  MultipartBody.Part.createFormData("profile_pic", "", requestFile);
            }

            MultipartBody.Part signature_image;
            if(signature_pic != null) {
                RequestBody requestFile1 = RequestBody.create(MediaType.parse("image/*"), signature_pic);
                signature_image = MultipartBody.Part.createFormData("signature", signature_pic.getName(), requestFile1);
            }
            else {
                RequestBody requestFile = RequestBody.create(MediaType.parse("text/plain"), "");
                signature_image =  MultipartBody.Part.createFormData("signature", "", requestFile);
            }

            RequestBody app_name =  RequestBody.create(MediaType.parse("text/plain"), "zenrenix");

            Call<CommonPost> call = RetrofitClient2.getPostService().update_customer_details(app_name,customer_image,signature_image);

            call.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try{


                        if (response.isSuccessful()) {
                            CommonPost result = response.body();
                            // On success the progress bar stays visible and the details request
                            // follows; any other outcome hides it, so the details are never sent
                            // unless the images were accepted.
                            if (result.getResponse().equalsIgnoreCase("success")) {
                                update_customer_details(customer_pic,signature_pic);
                            }
                            else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(Cust_Info_Collection.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(Cust_Info_Collection.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(Cust_Info_Collection.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Cust_Info_Collection.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e){
            progressBar.setVisibility(View.GONE);
            Toast.makeText(Cust_Info_Collection.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }



    }


}

package com.zenrenix.keygen.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrenix.keygen.AsynkTasks.LoadListTask;
import com.zenrenix.keygen.Fragments.FinanceFragment;
import com.zenrenix.keygen.Fragments.NewProfileFragment;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CheckNetwork;
import com.zenrenix.keygen.Utility.CommonUtils;
import com.zenrenix.keygen.Utility.GetDetails;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home: the customer finance list, and an options menu that reaches the other screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FinanceFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class<?> screen = null;
        if (id == R.id.menu_profile) {
            // Back returns to the finance list.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new NewProfileFragment()).addToBackStack(null).commit();
        } else if (id == R.id.menu_lookup) {
            customerLookup();
        } else if (id == R.id.menu_resale) {
            chooseManufacturer();
        } else if (id == R.id.menu_generate_code) {
            screen = GenerateCode.class;
        } else if (id == R.id.menu_code_history) {
            screen = AppsHistory.class;
        } else if (id == R.id.menu_topup_history) {
            screen = MyTopupHistory.class;
        } else if (id == R.id.menu_emi_due) {
            screen = NotificationActivity.class;
        } else if (id == R.id.menu_mobi_shopee) {
            screen = ManufacturerListActivity.class;
        } else if (id == R.id.menu_accessories_shopee) {
            screen = AccessoriesShopee.class;
        } else if (id == R.id.menu_advertisement) {
            screen = AdvertisementActivity.class;
        } else if (id == R.id.menu_mobi_shopee_page) {
            screen = MobiShopee.class;
        } else if (id == R.id.menu_advertisment_page) {
            screen = Advertisment.class;
        } else if (id == R.id.menu_change_password) {
            screen = ChangePassword.class;
        } else if (id == R.id.menu_check_update) {
            screen = CheckForUpdate.class;
        } else {
            return super.onOptionsItemSelected(item);
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
        return true;
    }

    /** Code and IMEI, either may be left empty, for CustInfoActivity. */
    private void customerLookup() {
        View view = getLayoutInflater().inflate(R.layout.dialog_customer_lookup, null);
        final EditText code = view.findViewById(R.id.edt_code);
        final EditText imei = view.findViewById(R.id.edt_imei);
        new AlertDialog.Builder(this).setTitle("Customer Lookup").setView(view)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(MainActivity.this, CustInfoActivity.class)
                                .putExtra("code", code.getText().toString())
                                .putExtra("imei", imei.getText().toString()));
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /** Resale needs a manufacturer: the retailer picks one from the server's manufacturer list. */
    private void chooseManufacturer() {
        if (!CheckNetwork.isInternetAvailable(this)) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Read as ManufacturerListActivity reads it.
            JSONObject json = new LoadListTask().execute(CommonUtils.LIVE_BASE_URL + "manufacture_list", GetDetails.getUniqueIMEIId(this)).get();
            if (!json.getString("response").equalsIgnoreCase("success")) {
                Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray jArray = json.getJSONArray("manufacture_list");
            final String[] ids = new String[jArray.length()];
            final String[] names = new String[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                ids[i] = jArray.getJSONObject(i).getString("manufacture_id");
                names[i] = jArray.getJSONObject(i).getString("manufacture_name");
            }
            new AlertDialog.Builder(this).setTitle("Select Manufacturer")
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(MainActivity.this, ResaleAddProductActivity.class)
                                    .putExtra("id", ids[which]).putExtra("title", names[which]));
                        }
                    }).show();
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}

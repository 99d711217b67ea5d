/*
 * Lists the brands in one accessory category and lets the user filter them by name. onCreate reads
 * the "accessories_id" extra, picks the toolbar title from it, binds an AccessoriesCategoryAdapter
 * over DataArrayList, attaches a search watcher and then calls LoadList. LoadList posts the id to
 * get_brand_by_category through LoadBrandListTask and refills DataArrayList from the reply's
 * "message" array. The watcher builds DataArrayListtemp from the matches in DataArrayList and
 * swaps in a new adapter over either list. mAdapter therefore points at whichever adapter the last
 * search bound, and the reply re-runs the search so the filtered list follows the loaded brands.
 */
package com.zenrenix.keygen.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrenix.keygen.Adapter.AccessoriesCategoryAdapter;
import com.zenrenix.keygen.ModelClass.MobileCatModel;
import com.zenrenix.keygen.R;
import com.zenrenix.keygen.Utility.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccessoriesShopee_BrandList extends AppCompatActivity {

    EditText edt_search;
    TextView empty_view;
    /**
     * accessory_category_string stays null when the extra is absent or is not "1" to "7";
     * accessories_id stays null when the extra is absent, and the task then leaves it out of the
     * form.
     */
    String accessory_category_string,accessories_id;

    /**
     * The full brand list from the server, refilled in place by each reply.
     */
    ArrayList<MobileCatModel> DataArrayList = new ArrayList<MobileCatModel>();
    /**
     * Matches for the current search text, cleared and rebuilt on every text change.
     */
    ArrayList<MobileCatModel> DataArrayListtemp = new ArrayList<MobileCatModel>();

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    JSONObject json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessories_shopee__brand_list);

        Bundle extras = getIntent().getExtras();
        // Without extras or the key, both strings keep their null defaults.
        if (extras != null) {
            if (extras.containsKey("accessories_id")) {
                accessories_id = getIntent().getStringExtra("accessories_id");

                // Digits have no case, so equalsIgnoreCase works like equals here; for example "4"
                // picks the power_banks title.
                if(accessories_id.equalsIgnoreCase("1")){
                    accessory_category_string = getString(R.string.headphone_and_headsets);
                }
                else if(accessories_id.equalsIgnoreCase("2")){
                    accessory_category_string = getString(R.string.screen_guards);
                }
                else if(accessories_id.equalsIgnoreCase("3")){
                    accessory_category_string = getString(R.string.memory_cards);
                }
                else if(accessories_id.equalsIgnoreCase("4")){
                    accessory_category_string = getString(R.string.power_banks);
                }
                else if(accessories_id.equalsIgnoreCase("5")){
                    accessory_category_string = getString(R.string.mobile_cables);
                }
                else if(accessories_id.equalsIgnoreCase("6")){
                    accessory_category_string = getString(R.string.mobile_chargers);
                }
                else if(accessories_id.equalsIgnoreCase("7")){
                    accessory_category_string = getString(R.string.mobile_holders);
                }
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView toolbar_title = findViewById(R.id.toolbar_title);
        // When no id above matched, the title passed here is null.
        toolbar_title.setText(accessory_category_string);

        ImageView back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        empty_view = findViewById(R.id.empty_view);

        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(AccessoriesShopee_BrandList.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // First bound over the still-empty full list; LoadList fills that list and notifies,
        // unless a search has already swapped in another adapter.
        mAdapter = new AccessoriesCategoryAdapter(getApplicationContext(), DataArrayList,accessories_id);
        mRecyclerView.setAdapter(mAdapter);

        edt_search =findViewById(R.id.edt_search);
        // Filters the brand list by name prefix; the filter runs both on text change and after it
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-empty text keeps the brands whose lowercased name starts with the lowercased
                // text: with "Boat", "Boult" and "Sony" loaded, typing "bo" keeps the first two,
                // and typing "x" keeps none and shows the empty view.
                if(s.length()!=0){
                    DataArrayListtemp.clear();
                    for(int i=0;i<DataArrayList.size();i++){
                        if(DataArrayList.get(i).getName().toLowerCase().startsWith(s.toString().toLowerCase())){
                            DataArrayListtemp.add(DataArrayList.get(i));
                        }
                    }

                    if(DataArrayListtemp.size()==0){
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    }
                    else{
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    // A fresh adapter over the temp list replaces mAdapter, so later notifies,
                    // including the one in LoadList's reply, go to this adapter.
                    mAdapter = new AccessoriesCategoryAdapter(AccessoriesShopee_BrandList.this, DataArrayListtemp,accessories_id);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
                else{
                    // Empty text restores the full list; the empty view still shows if no brands
                    // have loaded.
                    if(DataArrayList.size()==0){
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    }
                    else{
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new AccessoriesCategoryAdapter(AccessoriesShopee_BrandList.this, DataArrayList,accessories_id);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

                // Repeats onTextChanged's steps on the final text, so each edit rebuilds the list
                // and adapter twice with the same result.
                if(s.length()!=0){
                    DataArrayListtemp.clear();
                    for(int i=0;i<DataArrayList.size();i++){
                        if(DataArrayList.get(i).getName().toLowerCase().startsWith(s.toString().toLowerCase())){
                            DataArrayListtemp.add(DataArrayList.get(i));
                        }
                    }

                    if(DataArrayListtemp.size()==0){
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    }
                    else{
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new AccessoriesCategoryAdapter(AccessoriesShopee_BrandList.this, DataArrayListtemp,accessories_id);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
                else{
                    if(DataArrayList.size()==0){
                        mRecyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    }
                    else{
                        mRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    mAdapter = new AccessoriesCategoryAdapter(AccessoriesShopee_BrandList.this, DataArrayList,accessories_id);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        LoadList();
    }

        /**
         * Its reply always ends by re-applying the current search text, on success and on failure
         * alike.
         */
        public void LoadList(){
            String url = CommonUtils.ACCESSORIES_BASE_URL+"get_brand_by_category";
            // The post runs in the background and its reply is read in onPostExecute, on the main
            // thread. A null result throws at getString, and the catch says that something went
            // wrong and shows the empty view.
            new LoadBrandListTask() {
                @Override
                protected void onPostExecute(JSONObject json) {
                    // Cleared before parsing so a reply replaces the earlier brands; after a
                    // failure the list stays empty.
                    DataArrayList.clear();
                    JSONArray jArray = null;
                    try {
                        if (json.getString("response").equalsIgnoreCase("success")) {
                            // Brands arrive under "message" here, not under "orders" as in the
                            // order history reply.
                            jArray = json.getJSONArray("message");
                            for (int i = 0; i < jArray.length(); i++) {
                                // Each brand is parsed on its own, so one entry missing "id",
                                // "brand_icon" or "brand_name" is skipped and the rest still load.
                                try {
                                    JSONObject jObj = jArray.getJSONObject(i);
                                    MobileCatModel allcat = new MobileCatModel();
                                    allcat.setId(jObj.getString("id"));
                                    // Only spaces are encoded; an icon path "a b.png" becomes
                                    // "a%20b.png", and all other characters pass unchanged.
                                    allcat.setImage(jObj.getString("brand_icon").replaceAll(" ", "%20"));
                                    allcat.setName(jObj.getString("brand_name"));
                                    DataArrayList.add(allcat);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // A success reply with no usable brands shows the empty view.
                            if (DataArrayList.size()==0){
                                empty_view.setVisibility(View.VISIBLE);
                            }
                            else{
                                empty_view.setVisibility(View.GONE);
                            }
                            // Notifies whichever adapter mAdapter holds now, which is the
                            // temp-list adapter if a search ran during the load.
                            mAdapter.notifyDataSetChanged();
                        }
                        else{
                            // A reply other than "success" hides the list and shows the empty view
                            // without a toast.
                            empty_view.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(AccessoriesShopee_BrandList.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        empty_view.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    // A search typed while the brands were loading is run again over them: the
                    // adapter it bound holds only the matches among the brands there were then.
                    edt_search.setText(edt_search.getText().toString());
                    // Puts the cursor back at the end of the re-set text, so the user can keep
                    // typing where they left off.
                    edt_search.setSelection(edt_search.length());
                }
            }.execute(url,accessories_id);
    }

    /**
     * Expects args[0] to be the URL and args[1] the category id, which is posted as "id".
     */
    public class LoadBrandListTask extends AsyncTask<String, String, JSONObject> {
        /**
         * Remains null when the post throws, so doInBackground then returns null.
         */
        private JSONObject json;

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // accessories_id is null when the screen was opened without the extra; the form is
                // then posted with no fields.
                if(args[1]!=null){
                    nameValuePairs.add(new BasicNameValuePair("id", args[1]));
                }
                // The reply is kept in the task's field and returned, so onPostExecute receives it
                // on the main thread.
                json = RestJsonClient.post(args[0], nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

    }
}

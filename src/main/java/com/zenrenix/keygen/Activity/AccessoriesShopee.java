/*
 * Menu of accessory categories: each of seven cards opens AccessoriesShopee_BrandList with its own
 * "accessories_id" extra, a string from "1" to "7", and the orders icon opens
 * AccessoriesOrderList. All wiring happens once in onCreate, and the only state kept is the view
 * references. The ids have to match the ones AccessoriesShopee_BrandList turns into a title and
 * sends to the server: 1 headphones, 2 screen guards, 3 memory cards, 4 power banks, 5 cables, 6
 * chargers and 7 holders.
 */
package com.zenrenix.keygen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.zenrenix.keygen.R;

public class AccessoriesShopee extends AppCompatActivity {

   /**
    * View references, set once in onCreate and used only to attach click listeners.
    */
   CardView card_headphones,card_screenguard,card_memorycard,card_powerbank,card_mobilecable,card_mobileholders,card_mobilecharger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessories_shopee);

        card_headphones = findViewById(R.id.card_headphones);
        card_powerbank = findViewById(R.id.card_powerbank);
        card_screenguard = findViewById(R.id.card_screenguard);
        card_memorycard = findViewById(R.id.card_memorycard);
        card_mobilecable = findViewById(R.id.card_mobilecable);
        card_mobilecharger = findViewById(R.id.card_mobilecharger);
        card_mobileholders = findViewById(R.id.card_mobileholders);
        // The field is declared at the end of the class and is found here with the cards, before
        // its listener is set below.
        notification_orders = findViewById(R.id.notification_orders);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Keygen Accessories Shopee");

        ImageView back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // No extra is passed here, because the order list reads the retailer id from shared
        // preferences itself.
        notification_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),AccessoriesOrderList.class));
            }
        });

        // Headphones send "1", which the brand list maps to the headphone_and_headsets title and
        // posts as the "id" field of its brand query.
        card_headphones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AccessoriesShopee.this, AccessoriesShopee_BrandList.class);
               intent.putExtra("accessories_id","1");
                startActivity(intent);
            }
        });

        // Ids do not follow the order the listeners are set in: power banks send "4" although they
        // are wired second.
        card_powerbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AccessoriesShopee.this, AccessoriesShopee_BrandList.class);

                intent.putExtra("accessories_id","4");
                startActivity(intent);
            }
        });

        // Screen guards send "2", mapped to the screen_guards title.
        card_screenguard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccessoriesShopee.this, AccessoriesShopee_BrandList.class);

                intent.putExtra("accessories_id","2");
                startActivity(intent);
            }
        });

        // Memory cards send "3", mapped to the memory_cards title.
        card_memorycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccessoriesShopee.this, AccessoriesShopee_BrandList.class);

                intent.putExtra("accessories_id","3");
                startActivity(intent);
            }
        });

        // Mobile cables send "5", mapped to the mobile_cables title.
        card_mobilecable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccessoriesShopee.this, AccessoriesShopee_BrandList.class);

                intent.putExtra("accessories_id","5");
                startActivity(intent);
            }
        });

        // Chargers send "6", mapped to the mobile_chargers title.
        card_mobilecharger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccessoriesShopee.this, AccessoriesShopee_BrandList.class);

                intent.putExtra("accessories_id","6");
                startActivity(intent);
            }
        });

        // Holders send "7", the last id the brand list maps to a title.
        card_mobileholders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccessoriesShopee.this, AccessoriesShopee_BrandList.class);

                intent.putExtra("accessories_id","7");
                startActivity(intent);

            }
        });
    }
    /**
     * Declared after onCreate but assigned inside it; it must be found before its click listener
     * is attached.
     */
    ImageView notification_orders;
}

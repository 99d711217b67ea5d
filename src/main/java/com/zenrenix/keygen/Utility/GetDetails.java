package com.zenrenix.keygen.Utility;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class GetDetails {

    /**
     * The id kept in the file CommonUtils.path. When the file is absent a new random id is
     * written there; it is returned even if the write fails.
     */
    public static String getUniqueIMEIId(Context context) {
        File file = new File(CommonUtils.path);
        try {
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String id = reader.readLine();
                reader.close();
                return id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String id = UUID.randomUUID().toString();
        try {
            FileWriter writer = new FileWriter(file);
            writer.write(id);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }
}

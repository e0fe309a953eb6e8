/*
 * Reads a whole asset file into memory and returns its bytes decoded as text.
 */
package com.ixrenia.official.kehuibao.account.view;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileReader {

    public static String getJson(Context context, String fileName) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try (InputStream stream2 = context.getAssets().open(fileName);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(stream2)) {
            byte[] bt= new byte[1024];
            int length = 0;
            // Copies the asset in chunks of up to 1024 bytes until read returns -1 at the end of
            // the stream.
            while((length = bufferedInputStream.read(bt)) != -1){
                stream.write(bt, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Decodes with the platform's default charset.
        return stream.toString();
    }
}

/*
 * Static helpers for the remote app. They scale view sizes from cached screen pixels by width/1080
 * and height/1920, and read remote definitions from assets or app storage, decrypting stored ones
 * with an AES key. They also convert IR codes and send them. The static fields are shared state,
 * so some calls must come first. getheightandwidth must run before any scale or setSize call. The
 * result of generateKey must be stored in key before decrypting stored files. initalizeInfared
 * must run before sendIRCode because it creates infraRed and patternAdapter. Codes are either
 * Pronto hex strings or comma-separated decimal lists whose first value is the carrier frequency.
 */
package com.briterix.tvremoteforpanasonic;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.example.obd.infrared.InfraRed;
import com.example.obd.infrared.log.Logger;
import com.example.obd.infrared.patterns.PatternAdapter;
import com.example.obd.infrared.patterns.PatternConverter;
import com.example.obd.infrared.patterns.PatternType;
import com.example.obd.infrared.transmit.TransmitInfo;
import com.example.obd.infrared.transmit.TransmitterType;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COM_RMOT_Helper {

    static String TAG = "HELPER";
    /**
     * Built in initalizeInfared for the detected transmitter type; sendIRCode uses it to turn
     * cycle patterns into TransmitInfo.
     */
    static PatternAdapter patternAdapter;
    /**
     * Screen pixels cached by getwidth and getHeight; both stay 0 until getheightandwidth runs,
     * and while they are 0 every scaled size is 0.
     */
    public static int width;
    public static int height;
    /**
     * AES key bytes read by getfullstring; MainActivity fills this from generateKey(defaultkey)
     * before stored remotes are decrypted.
     */
    public static byte[] key;
    public  static InfraRed infraRed;
    public static String defaultkey = "YOUR_DEFAULT_KEY";

    /**
     * Builds a fresh transmitter and pattern adapter on each call, replacing the previous static
     * ones. The transmitter type is detected once and passed to both createTransmitter and
     * PatternAdapter, so the adapter formats patterns for the same transmitter that sends them.
     */
    public static void initalizeInfared(Context cotext)
    {
        infraRed = new InfraRed(cotext, new Logger("INFARED") {
            @Override
            public void log(String o) {
            }

            @Override
            public void error(String s, Exception e) {
            }

            @Override
            public void warning(String s) {
            }
        });

        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);

        patternAdapter = new PatternAdapter(new Logger("hey") {
            @Override
            public void log(String o) {

            }

            // Only adapter errors reach logcat; its log and warning messages, and all messages
            // from the InfraRed logger above, are dropped.
            @Override
            public void error(String s, Exception e) {
                Log.i(TAG, "error: "+s + "   "+e);
            }

            @Override
            public void warning(String s) {

            }
        }, transmitterType);

    }

    /**
     * Must run before scaleWidth, scaleHeight, setSize or setMargin, since those read the cached
     * fields.
     */
    public static void getheightandwidth(Context context) {

        getHeight(context);
        getwidth(context);
    }

    public static int getwidth(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    public static int getHeight(Context context) {
        height = context.getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    /**
     * Multiplies before dividing so small values keep precision in integer arithmetic; e.g. h=290
     * on a 1280-pixel-high screen gives 1280*290/1920 = 193.
     */
    public static int scaleHeight(int h) {
        return height * h / 1920;
    }

    /**
     * Same scheme on width: w=540 on a 720-pixel-wide screen gives 720*540/1080 = 360.
     */
    public static int scaleWidth(int w) {
        return width * w / 1080;
    }


    public static void setSize(View v, int w, int h) {
        v.getLayoutParams().height = scaleHeight(h);
        v.getLayoutParams().width = scaleWidth(w);
    }

    /**
     * Scales both sides by one axis so the view keeps its w:h ratio; true uses the width factor,
     * false the height factor. E.g. 190x190 with true on a 720-wide screen becomes 126x126
     * (190*720/1080 = 126.6, truncated).
     */
    public static void setSize(View v, int w, int h,boolean orientation) {
        if (orientation){
            v.getLayoutParams().height = scaleWidth(h);
            v.getLayoutParams().width = scaleWidth(w);
        }else {
            v.getLayoutParams().height = scaleHeight(h);
            v.getLayoutParams().width = scaleHeight(w);
        }

    }

    /**
     * Horizontal margins scale with width and vertical ones with height; the cast throws
     * ClassCastException if the view's layout params are not MarginLayoutParams.
     */
    public static void setMargin(View v, int x, int y, int r, int b) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        layoutParams.setMargins(scaleWidth(x), scaleHeight(y), scaleWidth(r), scaleHeight(b));
    }

    public static boolean hasIRblaster(Context context) {
        // getSystemService can return null when the service is absent, so null is checked before
        // hasIrEmitter.
        ConsumerIrManager irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        if (irManager != null && irManager.hasIrEmitter()) {
            Log.e(TAG, " Emitter found!\n");
            return true;
        } else {
            Log.e(TAG, "No IR Emitter found!\n");
            return false;
        }
    }

    /**
     * Returns the asset names under path, or the empty array if listing throws IOException.
     */
    public static String[] listAssetFolders(String path, Context context) {
        String[] contents = new String[0];
        try {
            contents = context.getAssets().list(path);
            if (contents.length > 0) {
                for (String content : contents) {
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "listAssetFolders: failed to load list");
        }
        return contents;

    }

    // Sorts names while ignoring the "proj" prefix
    private static void sortArray(String[] array,String replace) {
        Arrays.sort(array, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // replace removes every "proj" in the name, not only a leading one, before the
                // remaining text is compared lexicographically.
                String o1copy = o1.replace("proj","");
                String o2copy = o2.replace("proj","");
                int i = o1copy.compareTo(o2copy);
                Log.i(TAG, "compare: value of i ="+i);
                return i;
            }
        });
    }



    /**
     * Words must be separated by exactly one space, since an empty token makes parseInt throw
     * NumberFormatException. Word 1 is the frequency code, words 0, 2 and 3 are skipped, and each
     * word from index 4 is converted from hex to decimal. E.g. "0000 006D 0022 0002 0157 00AC"
     * gives "38028,343,172,"; the trailing comma is harmless because String.split drops trailing
     * empty strings.
     */
    public static String convertProntoHexStringToIntString(String hexData) {
        String[] data = hexData.split(" ");
        StringBuilder result = new StringBuilder();
        result.append(getFrequency(data[1]) + ",");
        for (int i = 4; i < data.length; i++) {
            result.append(Integer.parseInt(data[i], 16) + ",");
        }
        return result.toString();
    }

    public static String getFrequency(String hexString) {

        // Computed as 1000000 / (n * 0.241246), truncated; 006D is 109, so 1000000 / 26.2958 =
        // 38028. For n = 0 the double division gives Infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        int frequency = (int) (1000000 / ((Integer.parseInt(hexString, 16)) * 0.241246));
        return String.valueOf(frequency);

    }

    /**
     * Returns null when the asset text is not valid JSON.
     */
    public static JSONObject getJSONObjectFromFile(String filename, Context context) {
        try {
            return new JSONObject(getJSONStringFromFile(filename, context));
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return null;
    }

    /**
     * Joins lines without separators, which removes line breaks but keeps JSON parseable; logs and
     * returns null on any exception.
     */
    public static String getJSONStringFromFile(String filename, Context context) {
        try {
            InputStream is = context.getAssets().open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder result = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            is.close();

            return result.toString();
        } catch (Exception e) {

            Log.e(TAG, "getJSONStringFromFile: ", e);
        }
        return null;
    }

    /**
     * Transmits directly through ConsumerIrManager. Decimal input is "freq,d1,d2,..." with
     * durations passed on unchanged. Pronto input is converted first, and its cycle counts become
     * microseconds below. Null data sends nothing.
     */
    public static void SendIR(String data, ConsumerIrManager CIR) {
        if (data != null) {

            // Spaces are removed only for the decimal form; the Pronto string keeps them because
            // the converter splits on spaces.
            String frequencyPattern = data.replace(" ", "");
            if (data.startsWith("0000 ")) {
                frequencyPattern = convertProntoHexStringToIntString(data);
            }

            String[] bytes = frequencyPattern.split(",");
            int freq = Integer.parseInt(bytes[0]); // Get first number in the list is the frequency

            int[] pattern = new int[bytes.length - 1];
            // E.g. Pronto 343 cycles at 38028 Hz becomes 343*1000000/38028 = 9019 microseconds;
            // the long multiply avoids int overflow for counts above 2147.
            for (int i = 0; i < bytes.length - 1; i++) {
                pattern[i] = Integer.parseInt(bytes[i + 1]);
                if (data.startsWith("0000 ")) {
                    pattern[i] = (int) (pattern[i] * 1000000L / freq); // Pronto counts carrier cycles, the emitter takes microseconds
                }
            }
            CIR.transmit(freq, pattern);
        }
    }


    /**
     * The path is chosen by the remote, not the code. A remote with a "raw" key sends the code's
     * decimal values at a fixed 38000 Hz. Otherwise the first value is the frequency and the rest
     * go to patternAdapter tagged PatternType.Cycles. initalizeInfared must have run first.
     */
    public static void sendIRCode(String code,JSONObject remote) {
        int freq;
        int[] pattern;
        if (remote.has("raw")) {
            try {
                // Spaces and double quotes are stripped so codes stored as quoted text parse as
                // plain integers; a parse error is printed before anything is transmitted.
                String withoutSpaces = code.replace(" ", "");
                String raw = withoutSpaces.replace("\"", "");
                String[] indivitualbytes = raw.split(",");
                int[] data = new int[indivitualbytes.length];
                for (int i = 0; i < data.length; i++) {
                    data[i] = Integer.parseInt(indivitualbytes[i]);
                }

                TransmitInfo transmitInfo = new TransmitInfo(38000, data);
                infraRed.transmit(transmitInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Unlike SendIR, the Pronto counts are not converted to microseconds here; they stay
            // as cycles and PatternType.Cycles carries that to the adapter.
            if (code.startsWith("0000 ")) {
                code = convertProntoHexStringToIntString(code);
            }

            String[] str = code.split(",");
            List<String> list = new ArrayList<>();
            // Copies every value after the first, which is parsed separately as the frequency.
            for (int i = 0; i < str.length; i++) {
                if (i == 0) {
                    continue;
                }
                list.add(str[i]);
            }
            freq = Integer.parseInt(str[0]);

            str = list.toArray(new String[0]);

            pattern = new int[str.length];

            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(str[i]);
            }
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, freq, pattern)));

        }
    }



    /**
     * Derives a 128-bit AES key from a SHA1PRNG generator seeded with the passkey's UTF-8 bytes
     * before its first use. The key therefore depends on the passkey, and decrypt can use the same
     * 16 bytes from getEncoded on a later run.
     */
    public static byte[] generateKey(String passkey) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] passBytes  = passkey.getBytes("UTF-8");
        KeyGenerator key = KeyGenerator.getInstance("AES");
        // The CryptoProvider instance makes the name SHA1PRNG resolve to the class that provider
        // registers.
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        sr.setSeed(passBytes);
        key.init(128, sr);
        SecretKey skey = key.generateKey();
        return skey.getEncoded();
    }


    /**
     * Any failure is logged and returns null. That includes a missing file, whose null bytes make
     * decryption throw, or a key that was never set.
     */
    public static JSONArray getJSONArrayFromFileStorage(Context context,String modelname,String brand){
        try {
            byte[] realBuffer = getJSONBytesFromFileStorage(context, modelname, brand);
            String fullString = getfullstring(realBuffer);
            return new JSONArray(fullString);
        } catch (Exception e) {
            Log.i(TAG, "getJSONArrayFromFileStorage: exception is "+e);
            return null;
        }
    }

    private static String getfullstring(byte[] realBuffer) throws Exception {
        byte[] filedata =decrypt(key,realBuffer);
        // The String constructor without a charset decodes the plaintext with the platform default
        // charset.
        return new String(filedata);
    }

    // Decrypts AES-encrypted remote data with the given key
    public static byte[] decrypt(byte[] key,byte[] encryptedData) throws Exception {
        Key k = new SecretKeySpec(key, "MD5");
        // Plain "AES" uses the provider's default mode and padding, so the data must have been
        // encrypted with those same defaults and a valid AES key length, such as the 16 bytes from
        // generateKey.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, k);
        return cipher.doFinal(encryptedData);
    }


    public static byte[] getJSONBytesFromFileStorage(Context context,String modelname,String brand){
        try {

            String filename =  modelname.contains(".txt")?modelname:modelname+".txt";

            StringBuilder path = new StringBuilder();
            path.append(context.getExternalFilesDir(null).getAbsolutePath()).append("/Remotes/Unzip/").append(brand).append("/").append(filename);


            Log.i(TAG, "getJSONBytesFromFileStorage: path of remote"+path.toString());

            InputStream is = new FileInputStream(new File(path.toString()));
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // Writes only bytesRead bytes from each 8 KB chunk, so a short final chunk adds no
            // stale buffer data.
            while ((bytesRead = is.read(buffer)) != -1) {

                output.write(buffer, 0, bytesRead);

            }

            return output.toByteArray();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }  catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Prefers a file under the external storage root and falls back to the asset of the same name.
     * Brand and file name are joined with no separator, so brand "lg/" and model "m1" give
     * <root>/lg/m1.txt or asset "lg/m1.txt".
     */
    public static byte[] getJSONBytesFromFile(Context context,String modelname,String brand){
        try {

            String filename =  modelname.contains(".txt")?modelname:modelname+".txt";

            StringBuilder path = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(brand).append(filename);
            File file =new File(path.toString());
            InputStream is = file.exists()?new FileInputStream(file):context.getAssets().open(brand+filename);
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while ((bytesRead = is.read(buffer)) != -1) {

                output.write(buffer, 0, bytesRead);

            }

            return output.toByteArray();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }  catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sizes the buffer from available() and decodes the asset as UTF-8; returns null on
     * IOException.
     */
    public static String loadJSONFromAsset(Context context,String modelname) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(modelname);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);

            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Maps SecureRandom.SHA1PRNG to an implementation class name, so generateKey's getInstance
     * call with this provider builds that generator.
     */
    public static class CryptoProvider extends Provider {

        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG","org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}

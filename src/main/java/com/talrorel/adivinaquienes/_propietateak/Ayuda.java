/*
 * Keeps the help-mode flag in a static field, loading it from a private app file with
 * ComprobarAyuda and saving it with GuardarAyuda, and maps a help step number to its text. On a
 * first run there is no file yet, so the flag defaults to on and is written straight away.
 */
package com.talrorel.adivinaquienes._propietateak;

import android.app.Activity;
import android.content.Context;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Ayuda {

    public static boolean modo_ayuda;

    /**
     * openFileInput throws when the file does not exist yet, and that lands in the catch: help
     * mode is switched on and saved, so later calls read the file instead.
     */
    public static void ComprobarAyuda(Context activity){
        try {
            InputStream fich = activity.openFileInput("modo_ayuda.txt");
            if(fich!=null){
                InputStreamReader archivo = new InputStreamReader(fich);
                BufferedReader br = new BufferedReader(archivo);
                String linea = br.readLine();
                Ayuda.modo_ayuda = TratamientoDatos.StringToBoolean(linea);
                fich.close();
            }
        }catch (Exception ex) {
            Ayuda.modo_ayuda = true;
            GuardarAyuda(activity);
        }
    }
    /**
     * Overwrites the file with the current flag. Write failures are silently ignored, which leaves
     * the previous file in place.
     */
    public static void GuardarAyuda(Context activity){
        try {
            FileOutputStream fichPlayer = activity.openFileOutput("modo_ayuda.txt",Context.MODE_PRIVATE);
            String escrito = TratamientoDatos.BooleanToString(modo_ayuda);
            byte[] bytes = escrito.getBytes();
            fichPlayer.write(bytes);
            fichPlayer.close();
        } catch (Exception ex) {}
    }

    /**
     * Ids 0 to 6 each pick one of seven help strings; any other id returns an empty string.
     */
    public static String texto_auxiliar(Activity activity, int id){
        String texto = "";
        if(id == 0) texto =  activity.getString(R.string.modo_auxiliar_0);
        if(id == 1) texto =  activity.getString(R.string.modo_auxiliar_1);
        if(id == 2) texto =  activity.getString(R.string.modo_auxiliar_2);
        if(id == 3) texto =  activity.getString(R.string.modo_auxiliar_3);
        if(id == 4) texto =  activity.getString(R.string.modo_auxiliar_4);
        if(id == 5) texto =  activity.getString(R.string.modo_auxiliar_5);
        if(id == 6) texto =  activity.getString(R.string.modo_auxiliar_6);
        return texto;
    }
}

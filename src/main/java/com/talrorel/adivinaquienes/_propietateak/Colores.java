/*
 * Holds the app's colour palette as static ints and keeps a theme number in a private file.
 * InicializarColores reads the theme, recreating the file with 0 if it cannot be read, and then
 * replaces the built-in defaults declared at the bottom with the colour resources. It must run
 * before views read these fields, or the views get the defaults.
 */
package com.talrorel.adivinaquienes._propietateak;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.talrorel.adivinaquienes.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class Colores {

    /**
     * Theme number that is read from and written to the file; 0 selects the resource palette.
     */
    public static int tema;

    private static String fichero = "Koloreak.txt";

    public static void InicializarColores(Context activity){

        try {
            FileInputStream fich = activity.openFileInput(fichero);
            InputStreamReader archivo = new InputStreamReader(fich);
            BufferedReader br = new BufferedReader(archivo);
            String linea = br.readLine();
            // A missing file, a null first line or non-numeric text makes this throw. The catch
            // then resets the theme to 0 and rewrites the file.
            tema = Integer.parseInt(linea);

            fich.close();
            archivo.close();
            br.close();
        }catch (Exception e){
            e.printStackTrace();
            tema = 0;
            EscribirTema(activity);
        }

        tema = 0; // tema claro forzado

        // Because tema is set to 0 just above, this branch always runs, and the value the file
        // held has no effect on the colours.
        if(tema==0) {
            letras_oscuras1 = activity.getResources().getColor(R.color.letras_oscuras1);
            letras_oscuras2 = activity.getResources().getColor(R.color.letras_oscuras2);
            letras_oscuras3 = activity.getResources().getColor(R.color.letras_oscuras3);
            letras_claras1 = activity.getResources().getColor(R.color.letras_claras1);
            letras_claras2 = activity.getResources().getColor(R.color.letras_claras2);
            letras_claras3 = activity.getResources().getColor(R.color.letras_claras3);
            fondos_oscuros1 = activity.getResources().getColor(R.color.fondos_oscuros1);
            fondos_oscuros2 = activity.getResources().getColor(R.color.fondos_oscuros2);
            fondos_oscuros3 = activity.getResources().getColor(R.color.fondos_oscuros3);
            fondos_claros1 = activity.getResources().getColor(R.color.fondos_claros1);
            fondos_claros2 = activity.getResources().getColor(R.color.fondos_claros2);
            fondos_claros3 = activity.getResources().getColor(R.color.fondos_claros3);
        }
    }

    /**
     * Stores tema as decimal text, so 0 becomes the single character "0", which is what
     * InicializarColores parses back.
     */
    public static void EscribirTema(Context activity){
        try {
            FileOutputStream fich = activity.openFileOutput(fichero, Context.MODE_PRIVATE);
            String escrito = tema+"";
            byte[] bytes1 = escrito.getBytes();
            fich.write(bytes1);
            fich.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void EstablecerTema(Activity activity){
    }

    /**
     * accent keeps this value for good, because InicializarColores never assigns it.
     */
    public static int accent = Color.parseColor("#f5b606");

    /**
     * These text and background shades, three of each kind, are only defaults; each one is
     * overwritten by the matching resource colour when InicializarColores runs.
     */
    public static int letras_oscuras1 = Color.parseColor("#000000");
    public static int letras_oscuras2 = Color.parseColor("#444444");
    public static int letras_oscuras3 = Color.parseColor("#737373");

    public static int letras_claras1 = Color.parseColor("#ffffff");
    public static int letras_claras2 = Color.parseColor("#f5f5f5");
    public static int letras_claras3 = Color.parseColor("#e8e8e8");

    public static int fondos_oscuros1 = Color.parseColor("#1C312E");
    public static int fondos_oscuros2 = Color.parseColor("#1F4640");
    public static int fondos_oscuros3 = Color.parseColor("#00574B");

    public static int fondos_claros1 = Color.parseColor("#65DFD2");
    public static int fondos_claros2 = Color.parseColor("#24B3A4");
    public static int fondos_claros3 = Color.parseColor("#008577");
}

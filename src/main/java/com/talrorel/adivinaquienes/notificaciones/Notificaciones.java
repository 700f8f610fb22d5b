/*
 * Drives notification-based navigation through static state. RevisarNotificaciones sends a
 * background HTTPS request to the server's notificaciones/comprobar.php and does not use the
 * reply. ComprobarNotificaciones, called with the current activity, checks three static flags in a
 * fixed order. Each set flag is cleared before its screen is launched, so it acts once, while
 * tipo2 and tipo5 choose the game and the sector. The flags and tipo fields must be set before
 * ComprobarNotificaciones runs.
 */
package com.talrorel.adivinaquienes.notificaciones;

import android.app.Activity;
import android.content.Intent;

import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.gui.principal.Principal_Multijugador_Activity;
import com.talrorel.adivinaquienes.gui.principal.Solicitudes_Activity;
import com.talrorel.adivinaquienes.gui.social.Social_Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class Notificaciones
{
    public static boolean abrir_partidas = false;
    public static boolean abrir_partidas_solicitudes = false;
    public static boolean abrir_social_solicitudes_recibidas = false;

    public static boolean pendiente = false;

    public static int tipo1 = 0;
    public static int tipo2 = 0;
    public static int tipo3 = 0;
    public static int tipo4 = 0;
    public static int tipo5 = 0;

    public static void RevisarNotificaciones()
    {
        // The request runs on its own thread because Android throws NetworkOnMainThreadException
        // for network calls on the main thread; failures are only printed.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String getlistUrl = Datos.url_server + "notificaciones/comprobar.php";
                    System.out.println("RevisarNotificaciones: https://server.example/notificaciones/comprobar.php");

                    URL urlSrc = new URL(getlistUrl);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) urlSrc.openConnection();
                    urlConnection.connect();
                    BufferedReader isr = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    // The reply's first line is read and not used.
                    isr.readLine();
                    urlConnection.disconnect();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void ComprobarNotificaciones(Activity activity)
    {
        try
        {
            // The flags are not exclusive: if several are set, each one launches its screen in
            // this order, and the last one started ends up on top.
            if(abrir_social_solicitudes_recibidas)
            {
                abrir_social_solicitudes_recibidas = false;

                // The static flag is set before startActivity so the new activity sees it when it
                // starts.
                Social_Activity.abrir_solicitudes_recibidas = true;
                Intent siguiente_intent = new Intent(activity, Social_Activity.class);
                activity.startActivity(siguiente_intent);
            }
            if(abrir_partidas)
            {
                abrir_partidas = false;
                // The sector comes from tipo5 and is set before the screen opens.
                Sectores.EstablecerSector(tipo5);

                // Only a positive tipo2 is taken as a game id; with 0 the screen opens without a
                // specific game.
                if(tipo2 > 0)
                {
                    Principal_Multijugador_Activity.abrir_partida = true;
                    Principal_Multijugador_Activity.id_partida = tipo2;
                }
                Intent siguiente_intent = new Intent(activity, Principal_Multijugador_Activity.class);
                activity.startActivity(siguiente_intent);
            }

            if(abrir_partidas_solicitudes)
            {
                abrir_partidas_solicitudes = false;
                Sectores.EstablecerSector(tipo5);

                Intent siguiente_intent_principal = new Intent(activity, Principal_Multijugador_Activity.class);
                // Started just before Solicitudes_Activity, so Solicitudes ends up above it in the
                // back stack.
                activity.startActivity(siguiente_intent_principal);

                Solicitudes_Activity.solicitudes_privadas = true;
                Intent siguiente_intent_solicitudes = new Intent(activity, Solicitudes_Activity.class);
                activity.startActivity(siguiente_intent_solicitudes);
            }

        }catch (Exception e){e.printStackTrace();}
    }

}

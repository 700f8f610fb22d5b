/*
 * Sends a friend-request notification by calling the server's solicitud_amistad.php with the
 * target user's id and the current user's nick.
 */
package com.talrorel.adivinaquienes.notificaciones;

import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.domain.Usuario;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class Notificaciones_Enviar
{

    /**
     * The request runs synchronously on the calling thread, so it must not be called from the main
     * thread; errors are only printed.
     */
    public static void EnviarSolicitudAmistad(Usuario usuario_amigo)
    {
        try
        {
            // The nick is URL-encoded, and String.valueOf makes a null nick "null"; the id is
            // appended unencoded.
            String uri_act = Datos.servidor() + "/notificaciones/adivina_quien_es/solicitud_amistad.php?id_usuario_objetivo="+usuario_amigo.idUsuario+"&nick_usuario="+ URLEncoder.encode(String.valueOf(Usuario_General.nick), "UTF-8");

            System.out.println(uri_act);

            URL urlSrc = new URL(uri_act);
            HttpsURLConnection urlConnection = (HttpsURLConnection) urlSrc.openConnection();
            urlConnection.connect();
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            in.readLine();
            urlConnection.disconnect();
        }catch (Exception e){e.printStackTrace();}
    }


}

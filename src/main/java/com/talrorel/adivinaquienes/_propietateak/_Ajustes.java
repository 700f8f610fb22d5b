package com.talrorel.adivinaquienes._propietateak;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The file lives in the app's private storage and holds every setting on a single line.
 */
public class _Ajustes { // Guarda en un fichero local y con variables estáticas los datos de los ajustes del usuario
        // si hay algún ajuste, lo guarda en un archivo de texto
        // luego cada vez que se abra la app, se comprueba el archivo de texto, y se cargan los ajustes desde allí

    private static final String nombre_fichero = "ajustes.txt";

    /**
     * These default to false until ComprobarAjustes loads them, because they are static booleans.
     */
    public static boolean silenciar_notificaciones_noticias_resultados;
    public static boolean silenciar_notificaciones_social_usuarios;
    public static boolean silenciar_notificaciones_juegos_usuarios;
    public static boolean preguntar_antes_de_cerrar_app;


    // COMPROBAR LOS AJUSTES
    public static void ComprobarAjustes(Context contexto){
        // Any failure, including the missing file on first run (openFileInput throws
        // FileNotFoundException), rewrites the file from the current static values.
        try{
            // lee los ajustes del fichero
        InputStream inputStream = contexto.openFileInput(nombre_fichero);
        if (inputStream != null) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first line is read. GuardarAjustes writes everything on one line with no
            // line break.
            String ajustes = bufferedReader.readLine();
            // Closing the underlying stream is enough here; the readers only wrap it.
            inputStream.close();

            // luego carga los ajustes a las variables estáticas:
            silenciar_notificaciones_noticias_resultados = TratamientoDatos.StringToBoolean(Parametroa(ajustes,"silenciar_notificaciones_noticias_resultados"));
            silenciar_notificaciones_social_usuarios = TratamientoDatos.StringToBoolean(Parametroa(ajustes,"silenciar_notificaciones_social_usuarios"));
            silenciar_notificaciones_juegos_usuarios = TratamientoDatos.StringToBoolean(Parametroa(ajustes,"silenciar_notificaciones_juegos_usuarios"));
            preguntar_antes_de_cerrar_app = TratamientoDatos.StringToBoolean(Parametroa(ajustes,"preguntar_antes_de_cerrar_app"));

        }
        }catch(Exception e){
            // si el archivo ajustes no existe o ha habido algún error, se generan los ajustes desde cero
            GuardarAjustes(contexto);
        }
        // ahora se comprueban los valores
        ComprobarAjustes_Notificaciones();
    }
    // GUARDAR LOS AJUSTES
    public static void GuardarAjustes(Context contexto){
        try {
            // The keys written here must match the names looked up in ComprobarAjustes. Example:
            // "preguntar_antes_de_cerrar_app;<valor>#".
            String ajustes = "";
            // cada parámetro tiene el formato "nombre_parametro;valor" y acaba en "#"
            ajustes += "silenciar_notificaciones_noticias_resultados;" +
                    TratamientoDatos.BooleanToString(silenciar_notificaciones_noticias_resultados) + "#";
            ajustes += "silenciar_notificaciones_social_usuarios;" +
                    TratamientoDatos.BooleanToString(silenciar_notificaciones_social_usuarios) + "#";
            ajustes += "silenciar_notificaciones_juegos_usuarios;" +
                    TratamientoDatos.BooleanToString(silenciar_notificaciones_juegos_usuarios) + "#";
            ajustes += "preguntar_antes_de_cerrar_app;" +
                    TratamientoDatos.BooleanToString(preguntar_antes_de_cerrar_app) + "#";

            // guarda todos los ajustes en una misma linea de texto
            FileOutputStream outputStream = contexto.openFileOutput(nombre_fichero, Context.MODE_PRIVATE);
            // MODE_PRIVATE replaces the previous contents, so every save has to write all four
            // settings.
            outputStream.write(ajustes.getBytes());
            outputStream.close();
        }
        catch (Exception e) {
        }
        // Runs even when the write failed. When ComprobarAjustes falls back to saving, the topic
        // sync runs twice on that path.
        ComprobarAjustes_Notificaciones();
    }

    // COMPROBAR LOS AJUSTES DE NOTIFICACIONES
        // según los ajustes de silenciar notificaciones, se suscribe o se desuscribe de cada tema en Firebase
    public static void ComprobarAjustes_Notificaciones() {
        try {
            System.out.println("ComprobarAjustes_Notificaciones");

            // The general topic does not depend on the user being logged in.
            if(silenciar_notificaciones_noticias_resultados)
                FirebaseMessaging.getInstance().unsubscribeFromTopic("adivina_quien");// si silencia las notificaciones, dejar de recibirlas
            else
                FirebaseMessaging.getInstance().subscribeToTopic("adivina_quien");// si no las silencia, suscribirse las notificaciones

            // GENERALES
            String notificaciones_generales_tema = "adivina_quien_social_" + Usuario_General.idUsuario;
            // The topic name includes the stored idUsuario. When the user is logged out, the app
            // unsubscribes from the topic of whatever id is stored at that moment.
            if(silenciar_notificaciones_social_usuarios || !Usuario_General.logeado) // si el usuario ha silenciado las notificaciones generales de usuarios o si no está logeado
                FirebaseMessaging.getInstance().unsubscribeFromTopic(notificaciones_generales_tema); // desuscribir el usuario de estas notificaciones (las suscripciones de firebase se guardan en el dispositivo)
            else  // si no las ha silenciado
                FirebaseMessaging.getInstance().subscribeToTopic(notificaciones_generales_tema);// suscribir el usuario a estas notificaciones (las suscripciones de firebase se guardan en el dispositivo)

            // JUEGOS
            String notificaciones_juegos_tema = "adivina_quien_juegos_" + Usuario_General.idUsuario;
            if (silenciar_notificaciones_juegos_usuarios || !Usuario_General.logeado)
                FirebaseMessaging.getInstance().unsubscribeFromTopic(notificaciones_juegos_tema); // desuscribir el usuario de estas notificaciones (las suscripciones de firebase se guardan en el dispositivo)
            else FirebaseMessaging.getInstance().subscribeToTopic(notificaciones_juegos_tema);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this while idUsuario still holds the id of the user who is leaving, otherwise the topic
     * names will not match the ones that were subscribed.
     */
    public static void ComprobarAjustes_Notificaciones_CerrarSesion() {
        try {
            String notificaciones_generales_tema = "adivina_quien_social_" + Usuario_General.idUsuario;
            FirebaseMessaging.getInstance().unsubscribeFromTopic(notificaciones_generales_tema); // desuscribir el usuario de estas notificaciones (las suscripciones de firebase se guardan en el dispositivo)
            String notificaciones_juegos_tema = "adivina_quien_juegos_" + Usuario_General.idUsuario;
            FirebaseMessaging.getInstance().unsubscribeFromTopic(notificaciones_juegos_tema);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value after ";" for the named key, or "" if the key is absent or its value is
     * empty. A null line makes the split throw; the exception is caught and "" is returned.
     * Example: "a;1#b;0#" with "b" gives "0".
     */
    private static String Parametroa(String linea, String parametro){
        try{
            String [] parametros = linea.split("#"); // cada parámetro tiene el formato "nombre_parametro;valor" y acaba en "#"
            for (String parametroa : parametros) // Recorriendolos hasta llegar al parámetro requerido
                if (parametroa.split(";")[0].equals(parametro)) //cada uno tiene una variable diferente (la primera parte de la cadena separada por ";" , estando el valor en la segunda parte)
                    if (parametroa.length() == parametro.length() + 1) // si el ajuste no tiene una parte, es decir, su longitud es igual a la del nombre del parámetro mas 1 (del añadido ";")
                        return "";
                    else return parametroa.split(";")[1];
            // The first matching key wins if a key appears twice.
            return "";}catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

}

/*
 * Central constants for the app: notification id, subscription topic, store and policy links, and
 * the choice of server base address from which other code builds request paths.
 */
package com.talrorel.adivinaquienes._propietateak;

public class Datos {

    public static final int idApp_Notificaciones = 5;

    public static final boolean servidor_local = false;

    final static String servidor_local_url = "http://192.168.0.10:8080/app/_app/";
    /**
     * Ends with a slash, so callers append paths without a leading one, as Conseguir_Imagen does.
     */
    public static String url_server = "https://www.app-server.example/_app/";
    public static String url_version = "https://www.versiones.example/versiones/adivina_quien_es.txt";


    /**
     * servidor_local is a compile-time false, so this always returns url_server. Changing that
     * constant would move every caller of servidor() to the local address.
     */
    public static String servidor(){
        if(servidor_local) return servidor_local_url;
        else return url_server;
    }

    /**
     * Builds the image address from url_server, the name and a .png suffix; the name is inserted
     * as given, without URL encoding.
     */
    public static String Conseguir_Imagen(String nombre){
        System.out.println("Conseguir_Imagen:  https://media-host.example/media/batallas/artistas/"+nombre+".png");
        return url_server+"media/batallas/artistas/"+nombre+".png";
    }

    public static final String topic = "adivina_quien";

    public static final String link_url_app = "https://play.google.com/store/apps/details?id=com.talrorel.adivinaquienes";
    public static final String url_politicas_privacidad = "https://www.app-server.example/privacidad.html";
    public static final String url_recuperar_contraseña = "https://www.app-server.example/recuperar_pass.php";

}

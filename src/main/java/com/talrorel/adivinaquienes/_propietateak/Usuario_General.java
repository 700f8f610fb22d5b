/*
 * Keeps the signed-in user in static fields and talks to the account endpoints on the server named
 * in Datos. The user id survives restarts through a private file: ComprobarUsuarioLogeado loads
 * it, GuardarUsuarioLogeado writes it, and LogOut clears it. RegistrarUsuario and LogearUsuario
 * send form data by POST, and InformacionUsuario fetches account details as JSON and also sets
 * Premium.Comprado. The network methods block the calling thread, and Android refuses network
 * access on the main thread, so they must run in the background.
 */
package com.talrorel.adivinaquienes._propietateak;

import android.content.Context;

import com.talrorel.adivinaquienes.domain.Usuario;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Usuario_General {

    /**
     * 0 means nobody is signed in; logeado is derived from this id when the file is read.
     */
    public static int idUsuario = 0;
    public static boolean logeado= false;

    public static String nick ="";
    public static String email = "";
    public static String nombre = "";

    public static boolean politicas_aceptadas = false;

    /**
     * Builds a new Usuario from the current id and nick on every call.
     */
    public static Usuario usuario(){
        return new Usuario(Usuario_General.idUsuario, Usuario_General.nick);
    }


    /**
     * A missing file, an empty file or non-numeric content throws and resets the state to signed
     * out. A stored 0 leaves logeado as it was.
     */
    public static void ComprobarUsuarioLogeado(Context activity){
        try {
            InputStream fich = activity.openFileInput("usuario_practica_freestyle.txt");
            if(fich!=null){
                InputStreamReader archivo = new InputStreamReader(fich);
                BufferedReader br = new BufferedReader(archivo);
                String linea = br.readLine();
                Usuario_General.idUsuario = Integer.parseInt(linea);
                if(idUsuario!=0) Usuario_General.logeado= true;
                fich.close();
            }
        }catch (Exception ex) {
            Usuario_General.idUsuario = 0;
            Usuario_General.logeado= false;
        }
    }
    /**
     * Stores the id as decimal text; write errors are ignored.
     */
    public static void GuardarUsuarioLogeado(Context activity){
        try {
            FileOutputStream fichPlayer = activity.openFileOutput("usuario_practica_freestyle.txt",Context.MODE_PRIVATE);
            String id = Usuario_General.idUsuario+"";
            byte[] bytes = id.getBytes();
            fichPlayer.write(bytes);
            fichPlayer.close();

        } catch (Exception ex) {}
    }


    /**
     * The id is zeroed before saving, so the file records 0 and the next ComprobarUsuarioLogeado
     * starts signed out.
     */
    public static void LogOut(Context activity){
        _Ajustes.ComprobarAjustes_Notificaciones_CerrarSesion();
        Usuario_General.idUsuario = 0;
        Usuario_General.logeado= false;
        GuardarUsuarioLogeado(activity);
    }

    /**
     * Returns either a Spanish validation message or the first line of the server's reply. A
     * network or server failure leaves the empty string.
     */
    public static String RegistrarUsuario(String nick_, String email_, String nombre_, String pass_, String pass2_){
        String retorno = "";

        //Datu integritateak kontrolatu
        nick_ = nick_.toLowerCase();
        // Lowercasing and space removal happen before the checks, so the length limits apply to
        // the normalised nick; for example, "Ana Bel" becomes "anabel", which has 6 characters.
        nick_ = nick_.replaceAll(" ", "");

        // The checks run in this order, and the message of the first failing one is returned.
        if(!pass_.equals(pass2_)) return "Las contraseñas no pueden ser diferentes!";
        if(nick_.length() > 14 || nick_.length() < 4) return "El nick debe tener entre 4 y 14 caracteres";
        if(pass_.length() > 20 || pass_.length() < 6) return "La contraseña debe tener entre 6 y 20 caracteres";
        if(     nick_.contains(";") ||
                nick_.contains(",") ||
                nick_.contains("&") ||
                nick_.contains("/") ||
                nick_.contains(" ")){
            return "El nick no puede tener los siguientes caracteres: ; , & /";
        }

        try{
            URL url = new URL(Datos.url_server+"app/usuario/RegistrarUsuario.php");

            // The form goes in the body of a POST, so the password is not part of the address.
            HttpsURLConnection conexion = (HttpsURLConnection) url.openConnection();
            conexion.setDoOutput(true);
            conexion.connect();
            OutputStream formulario = conexion.getOutputStream();
            // Each value is URL-encoded, so characters such as & or = inside a field cannot split
            // the form.
            formulario.write(("nick="+URLEncoder.encode(nick_, "UTF-8")
                    +"&pass="+URLEncoder.encode(pass_, "UTF-8")
                    +"&email="+URLEncoder.encode(email_, "UTF-8")
                    +"&nombre="+URLEncoder.encode(nombre_, "UTF-8")).getBytes("UTF-8"));
            formulario.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
            retorno = reader.readLine();

            conexion.disconnect();

        }catch (Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Returns -1 when the normalised nick holds a forbidden character or the request fails;
     * otherwise it returns the first character of the reply read as a digit.
     */
    public static int LogearUsuario(String nick, String pass){
        int retorno = -1;
        String nick2 = nick.toLowerCase();
        nick2 = nick2.replaceAll(" ", "");
        if(     nick2.contains(";") ||
                nick2.contains(",") ||
                nick2.contains("&") ||
                nick2.contains("/")){
            return -1;
        }
        try{
            URL url = new URL(Datos.url_server+"app/usuario/InicioSesion.php");

            HttpsURLConnection conexion = (HttpsURLConnection) url.openConnection();
            conexion.setDoOutput(true);
            conexion.connect();
            OutputStream formulario = conexion.getOutputStream();
            formulario.write(("nick="+URLEncoder.encode(nick2, "UTF-8")+"&pass="+URLEncoder.encode(pass, "UTF-8")).getBytes("UTF-8"));
            formulario.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
            String id = reader.readLine();
            // A reply such as "0_42" yields 0 and stores 42 as idUsuario. Any other leading digit
            // is returned without touching the id, and a non-digit first character throws and
            // becomes -1. Neither logeado nor the file is updated here.
            retorno =  Integer.parseInt(id.charAt(0)+"");
            if(retorno == 0) Usuario_General.idUsuario = Integer.parseInt(id.split("_")[1]);

            conexion.disconnect();

        }catch (Exception e){
            e.printStackTrace();
            retorno = -1;
        }

        return retorno;
    }

    /**
     * A missing key makes get return null and toString throw. The exception is caught, and the
     * fields after that key keep their old values.
     */
    public static void InformacionUsuario() {
        try {
            String ruta = Datos.servidor()+"/app/usuario/InformacionCuenta.php?idUsuario="+idUsuario;
            System.out.println(ruta);
            JSONParser parser = new JSONParser();
            final URL url = new URL(ruta);
            HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
            con.connect();
            JSONObject object = (JSONObject) parser.parse(new InputStreamReader(con.getInputStream()));
            nick = object.get("nick").toString();
            email = object.get("email").toString();
            Premium.Comprado = object.get("premium").equals("0");
            politicas_aceptadas = object.get("politicas_aceptadas").equals("0");
            con.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the id as a query parameter and reads one line only to complete the request; the reply
     * is ignored, and failures are only logged.
     */
    public static void AceptarPoliticas(int idUsuario){
        try {
            URL url = new URL(Datos.url_server+"app/usuario/AceptarPoliticas.php?idUsuario="+idUsuario);
            HttpsURLConnection conexion = (HttpsURLConnection) url.openConnection();
            conexion.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
            reader.readLine();
            conexion.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

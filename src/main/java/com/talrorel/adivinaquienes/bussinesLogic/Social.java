/*
 * Talks to the game server for the social features. Each method builds an HTTPS GET to a server
 * script from Datos.url_server and the logged-in user's id in Usuario_General, then either parses
 * a JSON array of users or reads a single status line. The list calls turn every array element
 * into a Usuario through Cargar_Usuario, and the action calls report success when the first
 * response line contains "0". Every failure is printed and becomes an empty or partial list or a
 * false result, so callers cannot tell a network error from an empty answer. The calls block on
 * the network, so on Android they must run off the main thread.
 */
package com.talrorel.adivinaquienes.bussinesLogic;

import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.domain.Usuario;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Social {
    public static ArrayList<Usuario> usuarios = new ArrayList<Usuario>();
    public static ArrayList<Usuario> amigos = new ArrayList<Usuario>();

    /**
     * Returns the static amigos list itself. If parsing fails part way, the users added before the
     * failure stay in the list.
     */
    public static ArrayList<Usuario> ListaDeAmigos(){
        amigos.clear();

        try{
            URL url = new URL(Datos.url_server + "devuser/usuario/Social_ListaDeAmigos.php?idUsuario=" + Usuario_General.idUsuario);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.connect();

            JSONParser parser = new JSONParser();
            // The body must be a JSON array; any other top-level value makes the cast throw, and
            // the list stays empty.
            JSONArray jsonArray = (JSONArray) parser.parse(new InputStreamReader(connection.getInputStream()));
            for (int i=0; i<jsonArray.size(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                amigos.add(Cargar_Usuario(object));
            }
            connection.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }

        return amigos;
    }

    /**
     * Same flow as ListaDeAmigos, but with no user id in the query; it fills the static usuarios
     * list.
     */
    public static ArrayList<Usuario> TodosLosUsuarios(){
        usuarios.clear();

        try{
            URL url = new URL(Datos.url_server + "devuser/usuario/Social_TodosLosUsuarios.php");
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.connect();

            JSONParser parser = new JSONParser();
            JSONArray jsonArray = (JSONArray) parser.parse(new InputStreamReader(connection.getInputStream()));
            for (int i=0; i<jsonArray.size(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                usuarios.add(Cargar_Usuario(object));
            }
            connection.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }

        return usuarios;
    }

    public static ArrayList<Usuario> SolicitudesRecibidas(){
        // This local list hides the static usuarios field, so received requests never overwrite
        // the shared list, and each call returns a new list.
        ArrayList<Usuario> usuarios = new ArrayList<Usuario>();


        try{
            URL url = new URL(Datos.url_server + "devuser/usuario/Social_SolicitudesRecibidas.php?idUsuario=" + Usuario_General.idUsuario);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.connect();

            JSONParser parser = new JSONParser();
            JSONArray jsonArray = (JSONArray) parser.parse(new InputStreamReader(connection.getInputStream()));
            for (int i=0; i<jsonArray.size(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                usuarios.add(Cargar_Usuario(object));
            }
            connection.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }

        return usuarios;
    }

    /**
     * Same pattern as SolicitudesRecibidas, for requests the current user has sent; it also
     * returns a fresh list on every call.
     */
    public static ArrayList<Usuario> SolicitudesEnviadas(){
        ArrayList<Usuario> usuarios = new ArrayList<Usuario>();

        try{
            URL url = new URL(Datos.url_server + "devuser/usuario/Social_SolicitudesEnviadas.php?idUsuario=" + Usuario_General.idUsuario);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.connect();

            JSONParser parser = new JSONParser();
            JSONArray jsonArray = (JSONArray) parser.parse(new InputStreamReader(connection.getInputStream()));
            for (int i=0; i<jsonArray.size(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                usuarios.add(Cargar_Usuario(object));
            }
            connection.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }

        return usuarios;
    }

    /**
     * Sends a request from the current user to usuario and reads only the first response line. An
     * empty body makes readLine return null, the contains call then throws, and the result stays
     * false.
     */
    public static boolean EnviarSolicitud(Usuario usuario){
        boolean enviado = false;

        try{
            URL url = new URL(Datos.url_server + "devuser/usuario/Social_EnviarSolicitud.php?idUsuario1=" + Usuario_General.idUsuario + "&idUsuario2=" + usuario.idUsuario);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.connect();

            BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String salida = input.readLine();
            connection.disconnect();

            if(salida.contains("0")){//Todo ha ido bien
                enviado = true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return enviado;
    }

    /**
     * Answers a request from usuario. The respuesta parameter is "1" to accept and "0" to reject,
     * and success is read from the first response line as in EnviarSolicitud.
     */
    public static boolean ResponderSolicitud(Usuario usuario, boolean aceptar){
        boolean enviado = false;

        try{
            //¿Qué parametro enviar al servidor en el campo 'respuesta'?

            String respuesta = "0";

            if(aceptar){
                respuesta = "1";
            }

            URL url = new URL(Datos.url_server + "devuser/usuario/Social_ResponderSolicitud.php?idUsuario1=" + Usuario_General.idUsuario + "&idUsuario2=" + usuario.idUsuario + "&respuesta=" + respuesta);

            System.out.println(Datos.url_server + "devuser/usuario/Social_ResponderSolicitud.php?idUsuario1=" + Usuario_General.idUsuario + "&idUsuario2=" + usuario.idUsuario + "&respuesta=" + respuesta);

            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.connect();

            BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String salida = input.readLine();
            connection.disconnect();

            if(salida.contains("0")){//Todo ha ido bien
                enviado = true;

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return enviado;
    }

    /**
     * Removes usuario from the current user's friends on the server. Only the server's answer
     * decides the result; the local amigos list is left as it is.
     */
    public static boolean EliminarAmigo(Usuario usuario){
        boolean eliminado = false;

        try{
            URL url = new URL(Datos.url_server + "devuser/usuario/Social_EliminarAmigo.php?idUsuario1=" + Usuario_General.idUsuario + "&idUsuario2=" + usuario.idUsuario);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.connect();

            BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String salida = input.readLine();
            connection.disconnect();

            if(salida.contains("0")){//Todo ha ido bien
                eliminado = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return eliminado;
    }


    /**
     * Builds a Usuario from one JSON object, setting only the keys that are present. idUsuario is
     * read through toString, so a number 42 and a string "42" both give 42. A non-numeric id
     * throws before nick is read, which leaves a Usuario with neither field set from the object.
     */
    private static Usuario Cargar_Usuario(JSONObject _jsonObject){

        Usuario usuario = new Usuario();

        try{

            if(_jsonObject.containsKey("idUsuario")){
                usuario.idUsuario = Integer.parseInt(_jsonObject.get("idUsuario").toString());
            }

            if(_jsonObject.containsKey("nick")){
                usuario.nick = _jsonObject.get("nick").toString();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return usuario;
    }

}

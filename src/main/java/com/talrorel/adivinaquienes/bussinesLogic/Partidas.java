/*
 * Creates, opens and lists games. Single-player games live in the static lista_de_juegos and are
 * saved as a JSON array in the app's private storage. Multiplayer games and proposals are handled
 * through DataAccess. AbrirPartida sets static fields on Partida_Activity and then starts it, so
 * the activity reads its game and starting state from those fields. Cargar_ListaDeJuegos should
 * run before single-player lists are read, and each add or remove rewrites the whole file.
 */
package com.talrorel.adivinaquienes.bussinesLogic;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.domain.Artista;
import com.talrorel.adivinaquienes.domain.Juego;
import com.talrorel.adivinaquienes.domain.Panel;
import com.talrorel.adivinaquienes.domain.Pregunta;
import com.talrorel.adivinaquienes.domain.Respuesta;
import com.talrorel.adivinaquienes.domain.Sector;
import com.talrorel.adivinaquienes.domain.Usuario;
import com.talrorel.adivinaquienes.gui.Partida_Activity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Partidas {
    /**
     * Newest game first, because Guardar_ListaDeJuegos inserts at index 0. This list is the source
     * written to nombre_archivo.
     */
    public static ArrayList<Juego> lista_de_juegos = new ArrayList<>();
    private static final String nombre_archivo = "lista_de_juegos.json";
    private static final String nombre_archivo1 = "lista_de_juegos.txt";

    public static void AbrirPartida(Juego juego, Activity activity){
        // Fresh question, answer and panel objects clear whatever the previous game left in the
        // activity's static fields.
        Partida_Activity.pregunta = new Pregunta();
        Partida_Activity.respuesta = new Respuesta();
        Partida_Activity.panel = new Panel();
        Partida_Activity.juego = juego;
        if(juego.un_jugador){
            Partida_Activity.situacion = 1;
            // A single-player game whose panel is already solved opens in state 4 instead of 1.
            if(juego.panelUsuario1.acertado)
                Partida_Activity.situacion = 4;
            Partida_Activity.panel = juego.panelUsuario1;
            activity.startActivity(new Intent(activity, Partida_Activity.class));
        }else{
            // Multiplayer states are mapped to activity states: 1 becomes 0, 3 or 4 becomes 4, 10
            // becomes 5 and 11 becomes 6.
            int Situacion = juego.situacionJuego();
            // When the game is in state 3 or 4 and the rival has left, only a toast is shown and
            // the activity is not opened.
            if((Situacion == 3 || Situacion == 4) && juego.el_rival_ha_abandonado)
                Toast.makeText(activity, activity.getString(R.string.el_rival_ha_abandonado), Toast.LENGTH_SHORT).show();
            else {
                if(Situacion == 1)    Partida_Activity.situacion = 0;
                if(Situacion == 3 || Situacion == 4)    Partida_Activity.situacion = 4;
                if(Situacion == 10)    Partida_Activity.situacion = 5;
                if(Situacion == 11)    Partida_Activity.situacion = 6;
                activity.startActivity(new Intent(activity, Partida_Activity.class));
            }
        }
    }

    /**
     * A single-player game is built locally, added to the saved list and returned. A multiplayer
     * game is created through DataAccess and the method returns null, so callers must not use the
     * result in that case.
     */
    public static Juego EmpezarPartida(Sector sector, Usuario jugador1, Usuario jugador2, boolean un_jugador, boolean preguntas_fijas, boolean privada, boolean modo_ayuda, Activity activity){
        if(un_jugador) {
            // The start of a game is recorded in statistics only for signed-in users. Respuestas
            // records the finish under the same condition.
            if(Usuario_General.logeado)
                DataAccess.Estadisticas_UnJugador_Empezar(Usuario_General.usuario(), sector);
            Juego juego = DataAccess.NuevaPartida_UnJugador(sector);
            juego.sector = sector;
            juego.un_jugador = true;
            juego.preguntas_fijas = preguntas_fijas;
            juego.modo_ayuda = modo_ayuda;
            Guardar_ListaDeJuegos(juego, activity);
            return juego;
        }else {
            DataAccess.NuevaPartida_Multijugador(sector, jugador1, jugador2, preguntas_fijas, false, modo_ayuda);
            return null;
        }
    }

    public static void EliminarPartida(Juego juego){
        DataAccess.EliminarPartida(juego);
    }

    /**
     * Single-player games come from the local list filtered by sector. Multiplayer games come from
     * DataAccess for the current user.
     */
    public static ArrayList<Juego> ListaDeJuegos(Sector sector, boolean UnJugadores){
        if(UnJugadores)
            return lista_de_juegos(sector);
        return DataAccess.ListaDeJuegos(sector, Usuario_General.usuario());
    }

    public static ArrayList<Juego> PartidasPropuestas(Sector sector, boolean privado){
        if(privado)
            return DataAccess.ListaDeJuegos_Propuestos_Privados(sector, Usuario_General.usuario());
        return DataAccess.ListaDeJuegos_Propuestos_Publicos(sector, Usuario_General.usuario());
    }

    public static boolean AceptarProposicion(Juego juego, Usuario jugador, Usuario rival){
        return DataAccess.Responder_Propuesta(juego, jugador, rival, true);
    }

    public static boolean RechazarProposicion(Juego juego){
        // A rejection assigns no players, so empty Usuario objects are passed.
        return DataAccess.Responder_Propuesta(juego, new Usuario(), new Usuario(), false);
    }

    public static void Elegir_Artista_ParaRival(Panel panel, Artista artista){
        DataAccess.Elegir_Artista_ParaElPanel(panel, artista);
    }

    public static void Ocultar_Artista(Panel panel){
        DataAccess.Ocultar_Artista(panel);
    }

    private static ArrayList<Juego> lista_de_juegos(Sector sector){
        ArrayList<Juego> lista_parcial = new ArrayList<>();
        // Games are matched by idSector, not by Sector object identity.
        for(Juego juego : lista_de_juegos)
            if(juego.sector.idSector == sector.idSector)
                lista_parcial.add(juego);
        return lista_parcial;
    }

    public static void Cargar_ListaDeJuegos(Activity activity){
        try {
            // The list is cleared before reading. If the file does not exist yet, openFileInput
            // throws, the error is caught, and the list stays empty.
            lista_de_juegos.clear();
            FileInputStream fIn = activity.openFileInput(nombre_archivo);
            if (fIn != null) {
                try (InputStreamReader reader = new InputStreamReader(fIn)) {
                    JSONParser parser = new JSONParser();
                    // The file must hold a JSON array whose elements Juego(JSONObject) accepts. A
                    // failure partway through keeps the games already added.
                    JSONArray array = (JSONArray) parser.parse(reader);
                    for (int i = 0; i < array.size(); i++)
                        lista_de_juegos.add(new Juego((JSONObject) array.get(i)));
                }
            }

        }catch(Exception e){    e.printStackTrace();        }
    }

    public static void Escribir_ListaDeJuegos(Activity activity){
        try {
            // MODE_PRIVATE replaces the file, so each write stores the full current list.
            FileOutputStream fileOutputStream = activity.openFileOutput(nombre_archivo, Activity.MODE_PRIVATE);
            JSONArray lista_json = new JSONArray();
            for(Juego juego : lista_de_juegos)
                lista_json.add(juego.getJSONObject());
            // The bytes use the default charset, which matches the InputStreamReader in
            // Cargar_ListaDeJuegos.
            fileOutputStream.write(lista_json.toJSONString().getBytes());
            fileOutputStream.close();

        }catch(Exception e){    e.printStackTrace();        }
    }

    public static void Guardar_ListaDeJuegos(Juego juego, Activity activity){
        try{
            // The list is rewritten even though only one game was added. If the write fails, the
            // game stays in memory but not on disk.
            lista_de_juegos.add(0, juego);
            Escribir_ListaDeJuegos(activity);
        }catch(Exception e){    e.printStackTrace();        }
    }

    public static void Eliminar_ListaDeJuegos(Juego juego, Activity activity){
        try{
            // The first element equal to juego is removed. If the game is absent, the list is
            // unchanged but the file is still rewritten.
            lista_de_juegos.remove(juego);
            Escribir_ListaDeJuegos(activity);
        }catch(Exception e){    e.printStackTrace();        }
    }
}

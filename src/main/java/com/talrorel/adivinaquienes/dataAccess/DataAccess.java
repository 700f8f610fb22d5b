/*
 * Talks to the game server over HTTPS for single-player, multiplayer, daily challenges, statistics
 * and notifications. Each static method builds a GET URL from Datos.servidor() plus query values
 * taken from domain objects, opens an HttpsURLConnection, and either parses the reply with
 * json-simple into domain objects or reads one text line. Constructing a DataAccess refills the
 * shared static lists, so it has to run before other code reads sectores. Every method handles
 * errors the same way: the exception is printed and a default is returned (empty or partial list,
 * new object, 0 or false), so callers never see an exception. Where no user is passed in, the
 * signed-in user's id is read from Usuario_General.
 */
package com.talrorel.adivinaquienes.dataAccess;

import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.bussinesLogic.Paises;
import com.talrorel.adivinaquienes.bussinesLogic.Preguntas;
import com.talrorel.adivinaquienes.domain.Artista;
import com.talrorel.adivinaquienes.domain.Desafio;
import com.talrorel.adivinaquienes.domain.Estadistica;
import com.talrorel.adivinaquienes.domain.Juego;
import com.talrorel.adivinaquienes.domain.Pais;
import com.talrorel.adivinaquienes.domain.Panel;
import com.talrorel.adivinaquienes.domain.Pregunta;
import com.talrorel.adivinaquienes.domain.Respuesta;
import com.talrorel.adivinaquienes.domain.Sector;
import com.talrorel.adivinaquienes.domain.Usuario;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class DataAccess {

    /**
     * Holder for the countdown reply of ConseguirTiempoPartida; both fields start at 0 and stay 0
     * when the request fails or a key can't be read, so 0 also means no data arrived.
     */
    public static class ContadorPartida {
        public int id_usuario = 0;
        public int tiempo_restante = 0;
    }

    /**
     * Filled by the constructor with one Sector per element of the server's JSON array, in reply
     * order; public and static, so every caller shares one list and each new DataAccess replaces
     * its contents.
     */
    public static ArrayList<Sector> sectores = new ArrayList<>();
    public static ArrayList<Pais> paises = new ArrayList<>();
    /**
     * Cleared by the constructor and not refilled in this class; ConseguirPreguntasPosibles builds
     * its own local list of the same name instead.
     */
    public static ArrayList<Pregunta> preguntas = new ArrayList<>();

    /**
     * Loads countries first through Paises.Cargar_Paises, then empties sectores and preguntas and
     * rebuilds sectores from the domain reply. If the download fails after the clears, sectores is
     * left empty or holding only the sectors read before the failure; the exception is only
     * printed.
     */
    public DataAccess() {

        try {

            // Descarga todos los paises en una variable estática.
            Paises.Cargar_Paises();

            // Inicializamos el resto de variables estáticas.
            sectores.clear();
            // Clearing before the request means a second construction never appends duplicates to
            // the lists already filled.
            preguntas.clear();

            String url = Datos.servidor() + "jgr14/quien_es_quien/datos/domain.php";
            // Every request URL is printed to standard output before it is sent, here and in the
            // other methods except NovedadesEnLaPartida.
            System.out.println(url);
            JSONParser parser = new JSONParser();

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();
            // getInputStream waits for the reply; a reply that isn't a JSON array makes the cast
            // throw ClassCastException, which lands in the catch with sectores still empty.
            JSONArray jSONArray = (JSONArray) parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));

            // Each element must be a JSON object for Sector to read; if one element fails, the
            // sectors added before it stay in the list.
            for(int x=0;x<jSONArray.size();x++) {
                sectores.add(new Sector ((JSONObject) jSONArray.get(x)));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server how a question applies, sending the target artist id, the question id and
     * the panel's artist list as encoded by panel.artistas_GET(). The parsed JSON object and the
     * original Pregunta go together into the Respuesta constructor; on any failure, including a
     * null target artist, a Respuesta from the no-argument constructor is returned instead.
     */
    public static Respuesta Respuesta (Pregunta pregunta, Panel panel) {
        try {
            // The artistas_GET() string is appended without URL encoding, so it has to be
            // query-safe already.
            String url = Datos.servidor() + "jgr14/quien_es_quien/partidas/preguntar.php?artista_a_buscar=" +
                    panel.artista_a_buscar.idArtista + "&id_pregunta=" + pregunta.idPregunta + "&artistas=" +
                    panel.artistas_GET();
            System.out.println(url);
            JSONParser parser = new JSONParser();

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();
            JSONObject jSONObject = (JSONObject) parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));

            return new Respuesta(jSONObject, pregunta);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Respuesta();
    }

    /**
     * Downloads a board for the sector as a JSON array of artists and wires up a new single-player
     * game. The first artist in the reply becomes the one to guess, then the whole list, target
     * included, is shuffled into the panel. On failure a bare Juego from the no-argument
     * constructor is returned.
     */
    public static Juego NuevaPartida_UnJugador (Sector sector) {
        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/partidas/nuevo_tablero.php?id_sector=" +
                    sector.idSector;

            System.out.println(url);
            JSONParser parser = new JSONParser();

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection) url0.openConnection();
            // getInputStream opens the connection and fetches the reply by itself; URLConnection
            // ignores connect on a connection already open, so the connect that follows has no
            // further effect.
            Object objeto = parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));
            httpsURLConnection.connect();
            ArrayList<Artista> listaArtistas = new ArrayList<>();
            JSONArray jSONArray = (JSONArray) objeto;
            for (int y=0; y<jSONArray.size();y++) {
                listaArtistas.add(new Artista((JSONObject) jSONArray.get(y)));
            }

            // El primer artista recibido es el que hay que adivinar.
            Panel panel = new Panel();
            // Taken before the shuffle so the target is fixed by the server's order; an empty
            // array makes get(0) throw IndexOutOfBoundsException and the method falls back to a
            // bare Juego.
            panel.artista_a_buscar = listaArtistas.get(0);
            // Shuffling hides the target's position: a reply [A, B, C] keeps A as target while the
            // board may show [C, A, B].
            Collections.shuffle(listaArtistas);
            panel.artistas_totales.addAll(listaArtistas);

            Juego juego = new Juego();
            // Links panel and game both ways, so code holding either can reach the other;
            // ConseguirPreguntasPosibles later reads panel.juego.sector through this link.
            panel.juego = juego;
            juego.panelUsuario1 = panel;

            return juego;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Juego();

    }

    /**
     * Sends the sector, the ids of questions already asked and the panel's artists, and receives a
     * JSON object holding the ids of questions still usable plus topic data. The same object feeds
     * the sector's CargarTemas before the ids are turned into Pregunta objects through
     * Preguntas.pregunta. panel.juego and its sector must be non-null; otherwise the
     * NullPointerException is caught and an empty list is returned.
     */
    public static ArrayList<Pregunta> ConseguirPreguntasPosibles (Panel panel) {
        // A local list that shadows the static preguntas field, so the shared list is never
        // touched here.
        ArrayList<Pregunta> preguntas = new ArrayList<>();

        try {
            String url = Datos.servidor() + "jgr14/quien_es_quien/partidas/conseguir_preguntas_posibles.php?id_sector=" +
            panel.juego.sector.idSector + "&ids_preguntas=" + panel.preguntas_GET() + "&ids_artistas=" +
            panel.artistas_GET();

            System.out.println(url);
            JSONParser parser = new JSONParser();

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();
            JSONObject jSONObject = (JSONObject) parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));

            // The array is pulled from the "ids_preguntas" key by TratamientoDatos before
            // CargarTemas runs on the same object.
            JSONArray jSONArray = TratamientoDatos.ConseguirArray_JSON(jSONObject, "ids_preguntas");

            panel.juego.sector.CargarTemas(jSONObject);

            for(int x=0; x<jSONArray.size(); x++){
                // Each id goes through toString and parseInt, so both a JSON number 12 and the
                // string "12" give question 12; a non-numeric id ends the loop, and the questions
                // added before it are still returned.
                preguntas.add(Preguntas.pregunta(Integer.parseInt(jSONArray.get(x).toString())));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return preguntas;
    }

    /**
     * Fetches the user's games in the sector as a JSON array and builds one Juego per object. The
     * list is returned even when the request or a parse step fails, holding the games built before
     * the failure, so an empty list can mean either no games or an error.
     */
    public static ArrayList<Juego> ListaDeJuegos (Sector sector, Usuario usuario) {

        ArrayList<Juego> juegos = new ArrayList<>();

        try {
            String url = Datos.servidor() + "jgr14/quien_es_quien/multijugador/partidas_usuario.php?id_usuario=" +
                    usuario.idUsuario + "&id_sector=" + sector.idSector;
            System.out.println(url);


            //HACEMOS PETICIÓN AL SERVIDOR URL SEGURO
            JSONParser parser = new JSONParser();
            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection) url0.openConnection();
            // The reply is read here; the connect call after it has no further effect on an open
            // connection.
            Object objeto = parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));
            httpsURLConnection.connect();

            JSONArray jSONArray = (JSONArray) objeto;

            for(int x=0; x<jSONArray.size(); x++) {
                // Crear juego y añadirlo al listado a devolver
                JSONObject jSONObject = (JSONObject) jSONArray.get(x);
                // Each element must be a JSON object; Juego reads its own fields from it.
                Juego juego = new Juego(jSONObject);
                juegos.add(juego);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return juegos;
    }

    /**
     * Same flow as ListaDeJuegos against the private-proposals endpoint; each proposal becomes a
     * Juego, the type Responder_Propuesta and EliminarPartida take.
     */
    public static ArrayList<Juego> ListaDeJuegos_Propuestos_Privados (Sector sector, Usuario usuario) {

        ArrayList<Juego> juegos = new ArrayList<>();

        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/multijugador/partida_propuestas_privadas.php?id_usuario=" +
                    usuario.idUsuario + "&id_sector=" + sector.idSector;
            System.out.println(url);

            JSONParser parser = new JSONParser();
            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection) url0.openConnection();
            Object objeto = parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));
            httpsURLConnection.connect();

            JSONArray jSONArray = (JSONArray) objeto;

            for(int x=0; x<jSONArray.size(); x++) {
                // Crear juego y añadirlo al listado a devolver
                JSONObject jSONObject = (JSONObject) jSONArray.get(x);
                Juego juego = new Juego(jSONObject);
                juegos.add(juego);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return juegos;
    }

    /**
     * Public-proposal counterpart of ListaDeJuegos_Propuestos_Privados, with the same user and
     * sector parameters and the same partial list on failure.
     */
    public static ArrayList<Juego> ListaDeJuegos_Propuestos_Publicos (Sector sector, Usuario usuario) {

        ArrayList<Juego> juegos = new ArrayList<>();

        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/multijugador/partida_propuestas_publicas.php?id_usuario=" +
                    usuario.idUsuario + "&id_sector=" + sector.idSector;
            System.out.println(url);

            JSONParser parser = new JSONParser();
            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection) url0.openConnection();
            Object objeto = parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));
            httpsURLConnection.connect();

            JSONArray jSONArray = (JSONArray) objeto;
            for(int x=0; x<jSONArray.size(); x++) {
                // Crear juego y añadirlo al listado a devolver
                JSONObject jSONObject = (JSONObject) jSONArray.get(x);
                Juego juego = new Juego(jSONObject);
                juegos.add(juego);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return juegos;
    }

    /**
     * Creates a two-player game on the server for the two users in the sector. Nothing is returned
     * and the reply is not inspected, so a failed creation is visible only in the printed stack
     * trace.
     */
    public static void NuevaPartida_Multijugador (Sector sector, Usuario usuario1, Usuario usuario2,
                                                  boolean estandarisada, boolean facil, boolean ayuda) {
        //Creamos un juego en el servidor.
        try {
            String url = Datos.servidor() + "jgr14/quien_es_quien/multijugador/partida_nueva.php?id_sector=" +
                    sector.idSector + "&id_usuario1=" + usuario1.idUsuario + "&id_usuario2=" +
                    usuario2.idUsuario + "&preguntas_fijas=" +
                    TratamientoDatos.BooleanToString(estandarisada) + "&preguntas_dificultad_facil=" +
                    TratamientoDatos.BooleanToString(facil) + "&modo_ayuda=" +
                    TratamientoDatos.BooleanToString(ayuda);
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();


            // getInputStream blocks until the server answers and throws on an HTTP error status,
            // so reaching readLine means the request was handled; the first line is read and
            // discarded.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            bufferedReader.readLine();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a game, sending juego.usuarioRival() as the first user and the signed-in user from
     * Usuario_General as the second. If usuarioRival() returns null, the URL can't be built, no
     * request is sent and the exception is only printed.
     */
    public static void EliminarPartida (Juego juego) {
        try {
            // Eliminar el juego
            String url = Datos.servidor() + "jgr14/quien_es_quien/multijugador/partida_eliminar.php?id_juego=" +
                    juego.idJuego + "&id_usuario1=" + juego.usuarioRival().idUsuario + "&id_usuario2=" +
                    Usuario_General.idUsuario;
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            bufferedReader.readLine();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts or rejects a proposed game: res is sent as a query flag together with the game and
     * both user ids. The result is true when the reply's first line contains the character 0
     * anywhere, so "0" and "10" both give true. An empty reply makes readLine return null, whose
     * contains call throws, and the method returns false as on any other failure.
     */
    public static boolean Responder_Propuesta (Juego juego, Usuario usuario1, Usuario usuario2, boolean res) {
        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/multijugador/partida_propuestas_responder.php?id_juego=" +
                    juego.idJuego + "&res=" + TratamientoDatos.BooleanToString(res) + "&id_usuario1=" +
                    usuario1.idUsuario + "&id_usuario2=" + usuario2.idUsuario;
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            String s = bufferedReader.readLine();
            return (s.contains("0"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Records on the server which artist a panel has picked, keyed by the panel id and the artist
     * id; the reply is discarded and failures are only printed.
     */
    public static void Elegir_Artista_ParaElPanel (Panel panel, Artista artista) {
        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/multijugador/partida_elegir_oponente_panel.php?id_panel=" +
                    panel.idPanel + "&id_artista=" + artista.idArtista;
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            bufferedReader.readLine();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one question for a panel, with the panel's target, the flags resolver, libre and
     * respondida, and the artist attached to the question. pregunta.artista and
     * panel.artista_a_buscar must be non-null for the URL to be built; otherwise nothing is sent.
     */
    public static void Pregunta_Enviar (Pregunta pregunta, Panel panel) {

        try {
            String pregunta_ = "";
            // Free text travels only for free-form questions; the others send an empty pregunta
            // value, so the parameter is present either way.
            if (pregunta.libre) {
                pregunta_ = pregunta.pregunta;
            }

            // URLEncoder with UTF-8 makes the text query-safe, so "es alto" becomes "es+alto".
            // String.valueOf turns a null text into the four characters null before encoding.
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/multijugador/partida_pregunta_enviar.php?id_panel=" +
                    panel.idPanel + "&id_pregunta=" + pregunta.idPregunta + "&artista_a_buscar=" +
                    panel.artista_a_buscar.idArtista + "&resolver=" +
                    TratamientoDatos.BooleanToString(pregunta.resolver) + "&artista=" +
                    pregunta.artista.idArtista + "&pregunta=" +
                    URLEncoder.encode(String.valueOf(pregunta_), "UTF-8") + "&libre=" +
                    TratamientoDatos.BooleanToString(pregunta.libre) + "&respondida=" +
                    TratamientoDatos.BooleanToString(pregunta.respondida);
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            bufferedReader.readLine();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers a received question by its own id (pregunta.id, not idPregunta) with a yes/no flag,
     * and sends the game id with it; the reply is discarded.
     */
    public static void Pregunta_Responder (Pregunta pregunta, boolean respuesta, Juego juego) {
        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/multijugador/partida_pregunta_responder.php?id=" +
                    pregunta.id + "&respuesta=" + TratamientoDatos.BooleanToString(respuesta) + "&id_juego=" +
                    juego.idJuego;
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            bufferedReader.readLine();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the panel's full set of hidden artists, not only the latest, joined by "_": ids 3, 7
     * and 12 give artistas=3_7_12.
     */
    public static void Ocultar_Artista (Panel panel) {
        try {
            // Ids de los artistas ocultados separados por "_"
            String artistas = "";
            // The separator goes before every id except the first, so the string never starts or
            // ends with "_".
            for (Artista artista : panel.artistas_ocultados) {
                if (artistas.length()>0) {
                    artistas += "_";
                }
                artistas += artista.idArtista;
            }

            String extra = "";
            // With nothing hidden, the artistas parameter is left out altogether rather than sent
            // empty.
            if (artistas.length()>0) {
                extra = "&artistas=" + artistas;
            }

            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/multijugador/partida_pregunta_ocultar_artistas.php?id_panel=" +
                    panel.idPanel + extra;
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            bufferedReader.readLine();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to lower the game's countdown and returns the integer on the first reply
     * line. A missing or non-numeric line, or any network error, yields 0, the same value a reply
     * of 0 gives; parseInt doesn't trim, so " 5" also gives 0.
     */
    public static int ReducirTiempoRival (Juego juego) {
        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/multijugador/cuenta_atras/reducir.php?id_juego=" +
                    juego.idJuego;
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            String s = bufferedReader.readLine();
            return Integer.parseInt(s);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the game's countdown as a JSON object with the keys id_usuario and tiempo_restante,
     * each read through TratamientoDatos.ConseguirParametros_JSON_Integer. On failure the holder
     * comes back with its zero defaults.
     */
    public static ContadorPartida ConseguirTiempoPartida (Juego juego) {
        ContadorPartida contadorPartida = new ContadorPartida();

        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/multijugador/cuenta_atras/conseguir.php?id_juego=" +
                    juego.idJuego;
            System.out.println(url);
            JSONParser parser = new JSONParser();

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();

            Object objeto = parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));
            httpsURLConnection.connect();
            JSONObject jSONObject = (JSONObject) objeto;

            // Set one after the other: if the second lookup throws, id_usuario keeps its new value
            // while tiempo_restante stays 0.
            contadorPartida.id_usuario =
                    TratamientoDatos.ConseguirParametros_JSON_Integer(jSONObject, "id_usuario");
            contadorPartida.tiempo_restante =
                    TratamientoDatos.ConseguirParametros_JSON_Integer(jSONObject, "tiempo_restante");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return contadorPartida;
    }

    /**
     * Starts a challenge for the user in the sector and returns the id from the first reply line,
     * boxed as Integer. Any failure returns 0 rather than null, so callers may unbox it.
     */
    public static Integer NuevaDesafio (Sector sector, Usuario usuario) {

        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/desafios/nuevo_desafio.php?id_sector=" +
                    sector.idSector + "&id_usuario=" + usuario.idUsuario;
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            String s = bufferedReader.readLine();

            return Integer.parseInt(s);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Stores the turn count for the challenge with desafio.idDesafio; the reply line is read and
     * discarded.
     */
    public static void EnviarResultadosDesafio (Desafio desafio) {

        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/desafios/insertar_resultado.php?id_desafio=" +
                    desafio.idDesafio + "&turnos=" + desafio.turnos;
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            bufferedReader.readLine();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lists the sector's challenges for one day. The date goes through
     * TratamientoDatos.DateToString, so its format is whatever that helper produces. Each array
     * element becomes a Desafio, and those built before a failure stay in the returned list.
     */
    public static ArrayList<Desafio> Desafio_DelDia (Sector sector, Date date) {
        ArrayList<Desafio> desafios = new ArrayList<>();

        try {
            String url = Datos.servidor() + "jgr14/quien_es_quien/desafios/lista_del_dia.php?id_sector=" +
            sector.idSector + "&date=" + TratamientoDatos.DateToString(date);
            System.out.println(url);
            JSONParser parser = new JSONParser();

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            Object objeto = parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));
            httpsURLConnection.connect();

            JSONArray jSONArray = (JSONArray) objeto;
            for(int x=0; x<jSONArray.size(); x++) {
                // Crear desafio y añadirlo al listado a devolver
                JSONObject jSONObject = (JSONObject) jSONArray.get(x);
                Desafio desafio = new Desafio(jSONObject);
                desafios.add(desafio);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return desafios;
    }

    /**
     * Uses the same day and sector keys as Desafio_DelDia plus the user id. Returns true when the
     * first reply line contains a 0 character anywhere, and false on any failure, including an
     * empty reply.
     */
    public static boolean YaHasParticipadoHoy (Sector sector, Usuario usuario, Date date) {

        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/desafios/participacion_dia.php?id_sector=" +
                    sector.idSector + "&date=" + TratamientoDatos.DateToString(date) +
                    "&id_usuario=" + usuario.idUsuario;
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            String s = bufferedReader.readLine();
            return (s.contains("0"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Downloads the dates that have challenge rankings as a JSON array and converts each element
     * with TratamientoDatos.StringToDate, keeping the server's order.
     */
    public static ArrayList<Date> FechasRankingDesafio () {
        ArrayList<Date> fechas = new ArrayList<>();

        try {
            String url = Datos.servidor() + "jgr14/quien_es_quien/desafios/conseguir_fechas.php";
            System.out.println(url);
            JSONParser parser = new JSONParser();

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            Object objeto = parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));
            httpsURLConnection.connect();

            JSONArray jSONArray = (JSONArray) objeto;

            for (int x=0; x<jSONArray.size(); x++) {
                // toString lets both string and numeric elements reach StringToDate as text.
                fechas.add(
                        TratamientoDatos.StringToDate(
                                jSONArray.get(x).toString()
                        )
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fechas;
    }

    /**
     * Marks the start of a single-player game for the user and sector; the turn count is sent
     * later by Estadisticas_UnJugador_Terminar with the same user and sector keys.
     */
    public static void Estadisticas_UnJugador_Empezar (Usuario usuario, Sector sector) {
        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/estadisticas/un_jugador_empezar.php?id_usuario=" +
                    usuario.idUsuario + "&id_sector=" + sector.idSector;
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            bufferedReader.readLine();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the finished game's turns as a plain int, such as turnos=8, with the same user and
     * sector keys; the reply is discarded.
     */
    public static void Estadisticas_UnJugador_Terminar (Usuario usuario, Sector sector, int turnos) {
        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/estadisticas/un_jugador_terminar.php?id_usuario=" +
                    usuario.idUsuario + "&id_sector=" + sector.idSector + "&turnos=" + turnos;
            System.out.println(url);

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            httpsURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            bufferedReader.readLine();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply object into an Estadistica with the flag false, the same flag the challenge
     * variant uses, while the multiplayer variant passes true. On failure an Estadistica from the
     * no-argument constructor is returned.
     */
    public static Estadistica Conseguir_Estadisticas_UnJugador (Usuario usuario, Sector sector) {
        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/estadisticas/estadisticas_unjugador.php?id_usuario=" +
                    usuario.idUsuario + "&id_sector=" + sector.idSector;
            System.out.println(url);
            JSONParser parser = new JSONParser();

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();

            Object objeto = parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));
            httpsURLConnection.connect();
            JSONObject jSONObject = (JSONObject) objeto;
            return new Estadistica(jSONObject, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Estadistica();
    }

    /**
     * Challenge statistics: the same request shape, false flag and fallback as the single-player
     * method, against the challenge endpoint.
     */
    public static Estadistica Conseguir_Estadisticas_Desafio (Usuario usuario, Sector sector) {
        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/estadisticas/estadisticas_desafio.php?id_usuario=" +
                    usuario.idUsuario + "&id_sector=" + sector.idSector;
            System.out.println(url);
            JSONParser parser = new JSONParser();

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();

            Object objeto = parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));
            httpsURLConnection.connect();
            JSONObject jSONObject = (JSONObject) objeto;
            return new Estadistica(jSONObject, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Estadistica();
    }

    /**
     * Multiplayer statistics for the user in the sector, optionally narrowed to one rival; rival
     * must be non-null even when no filter is wanted.
     */
    public static Estadistica Conseguir_Estadisticas_Multijugador (Usuario usuario, Sector sector, Usuario rival) {
        try {
            String idRival = "";
            // Only a positive rival id adds the idRival parameter: 15 gives &idRival=15, while 0
            // or a negative id sends no rival filter.
            if (rival.idUsuario>0) {
                idRival = "&idRival=" + rival.idUsuario;
            }
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/estadisticas/estadisticas_multijugador.php?id_usuario=" +
                    usuario.idUsuario + "&id_sector=" + sector.idSector + idRival;
            System.out.println(url);
            JSONParser parser = new JSONParser();

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();

            Object objeto = parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));
            httpsURLConnection.connect();
            JSONObject jSONObject = (JSONObject) objeto;
            // The true flag is what sets this Estadistica apart from the single-player and
            // challenge ones.
            return new Estadistica(jSONObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Estadistica();
    }

    /**
     * Fetches the notification list for the signed-in user from Usuario_General and reports
     * whether any entry names the given game id.
     */
    public static boolean NovedadesEnLaPartida (int idJuego) {

        try {
            String url = Datos.servidor() +
                    "jgr14/quien_es_quien/notificaciones/Usuario.php?id_usuario=" +
                    Usuario_General.idUsuario;

            JSONParser parser = new JSONParser();

            HttpsURLConnection httpsURLConnection;
            URL url0 = new URL(url);

            //Abrir la conexión con la página solicitada y recibir la respuesta del servidor.
            httpsURLConnection = (HttpsURLConnection)url0.openConnection();
            Object objeto = parser.parse(new InputStreamReader(httpsURLConnection.getInputStream()));
            httpsURLConnection.connect();

            JSONArray jSONArray = (JSONArray) objeto;
            for (int x =0; x<jSONArray.size(); x++) {
                // Each entry is parsed in its own try, so an entry with a missing or non-numeric
                // id_juego is printed and skipped while the scan goes on.
                try {
                    int id = Integer.parseInt(((JSONObject) jSONArray.get(x)).get("id_juego").toString());
                    // Returns at the first match: entries with ids 4 and 9 and idJuego 9 give true
                    // on the second entry.
                    if (id == idJuego) {
                        return true;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no entry matches, the list is empty or the request fails.
        return false;
    }
}

// Stand-in del servidor del juego para las pruebas (no es el servidor real): catálogo, usuarios y utilidades.
package servidor;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Datos comunes: el catálogo leído de catalogo.json, las cuentas y los contadores de ids.
 * Todas las rutas se atienden bajo el candado de este objeto (ServidorJuego).
 */
class Estado {

    static class Artista {
        int id;
        int sector;
        int nacionalidad;
        String nombre;
        Set<Integer> si = new HashSet<>();
    }

    static class Usuario {
        int id;
        String nick;
        String pass;
        String email;
        String nombre;
        boolean politicas = false;
    }

    final JSONArray sectores;
    final Map<Integer, Artista> artistas = new LinkedHashMap<>();
    final Map<Integer, List<Integer>> preguntasSector = new LinkedHashMap<>();
    final Map<Integer, Usuario> usuarios = new LinkedHashMap<>();
    final Set<Integer> premium = new HashSet<>();
    final Random azar = new Random();
    long duracionTurno = 90_000;
    /** The day new challenges get ("yyyy-MM-dd"); null is today. */
    String fechaDesafios = null;
    private int ultimoId = 0;

    Estado(File catalogo) throws Exception {
        try (Reader r = new InputStreamReader(Files.newInputStream(catalogo.toPath()), StandardCharsets.UTF_8)) {
            JSONObject raiz = (JSONObject) new JSONParser().parse(r);
            sectores = (JSONArray) raiz.get("sectores");
        }
        for (Object o : sectores) {
            JSONObject s = (JSONObject) o;
            int idSector = entero(s.get("id_sector"));
            List<Integer> preguntas = new ArrayList<>();
            for (Object t : (JSONArray) s.get("temas")) {
                for (Object p : (JSONArray) ((JSONObject) t).get("preguntas")) {
                    preguntas.add(entero(((JSONObject) p).get("id_pregunta")));
                }
            }
            preguntasSector.put(idSector, preguntas);
            for (Object a : (JSONArray) s.get("artistas")) {
                JSONObject ja = (JSONObject) a;
                Artista artista = new Artista();
                artista.id = entero(ja.get("id_artista"));
                artista.sector = idSector;
                artista.nacionalidad = entero(ja.get("nacionalidad"));
                artista.nombre = ja.get("nombre").toString();
                for (Object si : (JSONArray) ja.get("si")) {
                    artista.si.add(entero(si));
                }
                artistas.put(artista.id, artista);
            }
        }
    }

    /** One counter for every id the server hands out (games, panels, asked questions, challenges). */
    int nuevoId() {
        return ++ultimoId;
    }

    // ---- catálogo

    /** A1: sectors with their themes and questions, as Sector/Tema/Pregunta read them. */
    @SuppressWarnings("unchecked")
    JSONArray dominio() {
        JSONArray lista = new JSONArray();
        for (Object o : sectores) {
            JSONObject s = (JSONObject) o;
            JSONObject sector = new JSONObject();
            sector.put("id_sector", entero(s.get("id_sector")));
            sector.put("nombre", s.get("nombre"));
            sector.put("disponible", bandera(Boolean.TRUE.equals(s.get("disponible"))));
            JSONArray temas = new JSONArray();
            for (Object t : (JSONArray) s.get("temas")) {
                JSONObject jt = (JSONObject) t;
                JSONObject tema = new JSONObject();
                tema.put("id_tema", entero(jt.get("id_tema")));
                tema.put("tema", jt.get("tema"));
                JSONArray preguntas = new JSONArray();
                for (Object p : (JSONArray) jt.get("preguntas")) {
                    JSONObject jp = (JSONObject) p;
                    JSONObject pregunta = new JSONObject();
                    pregunta.put("id_pregunta", entero(jp.get("id_pregunta")));
                    pregunta.put("pregunta", jp.get("pregunta"));
                    preguntas.add(pregunta);
                }
                tema.put("preguntas", preguntas);
                temas.add(tema);
            }
            sector.put("temas", temas);
            lista.add(sector);
        }
        return lista;
    }

    List<Integer> artistasDe(int sector) {
        List<Integer> ids = new ArrayList<>();
        for (Artista a : artistas.values()) {
            if (a.sector == sector) ids.add(a.id);
        }
        return ids;
    }

    /** A playable sector has at least 16 characters. */
    boolean sectorJugable(int sector) {
        return artistasDe(sector).size() >= 16;
    }

    /** 16 random characters of the sector, in random order (empty if the sector has fewer). */
    List<Integer> tablero(int sector) {
        List<Integer> ids = artistasDe(sector);
        if (ids.size() < 16) return new ArrayList<>();
        Collections.shuffle(ids, azar);
        return new ArrayList<>(ids.subList(0, 16));
    }

    /** Truth value of a catalogue question for a character (unknown ids give false). */
    boolean respuesta(int idArtista, int idPregunta) {
        Artista a = artistas.get(idArtista);
        return a != null && a.si.contains(idPregunta);
    }

    @SuppressWarnings("unchecked")
    JSONObject artistaJSON(int id) {
        JSONObject o = new JSONObject();
        Artista a = artistas.get(id);
        if (a == null) return o;
        o.put("id_artista", a.id);
        o.put("nombre", a.nombre);
        o.put("nacionalidad", a.nacionalidad);
        o.put("id_sector", a.sector);
        return o;
    }

    @SuppressWarnings("unchecked")
    JSONArray artistasJSON(List<Integer> ids) {
        JSONArray lista = new JSONArray();
        for (int id : ids) lista.add(artistaJSON(id));
        return lista;
    }

    // ---- usuarios

    boolean existe(int idUsuario) {
        return usuarios.containsKey(idUsuario);
    }

    @SuppressWarnings("unchecked")
    JSONObject usuarioJSON(int id) {
        JSONObject o = new JSONObject();
        Usuario u = usuarios.get(id);
        o.put("idUsuario", id);
        o.put("nick", u == null ? "" : u.nick);
        return o;
    }

    // ---- utilidades

    /** The wire convention: "0" is true, "1" is false. */
    static String bandera(boolean valor) {
        return valor ? "0" : "1";
    }

    static boolean bandera(Map<String, String> p, String clave) {
        return "0".equals(p.get(clave));
    }

    static int entero(Object valor) {
        try {
            return Integer.parseInt(valor.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static int entero(Map<String, String> p, String clave) {
        return entero(p.get(clave));
    }

    static String texto(Map<String, String> p, String clave) {
        String s = p.get(clave);
        return s == null ? "" : s;
    }

    /** Ids joined by a separator ("3,7,9" or "3_7_9"); blanks and non-numbers are skipped. */
    static List<Integer> ids(String lista, String separador) {
        List<Integer> ids = new ArrayList<>();
        if (lista == null) return ids;
        for (String s : lista.split(separador)) {
            try {
                ids.add(Integer.parseInt(s.trim()));
            } catch (Exception e) {
                // entrada vacía o no numérica
            }
        }
        return ids;
    }
}

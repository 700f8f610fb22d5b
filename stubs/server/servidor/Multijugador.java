// Stand-in del servidor del juego para las pruebas (no es el servidor real): partidas entre dos jugadores (multijugador/*).
package servidor;

import java.time.Clock;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * E1-E13. The app works out each game's state from the game JSON (Juego.situacionJuego);
 * situacion() below is the same rule, so the lists, the notices and the turn checks agree.
 * Fixed-question games have a turn clock: it starts with usuario1 once both targets are chosen,
 * passes to the rival when its owner ends a turn in which they asked (E10), and on expiry (checked
 * on every access) adds a lost-turn question if the owner had not asked. Until the owner ends the
 * turn, their newest question is not shown to the rival (its "pendiente" flag).
 */
class Multijugador {

    static class Pregunta {
        int id;
        int idPregunta;
        int artista;
        String texto = "";
        boolean resolver;
        boolean libre;
        boolean respondida;
        boolean respuesta;
        boolean pendiente;
    }

    static class Panel {
        int id;
        int dueno;
        int objetivo = 0;
        boolean acertado = false;
        List<Integer> artistas;
        List<Integer> ocultados = new ArrayList<>();
        List<Pregunta> preguntas = new ArrayList<>();
    }

    static class Juego {
        int id;
        int sector;
        int u1;
        int u2;
        boolean fijas;
        boolean ayuda;
        boolean facil;
        boolean respondida = false;
        boolean aceptado = false;
        boolean revisar = false;
        int abandonadoPor = 0;
        Set<Integer> borradoPor = new HashSet<>();
        Panel p1;
        Panel p2;
        int relojDueno = 0;
        long relojFin = 0;
        long relojParado = -1;
    }

    private final Estado e;
    final List<Juego> juegos = new ArrayList<>();

    Multijugador(Estado e) {
        this.e = e;
    }

    // ---- listas

    /** E1: the user's games in the sector (not the private invitations still unanswered). */
    @SuppressWarnings("unchecked")
    JSONArray partidasUsuario(Map<String, String> p) {
        int u = Estado.entero(p, "id_usuario");
        int sector = Estado.entero(p, "id_sector");
        JSONArray lista = new JSONArray();
        for (Juego j : juegos) {
            if (j.sector != sector || !jugador(j, u) || j.borradoPor.contains(u)) continue;
            if (!j.respondida && j.u2 == u) continue;
            revisarReloj(j);
            lista.add(juegoJSON(j, u));
        }
        return lista;
    }

    /** E2: unanswered proposals addressed to the user. */
    @SuppressWarnings("unchecked")
    JSONArray propuestasPrivadas(Map<String, String> p) {
        int u = Estado.entero(p, "id_usuario");
        int sector = Estado.entero(p, "id_sector");
        JSONArray lista = new JSONArray();
        for (Juego j : juegos) {
            if (j.sector == sector && !j.respondida && u != 0 && j.u2 == u) lista.add(juegoJSON(j, u));
        }
        return lista;
    }

    /** E3: open public proposals of other users. */
    @SuppressWarnings("unchecked")
    JSONArray propuestasPublicas(Map<String, String> p) {
        int u = Estado.entero(p, "id_usuario");
        int sector = Estado.entero(p, "id_sector");
        JSONArray lista = new JSONArray();
        for (Juego j : juegos) {
            if (j.sector == sector && !j.respondida && j.u2 == 0 && j.u1 != u) lista.add(juegoJSON(j, u));
        }
        return lista;
    }

    // ---- propuestas

    /** E4: a proposal to a user, or public when id_usuario2 is 0. */
    String nueva(Map<String, String> p) {
        int sector = Estado.entero(p, "id_sector");
        int u1 = Estado.entero(p, "id_usuario1");
        int u2 = Estado.entero(p, "id_usuario2");
        if (!e.existe(u1) || !e.sectorJugable(sector)) return "1";
        if (u2 != 0 && (u2 == u1 || !e.existe(u2))) return "1";
        Juego j = new Juego();
        j.id = e.nuevoId();
        j.sector = sector;
        j.u1 = u1;
        j.u2 = u2;
        j.fijas = Estado.bandera(p, "preguntas_fijas");
        j.facil = Estado.bandera(p, "preguntas_dificultad_facil");
        j.ayuda = Estado.bandera(p, "modo_ayuda");
        juegos.add(j);
        return "0";
    }

    /**
     * E6: res=0 accepts, id_usuario1 starts; "1" when the game was already taken. A rejection
     * carries no user id, so it changes nothing.
     */
    String responder(Map<String, String> p) {
        Juego j = juego(Estado.entero(p, "id_juego"));
        if (j == null) return "1";
        if (!Estado.bandera(p, "res")) return "0";
        if (j.respondida) return "1";
        int a = Estado.entero(p, "id_usuario1");
        int b = Estado.entero(p, "id_usuario2");
        int otro = a == j.u1 ? b : (b == j.u1 ? a : 0);
        if (otro == 0 || otro == j.u1 || !e.existe(otro) || (j.u2 != 0 && j.u2 != otro)) return "1";
        List<Integer> tablero = e.tablero(j.sector);
        j.u1 = a;
        j.u2 = b;
        j.respondida = true;
        j.aceptado = true;
        j.p1 = panel(a, tablero);
        j.p2 = panel(b, tablero);
        return "0";
    }

    /** E5: id_usuario2 deletes. An open proposal is cancelled; a game in play is abandoned. */
    String eliminar(Map<String, String> p) {
        Juego j = juego(Estado.entero(p, "id_juego"));
        int u = Estado.entero(p, "id_usuario2");
        if (j == null || !jugador(j, u)) return "1";
        if (!j.respondida) {
            juegos.remove(j);
            return "0";
        }
        revisarReloj(j);
        if (!terminado(j)) {
            j.abandonadoPor = u;
            pararReloj(j);
        }
        j.borradoPor.add(u);
        return "0";
    }

    // ---- jugadas

    /** E7: id_panel is the rival's panel; the chosen character must be on its board. */
    String elegir(Map<String, String> p) {
        Panel panel = panel(Estado.entero(p, "id_panel"));
        int artista = Estado.entero(p, "id_artista");
        if (panel == null) return "1";
        Juego j = juegoDe(panel);
        if (terminado(j) || panel.objetivo != 0 || !panel.artistas.contains(artista)) return "1";
        panel.objetivo = artista;
        if (j.p1.objetivo != 0 && j.p2.objetivo != 0 && j.fijas) {
            j.relojDueno = j.u1;
            j.relojFin = ahora() + e.duracionTurno;
        }
        return "0";
    }

    /** E8: a question, a free question or a guess on the asker's own panel, in their turn. */
    String preguntaEnviar(Map<String, String> p) {
        Panel panel = panel(Estado.entero(p, "id_panel"));
        if (panel == null) return "1";
        Juego j = juegoDe(panel);
        revisarReloj(j);
        if (situacion(j, panel.dueno) != 1 || (j.fijas && j.relojDueno != panel.dueno)) return "1";
        Pregunta q = new Pregunta();
        q.id = e.nuevoId();
        q.idPregunta = Estado.entero(p, "id_pregunta");
        q.artista = Estado.entero(p, "artista");
        q.resolver = Estado.bandera(p, "resolver");
        q.libre = Estado.bandera(p, "libre");
        if (q.resolver) {
            q.respondida = true;
            q.respuesta = q.artista == panel.objetivo;
            if (q.respuesta) panel.acertado = true;
        } else if (q.libre) {
            q.texto = Estado.texto(p, "pregunta");
            q.respondida = false;
        } else {
            q.respondida = true;
            q.respuesta = e.respuesta(panel.objetivo, q.idPregunta);
        }
        q.pendiente = j.fijas && !panel.acertado;
        panel.preguntas.add(q);
        if (panel.acertado) pararReloj(j);
        return "0";
    }

    /** E9: the rival answers a free question; the asker must then review it. */
    String preguntaResponder(Map<String, String> p) {
        Juego j = juego(Estado.entero(p, "id_juego"));
        if (j == null || !j.aceptado) return "1";
        int id = Estado.entero(p, "id");
        for (Panel panel : new Panel[] {j.p1, j.p2}) {
            for (Pregunta q : panel.preguntas) {
                if (q.id == id && q.libre && !q.respondida) {
                    q.respuesta = Estado.bandera(p, "respuesta");
                    q.respondida = true;
                    j.revisar = true;
                    return "0";
                }
            }
        }
        return "1";
    }

    /** E10: the full list of hidden characters; also the end of a turn. */
    String ocultar(Map<String, String> p) {
        Panel panel = panel(Estado.entero(p, "id_panel"));
        if (panel == null) return "1";
        Juego j = juegoDe(panel);
        revisarReloj(j);
        List<Integer> ocultados = new ArrayList<>();
        for (int id : Estado.ids(p.get("artistas"), "_")) {
            if (panel.artistas.contains(id) && !ocultados.contains(id)) ocultados.add(id);
        }
        panel.ocultados = ocultados;
        if (j.revisar && situacion(j, panel.dueno) == 11) j.revisar = false;
        if (relojActivo(j) && j.relojDueno == panel.dueno && turnoDe(j) != panel.dueno) {
            publicar(panel);
            pasarReloj(j);
        }
        return "0";
    }

    /** E11: seconds left on the game's turn clock, as one line. */
    String reducir(Map<String, String> p) {
        Juego j = juego(Estado.entero(p, "id_juego"));
        if (j == null) return "0";
        revisarReloj(j);
        return "" + restante(j);
    }

    /** E12: whose clock is running and the seconds left (integers). */
    @SuppressWarnings("unchecked")
    JSONObject conseguir(Map<String, String> p) {
        Juego j = juego(Estado.entero(p, "id_juego"));
        JSONObject o = new JSONObject();
        if (j != null) revisarReloj(j);
        o.put("id_usuario", j == null ? 0 : j.relojDueno);
        o.put("tiempo_restante", j == null ? 0 : restante(j));
        return o;
    }

    /** E13: games (any sector) where the user has something to do, or that ended. */
    @SuppressWarnings("unchecked")
    JSONArray novedades(Map<String, String> p) {
        int u = Estado.entero(p, "id_usuario");
        JSONArray lista = new JSONArray();
        for (Juego j : juegos) {
            if (!jugador(j, u) || j.borradoPor.contains(u)) continue;
            revisarReloj(j);
            int s = situacion(j, u);
            boolean avisar = s == 3 || s == 4 || s == 8 || s == 10 || s == 11
                    || (s == 1 && (!j.fijas || j.relojDueno == u));
            if (avisar) {
                JSONObject o = new JSONObject();
                o.put("id_juego", j.id);
                lista.add(o);
            }
        }
        return lista;
    }

    // ---- estado del juego

    /** Juego.situacionJuego, seen by the viewer (the rival's unpublished question not counted). */
    int situacion(Juego j, int v) {
        if (!j.respondida) {
            if (j.u2 == 0) return 9;
            return v == j.u1 ? 5 : 7;
        }
        if (!j.aceptado) return 6;
        if (j.p1.acertado) return v == j.u1 ? 3 : 4;
        if (j.p2.acertado) return v == j.u1 ? 4 : 3;
        if (j.abandonadoPor != 0) return 8;
        int n1 = vistas(j.p1, v);
        int n2 = vistas(j.p2, v);
        if (j.revisar) {
            if (n1 > n2 && v == j.u1) return 11;
            if (n1 == n2 && v == j.u2) return 11;
            return 2;
        }
        if (j.p1.objetivo == 0 && j.p2.objetivo == 0) return 10;
        if (j.p1.objetivo == 0) return v == j.u1 ? 2 : 10;
        if (j.p2.objetivo == 0) return v == j.u1 ? 10 : 2;
        if (n1 == n2) return v == j.u1 ? 1 : 2;
        return v == j.u1 ? 2 : 1;
    }

    boolean terminado(Juego j) {
        return !j.aceptado || j.p1.acertado || j.p2.acertado || j.abandonadoPor != 0;
    }

    Panel panelDe(Juego j, int u) {
        return u == j.u1 ? j.p1 : j.p2;
    }

    private int vistas(Panel panel, int v) {
        int n = 0;
        for (Pregunta q : panel.preguntas) {
            if (!q.pendiente || panel.dueno == v) n++;
        }
        return n;
    }

    /** Whose turn it is by the question counts (every question counted). */
    private int turnoDe(Juego j) {
        return j.p1.preguntas.size() == j.p2.preguntas.size() ? j.u1 : j.u2;
    }

    // ---- reloj de turno

    private boolean relojActivo(Juego j) {
        return j.relojDueno != 0 && j.relojParado < 0 && !terminado(j);
    }

    private void revisarReloj(Juego j) {
        if (!relojActivo(j) || ahora() < j.relojFin) return;
        Panel panel = panelDe(j, j.relojDueno);
        if (turnoDe(j) == j.relojDueno) {
            Pregunta q = new Pregunta();
            q.id = e.nuevoId();
            q.idPregunta = -1;
            q.respondida = true;
            panel.preguntas.add(q);
        } else {
            publicar(panel);
        }
        pasarReloj(j);
    }

    private void pasarReloj(Juego j) {
        j.relojDueno = j.relojDueno == j.u1 ? j.u2 : j.u1;
        j.relojFin = ahora() + e.duracionTurno;
    }

    /** The clock stops (and keeps its owner and a positive time) once the game ends. */
    private void pararReloj(Juego j) {
        if (j.relojDueno != 0 && j.relojParado < 0) {
            j.relojParado = Math.max(1000, j.relojFin - ahora());
        }
    }

    private int restante(Juego j) {
        if (j.relojDueno == 0) return 0;
        long ms = j.relojParado >= 0 ? j.relojParado : j.relojFin - ahora();
        return (int) Math.max(0, (ms + 999) / 1000);
    }

    /** Wall-clock time (through java.time, which Robolectric's System-clock interception leaves alone). */
    private static long ahora() {
        return Clock.systemUTC().millis();
    }

    private void publicar(Panel panel) {
        for (Pregunta q : panel.preguntas) q.pendiente = false;
    }

    // ---- JSON

    @SuppressWarnings("unchecked")
    JSONObject juegoJSON(Juego j, int v) {
        JSONObject o = new JSONObject();
        o.put("id_juego", j.id);
        o.put("id_sector", j.sector);
        o.put("usuario1", e.usuarioJSON(j.u1));
        o.put("usuario2", e.usuarioJSON(j.u2));
        o.put("un_jugador", "1");
        o.put("juego_aceptado", Estado.bandera(j.aceptado));
        o.put("solicitud_respondida", Estado.bandera(j.respondida));
        o.put("el_rival_ha_abandonado", Estado.bandera(j.abandonadoPor != 0));
        o.put("preguntas_fijas", Estado.bandera(j.fijas));
        o.put("revisar_respuesta", Estado.bandera(j.revisar));
        o.put("modo_ayuda", Estado.bandera(j.ayuda));
        if (j.aceptado) {
            o.put("panel1", panelJSON(j.p1, v));
            o.put("panel2", panelJSON(j.p2, v));
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    private JSONObject panelJSON(Panel panel, int v) {
        JSONObject o = new JSONObject();
        o.put("id_panel", panel.id);
        o.put("acertado", Estado.bandera(panel.acertado));
        o.put("artista_a_buscar", e.artistaJSON(panel.objetivo));
        o.put("artistas_totales", e.artistasJSON(panel.artistas));
        o.put("artistas_ocultados", e.artistasJSON(panel.ocultados));
        JSONArray preguntas = new JSONArray();
        for (Pregunta q : panel.preguntas) {
            if (q.pendiente && panel.dueno != v) continue;
            JSONObject jq = new JSONObject();
            jq.put("id", q.id);
            jq.put("id_pregunta", q.idPregunta);
            jq.put("pregunta", q.texto);
            jq.put("resolver", Estado.bandera(q.resolver));
            jq.put("artista", e.artistaJSON(q.artista));
            jq.put("libre", Estado.bandera(q.libre));
            jq.put("respondida", Estado.bandera(q.respondida));
            jq.put("respuesta", Estado.bandera(q.respuesta));
            preguntas.add(jq);
        }
        o.put("preguntas", preguntas);
        return o;
    }

    // ---- búsquedas

    private Panel panel(int dueno, List<Integer> tablero) {
        Panel panel = new Panel();
        panel.id = e.nuevoId();
        panel.dueno = dueno;
        panel.artistas = new ArrayList<>(tablero);
        return panel;
    }

    boolean jugador(Juego j, int u) {
        return u != 0 && (j.u1 == u || j.u2 == u);
    }

    private Juego juego(int id) {
        for (Juego j : juegos) {
            if (j.id == id) return j;
        }
        return null;
    }

    private Panel panel(int idPanel) {
        for (Juego j : juegos) {
            if (j.aceptado && j.p1.id == idPanel) return j.p1;
            if (j.aceptado && j.p2.id == idPanel) return j.p2;
        }
        return null;
    }

    private Juego juegoDe(Panel panel) {
        for (Juego j : juegos) {
            if (j.p1 == panel || j.p2 == panel) return j;
        }
        return null;
    }
}

// Stand-in del servidor del juego para las pruebas (no es el servidor real): estadísticas (estadisticas/*).
package servidor;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * G1-G5. Single player from G1/G2; challenge from the challenge participations; multiplayer from
 * the accepted games (started, won, lost, abandoned by each side).
 */
class Estadisticas {

    private final Estado e;
    private final Multijugador multijugador;
    private final Desafios desafios;
    /** "usuario:sector" -> {empezadas, terminados, turnos_totales, mejor_partida} */
    private final Map<String, int[]> unJugador = new HashMap<>();

    Estadisticas(Estado e, Multijugador multijugador, Desafios desafios) {
        this.e = e;
        this.multijugador = multijugador;
        this.desafios = desafios;
    }

    /** G1 */
    String empezar(Map<String, String> p) {
        fila(p)[0]++;
        return "0";
    }

    /** G2 */
    String terminar(Map<String, String> p) {
        int[] f = fila(p);
        int turnos = Estado.entero(p, "turnos");
        f[1]++;
        f[2] += turnos;
        if (f[3] == 0 || turnos < f[3]) f[3] = turnos;
        return "0";
    }

    /** G3 */
    JSONObject unJugador(Map<String, String> p) {
        return json(p, fila(p));
    }

    /** G4 */
    JSONObject desafio(Map<String, String> p) {
        int u = Estado.entero(p, "id_usuario");
        int sector = Estado.entero(p, "id_sector");
        int[] f = new int[4];
        for (Desafios.Participacion d : desafios.participaciones) {
            if (d.usuario != u || d.sector != sector) continue;
            f[0]++;
            if (d.ganador) {
                f[1]++;
                f[2] += d.turnos;
                // A challenge can be won in 0 turns (the guess is not counted), so 0 is a real best.
                if (f[1] == 1 || d.turnos < f[3]) f[3] = d.turnos;
            }
        }
        return json(p, f);
    }

    /** G5: optionally only the games against idRival. */
    @SuppressWarnings("unchecked")
    JSONObject multijugador(Map<String, String> p) {
        int u = Estado.entero(p, "id_usuario");
        int sector = Estado.entero(p, "id_sector");
        int rival = Estado.entero(p, "idRival");
        int[] f = new int[4];
        int ganadas = 0, perdidas = 0, propios = 0, delRival = 0;
        for (Multijugador.Juego j : multijugador.juegos) {
            if (!j.aceptado || j.sector != sector || !multijugador.jugador(j, u)) continue;
            int otro = j.u1 == u ? j.u2 : j.u1;
            if (rival > 0 && otro != rival) continue;
            Multijugador.Panel propio = multijugador.panelDe(j, u);
            Multijugador.Panel ajeno = multijugador.panelDe(j, otro);
            f[0]++;
            if (propio.acertado || ajeno.acertado) {
                int turnos = propio.preguntas.size();
                f[1]++;
                f[2] += turnos;
                if (propio.acertado) {
                    ganadas++;
                    if (f[3] == 0 || turnos < f[3]) f[3] = turnos;
                } else {
                    perdidas++;
                }
            } else if (j.abandonadoPor == u) {
                propios++;
            } else if (j.abandonadoPor == otro) {
                delRival++;
            }
        }
        JSONObject o = json(p, f);
        o.put("usuario_rival", e.usuarioJSON(rival));
        o.put("ganadas", ganadas);
        o.put("perdidas", perdidas);
        o.put("abandonos_propios", propios);
        o.put("abandonos_rival", delRival);
        return o;
    }

    private int[] fila(Map<String, String> p) {
        return unJugador.computeIfAbsent(Estado.entero(p, "id_usuario") + ":" + Estado.entero(p, "id_sector"),
                k -> new int[4]);
    }

    @SuppressWarnings("unchecked")
    private JSONObject json(Map<String, String> p, int[] f) {
        JSONObject o = new JSONObject();
        o.put("usuario", e.usuarioJSON(Estado.entero(p, "id_usuario")));
        o.put("id_sector", Estado.entero(p, "id_sector"));
        o.put("empezadas", f[0]);
        o.put("terminados", f[1]);
        o.put("turnos_totales", f[2]);
        o.put("mejor_partida", f[3]);
        return o;
    }
}

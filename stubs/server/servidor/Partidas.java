// Stand-in del servidor del juego para las pruebas (no es el servidor real): tableros y respuestas (partidas/*).
package servidor;

import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/** D1-D3: boards, the questions left to ask, and the answers (also used in multiplayer). */
class Partidas {

    private final Estado e;

    Partidas(Estado e) {
        this.e = e;
    }

    /** D1: 16 characters of the sector; element 0 is the one to guess. */
    JSONArray nuevoTablero(Map<String, String> p) {
        return e.artistasJSON(e.tablero(Estado.entero(p, "id_sector")));
    }

    /** D2: the sector's questions not yet asked on this panel. */
    @SuppressWarnings("unchecked")
    JSONObject preguntasPosibles(Map<String, String> p) {
        List<Integer> hechas = Estado.ids(p.get("ids_preguntas"), ",");
        JSONArray ids = new JSONArray();
        List<Integer> todas = e.preguntasSector.get(Estado.entero(p, "id_sector"));
        if (todas != null) {
            for (int id : todas) {
                if (!hechas.contains(id)) ids.add(id);
            }
        }
        JSONObject o = new JSONObject();
        o.put("ids_preguntas", ids);
        return o;
    }

    /** D3: the answer about the target, and the listed characters whose answer differs. */
    @SuppressWarnings("unchecked")
    JSONObject preguntar(Map<String, String> p) {
        int objetivo = Estado.entero(p, "artista_a_buscar");
        int pregunta = Estado.entero(p, "id_pregunta");
        boolean respuesta = e.respuesta(objetivo, pregunta);
        JSONArray ocultar = new JSONArray();
        for (int id : Estado.ids(p.get("artistas"), ",")) {
            if (e.artistas.containsKey(id) && e.respuesta(id, pregunta) != respuesta) {
                ocultar.add(e.artistaJSON(id));
            }
        }
        JSONObject o = new JSONObject();
        o.put("respuesta", Estado.bandera(respuesta));
        o.put("artistas_a_ocultar", ocultar);
        return o;
    }
}

// Stand-in del servidor del juego para las pruebas (no es el servidor real): desafío diario (desafios/*).
package servidor;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/** F1-F5: one challenge a day per user and sector; the day's ranking; the dates that have one. */
class Desafios {

    static class Participacion {
        int id;
        int usuario;
        int sector;
        String fecha;
        int turnos = 0;
        boolean ganador = false;
        long orden = 0;
    }

    private final Estado e;
    final List<Participacion> participaciones = new ArrayList<>();
    private long resultados = 0;

    Desafios(Estado e) {
        this.e = e;
    }

    /** F1: "0" when the user already has a challenge that day in the sector. */
    String participacionDia(Map<String, String> p) {
        return Estado.bandera(buscar(Estado.entero(p, "id_usuario"), Estado.entero(p, "id_sector"),
                Estado.texto(p, "date")) != null);
    }

    /** F2: the new challenge's id for today; 0 when refused (already played, unknown user or sector). */
    String nuevo(Map<String, String> p) {
        int u = Estado.entero(p, "id_usuario");
        int sector = Estado.entero(p, "id_sector");
        String hoy = e.fechaDesafios != null ? e.fechaDesafios : LocalDate.now().toString();
        if (!e.existe(u) || !e.sectorJugable(sector) || buscar(u, sector, hoy) != null) return "0";
        Participacion d = new Participacion();
        d.id = e.nuevoId();
        d.usuario = u;
        d.sector = sector;
        d.fecha = hoy;
        participaciones.add(d);
        return "" + d.id;
    }

    /** F3: the result of a won challenge (once). */
    String insertarResultado(Map<String, String> p) {
        int id = Estado.entero(p, "id_desafio");
        for (Participacion d : participaciones) {
            if (d.id == id && !d.ganador) {
                d.turnos = Estado.entero(p, "turnos");
                d.ganador = true;
                d.orden = ++resultados;
                return "0";
            }
        }
        return "1";
    }

    /** F4: the day's ranking: winners by fewest turns (then by who finished first), then the rest. */
    @SuppressWarnings("unchecked")
    JSONArray listaDelDia(Map<String, String> p) {
        int sector = Estado.entero(p, "id_sector");
        String fecha = Estado.texto(p, "date");
        List<Participacion> dia = new ArrayList<>();
        for (Participacion d : participaciones) {
            if (d.sector == sector && d.fecha.equals(fecha)) dia.add(d);
        }
        dia.sort(Comparator.comparing((Participacion d) -> !d.ganador)
                .thenComparingInt(d -> d.ganador ? d.turnos : 0)
                .thenComparingLong(d -> d.ganador ? d.orden : d.id));
        JSONArray lista = new JSONArray();
        for (int i = 0; i < dia.size(); i++) {
            Participacion d = dia.get(i);
            JSONObject o = new JSONObject();
            o.put("id_desafio", d.id);
            o.put("posicion", i + 1);
            o.put("id_sector", d.sector);
            o.put("usuario", e.usuarioJSON(d.usuario));
            o.put("date", d.fecha);
            o.put("turnos", d.turnos);
            o.put("ganador", Estado.bandera(d.ganador));
            lista.add(o);
        }
        return lista;
    }

    /** F5: every date with a challenge (any sector), newest first: the screen opens on the first. */
    @SuppressWarnings("unchecked")
    JSONArray fechas(Map<String, String> p) {
        JSONArray lista = new JSONArray();
        lista.addAll(new TreeSet<String>(participaciones.stream().map(d -> d.fecha).toList()).descendingSet());
        return lista;
    }

    private Participacion buscar(int u, int sector, String fecha) {
        for (Participacion d : participaciones) {
            if (d.usuario == u && d.sector == sector && d.fecha.equals(fecha)) return d;
        }
        return null;
    }
}

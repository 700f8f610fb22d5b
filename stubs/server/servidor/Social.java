// Stand-in del servidor del juego para las pruebas (no es el servidor real): amigos y solicitudes (devuser/usuario/*).
package servidor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;

/** C1-C8. Friend requests are [from, to] pairs; friendships are unordered pairs. */
class Social {

    private final Estado e;
    private final List<int[]> solicitudes = new ArrayList<>();
    private final List<int[]> amistades = new ArrayList<>();

    Social(Estado e) {
        this.e = e;
    }

    /** C1 */
    @SuppressWarnings("unchecked")
    JSONArray amigos(Map<String, String> p) {
        int u = Estado.entero(p, "idUsuario");
        JSONArray lista = new JSONArray();
        for (int[] a : amistades) {
            if (a[0] == u) lista.add(e.usuarioJSON(a[1]));
            else if (a[1] == u) lista.add(e.usuarioJSON(a[0]));
        }
        return lista;
    }

    /** C2: every user (no id is sent, so nobody is left out). */
    @SuppressWarnings("unchecked")
    JSONArray todos(Map<String, String> p) {
        JSONArray lista = new JSONArray();
        for (int id : e.usuarios.keySet()) lista.add(e.usuarioJSON(id));
        return lista;
    }

    /** C3: senders of pending requests to the user. */
    @SuppressWarnings("unchecked")
    JSONArray recibidas(Map<String, String> p) {
        int u = Estado.entero(p, "idUsuario");
        JSONArray lista = new JSONArray();
        for (int[] s : solicitudes) {
            if (s[1] == u) lista.add(e.usuarioJSON(s[0]));
        }
        return lista;
    }

    /** C4: targets of the user's pending requests. */
    @SuppressWarnings("unchecked")
    JSONArray enviadas(Map<String, String> p) {
        int u = Estado.entero(p, "idUsuario");
        JSONArray lista = new JSONArray();
        for (int[] s : solicitudes) {
            if (s[0] == u) lista.add(e.usuarioJSON(s[1]));
        }
        return lista;
    }

    /** C5: "0" sent, "1" refused (unknown user, self, already friends, already sent). */
    String enviar(Map<String, String> p) {
        int de = Estado.entero(p, "idUsuario1");
        int a = Estado.entero(p, "idUsuario2");
        if (de == a || !e.existe(de) || !e.existe(a)) return "1";
        if (amistad(de, a) != null || solicitud(de, a) != null) return "1";
        solicitudes.add(new int[] {de, a});
        return "0";
    }

    /** C6: idUsuario1 receives, idUsuario2 sent; respuesta "1" accepts and "0" rejects. */
    String responder(Map<String, String> p) {
        int receptor = Estado.entero(p, "idUsuario1");
        int emisor = Estado.entero(p, "idUsuario2");
        int[] s = solicitud(emisor, receptor);
        if (s == null) return "1";
        solicitudes.remove(s);
        if ("1".equals(p.get("respuesta")) && amistad(emisor, receptor) == null) {
            amistades.add(new int[] {emisor, receptor});
        }
        return "0";
    }

    /** C7 */
    String eliminar(Map<String, String> p) {
        int[] a = amistad(Estado.entero(p, "idUsuario1"), Estado.entero(p, "idUsuario2"));
        if (a == null) return "1";
        amistades.remove(a);
        return "0";
    }

    /** C8: the friend-request notice; a real server would push it. It is kept in the request log. */
    String aviso(Map<String, String> p) {
        return "0";
    }

    private int[] solicitud(int de, int a) {
        for (int[] s : solicitudes) {
            if (s[0] == de && s[1] == a) return s;
        }
        return null;
    }

    private int[] amistad(int u1, int u2) {
        for (int[] a : amistades) {
            if ((a[0] == u1 && a[1] == u2) || (a[0] == u2 && a[1] == u1)) return a;
        }
        return null;
    }
}

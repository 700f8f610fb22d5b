// Stand-in del servidor del juego para las pruebas (no es el servidor real): cuentas (app/usuario/*).
package servidor;

import java.util.Map;

import org.json.simple.JSONObject;

/** B1-B4: sign up, log in, account info and privacy acceptance. */
class Cuentas {

    private final Estado e;

    Cuentas(Estado e) {
        this.e = e;
    }

    /** B1: "0" created, "1" bad data, "2" nick taken. */
    String registrar(Map<String, String> p) {
        String nick = Estado.texto(p, "nick").trim().toLowerCase();
        String pass = Estado.texto(p, "pass");
        if (nick.isEmpty() || pass.isEmpty()) return "1";
        if (buscar(nick) != null) return "2";
        Estado.Usuario u = new Estado.Usuario();
        u.id = e.usuarios.size() + 1;
        u.nick = nick;
        u.pass = pass;
        u.email = Estado.texto(p, "email");
        u.nombre = Estado.texto(p, "nombre");
        // The server is not told about the sign-up form's privacy box: acceptance comes from B4.
        u.politicas = false;
        e.usuarios.put(u.id, u);
        return "0";
    }

    /** B2: "0_<id>" logged in, "1" wrong password, "2" unknown nick. */
    String iniciarSesion(Map<String, String> p) {
        Estado.Usuario u = buscar(Estado.texto(p, "nick").trim().toLowerCase());
        if (u == null) return "2";
        if (!u.pass.equals(Estado.texto(p, "pass"))) return "1";
        return "0_" + u.id;
    }

    /** B3: the four keys as strings; an unknown id gives an empty object. */
    @SuppressWarnings("unchecked")
    JSONObject informacion(Map<String, String> p) {
        JSONObject o = new JSONObject();
        Estado.Usuario u = e.usuarios.get(Estado.entero(p, "idUsuario"));
        if (u == null) return o;
        o.put("nick", u.nick);
        o.put("email", u.email);
        o.put("premium", Estado.bandera(e.premium.contains(u.id)));
        o.put("politicas_aceptadas", Estado.bandera(u.politicas));
        return o;
    }

    /** B4 */
    String aceptarPoliticas(Map<String, String> p) {
        Estado.Usuario u = e.usuarios.get(Estado.entero(p, "idUsuario"));
        if (u == null) return "1";
        u.politicas = true;
        return "0";
    }

    private Estado.Usuario buscar(String nick) {
        for (Estado.Usuario u : e.usuarios.values()) {
            if (u.nick.equals(nick)) return u;
        }
        return null;
    }
}

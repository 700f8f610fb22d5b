// Stand-in del servidor del juego para las pruebas (no es el servidor real): HTTPS, rutas, fichero de versión e imágenes.
package servidor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.simple.JSONAware;

/**
 * The game server the app talks to, in memory, on https://localhost:PORT/. Its TLS key is the
 * PKCS12 store named by javax.net.ssl.trustStore (the JVM trusts the same file). The catalogue is
 * read from stubs/server/catalogo.json (relative to the working directory).
 */
public class ServidorJuego {

    interface Ruta {
        Object responder(Map<String, String> p) throws Exception;
    }

    private static final String PREFIJO = "/_app/";
    private static final String VERSION = "/versiones/adivina_quien_es.txt";

    private final Estado estado;
    private final Map<String, Ruta> rutas = new HashMap<>();
    private final List<String> peticiones = Collections.synchronizedList(new ArrayList<>());
    private final HttpsServer servidor;
    private final ExecutorService hilos;
    private final byte[] png;
    private volatile String version;

    private ServidorJuego() throws Exception {
        estado = new Estado(new File("stubs/server/catalogo.json"));
        png = Imagen();
        Rutas();

        String ruta = System.getProperty("javax.net.ssl.trustStore");
        char[] clave = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore almacen = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ruta)) {
            almacen.load(in, clave);
        }
        KeyManagerFactory claves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        claves.init(almacen, clave);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(claves.getKeyManagers(), null, null);

        servidor = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        servidor.setHttpsConfigurator(new HttpsConfigurator(tls));
        servidor.createContext("/", this::Atender);
        hilos = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "servidor-juego");
            t.setDaemon(true);
            return t;
        });
        servidor.setExecutor(hilos);
        // Started from a daemon thread, so its dispatcher thread is a daemon too and never keeps the JVM alive.
        Thread arranque = new Thread(servidor::start);
        arranque.setDaemon(true);
        arranque.start();
        arranque.join();
        version = versionPorDefecto();
    }

    // ---- API para las pruebas

    public static ServidorJuego iniciar() throws Exception {
        return new ServidorJuego();
    }

    public void parar() {
        servidor.stop(1);
        hilos.shutdownNow();
    }

    /** The app's Datos.url_server, e.g. "https://localhost:PORT/_app/". */
    public String urlBase() {
        return "https://localhost:" + servidor.getAddress().getPort() + PREFIJO;
    }

    /** The version file's address, without the "?v=N" the app appends. */
    public String urlVersion() {
        return "https://localhost:" + servidor.getAddress().getPort() + VERSION;
    }

    /** 14 lines; values on lines 2, 5, 8, 11, 14: version 3 accepted, ads on, no maintenance, no moderation, urlBase(). */
    public String versionPorDefecto() {
        return "versiones\n3\n\nadmob_desactivado\n1\n\nmantenimiento\n1\n\nmoderacion\n1\n\nurl_servidor\n"
                + urlBase() + "\n";
    }

    public void ponerVersion(String contenido) {
        version = contenido;
    }

    /** Premium ("paid") is "not paid" for every user unless set here. */
    public void ponerPremium(int idUsuario, boolean pagado) {
        synchronized (estado) {
            if (pagado) estado.premium.add(idUsuario);
            else estado.premium.remove(idUsuario);
        }
    }

    /** Length of a fixed-question turn (default 90 s), e.g. short to test a lost turn. */
    public void ponerDuracionTurno(int segundos) {
        synchronized (estado) {
            estado.duracionTurno = segundos * 1000L;
        }
    }

    /** The day new challenges are dated ("yyyy-MM-dd"), e.g. to play an earlier day; null is today. */
    public void ponerFechaDesafios(String fecha) {
        synchronized (estado) {
            estado.fechaDesafios = fecha;
        }
    }

    /** Every request received so far, as "path?query" (double slashes collapsed, query still encoded). */
    public List<String> peticiones() {
        synchronized (peticiones) {
            return new ArrayList<>(peticiones);
        }
    }

    // ---- rutas

    private void Rutas() {
        Cuentas cuentas = new Cuentas(estado);
        Social social = new Social(estado);
        Partidas partidas = new Partidas(estado);
        Multijugador multijugador = new Multijugador(estado);
        Desafios desafios = new Desafios(estado);
        Estadisticas estadisticas = new Estadisticas(estado, multijugador, desafios);

        String j = "jgr14/quien_es_quien/";
        rutas.put(j + "datos/domain.php", p -> estado.dominio());
        rutas.put("notificaciones/comprobar.php", p -> "0");

        rutas.put("app/usuario/RegistrarUsuario.php", cuentas::registrar);
        rutas.put("app/usuario/InicioSesion.php", cuentas::iniciarSesion);
        rutas.put("app/usuario/InformacionCuenta.php", cuentas::informacion);
        rutas.put("app/usuario/AceptarPoliticas.php", cuentas::aceptarPoliticas);

        String u = "devuser/usuario/";
        rutas.put(u + "Social_ListaDeAmigos.php", social::amigos);
        rutas.put(u + "Social_TodosLosUsuarios.php", social::todos);
        rutas.put(u + "Social_SolicitudesRecibidas.php", social::recibidas);
        rutas.put(u + "Social_SolicitudesEnviadas.php", social::enviadas);
        rutas.put(u + "Social_EnviarSolicitud.php", social::enviar);
        rutas.put(u + "Social_ResponderSolicitud.php", social::responder);
        rutas.put(u + "Social_EliminarAmigo.php", social::eliminar);
        rutas.put("notificaciones/adivina_quien_es/solicitud_amistad.php", social::aviso);

        rutas.put(j + "partidas/nuevo_tablero.php", partidas::nuevoTablero);
        rutas.put(j + "partidas/conseguir_preguntas_posibles.php", partidas::preguntasPosibles);
        rutas.put(j + "partidas/preguntar.php", partidas::preguntar);

        String m = j + "multijugador/";
        rutas.put(m + "partidas_usuario.php", multijugador::partidasUsuario);
        rutas.put(m + "partida_propuestas_privadas.php", multijugador::propuestasPrivadas);
        rutas.put(m + "partida_propuestas_publicas.php", multijugador::propuestasPublicas);
        rutas.put(m + "partida_nueva.php", multijugador::nueva);
        rutas.put(m + "partida_eliminar.php", multijugador::eliminar);
        rutas.put(m + "partida_propuestas_responder.php", multijugador::responder);
        rutas.put(m + "partida_elegir_oponente_panel.php", multijugador::elegir);
        rutas.put(m + "partida_pregunta_enviar.php", multijugador::preguntaEnviar);
        rutas.put(m + "partida_pregunta_responder.php", multijugador::preguntaResponder);
        rutas.put(m + "partida_pregunta_ocultar_artistas.php", multijugador::ocultar);
        rutas.put(m + "cuenta_atras/reducir.php", multijugador::reducir);
        rutas.put(m + "cuenta_atras/conseguir.php", multijugador::conseguir);
        rutas.put(j + "notificaciones/Usuario.php", multijugador::novedades);

        String d = j + "desafios/";
        rutas.put(d + "participacion_dia.php", desafios::participacionDia);
        rutas.put(d + "nuevo_desafio.php", desafios::nuevo);
        rutas.put(d + "insertar_resultado.php", desafios::insertarResultado);
        rutas.put(d + "lista_del_dia.php", desafios::listaDelDia);
        rutas.put(d + "conseguir_fechas.php", desafios::fechas);

        String s = j + "estadisticas/";
        rutas.put(s + "un_jugador_empezar.php", estadisticas::empezar);
        rutas.put(s + "un_jugador_terminar.php", estadisticas::terminar);
        rutas.put(s + "estadisticas_unjugador.php", estadisticas::unJugador);
        rutas.put(s + "estadisticas_desafio.php", estadisticas::desafio);
        rutas.put(s + "estadisticas_multijugador.php", estadisticas::multijugador);
    }

    private void Atender(HttpExchange ex) {
        String ruta = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        String consulta = ex.getRequestURI().getRawQuery();
        String peticion = ruta + (consulta == null ? "" : "?" + consulta);
        peticiones.add(peticion);
        int codigo = 200;
        String tipo = "text/plain; charset=utf-8";
        byte[] cuerpo;
        try {
            String formulario = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Ruta r = ruta.startsWith(PREFIJO) ? rutas.get(ruta.substring(PREFIJO.length())) : null;
            if (ruta.equals(VERSION)) {
                cuerpo = version.getBytes(StandardCharsets.UTF_8);
            } else if (ruta.startsWith(PREFIJO + "media/") && ruta.endsWith(".png")) {
                tipo = "image/png";
                cuerpo = png;
            } else if (r != null) {
                Object respuesta;
                synchronized (estado) {
                    respuesta = r.responder(Parametros((consulta == null ? "" : consulta) + "&" + formulario));
                }
                if (respuesta instanceof JSONAware) {
                    tipo = "application/json; charset=utf-8";
                    cuerpo = ((JSONAware) respuesta).toJSONString().getBytes(StandardCharsets.UTF_8);
                } else {
                    cuerpo = (respuesta + "\n").getBytes(StandardCharsets.UTF_8);
                }
            } else {
                codigo = 404;
                cuerpo = "404\n".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            codigo = 500;
            cuerpo = "500\n".getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[servidor] " + ex.getRequestMethod() + " " + peticion + " -> " + codigo);
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", tipo);
            ex.sendResponseHeaders(codigo, cuerpo.length);
            out.write(cuerpo);
        } catch (Exception e) {
            System.out.println("[servidor] respuesta no enviada: " + peticion + " (" + e + ")");
        } finally {
            ex.close();
        }
    }

    /** Query-string and form-body parameters, form-decoded ("+" is a space). */
    private static Map<String, String> Parametros(String consulta) {
        Map<String, String> p = new HashMap<>();
        if (consulta == null) return p;
        for (String par : consulta.split("&")) {
            if (par.isEmpty()) continue;
            int i = par.indexOf('=');
            String clave = i < 0 ? par : par.substring(0, i);
            String valor = i < 0 ? "" : par.substring(i + 1);
            try {
                p.put(URLDecoder.decode(clave, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
            } catch (Exception e) {
                p.put(clave, valor);
            }
        }
        return p;
    }

    /** The one placeholder picture served for every media/... path: a solid colour square. */
    private static byte[] Imagen() throws Exception {
        BufferedImage imagen = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) imagen.setRGB(x, y, 0x3F6EB5);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(imagen, "png", out);
        return out.toByteArray();
    }
}

/*
 * Covers what follows the loading screen in five cases: no server, no catalogue, a normal start,
 * maintenance and an unaccepted version. Tests point the app either at the shared test server or
 * at a closed local port. They clear the static catalogue so the loading path runs again, and the
 * @After hook restores the default version text after every test.
 */
package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.adivinaquienes.domain.Sector;
import com.talrorel.adivinaquienes.gui._cargando.Carga_Mantenimiento_Activity;
import com.talrorel.adivinaquienes.gui._cargando.ErrorConexionInternet_Activity;
import com.talrorel.adivinaquienes.gui._cargando.MainComprobandoVersion_Activity;
import com.talrorel.adivinaquienes.gui._cargando.VersionIncorrecta_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_UnJugador_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import servidor.ServidorJuego;

@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    /** No server answers, so the no-connection screen shows; its button starts the loading again. */
    @Test
    public void sinConexion_muestraErrorYReintenta() throws Exception {
        int puerto;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so every request to it fails to connect.
        try (ServerSocket s = new ServerSocket(0)) { puerto = s.getLocalPort(); }
        Datos.url_server = "https://127.0.0.1:" + puerto + "/_app/";
        Datos.url_version = "https://127.0.0.1:" + puerto + "/versiones/adivina_quien_es.txt";
        DataAccess.sectores.clear();
        // Version flags left by earlier tests are reset so the outcome depends only on this failed
        // request.
        DataAccess_ComprobarVersion.Version_Aceptada = false;
        DataAccess_ComprobarVersion.Mantenimiento = false;

        Pruebas.lanzar();
        Activity error = Pruebas.siguiente();
        assertTrue(error instanceof ErrorConexionInternet_Activity);

        Pruebas.pulsar(error.getWindow().getDecorView(), "Reintentar");
        // The retry is checked through the next started intent, not through a running activity.
        assertEquals(MainComprobandoVersion_Activity.class.getName(), Pruebas.siguienteIntent().getComponent().getClassName());
        assertTrue(error.isFinishing());
    }

    /** A screen resumed with no catalogue loaded goes back to the loading screen. */
    @Test
    public void sinCatalogo_vuelveALaCarga() {
        DataAccess.sectores.clear();
        // setup() takes the activity through its start-up callbacks; with no catalogue it must
        // start the version check and finish itself.
        Activity pantalla = Robolectric.buildActivity(Principal_UnJugador_Activity.class).setup().get();
        assertEquals(MainComprobandoVersion_Activity.class.getName(), Pruebas.siguienteIntent().getComponent().getClassName());
        assertTrue(pantalla.isFinishing());
    }
    @After
    public void versionPorDefecto() {
        // The null check covers tests that never start the server, such as the two that run
        // without it.
        if (Inicio.servidor != null) Inicio.servidor.ponerVersion(Inicio.servidor.versionPorDefecto());
    }

    /** The loading screen, then the single-player screen with the first available sector (Freestyle). */
    @Test
    public void arranque_abreUnJugadorConElPrimerSector() throws Exception {
        Inicio.servidor();
        DataAccess.sectores.clear();
        // A fresh Sector drops any selection left by another test, so the first available sector
        // gets chosen.
        Sectores.sector = new Sector();

        Activity carga = Pruebas.lanzar();
        assertTrue(Pruebas.textos(carga.getWindow().getDecorView()).contains("Comprobando versión"));
        Activity pantalla = Pruebas.siguiente();
        assertTrue(pantalla instanceof Principal_UnJugador_Activity);
        assertTrue(carga.isFinishing());
        assertEquals(1, Sectores.SectorSeleccionado().idSector);
        assertEquals("Freestyle", ((TextView) pantalla.findViewById(R.id.sector_seleccionado)).getText().toString());
    }

    /** The version file asks for maintenance while a later version exists: the maintenance screen shows. */
    @Test
    public void mantenimiento_muestraSuPantalla() throws Exception {
        ServidorJuego servidor = Inicio.servidor();
        // Two keys of the default version text are edited: another version is added to the list
        // and the maintenance key is changed.
        servidor.ponerVersion(servidor.versionPorDefecto().replace("versiones\n3\n", "versiones\n3,4\n")
                .replace("mantenimiento\n1", "mantenimiento\n0"));
        DataAccess.sectores.clear();

        Pruebas.lanzar();
        Activity pantalla = Pruebas.siguiente();
        assertTrue(pantalla instanceof Carga_Mantenimiento_Activity);
        assertTrue(Pruebas.textos(pantalla.getWindow().getDecorView()).contains("mantenimiento"));
    }

    /** A version the file does not accept opens VersionIncorrecta_Activity; its button opens the store page. */
    @Test
    public void versionIncorrecta_abreLaTienda() throws Exception {
        ServidorJuego servidor = Inicio.servidor();
        // Replacing the accepted version list makes the running version unaccepted.
        servidor.ponerVersion(servidor.versionPorDefecto().replace("versiones\n3\n", "versiones\n4\n"));
        DataAccess.sectores.clear();

        Pruebas.lanzar();
        Activity pantalla = Pruebas.siguiente();
        assertTrue(pantalla instanceof VersionIncorrecta_Activity);
        pantalla.findViewById(R.id.actualizar).performClick();
        Intent tienda = Pruebas.siguienteIntent();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        // The intent data must equal Datos.link_url_app exactly, the same address
        // VersionIncorrecta_Activity parses.
        assertEquals(Datos.link_url_app, tienda.getDataString());
    }
}

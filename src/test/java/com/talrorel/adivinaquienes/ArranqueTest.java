package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.adivinaquienes.gui._cargando.ErrorConexionInternet_Activity;
import com.talrorel.adivinaquienes.gui._cargando.MainComprobandoVersion_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_UnJugador_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    /** T2: no server answers, so the no-connection screen shows; its button starts the loading again. */
    @Test
    public void sinConexion_muestraErrorYReintenta() throws Exception {
        int puerto;
        try (ServerSocket s = new ServerSocket(0)) { puerto = s.getLocalPort(); }
        Datos.url_server = "https://127.0.0.1:" + puerto + "/_app/";
        Datos.url_version = "https://127.0.0.1:" + puerto + "/versiones/adivina_quien_es.txt";
        DataAccess.sectores.clear();
        DataAccess_ComprobarVersion.Version_Aceptada = false;
        DataAccess_ComprobarVersion.Mantenimiento = false;

        Pruebas.lanzar();
        Activity error = Pruebas.siguiente();
        assertTrue(error instanceof ErrorConexionInternet_Activity);

        Pruebas.pulsar(error.getWindow().getDecorView(), "Reintentar");
        assertEquals(MainComprobandoVersion_Activity.class.getName(), Pruebas.siguienteIntent().getComponent().getClassName());
        assertTrue(error.isFinishing());
    }

    /** T3: a screen resumed with no catalogue loaded goes back to the loading screen. */
    @Test
    public void sinCatalogo_vuelveALaCarga() {
        DataAccess.sectores.clear();
        Activity pantalla = Robolectric.buildActivity(Principal_UnJugador_Activity.class).setup().get();
        assertEquals(MainComprobandoVersion_Activity.class.getName(), Pruebas.siguienteIntent().getComponent().getClassName());
        assertTrue(pantalla.isFinishing());
    }
}

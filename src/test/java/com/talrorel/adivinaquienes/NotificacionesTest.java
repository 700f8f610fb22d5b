package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.talrorel.adivinaquienes.gui._cargando.MainComprobandoVersion_Activity;
import com.talrorel.adivinaquienes.notificaciones.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

    /** The host delivers a data message to the app's messaging service; returns the notification it posted. */
    static Notification recibir(String id, String... tipos) {
        Map<String, String> datos = new HashMap<>();
        datos.put("title", "Tu turno");
        datos.put("body", "Pepe ha respondido~Te toca");
        datos.put("id_notificacion", id);
        for (int i = 0; i < tipos.length; i++) datos.put("tipo" + (i + 1), tipos[i]);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(datos));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(Integer.parseInt(id));
    }

    /** T33: a data message posts its notification: title, body with ~ as line breaks, its id, and a tap that opens the app with tipo1..tipo5. */
    @Test
    public void mensaje_publicaLaNotificacion() {
        Notification n = recibir("42", "200", "15", "0", "0", "2");
        assertEquals("Tu turno", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Pepe ha respondido\r\nTe toca", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        Intent toque = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainComprobandoVersion_Activity.class.getName(), toque.getComponent().getClassName());
        assertEquals("200", toque.getStringExtra("tipo1"));
        assertEquals("15", toque.getStringExtra("tipo2"));
        assertEquals("2", toque.getStringExtra("tipo5"));
    }

    /** T33: two notifications on screen: each tap carries its own tipo values, not those of the first one. */
    @Test
    public void dosMensajes_cadaToqueLlevaLosSuyos() {
        recibir("1", "100");
        Notification segunda = recibir("2", "201", "0", "0", "0", "3");
        assertEquals("201", shadowOf(segunda.contentIntent).getSavedIntent().getStringExtra("tipo1"));
    }
}

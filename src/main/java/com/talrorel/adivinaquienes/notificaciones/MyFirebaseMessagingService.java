/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived first
 * reads the title, the body, an optional numeric id and up to five tipo integers from the data
 * map. It then posts a notification whose tap or action button opens
 * MainComprobandoVersion_Activity, carrying the tipo values as string extras. Parsing and posting
 * sit in separate try blocks, so a parse failure still posts a notification using whatever values
 * were read before it. On Android O and later the channel is created before notify is called.
 */
package com.talrorel.adivinaquienes.notificaciones;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes.gui._cargando.MainComprobandoVersion_Activity;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // These defaults stay in place if parsing stops early; if it fails before the random id is
        // chosen, the notification is posted with id 0.
        String titulo = "", contenido = "";
        int id_notificacion = 0;
        int tipo1 = 0, tipo2 = 0, tipo3 = 0, tipo4 = 0, tipo5 = 0;

        try
        {
            Map<String, String> datos = remoteMessage.getData();
            titulo = datos.get("title");
            // A "~" in the body marks a line break, so "Hola~Adios" shows as two lines. A missing
            // body throws here and skips all later parsing, including the id and tipo values.
            contenido = datos.get("body").replaceAll("~", "\r\n");
            // This inner try means a non-numeric id only falls back to a random id instead of
            // aborting the tipo parsing.
            try
            {
                if(datos.containsKey("id_notificacion"))
                {
                    id_notificacion = Integer.parseInt(datos.get("id_notificacion"));
                }
            }catch (Exception e){e.printStackTrace();}
            // Without a valid id, a random one is used
            if(id_notificacion == 0)
            {
                // The value is in the range 0 to 99,999,999, and it can match an id still on
                // screen, which then gets replaced.
                id_notificacion = new Random().nextInt(100000000);
            }

            // Unlike the id, a non-numeric tipo throws to the outer catch, which leaves this tipo
            // and the later ones at 0 while the earlier ones keep their parsed values.
            if(datos.containsKey("tipo1"))
            {
                tipo1 = Integer.parseInt(datos.get("tipo1"));
            }
            if(datos.containsKey("tipo2"))
            {
                tipo2 = Integer.parseInt(datos.get("tipo2"));
            }
            if(datos.containsKey("tipo3"))
            {
                tipo3 = Integer.parseInt(datos.get("tipo3"));
            }
            if(datos.containsKey("tipo4"))
            {
                tipo4 = Integer.parseInt(datos.get("tipo4"));
            }
            if(datos.containsKey("tipo5"))
            {
                tipo5 = Integer.parseInt(datos.get("tipo5"));
            }

            System.out.println("MyFirebaseMessagingService");
            System.out.println("tipo1: " + tipo1);
            System.out.println("tipo2: " + tipo2);
            System.out.println("tipo3: " + tipo3);
            System.out.println("tipo4: " + tipo4);
            System.out.println("tipo5: " + tipo5);

        }catch (Exception e){e.printStackTrace();}

        try
        {
            // This must equal the id of the channel created below, or the notification has no
            // channel on Android O and later.
            String NOTIFICATION_CHANNEL_ID = "channel_id";
            Context context = getApplicationContext();
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher);

            Intent intent = new Intent(context, MainComprobandoVersion_Activity.class);
            // The values travel as strings, for example 7 becomes "7", so the receiving activity
            // has to parse them back.
            intent.putExtra("tipo1", tipo1 +"");
            intent.putExtra("tipo2", tipo2 +"");
            intent.putExtra("tipo3", tipo3 +"");
            intent.putExtra("tipo4", tipo4 +"");
            intent.putExtra("tipo5", tipo5 +"");
            // If the activity is already in the task, the activities above it are closed instead
            // of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this intent fire only once. The action button and the content tap
            // share it, so whichever is used first consumes it. The notification id as request code
            // and FLAG_UPDATE_CURRENT keep each notification's own tipo values, also when it
            // replaces one with the same id.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id_notificacion, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            //Set notification information:
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(titulo)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contenido))
                    .addAction(R.mipmap.ic_launcher, "Mostrar en la aplicación", pendingIntent)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent)
                    .setContentInfo(titulo)//Set the "ContentInfo" to be used in the card view
                    .setLargeIcon(largeIcon)//An icon for the notification
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.mipmap.ic_launcher);


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels are required from API 26 on; recreating one with an existing id leaves its
            // importance, lights and vibration unchanged, and only the name and description are
            // updated.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "channel_name", importance);
                notificationChannel.setDescription("channel description");
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Posting with an id that is still shown replaces that notification instead of adding
            // a new one.
            notificationManager.notify(id_notificacion, notificationBuilder.build());


        }catch (Exception e){e.printStackTrace();}

    }


}

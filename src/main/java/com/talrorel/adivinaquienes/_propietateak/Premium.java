/*
 * Decides when to show advertising and a support dialog. Screen changes add points to a shared
 * counter, cantidad; once it passes 80, a preloaded interstitial is shown and hasieratuAnuntziuak
 * loads a new one, so that method must have run once for any interstitial to appear. Banners and
 * rewarded videos are set up through ControlarBanner, Premium and bideoakHasieratu. Comprado,
 * AdMob_desactivado and DataAccess_ComprobarVersion.Moderacion each suppress all of it. The
 * support dialog gets at most one chance per day, through a day code that Cargar_Fichero keeps in
 * a private file.
 */
package com.talrorel.adivinaquienes._propietateak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes.dataAccess.DataAccess_ComprobarVersion;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Random;

public class Premium {

    /**
     * Ad pressure counter: opening an activity adds 5 and a tab adds 2. For example, 17 activity
     * openings reach 85 and trigger the interstitial if one is loaded.
     */
    public static int cantidad=0;

    public static final String MobileAds_2 = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    public static RewardedVideoAd mRewardedVideoAd;

    /**
     * One of these units is drawn at random for each new interstitial.
     */
    static final String [] intersectials = {
            "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_1",
            "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_2",
            "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_3",
            "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_4",
    };
    /**
     * With a single entry, the random pick in bideoakHasieratu always uses index 0.
     */
    static final String [] videos_bonificados = {
            "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_4",
    };

    public static boolean AdMob_desactivado = false;
    public static boolean Comprado = false;
    public static InterstitialAd mInterstitialAd;

    public static ApoyoJGR14_DialogFragment ApoyoJGR14_DialogFragment_2;

    public static final int id_anuncio_banner1 = -114;
    public static final int id_anuncio_banner2 = -115;
    public static final int id_anuncio_banner3 = -116;

    /**
     * Counts the new screen, then also gives the support dialog its one-in-eleven chance.
     */
    public static void IncrementarNuevaActividad(Activity activity, FragmentManager fragmentManager){
        cantidad += 5;
        comprobarMostrarAnuncio(activity);
        Comprobar_MostrarDialogoJGR(activity, fragmentManager);
    }
    public static void IncrementarNuevaTab(Context activity){
        cantidad += 2;
        comprobarMostrarAnuncio(activity);
    }

    private static void comprobarMostrarAnuncio(Context activity){
        try {
            // While ads are suppressed the counter is cleared, so it cannot build up and fire at
            // once when ads become active again.
            if (Comprado == true || AdMob_desactivado == true || DataAccess_ComprobarVersion.Moderacion) {
                cantidad = 0;
            } else if (cantidad > 80 && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                cantidad = 0;
                // A shown interstitial is not reused; a fresh one with a newly drawn unit is
                // requested for next time.
                hasieratuAnuntziuak(activity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When isFull is false the banner is always hidden; otherwise Premium repeats the suppression
     * checks and loads it.
     */
    public static void ControlarBanner(AdView adView, boolean isFull){
        if(AdMob_desactivado || Comprado || !isFull || DataAccess_ComprobarVersion.Moderacion){
            adView.setVisibility(View.GONE);
        }else Premium(adView);
    }

    public static void hasieratuAnuntziuak(Context activity){
        Random random = new Random();
        int valor = random.nextInt(intersectials.length);

        // Replaces the shared instance, dropping any earlier one. The ad loads asynchronously, and
        // isLoaded stays false until it arrives.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(intersectials[valor]);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Hides the view when ads are suppressed; otherwise makes it visible and requests an ad. The
     * listener only logs events, and it is attached after loadAd has been called.
     */
    public static void Premium(AdView adView) {
        if(AdMob_desactivado || Comprado || DataAccess_ComprobarVersion.Moderacion){
            adView.setVisibility(View.GONE);
        }else {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i("Ads", "onAdLoaded");
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("Ads", "onAdFailedToLoad");
                }
                @Override
                public void onAdOpened() {
                    Log.i("Ads", "onAdOpened");
                }
                @Override
                public void onAdLeftApplication() {
                    Log.i("Ads", "onAdLeftApplication");
                }
                @Override
                public void onAdClosed() {
                    Log.i("Ads", "onAdClosed");
                }
            });
        }
    }


    /**
     * Gets the rewarded-video singleton, attaches the caller's listener for load and reward
     * callbacks, and starts loading; the caller decides when to show the video.
     */
    public static void bideoakHasieratu(Activity activity, RewardedVideoAdListener rewardedVideoAdListener){

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);

        Random random = new Random();
        int valor = random.nextInt(videos_bonificados.length);

        mRewardedVideoAd.loadAd(videos_bonificados[valor],
                new AdRequest.Builder().build());

    }

    /**
     * Both bounds are inclusive: (0, 10) becomes nextInt(11) + 0, one of eleven values from 0 to
     * 10. min must be below max, or the method throws.
     */
    private static int getRandomNumberInRange(int min, int max) {

        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Stays false until Cargar_Fichero finds a stored day code that differs from today's, and is
     * cleared again once the dialog has been shown, so the dialog appears at most once per day.
     */
    public static boolean se_puede_cargar;
    public static void Comprobar_MostrarDialogoJGR(Activity activity, FragmentManager fragmentManager){
        try {
            if (Comprado == false && AdMob_desactivado == false && DataAccess_ComprobarVersion.Moderacion==false && se_puede_cargar) {
                // Only 0 opens the dialog, which gives a one-in-eleven chance per qualifying
                // screen.
                int randomNum = getRandomNumberInRange(0, 10);
                System.out.println("IncrementarNuevaActividad: " + randomNum);
                if (randomNum == 0) {
                    ApoyoJGR14_DialogFragment_2 =
                            ApoyoJGR14_DialogFragment.newInstance("", activity);
                    ApoyoJGR14_DialogFragment_2.show(fragmentManager, "");
                    se_puede_cargar = false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compares the saved day code with today's: the same day blocks the dialog and a different day
     * allows it. Escribir_Fichero then stores today's code whatever the outcome, so any later call
     * on the same day blocks. With no file yet, the flag keeps its current value (false at first
     * start) and the file is created.
     */
    public static void Cargar_Fichero(Context activity){
        try {
            InputStream fich = activity.openFileInput("apoyo_dialogo.txt");
            if(fich!=null){
                InputStreamReader archivo = new InputStreamReader(fich);
                BufferedReader br = new BufferedReader(archivo);
                String linea = br.readLine();
                int dia = Integer.parseInt(linea);
                if(DiaHoy() == dia){
                    se_puede_cargar = false;
                }else{
                    se_puede_cargar = true;
                }
                fich.close();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        Escribir_Fichero(activity);
    }
    public static void Escribir_Fichero(Context activity){
        try {
            FileOutputStream fich = activity.openFileOutput("apoyo_dialogo.txt",Context.MODE_PRIVATE);
            String id = DiaHoy()+"";
            byte[] bytes = id.getBytes();
            fich.write(bytes);
            fich.close();
        } catch (Exception ex) {}
    }
    /**
     * Encodes the date as year times 1000 plus day of year. Day of year is at most 366, so codes
     * never collide; day 45 of year Y becomes Y*1000+45.
     */
    public static int DiaHoy() {
        try {
            Calendar rightNow = Calendar.getInstance();
            int dia = rightNow.get(Calendar.YEAR) * 1000 + rightNow.get(Calendar.DAY_OF_YEAR);
            return dia;
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Support dialog with buttons that open an external support page and the developer's store
     * listing, plus a close button.
     */
    public static class ApoyoJGR14_DialogFragment extends DialogFragment {

        /**
         * Static and shared: newInstance overwrites it on every call, and the button listeners use
         * it to start the external views.
         */
        public static Activity activity;

        public ApoyoJGR14_DialogFragment() {}

        /**
         * The title goes into the arguments bundle so that it survives fragment recreation; the
         * activity goes into the static field, not the bundle.
         */
        public static ApoyoJGR14_DialogFragment newInstance(String title, Activity actividad) {
            ApoyoJGR14_DialogFragment fragment = new ApoyoJGR14_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            fragment.setArguments(args);
            activity = actividad;
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout._apoyo_jgr14, container);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Fetch arguments from bundle and set title
            String title = getArguments().getString("title", "Enter Name");
            // getDialog is used directly, so the fragment must be shown as a dialog, as
            // Comprobar_MostrarDialogoJGR does.
            getDialog().setTitle(title);

            // These typefaces come from Fuentes, which must have been constructed earlier for the
            // custom fonts to apply.
            try {
                ((TextView) view.findViewById(R.id.jgr)).setTypeface(Fuentes.numeros);
                ((TextView) view.findViewById(R.id.texto1)).setTypeface(Fuentes.nba_font);
                ((TextView) view.findViewById(R.id.texto2)).setTypeface(Fuentes.nba_font);
                ((TextView) view.findViewById(R.id.texto3)).setTypeface(Fuentes.hardcore_poster);
                ((TextView) view.findViewById(R.id.texto4)).setTypeface(Fuentes.nba_font);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                Button conviertete_en_premium = (Button) view.findViewById(R.id.conviertete_en_premium);
                conviertete_en_premium.setTypeface(Fuentes.numeros);
                conviertete_en_premium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the link in whatever app handles ACTION_VIEW for it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.patreon.com/example_creator")));
                    }
                });

                Button tienda = (Button) view.findViewById(R.id.resto_de_apps);
                tienda.setTypeface(Fuentes.numeros);
                tienda.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
                    }
                });

                Button salir = (Button) view.findViewById(R.id.salir);
                salir.setTypeface(Fuentes.hardcore_poster);
                salir.setText("CERRAR VENTANA");
                salir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog. se_puede_cargar was already cleared when the dialog
                        // was shown, so it cannot come back until a later day.
                        dismiss();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}

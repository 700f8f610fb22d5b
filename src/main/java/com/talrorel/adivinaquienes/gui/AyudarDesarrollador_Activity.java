/*
 * Builds a one-page support screen on top of the main layout and handles rewarded video ads for
 * it. onCreate puts a single fragment, inflated from fragment_ayuda_desarrollador, into the shared
 * pager, hides the bottom bar and sets up the banner. It also calls Premium.bideoakHasieratu with
 * this activity, which implements the rewarded-video listener. A click on AbrirAnuncioVideo shows
 * the video held in Premium.mRewardedVideoAd, and closing a video runs that set-up call again. The
 * adapter, the pager and the last created instance live in static fields, so every onCreate
 * overwrites them for all readers.
 */
package com.talrorel.adivinaquienes.gui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Premium;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess._Control;

public class AyudarDesarrollador_Activity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * The {@link FragmentPagerAdapter} for the sections.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} for the section contents.
     */
    public static ViewPager mViewPager;
    /**
     * Assigned in onCreate, so it always refers to the most recently created instance; onResume
     * passes it to _Control.Controlar_DatosCargados.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Premium.IncrementarNuevaActividad(this, getSupportFragmentManager());

        activity = this;

        // The same call is repeated in onRewardedVideoAdClosed, so it runs once on creation and
        // again after every video is dismissed.
        Premium.bideoakHasieratu(this,this);

        // This screen reuses the main layout: its page goes in the pager, the bottom bar is hidden
        // and the banner is set up here. Any exception here is only printed, so the screen still opens.
        try {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            View navView = findViewById(R.id.bottom_navigation_view);
            navView.setVisibility(View.GONE);

            AdView mAdView = findViewById(R.id.adView_banner);
            Premium.ControlarBanner(mAdView, false);
        }
        catch(Exception o)
        {
            o.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on first creation, so the checks repeat
        // after a video ad closes or another screen finishes.
        _Control.Controlar_DatosCargados(activity);
        Sectores.Interfaz_MostrarSeccion(this,getSupportFragmentManager());
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Stores the position in the arguments Bundle rather than in a field, because the
            // framework keeps arguments when it recreates the fragment and needs the public empty
            // constructor above to do so.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            getArguments().getInt(ARG_SECTION_NUMBER);

            // attachToRoot is false because the pager adds the returned view to the container
            // itself; attaching here as well would add it twice.
            View rootView = inflater.inflate(R.layout.fragment_ayuda_desarrollador, container, false);
            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Show 1 total page.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // An empty title leaves the single page unlabeled.
            return "";

        }
    }


    public void AbrirAnuncioVideo(View view)
    {
        // Shows the video only once it has finished loading; before that the tap just shows a wait
        // message, and the user must tap again later.
        if(Premium.mRewardedVideoAd.isLoaded())
            Premium.mRewardedVideoAd.show();
        else
            Toast.makeText(this, "Espere unos segundos, el vídeo se esta cargando...",
                    Toast.LENGTH_SHORT).show();
    }


    /* Vídeos */
    @Override
    public void onRewarded(RewardItem reward) {
        // Called when the user has watched enough of the video to earn the reward; this class only
        // thanks them.
        Toast.makeText(this, "Gracias por ver el vídeo!",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Like the opened, started and failed callbacks below, this only shows a toast with the
        // callback's name.
        Toast.makeText(this, "onRewardedVideoAdLeftApplication",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Repeats the onCreate set-up with this activity as listener, so a later tap on
        // AbrirAnuncioVideo can find a loaded video again.
        Premium.bideoakHasieratu(this, this);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // errorCode is not shown. While no video is loaded, AbrirAnuncioVideo keeps answering with
        // the wait message.
        Toast.makeText(this, "onRewardedVideoAdFailedToLoad",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Toast.makeText(this, "El vídeo ya esta cargado!",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Toast.makeText(this, "onRewardedVideoAdOpened",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoStarted() {
        Toast.makeText(this, "onRewardedVideoStarted",
                Toast.LENGTH_SHORT).show();
    }


}

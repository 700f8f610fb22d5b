/*
 * Builds the rows of a ranking list of challenges, one row per Desafio, for a ListView or similar
 * AdapterView. Each row shows the user's photo, their position, nick and turn count, and the row
 * is shaded when the user's idUsuario matches Usuario_General.idUsuario. The photo and the texts
 * are filled in separate try blocks, so a failure in one still leaves the other shown.
 */
package com.talrorel.adivinaquienes.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Colores;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.domain.Desafio;
import com.talrorel.adivinaquienes.domain.Usuario;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterDesafio extends BaseAdapter {


    //Declaracion de variables
    protected Activity activity;
    protected ArrayList<Desafio> desafios = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * after notifyDataSetChanged; the empty list from the field initializer is replaced here.
     */
    public AdapterDesafio(Activity activity, ArrayList<Desafio> desafios) {
        this.activity = activity;
        this.desafios = desafios;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override public int getCount() {
        return desafios.size();
    }
    @Override
    public Object getItem(int i) {
        return desafios.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View v, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view passed in is ignored, so
        // nothing from an earlier row carries over.
        v = inflater.inflate(R.layout.item_usuario_ranking, null);
        Desafio desafio = desafios.get(i);


        try{
          Usuario usuario=desafio.usuario;
            CircleImageView imagen_usuario = (CircleImageView) v.findViewById(R.id.imagen);
            // If the photo fails to load, the usuario_sinfoto drawable is shown instead.
            Picasso.with(activity).load(usuario.foto_usuario()).error(R.drawable.usuario_sinfoto).into(imagen_usuario);
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            TextView puesto = (TextView) v.findViewById(R.id.posizioa);
            TextView nombre = (TextView) v.findViewById(R.id.nick);
            TextView turnos = (TextView) v.findViewById(R.id.turnos);
            puesto.setTypeface(Fuentes.nba_font);
            nombre.setTypeface(Fuentes.hardcore_poster);
            turnos.setTypeface(Fuentes.numeros);
            puesto.setText(desafio.posicion+"");
            nombre.setText(desafio.usuario.nick);
            turnos.setText(desafio.turnos+"");

            // Other rows keep the background from the layout, since every row is newly inflated.
            if(desafio.usuario.idUsuario==Usuario_General.idUsuario) // sombrear tu posición en la lista
              ((LinearLayout)v.findViewById(R.id.layout)).setBackgroundColor(Colores.fondos_oscuros1);

        }catch(Exception e){
            e.printStackTrace();
        }


        return v;
    }

}

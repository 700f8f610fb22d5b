/*
 * Adapts a list of Pregunta objects to ListView rows, one row per question. Each row shows the
 * topic name and picture, the question text, a number taken from the row position, and the answer
 * when con_respuesta is set. The Pregunta passed to the constructor marks the current question,
 * and its row gets a darker background. A question with a negative idPregunta is drawn as a lost
 * turn, with fixed texts and no picture or answer. Each part of the row is filled inside its own
 * try block, so a failure in one part leaves the others filled.
 */
package com.talrorel.adivinaquienes.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Colores;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes.domain.Pregunta;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterPregunta extends BaseAdapter {
    protected ArrayList<Pregunta> preguntas = new ArrayList<>();
    public boolean con_respuesta = false;

    protected Activity activity;
    protected Pregunta pregunta;

    private LayoutInflater inflater;

    public AdapterPregunta(Activity activity, ArrayList<Pregunta> preguntas, Pregunta pregunta) {
        this.activity = activity;
        this.preguntas = preguntas;
        this.pregunta = pregunta;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        con_respuesta = false;
    }

    /**
     * Same as the three-argument constructor, except that the caller picks whether answers are
     * shown; passing true shows an answer on each row that is not a lost turn.
     */
    public AdapterPregunta(Activity activity, ArrayList<Pregunta> preguntas, Pregunta pregunta, boolean con_respuesta) {
        this.activity = activity;
        this.preguntas = preguntas;
        this.pregunta = pregunta;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.con_respuesta = con_respuesta;
    }

    @Override
    public int getCount() {
        return preguntas.size();
    }

    @Override
    public Object getItem(int i) {
        return preguntas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view argument is not reused.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_pregunta, null);

        final Pregunta pre = preguntas.get(position);
        // Only this row hides its answer on a lost turn
        boolean mostrar_respuesta = con_respuesta;

        try {
            // Matching is by idPregunta, not by object identity. If pregunta is null, the
            // comparison throws, the catch below handles it and no row is highlighted.
            if(pregunta.idPregunta==pre.idPregunta){
                v.findViewById(R.id.layout).setBackgroundColor(Colores.fondos_oscuros3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView tv_tema = v.findViewById(R.id.tema);
            tv_tema.setText(pre.tema.tema);
            tv_tema.setTypeface(Fuentes.coffee);

            Picasso.with(activity).load(pre.tema.foto()).error(R.drawable.usuario_sinfoto).into((CircleImageView) v.findViewById(R.id.foto_tema));
            TextView tv_pregunta = v.findViewById(R.id.pregunta);
            tv_pregunta.setText(pre.pregunta);
            tv_pregunta.setTypeface(Fuentes.coffee);

            // A negative idPregunta marks a turn where time ran out with no question asked. For
            // example, with idPregunta -1 the row hides the topic picture, shows fixed texts and
            // clears mostrar_respuesta, so the answer view is hidden later.
            if(pre.idPregunta<0){
                mostrar_respuesta = false;
                CircleImageView foto_tema = v.findViewById(R.id.foto_tema);
                foto_tema.setVisibility(View.GONE);
               tv_tema.setText("Turno perdido") ;
               tv_pregunta.setText("Has agotado el tiempo sin hacer ninguna pregunta.");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView tv_num_pregunta = v.findViewById(R.id.num_pregunta);
            // The number counts from 1, so position 0 shows the pregunta string resource followed
            // by " #1".
            tv_num_pregunta.setText(activity.getString(R.string.pregunta) + " #" + (position + 1));
            tv_num_pregunta.setTypeface(Fuentes.nba_font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView tv_respuesta = v.findViewById(R.id.respuesta);

            // Shown answers are upper-cased and coloured by color_respuesta. Otherwise the view is
            // set to GONE, so it takes no space in the row.
            if(mostrar_respuesta){
                tv_respuesta.setTypeface(Fuentes.numeros);
                tv_respuesta.setText(pre.respuesta_String(activity).toUpperCase());
                tv_respuesta.setTextColor(pre.color_respuesta());
            }else{
                tv_respuesta.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }
}

/*
 * Adapts a list of strings to spinner rows, each drawn with the coffee font on a dark background.
 * The list comes from the second constructor, which copies it, or from Tema or Pregunta. Those two
 * replace context, inflater and texts, building the strings from topic names or from questions
 * wrapped in Spanish question marks. getItem always returns null, so callers identify a selection
 * by its position or getItemId.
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
import com.talrorel.adivinaquienes.domain.Tema;

import java.util.ArrayList;

public class SpinnerAdapterTexto extends BaseAdapter {
    Context context;
    ArrayList<String> textos;

    LayoutInflater inflater;

    /**
     * Leaves context, inflater and textos null, so Tema or Pregunta must be called before the
     * adapter is used, or getCount throws.
     */
    public SpinnerAdapterTexto() {
    }

    public SpinnerAdapterTexto(Activity context, ArrayList<String> textos) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Copying means later changes to the caller's list do not alter the spinner.
        this.textos = new ArrayList<>();
        this.textos.addAll(textos);
    }

    public void Tema(Activity context, ArrayList<Tema> temas) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.textos = new ArrayList<>();

        for (Tema tema : temas) {
            this.textos.add(tema.tema);
        }
    }

    public void Pregunta(Activity context, ArrayList<Pregunta> preguntas) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.textos = new ArrayList<>();

        for (Pregunta pregunta : preguntas) {
            // For example, a question "Es rubio" becomes "¿Es rubio?".
            this.textos.add("¿" + pregunta.pregunta + "?");
        }
    }

    @Override
    public int getCount() {
        return textos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the passed view is overwritten rather than
        // reused.
        view = inflater.inflate(R.layout.item_spinner_texto, null);
        try {
            String texto = textos.get(i);

            TextView tv_texto = view.findViewById(R.id.textview);
            tv_texto.setText(texto);
            tv_texto.setTypeface(Fuentes.coffee);

            view.findViewById(R.id.layout).setBackgroundColor(Colores.fondos_oscuros3);
            tv_texto.setTextColor(Colores.letras_claras1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}

/*
 * Feeds an auto-complete field with users, matching by nick. ArrayAdapter keeps items as its live
 * list, and the filter's publishResults clears and refills that list. itemsAll is a copy taken at
 * construction and is the only list searched, so each search sees every user, not just the last
 * matches. getView draws rows from items, so rows always reflect the latest published matches.
 */
package com.talrorel.adivinaquienes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Colores;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes.domain.Usuario;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Auto-complete adapter over users that matches any nick containing the typed text, ignoring case.
 * Every converted suggestion is recorded in usuariosSeleccionados.
 */
public class ArrayAdapterUsuario extends ArrayAdapter<Usuario> {
    public ArrayList<Usuario> usuariosSeleccionados = new ArrayList<>();
    private ArrayList<Usuario> items;
    private ArrayList<Usuario> itemsAll;
    private ArrayList<Usuario> suggestions;
    private int viewResourceId;

    public ArrayAdapterUsuario(Context context, int viewResourceId, ArrayList<Usuario> items) {
        super(context, viewResourceId, items);
        this.items = items;
        // Shallow copy: a separate list holding the same Usuario objects. Without it, clear() in
        // publishResults would also empty the search source.
        this.itemsAll = (ArrayList<Usuario>) items.clone();
        this.suggestions = new ArrayList<Usuario>();
        this.viewResourceId = viewResourceId;

        usuariosSeleccionados.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(viewResourceId, null);
        // Reads the list that ArrayAdapter changes, so positions refer to the current suggestions.
        Usuario usuario = items.get(position);

        if (usuario != null) {
            try {
                TextView tv_nombre = v.findViewById(R.id.nick);
                tv_nombre.setTypeface(Fuentes.hardcore_poster);
                tv_nombre.setText(usuario.nick);
                tv_nombre.setTextColor(Colores.letras_claras1);

                Picasso.with(getContext()).load(usuario.foto_usuario()).error(R.drawable.usuario_sinfoto).into((CircleImageView) v.findViewById(R.id.imagen));

                v.findViewById(R.id.layout).setBackgroundColor(Colores.fondos_oscuros1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Custom Filter implementation for custom suggestions we
     * provide.
     */
    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            Usuario usuario = (Usuario) resultValue;
            // No check for duplicates is made, so a user converted twice is added twice.
            usuariosSeleccionados.add(usuario);
            return usuario.nick;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each run fills a new suggestions list, so results still waiting to be published
                // are not changed. Example: "an" matches nicks "Ana" and "Juan", giving a count of
                // 2. A null constraint returns empty results with a count of 0.
                suggestions = new ArrayList<Usuario>();
                for (Usuario usuario : itemsAll) {
                    // Both sides are lower-cased and contains() is used, so a match can be
                    // anywhere in the nick. An empty constraint matches every user.
                    if (usuario.nick.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(usuario);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence arg0, FilterResults results) {
            ArrayList<Usuario> filteredList = (ArrayList<Usuario>) results.values;
            // A count of 0 leaves the list unchanged. For example, text that matches no nick keeps
            // showing the previous suggestions.
            if (results != null && results.count > 0) {
                // clear() and add() act on items, the list ArrayAdapter holds.
                // notifyDataSetChanged then redraws the rows once all matches are in.
                clear();
                for (Usuario usuario : filteredList) {
                    add(usuario);
                }
                notifyDataSetChanged();
            }
        }
    };
}

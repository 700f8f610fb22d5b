/*
 * Adapts a list of Usuario objects to ListView rows that show each user's photo and nick. If the
 * photo fails to load, Picasso puts the usuario_sinfoto drawable in its place. The boton_eliminar
 * flag given to the constructor decides whether each row's delete icon is hidden or wired up. A
 * tap on the icon asks for confirmation. On "SI", a spinner dialog is shown while
 * Social.EliminarAmigo runs on a background thread. The result then goes back to the UI thread.
 * Success opens Social_Activity and finishes the current activity, and failure shows a toast.
 */
package com.talrorel.adivinaquienes.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Colores;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes.bussinesLogic.Social;
import com.talrorel.adivinaquienes.domain.Usuario;
import com.talrorel.adivinaquienes.gui.social.Social_Activity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterUsuario extends BaseAdapter {
    protected ArrayList<Usuario> usuarios = new ArrayList<>();
    protected Activity activity;
    private LayoutInflater inflater;

    /**
     * Inside getView a local ImageView has the same name, so the flag must be read as
     * this.boton_eliminar there.
     */
    protected boolean boton_eliminar = false;

    public AdapterUsuario(Activity activity, ArrayList<Usuario> usuarios, boolean boton_eliminar) {
        this.activity = activity;
        this.usuarios = usuarios;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.boton_eliminar = boton_eliminar;
    }

    @Override
    public int getCount() {
        return usuarios.size();
    }

    @Override
    public Object getItem(int i) {
        return usuarios.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_usuario, null);

        // Declared final so the click and dialog listeners below capture the user of this row.
        final Usuario usuario = usuarios.get(position);

        try {
            Picasso.with(activity).load(usuario.foto_usuario()).error(R.drawable.usuario_sinfoto).into((CircleImageView) v.findViewById(R.id.imagen));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView tv_nombre = v.findViewById(R.id.nick);
            tv_nombre.setText(usuario.nick);
            tv_nombre.setTypeface(Fuentes.hardcore_poster);
            tv_nombre.setTextColor(Colores.letras_claras1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ImageView boton_eliminar = v.findViewById(R.id.boton_eliminar);

            // When the flag is false, no listener is set and the icon is hidden with GONE.
            if(this.boton_eliminar){
                boton_eliminar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                            // The message names the user by nick, so the user sees whom they are
                            // removing before confirming.
                            dialogBuilder.setTitle("Eliminar amigos")
                                    .setMessage("¿Deseas eliminar a " + usuario.nick + " de tu lista de amigos?")
                                    .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                final ProgressDialog progressDialog = new ProgressDialog(activity);


                                                progressDialog.setMessage("Cargando");
                                                progressDialog.setTitle("...");
                                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                progressDialog.show();
                                                // With cancel turned off, the back button or an
                                                // outside tap cannot close the spinner; it stays
                                                // until the removal call returns and dismiss runs.
                                                progressDialog.setCancelable(false);

                                                // The removal call runs on a new thread so the UI
                                                // thread is not blocked while it waits.
                                                new Thread(new Runnable() {
                                                    public void run() {
                                                        final boolean respuesta = Social.EliminarAmigo(usuario);
                                                        progressDialog.dismiss();

                                                        // Starting an activity and showing a toast are
                                                        // posted to the UI thread with runOnUiThread,
                                                        // because the result arrives on the background
                                                        // thread.
                                                        activity.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                if (respuesta) {
                                                                    // On success, Social_Activity is started and the
                                                                    // current activity finished, so the row that was
                                                                    // removed is no longer shown.
                                                                    activity.startActivity(new Intent(activity, Social_Activity.class));
                                                                    activity.finish();
                                                                } else {
                                                                    Toast.makeText(activity, "Se ha producido un error. Prueba otra vez :/", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }).start();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            dialogBuilder.create();
                            // show() builds and displays the dialog from the builder's settings.
                            dialogBuilder.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                boton_eliminar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }
}

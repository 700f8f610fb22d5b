/*
 * Builds two dialog fragments for the multiplayer main screen. One collects options for a new game
 * and starts it on a background thread. The other waits for an opponent by polling the server for
 * changes to one chosen game. The dialogs share state through static fields: the setup options
 * live in static flags that newInstance resets and the radio listeners update, and
 * Juego_Elegido_EsperandoRival holds the game being watched. Callers store a game with
 * EsperandoRival and then call Abrir_EsperandoRival; listeners and threads close a dialog through
 * its static _2 handle, which must hold the shown instance.
 */
package com.talrorel.adivinaquienes.gui.principal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Colores;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.adapter.ArrayAdapterUsuario;
import com.talrorel.adivinaquienes.bussinesLogic.Partidas;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.bussinesLogic.Social;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.domain.Juego;
import com.talrorel.adivinaquienes.domain.Usuario;

import java.util.ArrayList;

public class Principal_Dialogs {

	/**
	 * Static handles to the shown dialog instances; button handlers and worker threads call
	 * dismiss on them rather than on the enclosing fragment.
	 */
	public static NuevaBatalla_DialogFragment				NuevaBatalla_DialogFragment_2;
	public static EsperandoAlRival_DialogFragment			EsperandoAlRival_DialogFragment_2;
	
	/**
	 * Game watched by the waiting dialog. It is replaced by a new Juego whenever that dialog
	 * closes, and the polling thread treats an idJuego of 0 as the signal to stop.
	 */
	public static Juego Juego_Elegido_EsperandoRival = new Juego();
	/**
	 * Only stores the game; nothing is shown until Abrir_EsperandoRival is called.
	 */
	public static void EsperandoRival(Juego _juego)
	{
		Juego_Elegido_EsperandoRival = _juego;
	}
	public static void Abrir_EsperandoRival()
	{
        try
        {
			// Only a positive id opens the dialog, so a game that was reset or never set does
			// nothing; any failure while showing is printed and not rethrown.
			if (Juego_Elegido_EsperandoRival.idJuego>0)
			{
				System.out.println("Abrir_EsperandoRival");
				// newInstance writes the game back into the same static field, so the dialog and
				// this class watch one object.
				EsperandoAlRival_DialogFragment_2 = EsperandoAlRival_DialogFragment.newInstance("", Principal_Multijugador_Activity.activity, Juego_Elegido_EsperandoRival);
				EsperandoAlRival_DialogFragment_2.show(Principal_Multijugador_Activity.fragmentManager, "");
	        }
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();        	
        }
	}
	
	/**
	 * Dialog to configure and start a new game
	 */
	public static class NuevaBatalla_DialogFragment extends DialogFragment 
	{		   
	    /**
	     * Resets the static options to their defaults on every call: fixed questions on, easy
	     * difficulty off, help on and an empty rival. Because the fields are static, values from a
	     * previous dialog would otherwise carry over. The title travels in the arguments bundle
	     * and is read back in onViewCreated.
	     */
	    public static NuevaBatalla_DialogFragment newInstance(String title, Activity _activity, boolean _un_jugador) 
	    {
	    	NuevaBatalla_DialogFragment frag = new NuevaBatalla_DialogFragment();
	        Bundle args = new Bundle();
	        args.putString("title", title);
	        frag.setArguments(args);
	        activity = _activity;
	        un_jugador = _un_jugador;
	        preguntas_fijas = true;
	        preguntas_dificultad_facil = false;
	        modo_ayuda = true;
	        usuario_rival = new Usuario();
	        return frag;
	    }
	 
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	    {
	    	View view = inflater.inflate(R.layout.dialog_nueva_partida, container);
	        return view;
	    }
	    
		/**
		 * Static options read by the start button's worker thread at click time and written by the
		 * radio listeners below.
		 */
		public static boolean preguntas_fijas = true;
		public static boolean preguntas_dificultad_facil = false;
		public static boolean modo_ayuda = true;
		public static Activity activity;
		/**
		 * Boxed flag set by newInstance; it is unboxed in several branches, so newInstance must
		 * run before the view is created.
		 */
		public static Boolean un_jugador;
		/**
		 * An empty Usuario stands for a public proposal with no chosen opponent.
		 */
		public static Usuario usuario_rival = new Usuario();
		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) 
		{
	        super.onViewCreated(view, savedInstanceState);
	        // Falls back to "Enter Name" when no title was stored in the arguments.
	        String title = getArguments().getString("title", "Enter Name");
	        getDialog().setTitle(title);
	        
	        // Each setup section has its own try block, so a failure in one section still lets the
	        // later sections attach their listeners.
	        try
	        {
	        	((TextView) view.findViewById(R.id.menu_titulo)).setTypeface(Fuentes.hardcore_poster);
		    	
		    	Sectores.Interfaz_MostrarSeccion(view, activity, getChildFragmentManager());

	        }
	        catch(Exception ex){ex.printStackTrace();}
	        try
	        {
		    	// Single player hides the rival chooser. Multiplayer hides the friends button and
		    	// offers either a public proposal or a specific user.
		    	if (un_jugador) view.findViewById(R.id.layout_elegir_rival).setVisibility(View.GONE);
		    	else {
			    	view.findViewById(R.id.amigos_button).setVisibility(View.GONE);
			    	
					RadioGroup opciones_rival_radiogroup = (RadioGroup) view.findViewById(R.id.opciones_rival);
		        	RadioButton opcion1			 		 = (RadioButton) view.findViewById(R.id.radio_propuesta_publica);		    	        	
		    		RadioButton opcion2 			 		 = (RadioButton) view.findViewById(R.id.radio_usuario_concreto);		    	
		    		opcion1.setTypeface(Fuentes.nba_font);
		    		opcion2.setTypeface(Fuentes.nba_font);
		    		
		    		// Public proposal is the default and the user field starts hidden, which
		    		// matches the empty rival set by newInstance.
		    		opcion1.setChecked(true);
					view.findViewById(R.id.id_layout_usuario).setVisibility(View.GONE);
					opciones_rival_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
					{
		                @Override
		                public void onCheckedChanged(RadioGroup group, int checkedId) 
		                {            	                	
		                	switch (checkedId)
		                	{
		                		case R.id.radio_propuesta_publica:
		                			// Switching back to public clears any chosen friend. Choosing
		                			// a specific user only reveals the field, and the rival stays
		                			// empty until a suggestion is clicked.
		                			usuario_rival = new Usuario();
		                			view.findViewById(R.id.id_layout_usuario).setVisibility(View.GONE);
		                			break;
		                			
		                		case R.id.radio_usuario_concreto:
		                			view.findViewById(R.id.id_layout_usuario).setVisibility(View.VISIBLE);
		               				break;		                			
		                	}
		                		
		                }
		            });
					
					// AutoComplete
					AutoCompleteTextView usuarios_AutoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.usuarios_AutoCompleteTextView);
					usuarios_AutoCompleteTextView.setTypeface(Fuentes.nba_font);
					
					// Copy of Social.amigos that backs the adapter; the click handler looks up the
					// clicked position in this copy and falls back to an empty rival if that
					// lookup throws.
					final ArrayList<Usuario> amigos = new ArrayList<Usuario>();
					amigos.addAll(Social.amigos);
					ArrayAdapterUsuario adapter = new ArrayAdapterUsuario(activity, R.layout.item_usuario, amigos);
					usuarios_AutoCompleteTextView.setAdapter(adapter);
					usuarios_AutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					{
						@Override
						public void onItemClick(AdapterView<?> av, View arg1, int index, long arg3) 
						{
							try 
							{
								usuario_rival = amigos.get(index);
							}
							catch (Exception e) 
							{
								e.printStackTrace();
								usuario_rival = new Usuario();
							}
						}
					});
		    	}
	        }
	        catch(Exception ex){ex.printStackTrace();}
	        try
	        {
	        	RadioGroup 		tipo_pregunta_radiogroup 		= (RadioGroup) view.findViewById(R.id.tipo_pregunta);
	        	RadioGroup 		ayuda_radiogroup 				= (RadioGroup) view.findViewById(R.id.ayuda);
	        	
	        	TextView 		modo_ayuda_textview 	 		= (TextView) view.findViewById(R.id.modo_ayuda_textview);
	        	RadioButton 	ayuda_si 						= (RadioButton) view.findViewById(R.id.radio_ayuda_si);
	        	RadioButton 	ayuda_no 						= (RadioButton) view.findViewById(R.id.radio_ayuda_no);
	        	
	        	TextView		tipo_pregunta_textview			= (TextView) view.findViewById(R.id.tipo_pregunta_textview);
        		RadioButton 	tipo_pregunta_libre 			= (RadioButton) view.findViewById(R.id.radio_pregunta_libre);		    			    	        	

        		// Free questions cannot be chosen in single player, so that option is disabled and
        		// greyed out.
        		if (un_jugador)
				{
					tipo_pregunta_libre.setEnabled(false);
					tipo_pregunta_libre.setTextColor(Colores.letras_oscuras3);
				}
        		
	        	RadioButton 	tipo_pregunta_Preselecionadas 	= (RadioButton) view.findViewById(R.id.radio_pregunta_fija);
	        	
		        // The radio buttons start from the current flag values, which newInstance has just
		        // reset.
		        tipo_pregunta_Preselecionadas.setChecked(preguntas_fijas);
				tipo_pregunta_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
	                @Override
	                public void onCheckedChanged(RadioGroup group, int checkedId) 
	                {            	                	
	                	switch (checkedId)
	                	{
	                		case R.id.radio_pregunta_fija:
					    	    preguntas_fijas = true;
	                			break;
	                			
	                		case R.id.radio_pregunta_libre:
				    	    	preguntas_fijas = false;
	               				break;		                			
	                	}
	                	
	                	// Help applies only to fixed questions. With free questions the help
	                	// controls are disabled and recoloured, but modo_ayuda keeps its last
	                	// value and is still passed to EmpezarPartida.
	                	ayuda_radiogroup.setEnabled(preguntas_fijas);
	                	ayuda_si.setEnabled(preguntas_fijas);
	                	ayuda_no.setEnabled(preguntas_fijas);
	                	if (preguntas_fijas)
	                	{
	                		modo_ayuda_textview.setTextColor	(Colores.fondos_oscuros2);
		                	ayuda_si			.setTextColor	(Colores.letras_oscuras1);
		                	ayuda_no			.setTextColor	(Colores.letras_oscuras1);
	                	}
	                	else
	                	{	     	    	                	
		                	modo_ayuda_textview	.setTextColor	(Colores.letras_claras1);
		                	ayuda_si			.setTextColor	(Colores.letras_claras3);
		                	ayuda_no			.setTextColor	(Colores.letras_claras3);
	                	}
	                }		                
	            });
				
				ayuda_si.setChecked(modo_ayuda);
				ayuda_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
	                @Override
	                public void onCheckedChanged(RadioGroup group, int checkedId) 
	                {            	                	
	                	switch (checkedId)
	                	{
	                		case R.id.radio_ayuda_si:
	                			modo_ayuda = true;
	                			break;
	                			
	                		case R.id.radio_ayuda_no:
	                			modo_ayuda = false;
	               				break;		                			
	                	}
	                }		                
	            });	          
				
	        	tipo_pregunta_textview	.setTypeface(Fuentes.nba_font);
	    		tipo_pregunta_libre		.setTypeface(Fuentes.nba_font);
	    		tipo_pregunta_Preselecionadas.setTypeface(Fuentes.nba_font);
	    		
	    		modo_ayuda_textview 	.setTypeface(Fuentes.nba_font);
	    		ayuda_si				.setTypeface(Fuentes.nba_font);
	    		ayuda_no				.setTypeface(Fuentes.nba_font);
	        }
	        catch(Exception ex){ex.printStackTrace();}
	        try
	        {
	        	Button button_empezar = (Button) view.findViewById(R.id.button_empezar);
	        	button_empezar.setTypeface(Fuentes.hardcore_poster);
	        	button_empezar.setOnClickListener(new View.OnClickListener() 
	        	{
					@Override
					public void onClick(View arg0)
					{				
						// A spinner that cannot be cancelled blocks the dialog while the network
						// call runs.
						final ProgressDialog mProgressDialog = new ProgressDialog(activity);
						mProgressDialog.setMessage("Cargando");
						mProgressDialog.setTitle("...");
						mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						mProgressDialog.show();
						mProgressDialog.setCancelable(false);
					    
						new Thread(new Runnable(){
							@Override
							public void run(){

								// Runs off the UI thread and reads the static options as they
								// stand at click time. The spinner is dismissed from this worker
								// thread, and the remaining UI work is posted back with
								// runOnUiThread.
								final Juego _juego = Partidas.EmpezarPartida(Sectores.sector, Usuario_General.usuario(), usuario_rival, un_jugador, preguntas_fijas, preguntas_dificultad_facil, modo_ayuda, activity);
								mProgressDialog.dismiss();
								activity.runOnUiThread(new Runnable()
								{
									public void run()
									{
							    		try
							    		{
								    		// Single player opens the new game at once;
								    		// multiplayer only refreshes the list because the game
								    		// still needs an opponent.
								    		if (un_jugador) {	    			
								    			Partidas.AbrirPartida(_juego, activity);
								    		}
								    		else {
								    			Principal_Multijugador_Activity.ActualizarLista();
								    		}
								    		// Relies on NuevaBatalla_DialogFragment_2 holding this
								    		// dialog.
								    		NuevaBatalla_DialogFragment_2.dismiss();
							    		}
							    		catch(Exception ex)
							    		{
							    			ex.printStackTrace();        	
							    		}
									}
								});
							}
						}).start();
						
					}
	        		
	        	});
	        }
	        catch(Exception ex){ex.printStackTrace();}
		}
	}
	
	
	/**
	 * Shows a waiting screen for Juego_Elegido_EsperandoRival and polls the server every 300 ms
	 * for news about that game. When there is news it reloads the game and may open it. For
	 * accepted fixed-question games it also shows a countdown of the rival's remaining time.
	 */
	public static class EsperandoAlRival_DialogFragment extends DialogFragment 
	{		   
		public static EsperandoAlRival_DialogFragment newInstance(String title, Activity _activity, Juego _juego) 
	    {
	    	EsperandoAlRival_DialogFragment frag = new EsperandoAlRival_DialogFragment();
	        Bundle args = new Bundle();
	        args.putString("title", title);
	        frag.setArguments(args);
	        activity = _activity;
	        Juego_Elegido_EsperandoRival = _juego;
	        return frag;
	    }
	 
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	    {
	        View view = inflater.inflate(R.layout.dialog_esperando_rival, container);
	        return view;
	    }
	    
	    @Override
	    public void onViewCreated(final View view, Bundle savedInstanceState) 
	    {
	    	
	        super.onViewCreated(view, savedInstanceState);
	        String title = getArguments().getString("title", "Enter Name");
	        getDialog().setTitle(title);
	        
        	try
			{
				((TextView) view.findViewById(R.id.menu_titulo)).setTypeface(Fuentes.hardcore_poster);
				((TextView) view.findViewById(R.id.esperando_al_rival)).setTypeface(Fuentes.nba_font);	    		
				Button button_siguiente = (Button) view.findViewById(R.id.button_siguiente);
				button_siguiente.setTypeface(Fuentes.hardcore_poster);
				button_siguiente.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// Clearing the game makes the polling thread see idJuego 0 on its next
						// tick and stop.
						Juego_Elegido_EsperandoRival = new Juego();			    		
						EsperandoAlRival_DialogFragment_2.dismiss();
					}
				});
			}
			catch(Exception ex){ex.printStackTrace();}

	        try
    		{
	        	// Polling loop. It exits when the watched id becomes 0 or when DataAccess reports
	        	// news; an exception inside one pass is printed and the loop continues.
	        	new Thread(new Runnable()
		    	{
		    		@Override
		    		public void run()
		    		{	    	
				    	while (true) {
					    	try { Thread.sleep(300); }
					    	catch (Exception ex) {ex.printStackTrace();} 
					    	
					    	try
					    	{	    	
					    		
								if (Juego_Elegido_EsperandoRival.idJuego==0)
								{
									EsperandoAlRival_DialogFragment_2.dismiss();
									active = false;
									return;
								}
								
								if (DataAccess.NovedadesEnLaPartida(Juego_Elegido_EsperandoRival.idJuego))
								{									
									System.out.println("EsperandoAlRival_DialogFragment");
									
									System.out.println("idJuego: " + Juego_Elegido_EsperandoRival.idJuego);
									
									// Reloads the game list for the selected sector and swaps in
									// the entry with the same id, so situacionJuego works on fresh
									// data; if no entry matches, the old object is kept.
									final ArrayList<Juego> juegos_ = Partidas.ListaDeJuegos(Sectores.SectorSeleccionado(), false);
									for (Juego juego : juegos_) 
									{
										if (juego.idJuego == Juego_Elegido_EsperandoRival.idJuego)
										{
											Juego_Elegido_EsperandoRival = juego;
											break;
										}
									}
									
									// The game opens on the UI thread, and only for situations 1,
									// 3, 4, 10 or 11; any other value leaves it closed.
									activity.runOnUiThread(new Runnable()
									{										
										@Override
										public void run() 
										{
									    	try
									    	{	
												if (Juego_Elegido_EsperandoRival.idJuego!=0) {
													int situacion = Juego_Elegido_EsperandoRival.situacionJuego();
													if (	situacion == 1  || situacion == 3  ||
															situacion == 4  || situacion == 10 ||
															situacion == 11
															)
													Partidas.AbrirPartida(Juego_Elegido_EsperandoRival, activity);
												}
									    	}
									    	catch(Exception ex)
									    	{
									    		EsperandoAlRival_DialogFragment_2.dismiss();
									    		active = false;
									    	}										
										}
									});			
									
									// After the update is posted, the dialog is dismissed and the
									// loop returns, so polling ends after the first reported
									// change.
									EsperandoAlRival_DialogFragment_2.dismiss();
									active = false;
									return;
								}
							}
							catch(Exception ex)
							{
								ex.printStackTrace();        	
							}
				    	}
		    		}
		    	}).start();
		    	
				} catch (Exception e) {
					e.printStackTrace();
				}
	        
        	try
    		{
        		// Situation is computed for the rival's user id. The countdown is shown only when
        		// questions are fixed, the game was accepted and the situation is not 10;
        		// otherwise the time layout is hidden.
        		int situacion = Juego_Elegido_EsperandoRival.situacionJuego(Juego_Elegido_EsperandoRival.usuarioRival().idUsuario);
    			System.out.println("situacionJuego: " + situacion);
	        	if (Juego_Elegido_EsperandoRival.preguntas_fijas
	        			&& situacion != 10		
	        			&& Juego_Elegido_EsperandoRival.juego_aceptado)
	        	{
					TextView tiempo_estimado_escrito	= (TextView) view.findViewById(R.id.tiempo_estimado_escrito);
					TextView tiempo_estimado			= (TextView) view.findViewById(R.id.tiempo_estimado);
					
					tiempo_estimado_escrito	.setTypeface(Fuentes.coffee);
					tiempo_estimado			.setTypeface(Fuentes.numeros);
					
					tiempo_estimado.setText("--");
					
					// Set before the countdown thread starts. onDismiss, onStop and the polling
					// thread's exit paths clear it.
					active = true;
					new Thread(new Runnable()
			    	{
			    		@Override
			    		public void run()
			    		{		    	
			    	    	// Each pass sleeps 500 ms before and after calling ReducirTiempoRival,
			    	    	// so the label updates about once a second. The label is set through
			    	    	// post because this loop runs off the UI thread.
			    	    	while (active) {
			    	    		try { Thread.sleep(500); }
			    		    	catch (Exception ex) {ex.printStackTrace();} 
				    		
				    	    	try 
				    	    	{ 
				    	    		final int tiempo_estimado_rival = DataAccess.ReducirTiempoRival(Juego_Elegido_EsperandoRival);
				    	    		// The seconds are shown with a double-quote mark, e.g. 42
				    	    		// becomes "42''", set on the UI thread.
				    	    		tiempo_estimado.post(new Runnable() { public void run() { tiempo_estimado.setText(tiempo_estimado_rival+"''"); } });
				    	    	}
				    	    	catch (Exception ex) 
				    	    	{ 
				    	    		ex.printStackTrace(); 
				    	    	}
			    	    	    
			    	    		try { Thread.sleep(500); }
			    		    	catch (Exception ex) {ex.printStackTrace();} 
			    	    	}
			    		}
			    	}).start();
	        	}
	        	else
	        	{
	        		view.findViewById(R.id.tiempo_estimado_layout).setVisibility(View.GONE);
	        	}
	        }
	        catch(Exception ex){ex.printStackTrace();}
	    }
    
	    /**
	     * Stops the countdown and resets the watched game, which also makes the polling thread end
	     * on its next tick.
	     */
	    @Override
	    public void onDismiss(DialogInterface dialog) {
	    	super.onDismiss(dialog);
	    	active = false;
	    	Juego_Elegido_EsperandoRival = new Juego();	        
	    }
	    @Override
	    public void onStop() {
	    	super.onStop();
	        active = false;
	    }
	    
	    /**
	     * Set by newInstance and used by the worker threads for runOnUiThread and AbrirPartida.
	     */
	    public static Activity activity;
	    /**
	     * Shared flag that keeps the countdown loop running; it is written from both the UI thread
	     * and the polling thread.
	     */
	    static boolean active = false;
	}
}

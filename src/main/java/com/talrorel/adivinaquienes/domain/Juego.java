/*
 * Models one game between two users, or a single-player game, with one Panel per user, and turns
 * it to and from the server's JSON. The "0"-means-true convention from TratamientoDatos decodes
 * and encodes every flag. situacionJuego folds the flags and both panels into a numbered state,
 * and turnoJuego turns that state into a localized label. The own and rival helpers pick sides by
 * comparing Usuario_General.idUsuario with usuario1.
 */
package com.talrorel.adivinaquienes.domain;

import android.app.Activity;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import org.json.simple.JSONObject;

public class Juego {

	public int idJuego = 0;
	public Sector sector = new Sector();
	public Usuario usuario1 = new Usuario();
	public Usuario usuario2 = new Usuario();
	public Panel panelUsuario1 = new Panel();
	public Panel panelUsuario2 = new Panel();
	
	//propiedades del juego
	public boolean un_jugador = true;
	public boolean juego_aceptado = false;
	public boolean solicitud_respondida = false;
	public boolean el_rival_ha_abandonado = false;
	public boolean preguntas_fijas = true;
	public boolean revisar_respuesta = false;
	public boolean modo_ayuda = true;
	public boolean desafio_diario = false;
	
	//desafio individual
	public int idDesafio = 0;
	
	public Juego() {}
	
	public Juego(JSONObject jsonobj) {
		try {
			idJuego = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "id_juego");
			sector = Sectores.ConseguirSector(TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "id_sector"));
			usuario1 = new Usuario(TratamientoDatos.ConseguirObjeto_JSON(jsonobj, "usuario1"));
			usuario2 = new Usuario(TratamientoDatos.ConseguirObjeto_JSON(jsonobj, "usuario2"));
			// Datos del Juego 
			un_jugador = TratamientoDatos.ConseguirParametros_JSON_Boolean(jsonobj, "un_jugador");
			juego_aceptado = TratamientoDatos.ConseguirParametros_JSON_Boolean(jsonobj, "juego_aceptado");
			solicitud_respondida = TratamientoDatos.ConseguirParametros_JSON_Boolean(jsonobj, "solicitud_respondida");
			el_rival_ha_abandonado = TratamientoDatos.ConseguirParametros_JSON_Boolean(jsonobj, "el_rival_ha_abandonado");
			preguntas_fijas = TratamientoDatos.ConseguirParametros_JSON_Boolean(jsonobj, "preguntas_fijas");
			revisar_respuesta = TratamientoDatos.ConseguirParametros_JSON_Boolean(jsonobj, "revisar_respuesta");
			modo_ayuda = TratamientoDatos.ConseguirParametros_JSON_Boolean(jsonobj, "modo_ayuda");
			//Paneles
			if (un_jugador || juego_aceptado) {
				panelUsuario1 = new Panel(TratamientoDatos.ConseguirObjeto_JSON(jsonobj, "panel1"), this);
				panelUsuario2 = new Panel(TratamientoDatos.ConseguirObjeto_JSON(jsonobj, "panel2"), this);
			}
			System.out.println("Juego artistas_totales: " + panelUsuario2.artistas_totales.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public String tipo_preguntas(Activity activity) {
		if (this.preguntas_fijas) return activity.getString(R.string.fijadas);
		return activity.getString(R.string.libres);
	}
	public String modo_ayuda (Activity activity) {
		if (modo_ayuda) return activity.getString(R.string.modo_con_ayuda);
		return activity.getString(R.string.modo_sin_ayuda);
	}
	
	public JSONObject getJSONObject() {
		JSONObject json = new JSONObject();
		
		try {
			json.put("id_juego", "" + idJuego);
			json.put("id_sector", "" + sector.idSector);
			json.put("usuario1", usuario1.getJSONObject());
			json.put("usuario2", usuario2.getJSONObject());
			json.put("panel1", panelUsuario1.getJSONObject());
			json.put("panel2", panelUsuario2.getJSONObject());
			// desafio_diario and idDesafio are not included, so they do not survive this round
			// trip.
			json.put("un_jugador", TratamientoDatos.BooleanToString(un_jugador));
			json.put("juego_aceptado", TratamientoDatos.BooleanToString(juego_aceptado));
			json.put("solicitud_respondida", TratamientoDatos.BooleanToString(solicitud_respondida));
			json.put("el_rival_ha_abandonado", TratamientoDatos.BooleanToString(el_rival_ha_abandonado));
			json.put("preguntas_fijas", TratamientoDatos.BooleanToString(preguntas_fijas));
			json.put("revisar_respuesta", TratamientoDatos.BooleanToString(revisar_respuesta));
			json.put("modo_ayuda", TratamientoDatos.BooleanToString(modo_ayuda));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Any id other than usuario1's, including one that is in neither slot, is treated as usuario2.
	 */
	public Usuario usuarioRival() {
		if (Usuario_General.idUsuario == usuario1.idUsuario) return usuario2;
		return usuario1;
	}
	public Panel panelPropio() {
		if (Usuario_General.idUsuario == usuario1.idUsuario) return panelUsuario1;
		return panelUsuario2;
	}
	public Panel panelRival() {
		if (Usuario_General.idUsuario == usuario1.idUsuario) return panelUsuario2;
		return panelUsuario1;
	}
	
	public Pregunta ultimaPreguntaRival() {
		Panel p = panelRival();
		// Returns null when the rival has asked nothing yet.
		if (!p.preguntas.isEmpty()) return p.preguntas.get(p.preguntas.size() - 1);
		return null;
	}
	
	public Pregunta ultimaPreguntaPropia() {
		Panel p = panelPropio();
		if (!p.preguntas.isEmpty()) {
			System.out.println("ultimaPreguntaPropia: " + p.preguntas.get(p.preguntas.size() - 1).pregunta); 
			return p.preguntas.get(p.preguntas.size() - 1);
		}
		return null;
	}
	
	public int situacionJuego() {
		return situacionJuego(Usuario_General.idUsuario);
	}
	public int situacionJuego(int idUsuario) {
		//situacion juego
		//1: TU TURNO
		//2: TURNO DEL RIVAL
		//3: HAS GANADO
		//4: HAS PERDIDO
		//5: ESPERANDO CONFIRMACION
		//6: ESPERANDO CONFIRMACION
		//7: EL RIVAL TE HA RETADO
		//8: EL RIVAL HA ABANDONADO
		//9: BUSCANDO RIVAL
		//10: ELIGE LO QUE DEBE BUSCAR
		//11: REVISA LA RESPUESTA
		if (this.solicitud_respondida) {
			if (this.juego_aceptado) {
				if (panelUsuario1.acertado) {
					if (idUsuario == usuario1.idUsuario) return 3;
					return 4;
				}
				if (panelUsuario2.acertado) {
					if (idUsuario == usuario1.idUsuario) return 4;
					return 3;
				}
				if (el_rival_ha_abandonado) return 8;
				// In review, usuario1 reviews when it is one question ahead and usuario2 when
				// counts are equal; everyone else waits with state 2.
				if (revisar_respuesta) {
					int preguntas1 = panelUsuario1.preguntas.size();
					int preguntas2 = panelUsuario2.preguntas.size();
					if (preguntas1 > preguntas2 && idUsuario == usuario1.idUsuario) return 11;
					if (preguntas1 == preguntas2 && idUsuario == usuario2.idUsuario) return 11;
					return 2;
				}
				// An unset artist in one panel sends the other player to state 10 and leaves that
				// panel's owner waiting; both unset sends everyone to 10.
				if (panelUsuario1.artista_a_buscar.idArtista == 0 && panelUsuario2.artista_a_buscar.idArtista == 0) {
					return 10;
				}
				if (panelUsuario1.artista_a_buscar.idArtista == 0) {
					if (idUsuario == usuario1.idUsuario) return 2;
					return 10;
				}
				if (panelUsuario2.artista_a_buscar.idArtista == 0) {
					if (idUsuario == usuario1.idUsuario) return 10;
					return 2;
				}
				// usuario1 asks first: with 3 questions each, usuario1 gets 1 and usuario2 gets 2;
				// with 4 against 3, usuario2 gets 1.
				if (panelUsuario1.preguntas.size() == panelUsuario2.preguntas.size()) {
					if (idUsuario == usuario1.idUsuario) return 1;
					return 2;	
				}
				if (idUsuario == usuario1.idUsuario) return 2;
				return 1;
			}else {
				return 6;
			}
		}else{
			// Before a reply, no second user means matchmaking (9); otherwise usuario1 sent the
			// challenge (5) and anyone else received it (7).
			if (usuario2.idUsuario == 0) return 9;
			if (idUsuario == usuario1.idUsuario) return 5;
			return 7;
		}
	}
	
	public String turnoJuego(Activity activity) {
		switch (this.situacionJuego()) {
		case 1:
			return activity.getString(R.string.tu_turno);
		case 2:
			return activity.getString(R.string.turno_del_rival);
		case 3:
			return activity.getString(R.string.has_ganado);
		case 4:
			return activity.getString(R.string.has_perdido);
		case 5:
			return activity.getString(R.string.esperando_confirmacion);
		case 6:
			return activity.getString(R.string.esperando_confirmacion);
		case 7:
			return activity.getString(R.string.el_rival_te_ha_retado);
		case 8:
			return activity.getString(R.string.el_rival_ha_abandonado);
		case 10:
			return activity.getString(R.string.elige_lo_que_debe_buscar);
		case 9:
			return activity.getString(R.string.buscando_rival);
		case 11:
			return activity.getString(R.string.revisa_la_respuesta);
		// Any number outside 1 to 11 gives an empty label.
		default:
			return "";
		}
	}
	
	/**
	 * Returns the round number shown by turnoActual: questions asked plus one while play goes on,
	 * the question count once someone has guessed, and 0 while a target is still unset.
	 */
	public int turnoActual_int() {
		try {
			int preguntas1 = panelUsuario1.preguntas.size();
			int preguntas2 = panelUsuario2.preguntas.size();
			
			if (un_jugador) {
				if (panelUsuario1.acertado) return preguntas1;
				return preguntas1 + 1;
			}
			
			if (panelUsuario1.acertado | panelUsuario2.acertado) return preguntas1;
			if (panelUsuario1.artista_a_buscar.idArtista == 0 | panelUsuario2.artista_a_buscar.idArtista == 0) return 0;
			// Equal counts of 3 mean round 4 begins; 4 against 3 means usuario2 is still on round
			// 4, so preguntas2 + 1 gives the same number.
			if (preguntas1 == preguntas2) return preguntas1 + 1;
			return preguntas2 + 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	public String turnoActual() {
		try {
			return "TURNO " + this.turnoActual_int();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Builds the result from panelUsuario1 only; posicion stays 0 and date is the creation time.
	 */
	public Desafio desafio() {
		Desafio desafio = new Desafio();
		desafio.idDesafio = idDesafio;
		desafio.sector = sector;
		desafio.usuario = Usuario_General.usuario();
		desafio.ganador = panelUsuario1.acertado;
		desafio.turnos = panelUsuario1.preguntas.size();
		return desafio;
	}
}
